/*
 * Shows one saved favourite story at a time and lets the user step through, search inside, share
 * or unfavourite it. The list it walks is the one FavoruitListIndex read from the favlist table
 * and stored in SessionManager. AccessView turns the "currentposition" extra, which holds a topic
 * id rather than an index, into a list index and fills the views. That index is the state every
 * handler reads: prev/next move it, the search watcher re-highlights its text, and the delete
 * button removes its row before leaving the screen.
 */
package com.Garbemex.StoriesOfSahabas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.dataobj.DataManager;
import com.Garbemex.dataobj.Favoruit;
import com.Garbemex.dataobj.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavDetailExt extends Activity implements View.OnClickListener {
	private Button nextButton;
	private Button prevButton;
	private Button shareButton;
	private TextView titleBar;
	private Button favButton;
	private TextView topicheading;
	private TextView detailTextView;
	private View favtabbook;
	private EditText inputSearch;
	private View crossbutton;
	private View searchtabbutton;
	private View resaultfoundlay;
	private TextView resaultfound;

	/**
	 * Taken from SessionManager in AccessView; currentposition indexes into it, so every read
	 * depends on that index being below its size.
	 */
	private ArrayList<Favoruit> favarray;

	private View Dropbutton;
	private View DropDowncontain;

	private DropDown menuContainer;
	private SQLiteDatabase db;
	private TextView prophitname;

	private DataManager appdatamanager;
	private SessionManager sessionManager;
	private View searchlayoutvisibility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.favdetailext);
		AdView mAdView = (AdView) findViewById(R.id.adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		AccessView();
		managemydropdown();
	}

	/**
	 * Index of the story on screen; starts at 0 so the lookup loop scans from the front, and
	 * prev/next keep it between 0 and size-1.
	 */
	private int currentposition = 0;
	/**
	 * 0 while the search bar is hidden, 1 while shown; flipped only by the search tab button.
	 */
	private int visibilityvaluecheck = 0;
	/**
	 * Topic id of the story that was tapped, compared against getTopicidfav, not a list position.
	 */
	private int currentTopicId;

	private void AccessView() {
		favtabbook = findViewById(R.id.favtabbook);
		sessionManager = SessionManager.getInstance();
		favarray = sessionManager.getFavoruitarray();
		appdatamanager = new DataManager(FavDetailExt.this);

		// A missing or non-numeric extra makes parseInt throw, so the caller must always put a
		// numeric topic id string under this key.
		currentTopicId = Integer.parseInt(getIntent().getStringExtra(
				"currentposition"));
		resaultfoundlay = findViewById(R.id.resaultfoundlay);
		resaultfound = (TextView) findViewById(R.id.resaultfound);
		topicheading = (TextView) findViewById(R.id.titleheading);
		detailTextView = (TextView) findViewById(R.id.detailtext);

		titleBar = (TextView) findViewById(R.id.topbartitle);
		prophitname = (TextView) findViewById(R.id.prophetname);
		Dropbutton = findViewById(R.id.topbar_layout);
		// menuContainer is assigned in managemydropdown, which onCreate runs right after
		// AccessView, so it is set before any click can arrive.
		Dropbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				menuContainer.showHideMenu();

			}
		});

		nextButton = (Button) findViewById(R.id.next_btn);
		prevButton = (Button) findViewById(R.id.prev_btn);
		shareButton = (Button) findViewById(R.id.share_btn);
		favButton = (Button) findViewById(R.id.fav_btn_red);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		favtabbook.setOnClickListener(this);

		// Finds the list index whose topic id matches the extra. If none matches, currentposition
		// ends equal to favarray.size(), no text is shown, and later reads at that index throw.
		while (currentposition < favarray.size()) {
			if (Integer.parseInt(favarray.get(currentposition).getTopicidfav()) == currentTopicId) {
				SetTextToView();
				break;
			}
			currentposition++;
		}
		crossbutton = findViewById(R.id.crosslayout);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		searchlayoutvisibility = findViewById(R.id.searchlayout);
		searchtabbutton = findViewById(R.id.searchlayoutcheck);
		searchtabbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the bar attaches the text watcher and the clear-button listener; closing
				// only hides the bar and leaves the query text as it was.
				if (visibilityvaluecheck == 0) {
					searchlayoutvisibility.setVisibility(View.VISIBLE);
					detailsearchfunctionality();
					visibilityvaluecheck = 1;
					crossbutton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							inputSearch.setText("");

						}
					});
				} else {
					searchlayoutvisibility.setVisibility(View.GONE);
					visibilityvaluecheck = 0;
				}
			}
		});
	}

	private void detailsearchfunctionality() {
		inputSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// The clear button appears from two characters on and is not hidden again here.
				if (inputSearch.getText().toString().length() > 1) {
					crossbutton.setVisibility(View.VISIBLE);
				}
				// Matching starts at four characters. Resetting the plain text first drops the
				// previous query's spans, so only current matches are coloured: "umar" highlights,
				// while "uma" falls to the else branch.
				if (inputSearch.getText().toString().length() > 3) {
					detailTextView.setText(favarray.get(currentposition)
							.getTopicDetail());
					String inputstring = inputSearch.getText().toString()
							.toLowerCase();
					// Both strings are lower-cased so matching ignores case, while spans are laid
					// on the original-case text at the same offsets.
					String textviewstring = detailTextView.getText().toString()
							.toLowerCase();
					int ofe = textviewstring.indexOf(inputstring, 0);
					Spannable WordtoSpan = new SpannableString(detailTextView
							.getText().toString());
					// highlight every occurrence of the search text
					for (int ofs = 0; ofs < textviewstring.length()
							&& ofe != -1; ofs = ofe + 1) {
						// Each search starts one past the previous match start, so overlapping
						// matches each get a span: "aaaa" in "aaaaa" hits at 0 and 1, then the
						// search from 2 returns -1 and the loop breaks.
						ofe = textviewstring.indexOf(inputstring, ofs);

						if (ofe == -1)
							break;

						else {

							// The span covers [ofe, ofe + query length); setText runs after each
							// span, and the last call shows all of them.
							WordtoSpan.setSpan(
									new BackgroundColorSpan(Color
											.parseColor("#AB4C4A")), ofe, ofe
											+ inputstring.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							detailTextView.setText(WordtoSpan,
									TextView.BufferType.SPANNABLE);
						}
					}

					// Pattern.quote makes the query literal, so characters like '.' or '(' are not
					// read as regex. find resumes after the end of each match, so "aaaa" in
					// "aaaaa" counts 1.
					Pattern p = Pattern.compile(Pattern.quote(inputstring));
					Matcher m = p.matcher(textviewstring);
					int count = 0;
					while (m.find()) {
						count += 1;
					}
					resaultfoundlay.setVisibility(View.VISIBLE);
					resaultfound.setText("found " + count);

				} else {
					// Below four characters the unhighlighted text is restored and the count row
					// is hidden.
					detailTextView.setText(favarray.get(currentposition)
							.getTopicDetail());
					resaultfoundlay.setVisibility(View.GONE);

				}

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {

			}

		});

	}

	/**
	 * Fills the views for currentposition and records that index through setfavbookmark, so every
	 * prev/next step updates the bookmark.
	 */
	private void SetTextToView() {
		// favarray.get throws IndexOutOfBoundsException if currentposition is out of range, so
		// callers must keep it within 0..size-1.
		detailTextView.setText(favarray.get(currentposition).getTopicDetail());
		topicheading.setText(favarray.get(currentposition)
				.getTopictitlefav());
		titleBar.setText("Favourite");
		prophitname.setText(favarray.get(currentposition)
				.getProphetnamefav());
		appdatamanager.setfavbookmark(currentposition);

	}

	public void onClick(View v) {

		// The four buttons and favtabbook all register this activity as their listener, so their
		// ids select the action here.
		switch (v.getId()) {
		case R.id.next_btn:
			PrevNextButtonClick(true);
			break;
		case R.id.prev_btn:
			PrevNextButtonClick(false);
			break;
		case R.id.share_btn:

			shareMsg(favarray.get(currentposition).getProphetnamefav(),
					favarray.get(currentposition).getTopictitlefav(),
					favarray.get(currentposition).getTopicDetail());

			break;
		case R.id.fav_btn_red:

			// The table is created if absent so the DELETE cannot fail on a database where the
			// list screen never ran.
			db = openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS favlist(topicid VARCHAR,prophetname VARCHAR,childtitle VARCHAR, detailtext VARCHAR,cid VARCHAR,bookid VARCHAR);");

			// The bound argument removes every row with this topic id. favarray is left as it is;
			// the list screen rebuilds it from the table in onResume.
			db.execSQL("DELETE FROM favlist WHERE topicid=?",
					new Object[] { favarray.get(currentposition).getTopicidfav() });
			db.close();

			// size still counts the deleted entry, so more than one means a favourite remains: the
			// list screen is finished through its static reference and relaunched. Otherwise the
			// app returns to ExpandableIndex.
			if (favarray.size() > 1) {
				Intent movebacktoindex = new Intent(this, FavoruitListIndex.class);
				FavoruitListIndex.favoruit_context.finish();
				searchlayoutvisibility.setVisibility(View.GONE);
				inputSearch.setText("");
				finish();
				startActivity(movebacktoindex);

			} else {
				Intent movetoexpandable = new Intent(this,
						ExpandableIndex.class);
				searchlayoutvisibility.setVisibility(View.GONE);
				inputSearch.setText("");
				finish();
				startActivity(movetoexpandable);
			}

			break;
		case R.id.favtabbook:

			Intent backtoExpandable = new Intent(this, ExpandableIndex.class);
			// Relies on ExpandableIndex having set expandable_context; if that activity was never
			// created this reference is null and the call throws.
			ExpandableIndex.expandable_context.finish();
			finish();
			startActivity(backtoExpandable);
			break;
		}
	}

	private void PrevNextButtonClick(Boolean isNext) {
		// Clearing the query first lets the attached watcher drop highlights and hide the count
		// before the story changes.
		inputSearch.setText("");
		if (isNext) {
			// Next moves only below size-1 and prev only above 0; at either end only a toast shows
			// and the index stays put.
			if (currentposition < favarray.size() - 1) {
				currentposition = currentposition + 1;
				SetTextToView();
			} else {
				Toast.makeText(FavDetailExt.this, "move Backword",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (currentposition > 0) {
				currentposition = currentposition - 1;
				SetTextToView();
			} else {
				Toast.makeText(FavDetailExt.this, "move forward",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private void managemydropdown() {
		DropDowncontain = findViewById(R.id.dropdowncontainer);
		// The DropDown wraps the container view; the top bar handler toggles it through
		// showHideMenu.
		menuContainer = new DropDown(this, DropDowncontain);
		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {

			// ACTION_VIEW on a market URI for this package; when no app can handle it the
			// ActivityNotFoundException is caught and a toast shown.
			public void onRateUsClick() {
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri.parse("market://details?id="
						+ getPackageName()));
				try {
					startActivity(rateintent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(FavDetailExt.this, "No app store found", Toast.LENGTH_SHORT).show();
				}
			}

			public void onMoreAppClick() {
				final String MARKET = "market://search?q=\\Examplesoft\\";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(FavDetailExt.this, "No app store found", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFblikeClick() {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/examplesoft"));
				startActivity(browserIntent);
			}

			// The invite shares the store page URL built from this app's package name.
			public void onInviteFriendsClick() {

				shareMsg("https://play.google.com/store/apps/details?id="
						+ getPackageName());

			}
		});
	}

	/**
	 * Appends the app's signature line and sends through a chooser, so the user picks the target
	 * app each time.
	 */
	private void shareMsg(String smsBody) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsBody
				+ "\nSend from:\nStories of Sahabas by Examplesoft");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * Name, title and body are joined by newlines ahead of the signature line; the subject stays
	 * empty.
	 */
	private void shareMsg(String prophetname, String title, String smsBody) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		sharingIntent
				.putExtra(android.content.Intent.EXTRA_TEXT, prophetname + "\n"
						+ title
						+ "\n"
						+ smsBody
						+ "\nSend from:\nStories of Sahabas by Examplesoft");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

}
