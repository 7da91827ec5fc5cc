/*
 * Tests the detail screen that opens when a topic of the index is tapped. It covers paging with
 * the next and previous buttons within one sahaba's topics, the share chooser, the favourite
 * button backed by the favlist table of StorageDB, and the in-text search. Each test starts the
 * app through launch, which runs the splash and follows it to the index, then opens a detail by
 * group and child position of the list.
 */
package com.Garbemex.StoriesOfSahabas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailIndexTest extends AppTestBase {

	private static void tap(DetailIndex detail, int id) {
		detail.findViewById(id).performClick();
	}

	/**
	 * Gives the drawable resource the favourite button's background was made from. The tests below
	 * show selectfav while the topic is no favourite and selectunfav once it is stored in favlist.
	 */
	private static int favButton(DetailIndex detail) {
		return shadowOf(((Button) detail.findViewById(R.id.fav_btn_red)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void nextAndPreviousPageThroughTheSahabasTopicsAndShareSendsTheStory() throws Exception {
		// Group 1, child 0 is Umar's first topic, following the order of FULL_INDEX.
		DetailIndex detail = openDetail(launch(), 1, 0);
		assertEquals("Umar ibn al-Khattab", text(detail, R.id.topbartitle));
		assertEquals("The Night Patrols", text(detail, R.id.titleheading));

		tap(detail, R.id.next_btn);
		assertEquals("The Acceptance of Islam", text(detail, R.id.titleheading));
		assertTrue(text(detail, R.id.detailtext).startsWith("Umar set out one day"));
		// Umar has two topics, so at the second one next keeps the same topic and only shows the
		// "move Backword" toast.
		tap(detail, R.id.next_btn);
		assertEquals("move Backword", ShadowToast.getTextOfLatestToast());
		assertEquals("The Acceptance of Islam", text(detail, R.id.titleheading));

		tap(detail, R.id.prev_btn);
		assertEquals("The Night Patrols", text(detail, R.id.titleheading));
		assertTrue(text(detail, R.id.detailtext).startsWith("As caliph, Umar walked"));
		// At the first topic, previous likewise stays put and toasts "move forward".
		tap(detail, R.id.prev_btn);
		assertEquals("move forward", ShadowToast.getTextOfLatestToast());

		// The shared text is built from the topic now shown, Night Patrols after paging back, as
		// sahaba name, title and story joined by newlines, and sent as an ACTION_SEND wrapped in a
		// chooser.
		tap(detail, R.id.share_btn);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("Umar ibn al-Khattab\nThe Night Patrols\nAs caliph, Umar walked"));
	}

	@Test
	public void favouriteButtonOfASecondSahabasTopicAddsThenRemovesIt() throws Exception {
		ExpandableIndex index = launch();
		// Group 1, child 1 is Umar's second topic, The Acceptance of Islam. The row checked below
		// has the first four favlist columns read as id, sahaba name, title and story.
		DetailIndex detail = openDetail(index, 1, 1);
		assertEquals(R.drawable.selectfav, favButton(detail));

		tap(detail, R.id.fav_btn_red);
		assertEquals(R.drawable.selectunfav, favButton(detail));
		// Opens the same StorageDB the app writes, so the test can read the stored favourite
		// straight from its table.
		SQLiteDatabase db = detail.openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		Cursor rows = db.rawQuery("SELECT * FROM favlist", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("5|Umar ibn al-Khattab|The Acceptance of Islam",
				rows.getString(0) + "|" + rows.getString(1) + "|" + rows.getString(2));
		assertTrue(rows.getString(3).startsWith("Umar set out one day"));
		rows.close();

		// The first sahaba's topic at the same position is no favourite.
		assertEquals(R.drawable.selectfav, favButton(openDetail(index, 0, 1)));
		// A new DetailIndex built from the first one's intent shows the same topic with
		// selectunfav, so the button state follows what was stored, not the earlier activity.
		DetailIndex again = Robolectric.buildActivity(DetailIndex.class, detail.getIntent()).setup().get();
		assertEquals(R.drawable.selectunfav, favButton(again));
		tap(again, R.id.fav_btn_red);
		assertEquals(R.drawable.selectfav, favButton(again));
		// The second tap deletes the row again, leaving favlist empty.
		assertEquals(0, db.rawQuery("SELECT * FROM favlist", null).getCount());
	}

	@Test
	public void inTextSearchHighlightsEveryMatch() throws Exception {
		// "bakr" occurs twice in Abu Bakr's first story. The shared check then types its first
		// three letters and expects no highlight at all, which is why the word needs four or more
		// letters.
		checkInTextSearch(openDetail(launch(), 0, 0), "bakr", 2);
	}
}
