/*
 * Shows one story entry full screen with a banner ad. The prophet, topic and detail text to open
 * are found from three string ids in the launching intent, looked up in lists held by the shared
 * SessionManager. Prev and next step the topic index and the detail index together, and each move
 * refreshes the views, marks the entry through DataManager and redraws the favourite button.
 * Favourites live in a private SQLite table that this activity creates, queries, inserts into and
 * deletes from, and the database stays open from onCreate until onDestroy. A toggled search panel
 * highlights matches in the detail text, and a drop-down menu of four actions is handled through
 * DropDown.
 */
package com.Garbemex.StoriesOfSahabas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.dataobj.DataManager;
import com.Garbemex.dataobj.DetailContext;
import com.Garbemex.dataobj.Favoruit;
import com.Garbemex.dataobj.Prophets;
import com.Garbemex.dataobj.SessionManager;
import com.Garbemex.dataobj.Topics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailIndex extends Activity implements OnClickListener {
	private TextView topicheading;
	private TextView detailTextView;
	private Button shareButton;
	private Button favButton;
	private Button nextButton;
	private Button prevButton;
	private DataManager appdatamanager;
	private EditText inputSearch;
	/**
	 * Topic id from the intent; it is matched against getProphet_id_topic of each topic, not
	 * getTopic_id.
	 */
	private int TopicIDCurrent;
	private int prophettextid;
	private int childtopicid;
	private View DropDowncontain;
	private TextView titleBar;
	private View favtablay;
	private View Dropbutton;
	private DropDown menuContainer;
	private SQLiteDatabase db;
	private ArrayList<Prophets> prophetsArray;
	private ArrayList<Topics> topicArray;
	private ArrayList<DetailContext> detailContextArray;
	private SessionManager sessionManager;
	/**
	 * Indices into the current prophet's topic list, prophetsArray and detailContextArray;
	 * getIntentValues sets them by search and prev/next changes them.
	 */
	private int currentposition = 0;
	private int currentgroupposition = 0;
	private int currentchildposition = 0;
	private ArrayList<Favoruit> favArray;
	private View searchtabbutton;
	private View resaultfoundlay;
	private TextView resaultfound;
	private View searchlayoutvisibility;
	/**
	 * 0 while the search panel is hidden, 1 while it is shown; the search tab button flips it.
	 */
	private int visibilityvaluecheck = 0;
	private View crossbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.detail_index);

		AdView adview = (AdView) findViewById(R.id.adview);
		// Request for Ads
		AdRequest adrequest = new AdRequest.Builder()
				.build();

		// Load ads into Banner Ads
		adview.loadAd(adrequest);
		// AccessView runs before managemydropdown; the top bar listener it sets only reads
		// menuContainer when clicked, and by then managemydropdown has assigned it.
		AccessView();
		managemydropdown();
	}

	/**
	 * Redraws title, topic heading and detail for the current indices, marks the topic through
	 * DataManager, and redraws the favourite button.
	 */
	private void SetTextToView() {
		titleBar.setText(prophetsArray.get(currentgroupposition)
				.getProphet_name());
		topicheading.setText(prophetsArray.get(currentgroupposition)
				.getTopicsarray().get(currentposition).getTopics());
		detailTextView.setText(detailContextArray.get(currentchildposition)
				.getDetail());
		// Both ids are strings in the topic object and are parsed to ints here, so they must be
		// numeric.
		appdatamanager.setchildmark(Integer.parseInt(topicArray
				.get(currentposition).getTopic_id()), Integer
				.parseInt(topicArray.get(currentposition)
						.getProphet_id_topic()));

		// A stored favourite gets the selectunfav background and a missing one gets selectfav, the
		// same rule getIntentValues and the favourite click use.
		if (isDataPresent()) {

			favButton.setBackgroundResource(R.drawable.selectunfav);
		} else {

			favButton.setBackgroundResource(R.drawable.selectfav);
		}

	}

	private void AccessView() {
		// Opened first because getIntentValues, called below, queries favlist through
		// isDataPresent; selectArrayDb reads the four columns back by position, so their order
		// must match the INSERT in onClick.
		db = openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "favlist"
				+ "(topicid VARCHAR,prophetname VARCHAR,childtitle VARCHAR, detailtext VARCHAR);");
		topicheading = (TextView) findViewById(R.id.titleheading);
		detailTextView = (TextView) findViewById(R.id.detailtext);
		titleBar = (TextView) findViewById(R.id.topbartitle);
		resaultfoundlay = findViewById(R.id.resaultfoundlay);
		resaultfound = (TextView) findViewById(R.id.resaultfound);
		Dropbutton = findViewById(R.id.topbar_layout);
		Dropbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menuContainer.showHideMenu();
			}
		});
		favtablay = findViewById(R.id.favtablay);
		nextButton = (Button) findViewById(R.id.next_btn);
		prevButton = (Button) findViewById(R.id.prev_btn);
		shareButton = (Button) findViewById(R.id.share_btn);
		favButton = (Button) findViewById(R.id.fav_btn_red);
		favtablay.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		appdatamanager = new DataManager(this);
		sessionManager = SessionManager.getInstance();
		// Both lists must be loaded, and the heading, title, detail and favourite views found,
		// before getIntentValues, which reads and writes all of them.
		detailContextArray = sessionManager.getDetailContextArray();
		prophetsArray = sessionManager.getCategoryarray();

		getIntentValues();
		searchlayoutvisibility = findViewById(R.id.searchlayout);
		searchtabbutton = findViewById(R.id.searchlayoutcheck);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		crossbutton = findViewById(R.id.crosslayout);
		searchtabbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (visibilityvaluecheck == 0) {

					searchlayoutvisibility.setVisibility(View.VISIBLE);
					detailsearchfunctionality();
					crossbutton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the input fires the watcher, which restores the plain
							// detail text and hides the result count.
							inputSearch.setText("");
						}
					});
					visibilityvaluecheck = 1;
				} else {

					// Hiding only changes visibility; the query and any highlighting stay as they
					// are.
					searchlayoutvisibility.setVisibility(View.GONE);
					visibilityvaluecheck = 0;
				}
			}
		});

		favArray = selectArrayDb();
	}

	// search functionality for the detail text
	private void detailsearchfunctionality() {

		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text

				if (inputSearch.getText().toString().length() > 1) {

					crossbutton.setVisibility(View.VISIBLE);
				}
				// Matching starts at four characters: "abcd" highlights and counts, while "abc"
				// falls to the else branch and restores the plain text.
				if (inputSearch.getText().toString().length() > 3) {

					// Resets to the unhighlighted detail first, so spans from the previous query
					// do not carry over; both strings are lowercased for a case-insensitive match.
					detailTextView.setText(detailContextArray.get(
							currentchildposition).getDetail());
					String inputstring = inputSearch.getText().toString()
							.toLowerCase();
					String textviewstring = detailTextView.getText().toString()
							.toLowerCase();
					int ofe = textviewstring.indexOf(inputstring, 0);
					Spannable WordtoSpan = new SpannableString(detailTextView
							.getText().toString());

					// Each pass finds the next occurrence at or after counter, colours it with a
					// background span and resumes one character past its start, so overlapping
					// occurrences each get a span: "aa" in "aaa" is highlighted at 0 and at 1.
					for (int counter = 0; counter < textviewstring.length()
							&& ofe != -1;) {
						ofe = textviewstring.indexOf(inputstring, counter);

						if (ofe == -1)

							break;
						else {

							WordtoSpan.setSpan(new BackgroundColorSpan(
									Color.parseColor("#AB4C4A")), ofe, ofe
									+ inputstring.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							detailTextView.setText(WordtoSpan,
									TextView.BufferType.SPANNABLE);

						} 
						counter = ofe + 1;
					}

					// The count is computed apart from the highlighting: Pattern.quote makes the
					// query literal, and find resumes after the end of each match, so "aa" in
					// "aaa" counts 1.
					Pattern p = Pattern.compile(Pattern.quote(inputstring));
					Matcher m = p.matcher(textviewstring);
					int count = 0;
					while (m.find()) {
						count += 1;
					}

					resaultfoundlay.setVisibility(View.VISIBLE);

					resaultfound.setText("found " + count);

				} else {

					detailTextView.setText(detailContextArray.get(
							currentchildposition).getDetail());
					resaultfoundlay.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Reads three string extras and finds each matching position by linear search, leaving each
	 * index at its first match and showing that text as it goes; all three extras must be present
	 * and numeric, or parsing throws NumberFormatException.
	 */
	private void getIntentValues() {
		TopicIDCurrent = Integer.valueOf(getIntent().getStringExtra(
				"currenttopicid"));
		prophettextid = Integer.parseInt(getIntent().getStringExtra(
				"currentgroupid"));
		childtopicid = Integer.parseInt(getIntent().getStringExtra(
				"currentchildid"));
		while (currentgroupposition < prophetsArray.size()) {
			if (prophettextid == Integer.valueOf(prophetsArray.get(
					currentgroupposition).getProphet_id())) {
				titleBar.setText(prophetsArray.get(currentgroupposition)
						.getProphet_name());
				break;
			}
			currentgroupposition++;
		}

		// topicArray becomes the topic list of the prophet just found, and the topic search and
		// SetTextToView read from it.
		topicArray = prophetsArray.get(currentgroupposition).getTopicsarray();
		while (currentposition < topicArray.size()) {
			if (TopicIDCurrent == Integer.parseInt(topicArray
					.get(currentposition).getProphet_id_topic())) {
				topicheading.setText(prophetsArray.get(currentgroupposition)
						.getTopicsarray().get(currentposition).getTopics());
				break;
			}
			currentposition++;
		}

		// The detail search runs over the whole shared list, apart from the prophet and topic
		// found above, comparing each entry's getTopicID with currentchildid.
		while (currentchildposition < detailContextArray.size()) {
			if (childtopicid == Integer.valueOf(detailContextArray.get(
					currentchildposition).getTopicID())) {
				detailTextView.setText(detailContextArray.get(
						currentchildposition).getDetail());
				break;
			}

			currentchildposition++;
		}
		if (isDataPresent()) {

			favButton.setBackgroundResource(R.drawable.selectunfav);
		} else {

			favButton.setBackgroundResource(R.drawable.selectfav);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_btn:
			PrevNextButtonClick(true);

			break;

		case R.id.prev_btn:
			PrevNextButtonClick(false);
			break;
		case R.id.fav_btn_red:
			// Toggles the favourite: an existing row is deleted by topic id, otherwise a row is
			// inserted with id, prophet name, topic title and detail in table column order, and
			// the button background is flipped to match.
			if (isDataPresent()) {

				db.execSQL("DELETE FROM favlist WHERE topicid=?",
						new Object[] { detailContextArray.get(currentchildposition)
								.getTopicID() });
				favButton.setBackgroundResource(R.drawable.selectfav);

			} else {

				favButton.setBackgroundResource(R.drawable.selectunfav);
				db.execSQL("INSERT INTO favlist VALUES(?,?,?,?);",
						new Object[] {
								detailContextArray.get(currentchildposition)
										.getTopicID(),
								prophetsArray.get(currentgroupposition)
										.getProphet_name(),
								prophetsArray.get(currentgroupposition)
										.getTopicsarray().get(currentposition)
										.getTopics(),
								detailContextArray.get(currentchildposition)
										.getDetail() });
			}
			break;
		case R.id.share_btn:
			// Clearing the search first lets the watcher, if attached, restore the plain detail
			// text.
			inputSearch.setText("");
			shareMsg(prophetsArray.get(currentgroupposition).getProphet_name(),
					prophetsArray.get(currentgroupposition).getTopicsarray()
							.get(currentposition).getTopics(),
					detailContextArray.get(currentchildposition).getDetail());

			break;
		case R.id.favtablay:
			// Rereads the table so rows added or removed since onCreate are seen; with no rows
			// only a toast is shown.
			favArray.clear();
			favArray = selectArrayDb();
			if (favArray.isEmpty()) {

				Toast.makeText(this, "Your favorite List is Empty",
						Toast.LENGTH_SHORT).show();

			} else {
				Intent movetofav = new Intent(this, FavoruitListIndex.class);
				searchlayoutvisibility.setVisibility(View.GONE);
				inputSearch.setText("");
				startActivity(movetofav);

			}
			break;
		}
	}

	/**
	 * Scans every favlist row and compares its first column, topicid, case-insensitively with the
	 * current detail's topic id; the cursor is closed on both return paths.
	 */
	private Boolean isDataPresent() {
		Cursor cm = db.rawQuery("SELECT * FROM favlist", null);
		while (cm.moveToNext()) {
			String value = cm.getString(0);
			if (value.equalsIgnoreCase(detailContextArray.get(currentchildposition)
					.getTopicID())) {
				cm.close();
				return true;
			}
		}
		cm.close();
		return false;
	}

	/**
	 * Used by the invite action: appends a sign-off to the given text and opens the system chooser
	 * for apps that accept plain text.
	 */
	private void shareMsg(String smsBody) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsBody
				+ "\n" + "Send from:" + "\n"
				+ "Stories of Sahabas  by ExampleDeveloper");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * Like the one-argument form, but puts prophet name, topic title and detail on separate lines
	 * before the sign-off.
	 */
	private void shareMsg(String prophetname, String title, String smsBody) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, prophetname
				+ "\n" + title + "\n" + smsBody + "\n" + "Send from:" + "\n"
				+ "Stories of Sahabas  by ExampleDeveloper");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * Clears the search, then moves the topic and detail indices by one in the same direction.
	 * With three topics, next works from positions 0 and 1 but shows a toast at 2, and prev at 0
	 * only shows a toast.
	 */
	private void PrevNextButtonClick(Boolean isNext) {

		inputSearch.setText("");
		if (isNext) {

			if (currentposition < prophetsArray.get(currentgroupposition)
					.getTopicsarray().size() - 1) {
				currentchildposition++;
				currentposition++;

				SetTextToView();
			} else {
				Toast.makeText(this, "move Backword", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (currentposition > 0) {
				currentposition--;
				currentchildposition--;

				SetTextToView();
			} else {
				Toast.makeText(this, "move forward", Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Builds one Favoruit per favlist row, reading columns 0 to 3 as topic id, prophet name, topic
	 * title and detail, the order the CREATE TABLE declares; an empty table yields an empty list.
	 */
	private ArrayList<Favoruit> selectArrayDb() {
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
	 * Wires the four menu actions to intents; DropDown's constructor keeps the container hidden
	 * until the top bar toggles it.
	 */
	private void managemydropdown() {
		DropDowncontain = findViewById(R.id.dropdownbox);
		menuContainer = new DropDown(this, DropDowncontain);
		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {

			@Override
			public void onRateUsClick() {
				// The market: scheme needs an app that handles it; if none is present,
				// startActivity throws ActivityNotFoundException, and the user is told.
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri
						.parse("market://details?id=" + getPackageName()));
				try {
					startActivity(rateintent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DetailIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onMoreAppClick() {
				String MARKET = "market://search?q=\\ExampleDeveloper\\";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DetailIndex.this, "No app store found", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFblikeClick() {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/examplepage"));
				startActivity(browserIntent);

			}

			@Override
			public void onInviteFriendsClick() {
				// Shares the store listing link for this package through the one-argument
				// shareMsg.
				shareMsg("https://play.google.com/store/apps/details?id="
						+ getPackageName());
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in AccessView, so no favourite query may run after this.
		db.close();
		super.onDestroy();
	}

}
