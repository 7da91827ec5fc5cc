/*
 * Shows the app's main index: an expandable list whose groups come from the SessionManager
 * category array and whose children open DetailIndex for a topic. onCreate sets up a full-screen
 * window, loads the banner and interstitial ads and asks for storage permissions. Each onResume
 * reloads the stored AppSetting, shows the interstitial if it has loaded, then rebuilds the list,
 * favourites and listeners in AccessView and the drop-down menu in managemydropdown. A search
 * toggle turns accordion mode off so filtered groups all stay open. Back presses choose between a
 * rate dialog and an exit dialog based on stored settings and a per-instance flag.
 */
package com.Garbemex.StoriesOfSahabas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.dataobj.AdapterExpandable;
import com.Garbemex.dataobj.DataManager;
import com.Garbemex.dataobj.DetailContext;
import com.Garbemex.dataobj.Favoruit;
import com.Garbemex.dataobj.Prophets;
import com.Garbemex.dataobj.SessionManager;
import com.Garbemex.ratesessions.AppSetting;
import com.Garbemex.ratesessions.SettingDataManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Registers itself as the SearchView query and close listener in searchfunction, so
 * onQueryTextChange, onQueryTextSubmit and onClose all pass text to the adapter's filterData.
 */
public class ExpandableIndex extends Activity implements SearchView.OnQueryTextListener,
		SearchView.OnCloseListener {
	private ArrayList<Favoruit> favArray;
	private ArrayList<Prophets> prophetsArray;
	private ArrayList<DetailContext> detailContextArray;
	private ExpandableListView expandableList;
	private View favtablay;
	private View searchlayout;
	/**
	 * A value N above zero selects position N and expands group N-1, and zero expands group 0. It
	 * is taken from the group bookmark in AccessView.
	 */
	private int openedgroup = 0;
	/**
	 * Text of the last clicked group's prophettext view. The expand and collapse listeners parse
	 * it with Integer.parseInt, so it must hold digits; it starts as "0" for expansions made
	 * before any click.
	 */
	private String prophetidtext = "0";
	private Boolean accordionMode = true;
	private static SearchView search;
	/**
	 * Search toggle state: 0 while the search view is hidden, 1 while it is shown; flipped by the
	 * searchlayout click handler.
	 */
	private int visibilityvaluecheck = 0;
	private SQLiteDatabase db;
	private TextView topbartitle;
	private AdapterExpandable arrayAdapter;
	private DataManager appdatamanager;
	private SessionManager sessionManager;
	private View Dropbutton;
	private View DropDowncontain;
	private DropDown menuContainer;
	private ImageButton searchimagebutton;
	private SettingDataManger datamanager;
	private AppSetting appsetting;
	/**
	 * Set to "show" by any button in the rate dialog, after which onBackPressed goes straight to
	 * the exit dialog for the rest of this instance.
	 */
	private String showexitdialogstring = "abc";

	/** admob interestial ad **/
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private InterstitialAd interstitialAd;
	/**
	 * Static handle to the current instance, assigned in onCreate.
	 */
	public static ExpandableIndex expandable_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_expandable_index);
		expandable_context = this;
		// Instantiate an AdView
		AdView mAdView = (AdView) findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The interstitial is created and loaded only once per activity; onResume shows it on
		// every resume where loading has finished.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		// Create ad request.
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(interstitialRequest);
		checkRunTimePermissions();

	}

	public void checkRunTimePermissions() {

	    // Runtime permission requests apply from API 23 onward; on earlier versions the check is
	    // skipped.
	    if (Build.VERSION.SDK_INT >= 23) {

	        if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                   != PackageManager.PERMISSION_GRANTED
	        		 || ActivityCompat.checkSelfPermission(this,
	                        Manifest.permission.READ_EXTERNAL_STORAGE)
	                        != PackageManager.PERMISSION_GRANTED) {

	        	  // Both storage permissions are requested together, with request code 45, when
	        	  // either one is missing.
	        	  ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}
	              ,45);
	        }
	    }
	}
	 
 
	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reloaded on every resume, so onBackPressed sees values stored by the
		// dialogs or other screens.
		datamanager=new SettingDataManger(this);
		appsetting=datamanager.getAppSetting();
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// AccessView runs before managemydropdown; the drop-button click handler only reads
		// menuContainer when clicked, by which time managemydropdown has created it.
		AccessView();
		managemydropdown();
	}

	/** use to manage the search view */
	private void searchfunction() {
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Binds the search view to this activity's searchable configuration and keeps it expanded
		// rather than collapsed to an icon.
		search.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		search.setIconifiedByDefault(false);
		search.setOnQueryTextListener(this);
		search.setOnCloseListener(this);
		search.setQueryHint(" Search ..");
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

	}

	/**
	 * Rebuilds the whole screen state; it is called from onResume and again through onResume when
	 * search is closed or its query emptied.
	 */
	private void AccessView() {
		// The database is opened and the table is ensured on every resume, so favArray reflects
		// favourites added on other screens by the time the favourite tab is checked; it is closed
		// once favArray is read.
		db = openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		// Column order matters: selectArrayDb reads results by index, not by name.
		db.execSQL("CREATE TABLE IF NOT EXISTS favlist(topicid VARCHAR,prophetname VARCHAR,childtitle VARCHAR, detailtext VARCHAR);");
		favArray = selectArrayDb();
		db.close();

		expandableList = (ExpandableListView) findViewById(R.id.expandablelist);
		topbartitle = (TextView) findViewById(R.id.topbartitle);
		search = (SearchView) findViewById(R.id.search);

		favtablay = findViewById(R.id.favtablay);
		Dropbutton = findViewById(R.id.topbarlay);
		Dropbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				menuContainer.showHideMenu();

			}
		});
		appdatamanager = new DataManager(this);
		sessionManager = SessionManager.getInstance();
		// Both arrays come from the shared SessionManager; the adapter is built on prophetsArray
		// and the child click handler searches detailContextArray.
		prophetsArray = sessionManager.getCategoryarray();
		detailContextArray = sessionManager.getDetailContextArray();
		topbartitle.setText(R.string.app_name);
		arrayAdapter = new AdapterExpandable(ExpandableIndex.this,
				prophetsArray);
		expandableList.setAdapter(arrayAdapter);
		// Passing null removes the default expand indicator from each group row.
		expandableList.setGroupIndicator(null);
		arrayAdapter.notifyDataSetChanged();
		searchlayout=findViewById(R.id.searchlayoutcheck);
		searchlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// First click shows search, expands every group and wires the listeners; second
				// click hides it, clears the query and rebuilds the list through onResume.
				if (visibilityvaluecheck==0){
					search.setVisibility(View.VISIBLE);
					accordionMode=false;
					expandAll();
					searchfunction();
					visibilityvaluecheck=1;
				}
				else { 
					search.setVisibility(View.GONE);
					visibilityvaluecheck=0;
					accordionMode=true;
					search.setQuery("", false);
					onResume();
				}
				
			}
		});
	

		arrayAdapter.notifyDataSetChanged();
		// A bookmark of -1 means none was stored: openedgroup becomes 1, so position 1 is selected
		// and group 0 expanded. A stored 4 selects position 4 and expands group 3.
		if (appdatamanager.getGroupbookMark() == -1) {
			openedgroup = 1;
		} else {
			openedgroup = appdatamanager.getGroupbookMark();
		}
		expandableList.setSelectionFromTop(openedgroup, 1);
		if (openedgroup == 0)
			expandableList.expandGroup(0);
		else
			expandableList.expandGroup(openedgroup - 1);
		arrayAdapter.notifyDataSetChanged();

		// listener for group click of listview
		expandableList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View v,
					int position, long arg3) {
				// Returning false lets the list perform its own expand or collapse after this
				// runs, so prophetidtext is already updated when the expand and collapse listeners
				// parse it.
				prophetidtext = ((TextView) v.findViewById(R.id.prophettext))
						.getText().toString();
				return false;
			}
		});
		// listener for group expand of listview
		expandableList.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// When accordionMode is true the list behaves as an accordion, and expanding one group
				// collapses all the others. It is false while the search view is open, so that
				// expandAll() can keep every filtered group open.
				if (accordionMode) {
					int length = arrayAdapter.getGroupCount();
					if (length != 0) {
						for (int i = 0; i < length; i++) {
							if (i != groupPosition) {
								expandableList.collapseGroup(i);
							}
						}
					}

					// Both branches record the same arrow bookmark from prophetidtext. Only the
					// collapsing of other groups depends on accordionMode.
					appdatamanager.setarrowbookmark(-1);
					appdatamanager.setarrowbookmarked(Integer
							.parseInt(prophetidtext));
					arrayAdapter.notifyDataSetChanged();
				} else {
					appdatamanager.setarrowbookmark(-1);
					appdatamanager.setarrowbookmarked(Integer
							.parseInt(prophetidtext));
					arrayAdapter.notifyDataSetChanged();

				}
			}
		});
		// listener for group Collapse of listview
		expandableList.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				// Collapsing records the group's parsed id as the arrow bookmark, while expanding
				// resets it to -1 and records the id through setarrowbookmarked instead.
				appdatamanager
						.setarrowbookmark(Integer.parseInt(prophetidtext));

				arrayAdapter.notifyDataSetChanged();
			}

		});
		// listener for child click the expandable list
		expandableList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The child row carries its topic id and its group's id in the tempid and
				// prophetidtext views; both are parsed as integers below.
				String topicid = ((TextView) v.findViewById(R.id.tempid))
						.getText().toString();
				String prophetheadingid = ((TextView) v
						.findViewById(R.id.prophetidtext)).getText().toString();
				arrayAdapter.notifyDataSetChanged();

				// This group bookmark is what the next AccessView reads back as openedgroup, so a
				// child under heading 3 leads to group 2 being expanded on return.
				appdatamanager.setGroupbookmark(Integer
						.parseInt(prophetheadingid));
				appdatamanager.setchildmark(Integer.parseInt(prophetheadingid),
						Integer.parseInt(topicid));
				arrayAdapter.notifyDataSetChanged();
				// find the clicked topic and open its detail screen
				for (int i = 0; i < detailContextArray.size(); i++) {
					String tempstring = detailContextArray.get(i).getTopicID();
					if (topicid.equals(tempstring)) {
						Intent moveIntent = new Intent(ExpandableIndex.this,
								DetailIndex.class);
						moveIntent.putExtra("currenttopicid",
								detailContextArray.get(i).getTopicID());
						moveIntent.putExtra("currentgroupid", prophetheadingid);
						moveIntent.putExtra("currentchildid", topicid);
						// Search is hidden and cleared before leaving, so the list is not left
						// filtered when this screen resumes.
						accordionMode=true;
						search.setVisibility(View.GONE);
						search.setQuery("", false);
						startActivity(moveIntent);

						break;
					}
				}

				return false;
			}
		});
		favtablay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the favourites tab is registered with this listener, so the switch has one
				// case.
				switch (v.getId()) {
				case R.id.favtablay:
					// favArray is the snapshot read in the most recent AccessView, so favourites
					// added elsewhere show up after the next resume.
					if (favArray.isEmpty()) {
						Toast.makeText(ExpandableIndex.this,
								"Your favorite List is Empty", Toast.LENGTH_SHORT).show();
					} else {
						Intent movetofav = new Intent(ExpandableIndex.this,
								FavoruitListIndex.class);
						startActivity(movetofav);
					}
					break;

				}
			}
		});
	}

	/** for find the fabourit data from database **/
	private ArrayList<Favoruit> selectArrayDb() {
		// With SELECT * the columns follow the table definition: 0 topicid, 1 prophetname, 2
		// childtitle, 3 detailtext.
		Cursor c = db.rawQuery("SELECT * FROM favlist", null);
		ArrayList<Favoruit> temfav = new ArrayList<Favoruit>();
		while (c.moveToNext()) {
			Favoruit favOBJ = new Favoruit();
			String topicid = c.getString(0);
			String topicdetail = c.getString(3);
			String prophetname = c.getString(1);
			String topictitle = c.getString(2);
			favOBJ.setProphetnamefav(prophetname);
			favOBJ.setTopictitlefav(topictitle);
			favOBJ.setTopicidfav(topicid);
			favOBJ.setTopicDetail(topicdetail);
			temfav.add(favOBJ);

		}
		c.close();
		return temfav;
	}

		/**
		 * A new DropDown is built on each resume and bound to the same container view, with
		 * handlers for rating, more apps, the social page and sharing.
		 */
		private void managemydropdown() {
		DropDowncontain=findViewById(R.id.dropdowncontainer);
		menuContainer=new DropDown(this, DropDowncontain);
		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
			
			@Override
			public void onRateUsClick() {
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				// Opens the store page for this package; if no app handles the market scheme a
				// toast is shown instead.
				rateintent.setData(Uri.parse("market://details?id="+getPackageName()));
				try {
					startActivity(rateintent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ExpandableIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onMoreAppClick() {
				String MARKET = "market://search?q=\\SampleStudio\\";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ExpandableIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFblikeClick() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					    .parse("https://social.example/samplestudio"));
				startActivity(browserIntent);
				
			}
			
			@Override
			public void onInviteFriendsClick() {
				shareMsg("https://play.google.com/store/apps/details?id="+getPackageName());
				
				
			}
		});
		
	}
		/**
		 * Sends plain text through the system chooser, appending a fixed signature line after the
		 * given body.
		 */
		private void shareMsg( String smsBody) {
		    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		    sharingIntent.setType("text/plain");
		    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsBody+"\nSend from:\nStories of Sahabas by SampleStudio");
		    startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}
		String notshowDialogString="DontShow",showDialog="ShowDialog";
		@Override
		public void onBackPressed() {
			
				// The rate dialog appears when the stored setting is not "DontShow", compared
				// ignoring case, and no rate-dialog button has been pressed in this instance.
				// Otherwise the exit dialog is shown. For example, on a fresh install with a
				// different stored value the first back press shows the rate dialog.
				if(!notshowDialogString.equalsIgnoreCase(appsetting.getShowdialog())
						&& !showexitdialogstring.equalsIgnoreCase("show"))
				{
					customrateDialog();
				}
				else
				{
					showExitDialog();
				}
			
		}
		
		@SuppressLint("InlinedApi")
		private void showExitDialog(){

			AlertDialog.Builder alertDialogBuilder;
			alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_Holo_Light_Dialog));
			alertDialogBuilder.setTitle("Exit Application");
			alertDialogBuilder
			.setMessage("Do you realy  want to exit App?")
			.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					// Keeps "DontShow" stored if the user earlier chose never or rate, which set
					// falut to "faltu"; otherwise the rate dialog is re-enabled for the next
					// launch.
					if(appsetting.getFalut().equalsIgnoreCase("faltu"))
					{
						appsetting.setShowdialog("DontShow");
					}
					else
					{
						appsetting.setShowdialog("showDialog");
					}
					datamanager.storeAppSetting(appsetting);
					// Settings are stored before the process is ended, since nothing runs after
					// System.exit.
					System.exit(0);
				}
			})
			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		}
		/**
		 * Custom dialog with later, never and rate buttons; it cannot be cancelled with back, so
		 * one button must be pressed.
		 */
		private void customrateDialog()
		{
		    
		    final Dialog localDialog=new Dialog(this);
		    localDialog.setCancelable(false);
		    localDialog.setContentView(R.layout.exit_dialog);
		    localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    Button laterbtn=(Button)localDialog.findViewById(R.id.later);
		    
		    Button neverbtn=(Button)localDialog.findViewById(R.id.never);
		    Button rate=(Button)localDialog.findViewById(R.id.rateapp);
		    
		    laterbtn.setOnClickListener(new OnClickListener()
		    {
		      public void onClick(View v)
		      {
		    	  // Later keeps the rate dialog enabled in storage for the next launch, while
		    	  // showexitdialogstring suppresses it for this instance.
		    	  appsetting.setShowdialog("ShowDialog");
		    	  datamanager.storeAppSetting(appsetting);
		    	  showexitdialogstring="show";
		    	  localDialog.cancel();
		    	     
		    	  localDialog.dismiss();
		      }
		    } );
		    neverbtn.setOnClickListener(new OnClickListener()
		    
		    {
		      public void onClick(View v)
		      {
		    
		    
		    	  // Never stores "DontShow" and sets falut, which the exit dialog's OK handler
		    	  // checks to keep the rate dialog off.
		    	  appsetting.setShowdialog("DontShow");
		    	  appsetting.setFalut("faltu");
		    	  datamanager.storeAppSetting(appsetting);
		    	  showexitdialogstring="show";
		    	  localDialog.cancel();
		    	     
		    	  localDialog.dismiss();
		    	  
		    
		      }
		    });
		    rate.setOnClickListener(new OnClickListener()
		    {
		      public void onClick(View v)
		      {
		    	  // Rate behaves like never, then tries to open the store page, falling back to a
		    	  // toast.
		    	  appsetting.setShowdialog("DontShow");
		    	  appsetting.setFalut("faltu");
		    	  datamanager.storeAppSetting(appsetting);
		    	  showexitdialogstring="show";
		    	  Intent rateintent = new Intent(Intent.ACTION_VIEW);
					rateintent.setData(Uri.parse("market://details?id="+getPackageName()));
					try {
						startActivity(rateintent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(ExpandableIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
					}
		    	  	
		    	  localDialog.cancel();
		    	     
		    	  localDialog.dismiss();
		    	   
		    	  
		    
		      }
		    });
		    localDialog.show();
		  }
		/**
		 * Expanding each group fires the expand listener. That only collapses other groups when
		 * accordionMode is true, so callers clear it first.
		 */
		private void expandAll() {
			int count = arrayAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				expandableList.expandGroup(i);
			}
			arrayAdapter.notifyDataSetChanged();
		}

		@Override
		public boolean onClose() {
			
			
			// Clearing the filter with an empty string and expanding every group shows the full
			// list again while accordion mode stays off.
			arrayAdapter.filterData("");
			expandAll();
			arrayAdapter.notifyDataSetChanged();
				return false;
		}

		@Override
		public boolean onQueryTextChange(String query) {
			
			// Queries longer than three characters filter immediately: "abcd" filters and expands
			// all groups. Lengths one to three change nothing, and an emptied query rebuilds the
			// list through onResume.
			if (query.length()>3) {
				arrayAdapter.filterData(query);
				expandAll();
				
			} else {
				if (query.length()<1)
				onResume();
			}
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submitting filters regardless of length, so a two-character query such as "ab"
			// filters only on submit.
			arrayAdapter.filterData(query);
			expandAll();
			arrayAdapter.notifyDataSetChanged();
			return false;
		}

		
	}
