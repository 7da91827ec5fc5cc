/*
 * Tests the index screen. It covers opening one sahaba at a time with its arrow and title colour,
 * the bookmarks stored when a topic opens, filtering through the search view, the favourites tab,
 * and the back-key dialogs chosen by the stored settings. It also covers the storage permission
 * request made when a permission is missing. Rows are built straight from the list's adapter
 * through the base class helpers. Stored state is read back through DataManager and
 * SettingDataManger.
 */
package com.Garbemex.StoriesOfSahabas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Garbemex.dataobj.DataManager;
import com.Garbemex.ratesessions.AppSetting;
import com.Garbemex.ratesessions.SettingDataManger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExpandableIndexTest extends AppTestBase {
	/**
	 * Colour of the bookmarked sahaba's and topic's titles, compared with each title view's
	 * current text colour.
	 */
	private static final int HIGHLIGHT = Color.parseColor("#AB4C4A");

	/**
	 * Drawable resource behind a sahaba row's arrow. The test expects up_arrow on the open sahaba
	 * and down_arrow on a closed one.
	 */
	private static int arrow(ExpandableIndex index, int group) {
		return shadowOf(groupRow(index, group).findViewById(R.id.downsymboll).getBackground()).getCreatedFromResId();
	}

	private static int titleColour(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void sahabaTapExpandsItAloneAndTopicTapOpensDetailWithBookmarks() throws Exception {
		ExpandableIndex index = launch();
		ExpandableListView list = list(index);
		// With no bookmark stored, a fresh launch opens the first sahaba.
		assertTrue(list.isGroupExpanded(0));

		// Opening group 1 closes group 0, so only one sahaba is open at a time.
		tapGroup(index, 1);
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));
		assertEquals(R.drawable.up_arrow, arrow(index, 1));
		assertEquals(R.drawable.down_arrow, arrow(index, 0));

		tapTopic(index, 1, 1);
		Intent detail = shadowOf(index).getNextStartedActivity();
		assertEquals(DetailIndex.class.getName(), detail.getComponent().getClassName());
		// The extras and the stored bookmarks carry "5" and "2" for a tap at group 1, child 1, so
		// they are ids and not the list positions.
		assertEquals("5", detail.getStringExtra("currenttopicid"));
		assertEquals("2", detail.getStringExtra("currentgroupid"));
		DataManager marks = new DataManager(index);
		assertEquals(2, marks.getGroupbookMark());
		assertArrayEquals(new int[] { 2, 5 }, marks.getchildmark());
		// Only the tapped topic and its sahaba take HIGHLIGHT; the other rows checked stay black.
		assertEquals(HIGHLIGHT, titleColour(topicRow(index, 1, 1), R.id.topictitle));
		assertEquals(Color.BLACK, titleColour(topicRow(index, 1, 0), R.id.topictitle));
		assertEquals(HIGHLIGHT, titleColour(groupRow(index, 1), R.id.headingtext));
		assertEquals(Color.BLACK, titleColour(groupRow(index, 0), R.id.headingtext));

		// Built again, the index opens the bookmarked sahaba.
		assertTrue(list(Robolectric.setupActivity(ExpandableIndex.class)).isGroupExpanded(1));
	}

	@Test
	public void searchKeepsMatchingTopicsExpandedAndEmptyQueryRestores() throws Exception {
		ExpandableIndex index = launch();
		// The search toggle shows the SearchView that filters the list.
		index.findViewById(R.id.searchlayoutcheck).performClick();
		SearchView search = index.findViewById(R.id.search);
		assertEquals(View.VISIBLE, search.getVisibility());

		// Typing "First" without submitting already filters the list. Each sahaba with a matching
		// topic keeps only that topic and is left open.
		search.setQuery("First", false);
		String firsts = "Abu Bakr as-Siddiq: The First Caliph\nBilal ibn Rabah: The First Call to Prayer\n";
		assertEquals(firsts, shown(index));
		assertTrue(list(index).isGroupExpanded(0));
		assertTrue(list(index).isGroupExpanded(1));

		// Typing "One" without submitting leaves the "First" results shown; only after submitting
		// does the list narrow, to the single topic titled "One, One".
		search.setQuery("One", false);
		assertEquals(firsts, shown(index));
		search.setQuery("One", true);
		assertEquals("Bilal ibn Rabah: One, One\n", shown(index));

		// An empty query brings the whole index back.
		search.setQuery("", false);
		assertEquals(FULL_INDEX, shown(index));
	}

	@Test
	public void favouritesTabToastsWhenEmptyElseOpensTheList() throws Exception {
		ExpandableIndex index = launch();
		// With favlist empty, the tab shows a toast and starts no activity.
		index.findViewById(R.id.favtablay).performClick();
		assertEquals("Your favorite List is Empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(index).getNextStartedActivity());

		DetailIndex detail = openDetail(index, 0, 0);
		detail.findViewById(R.id.favtablay).performClick();
		// The detail screen's tab toasts too, which makes two toasts in this test.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Once one favourite is stored, the detail screen's tab opens FavoruitListIndex. The index
		// is resumed, as when the user returns to it, before its own tab is tried.
		detail.findViewById(R.id.fav_btn_red).performClick();
		detail.findViewById(R.id.favtablay).performClick();
		assertEquals(FavoruitListIndex.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		index.onResume();
		index.findViewById(R.id.favtablay).performClick();
		assertEquals(FavoruitListIndex.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsTheExitDialogUnlessTheSettingAsksForTheRateDialog() throws Exception {
		ExpandableIndex index = launch();
		// Under the default settings, back shows the exit dialog. Idling the looper lets its
		// negative button close it.
		index.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Application", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(exit.isShowing());

		// For each rate-dialog button the test stores "ShowDialog", builds a new index and presses
		// back to get the rate dialog. Tapping later keeps "ShowDialog ullo"; never and rateapp
		// both store "DontShow faltu". After the rate dialog closes, a second back on that screen
		// shows the exit dialog each time.
		SettingDataManger settings = new SettingDataManger(index);
		int[] buttons = { R.id.later, R.id.never, R.id.rateapp };
		String[] stored = { "ShowDialog ullo", "DontShow faltu", "DontShow faltu" };
		for (int i = 0; i < buttons.length; i++) {
			AppSetting asks = new AppSetting();
			asks.setShowdialog("ShowDialog");
			settings.storeAppSetting(asks);
			ExpandableIndex screen = Robolectric.setupActivity(ExpandableIndex.class);
			screen.onBackPressed();
			Dialog rate = ShadowDialog.getLatestDialog();
			rate.findViewById(buttons[i]).performClick();
			assertFalse(rate.isShowing());
			AppSetting now = settings.getAppSetting();
			assertEquals(stored[i], now.getShowdialog() + " " + now.getFalut());
			screen.onBackPressed();
			assertEquals("Exit Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		// Rate, the last, also opens the store page.
		assertEquals("market://details?id=com.Garbemex.StoriesOfSahabas",
				shadowOf(index).getNextStartedActivity().getDataString());
	}

	@Test
	public void storagePermissionsAreRequestedWhenNotGranted() throws Exception {
		ExpandableIndex granted = launch();
		// The base class grants both storage permissions, so a normal launch asks for none.
		assertNull(shadowOf(granted).getLastRequestedPermission());

		// Denying only the read permission makes the next index ask for both permissions together,
		// with request code 45.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ExpandableIndex index = Robolectric.setupActivity(ExpandableIndex.class);
		ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
		assertEquals(45, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE }, request.requestedPermissions);
	}
}
