/*
 * Lists the favourites stored in the favlist table of the private StorageDB database, filters them
 * as the user types and opens FavDetailExt for a tapped row. onCreate builds the layout and ads
 * and publishes this instance in a static field so the detail screen can finish it. onResume
 * rebuilds the views, the list and the dropdown through Accessviews and managemydropdown. Because
 * the rebuild reads the table each time, rows deleted in the detail screen are gone on return. The
 * list is also handed to SessionManager, which is where the detail screen reads it.
 */
package com.Garbemex.StoriesOfSahabas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.dataobj.DataManager;
import com.Garbemex.dataobj.Favoruit;
import com.Garbemex.dataobj.FavruitAdapter;
import com.Garbemex.dataobj.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FavoruitListIndex extends Activity {
	
	private ListView favList;
	private ArrayList<Favoruit> favarray;
	private FavruitAdapter favAdapter;
	private View favtabbook;
	private EditText inputSearch;
	private SQLiteDatabase db;
	private View DropDowncontain;

	private View Dropbutton;
	private DropDown menuContainer;
 	
	private TextView topbartitle;
	private View searchlayout;
	private View searchlayoutfav;
	private int visibilityvalue = 0;
	private ImageView crossbutton;
	private SessionManager sessionmanager;
	/**
	 * Set in onCreate to the newest instance; FavDetailExt calls finish() on it after a delete.
	 */
	public static FavoruitListIndex favoruit_context;
	

	private DataManager appdatamanager;

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Requested once in onCreate; onResume shows it only if loading has already finished and does
	 * not wait for it.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                               WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.favoruitindex);
		
		AdView mAdView = (AdView) findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		favoruit_context =this;
		interstitialAd = new InterstitialAd(this);

		// Set the ad unit ID
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// A new DataManager is made on each resume and used by the row click handler to store the
		// bookmark.
		appdatamanager = new DataManager(FavoruitListIndex.this);
		Accessviews();
		managemydropdown();
	}

	private void Accessviews() {
		
		// The table is created if absent, so the first launch reads an empty list instead of
		// failing; the database is closed right after the select.
		db = openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		db
				.execSQL("CREATE TABLE IF NOT EXISTS favlist(topicid VARCHAR,prophetname VARCHAR,childtitle VARCHAR, detailtext VARCHAR,cid VARCHAR,bookid VARCHAR);");

		favList = (ListView) findViewById(R.id.favlist);
		favtabbook=findViewById(R.id.favtabbook);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		crossbutton = (ImageView) findViewById(R.id.crossbutton);
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// favAdapter is assigned further down in this method, before the user can type, so
				// the filter call finds it set.
				favAdapter.getFilter().filter(s.toString());
				if (s.toString().length() > 1) {
					crossbutton.setVisibility(View.VISIBLE);
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		crossbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputSearch.setText("");
			}
		});
		topbartitle = (TextView) findViewById(R.id.topbartitle);
		topbartitle.setText("Favourite");
		searchlayout = findViewById(R.id.searchlayout);
		searchlayoutfav = findViewById(R.id.searchlayoutfav);
		searchlayoutfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the search bar; visibilityvalue tracks which state it is in.
				if (visibilityvalue == 0) {
					searchlayout.setVisibility(View.VISIBLE);
					visibilityvalue = 1;
				} else {
					searchlayout.setVisibility(View.GONE);
					visibilityvalue = 0;
				}
			}
		});
		sessionmanager = SessionManager.getInstance();
		Dropbutton = findViewById(R.id.topbarlay);
		Dropbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				menuContainer.showHideMenu();

			}
		});
		
		// The cursor is fully read before db.close, and the list is stored in SessionManager
		// before any row tap can open the detail screen that reads it.
		favarray=selectArrayDb();
		db.close();
		sessionmanager.setFavoruitarray(favarray);
		
		favAdapter = new FavruitAdapter(this,favarray);
		favList.setAdapter(favAdapter);
		favAdapter.notifyDataSetChanged();

		favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("positionchavlssssssssssss", String.valueOf(position));
				appdatamanager.setfavbookmark(position);
				favAdapter.notifyDataSetChanged();
				
				// The topic id is read from the tapped row's own view rather than derived from the
				// position, so it still names the right story when filtering has shortened the
				// rows; FavDetailExt maps it back to a list index.
				TextView Positiontxtview=(TextView)view.findViewById(R.id.topicid);
				String topicid=Positiontxtview.getText().toString();
				
				Intent movetodetail = new Intent(FavoruitListIndex.this,FavDetailExt.class);
				movetodetail.putExtra("currentposition",topicid);
				startActivity(movetodetail);
				
			}
		});
		favtabbook.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.favtabbook:
					Intent BacktoExpandable = new Intent(FavoruitListIndex.this, ExpandableIndex.class);
					// The referenced ExpandableIndex instance is finished before a new one starts,
					// and this list screen closes as well.
					ExpandableIndex.expandable_context.finish();
					startActivity(BacktoExpandable);
					finish();
					break;

				}
			}
		});
	}
	
/**
 * Runs on every resume, wrapping the same container in a new DropDown; the four callbacks match
 * those in FavDetailExt.
 */
private void managemydropdown() {
	DropDowncontain = findViewById(R.id.dropdownbox);
	menuContainer=new DropDown(this,DropDowncontain);
			menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
				
				public void onRateUsClick() {
					Intent rateintent=new Intent(Intent.ACTION_VIEW);
					rateintent.setData(Uri.parse("market://details?id="
							+getPackageName() ));
					try {
						startActivity(rateintent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(FavoruitListIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
					}
				}
				
				public void onMoreAppClick() {
					final String MARKET ="market://search?q=\\Examplesoft\\";
					Intent i =new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(MARKET));
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(FavoruitListIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
					}
				}
				
				public void onFblikeClick() {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
	 			               Uri.parse("https://www.facebook.com/examplesoft"));
	 			startActivity(browserIntent);
					
				}
				
				public void onInviteFriendsClick() {
				
			 		    shareMsg("https://play.google.com/store/apps/details?id="+getPackageName());
					
				}
			});
		}
		
	/**
	 * Appends the app's signature line and opens a chooser so the user picks where to send it.
	 */
	private void shareMsg(String smsBody)
	   {
	    	 
	    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	sharingIntent.setType("text/plain");
	    	   sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
	    	   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsBody +"\nSend from:\nStories of Sahabas by Examplesoft");
	    	   startActivity(Intent.createChooser(sharingIntent, "Share via"));
	    	
	    }
	
	/**
	 * Columns are read by index and follow the CREATE TABLE order: 0 topicid, 1 prophetname, 2
	 * childtitle, 3 detailtext.
	 */
	private ArrayList<Favoruit> selectArrayDb(){
		// No ORDER BY, so rows appear in the order SQLite returns them; cid and bookid are never
		// read.
		Cursor c = db.rawQuery("SELECT * FROM favlist", null);
		ArrayList<Favoruit> temfav=new ArrayList<Favoruit>();
		// The cursor starts before the first row, so an empty table skips the loop and returns an
		// empty list.
		while(c.moveToNext()){
			Favoruit favOBJ=new Favoruit();
			 
			  String topicid = c.getString(0);
			  String topicdetail=c.getString(3);
			  String prophetname=c.getString(1);
			  String topictitle=c.getString(2);
			  
			  favOBJ.setProphetnamefav(prophetname);
			  favOBJ.setTopictitlefav(topictitle);
			  favOBJ.setTopicidfav(topicid);
			  favOBJ.setTopicDetail(topicdetail);
			  
			  
			  temfav.add(favOBJ);
		}
		// The cursor is closed before returning; only the built list leaves this method.
		c.close();
		
			return temfav;
		 }
	

}
