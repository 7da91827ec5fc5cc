/*
 * Tests the favourites list and the favourite detail screen. favourites() gives the shared start:
 * launch, mark two favourites from two detail screens, then follow the favourites tab. openRow
 * taps a row and follows it to FavDetailExt. Other test classes reuse both helpers. Row counts are
 * read straight from favlist in StorageDB.
 */
package com.Garbemex.StoriesOfSahabas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Garbemex.dataobj.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestBase {

	/** Marks Abu Bakr's and Umar's first topics as favourites, then opens the list. */
	static FavoruitListIndex favourites() throws Exception {
		ExpandableIndex index = launch();
		// Abu Bakr's first topic is marked from a detail screen that is then left. Umar's detail
		// is the one that opens the list. The tests below expect row 0 to be Abu Bakr's topic and
		// row 1 Umar's.
		openDetail(index, 0, 0).findViewById(R.id.fav_btn_red).performClick();
		DetailIndex detail = openDetail(index, 1, 0);
		detail.findViewById(R.id.fav_btn_red).performClick();
		detail.findViewById(R.id.favtablay).performClick();
		return follow(detail, FavoruitListIndex.class);
	}

	static FavDetailExt openRow(FavoruitListIndex favourites, int position) {
		ListView rows = favourites.findViewById(R.id.favlist);
		// performItemClick needs a row view, so one is built from the adapter. The position also
		// serves as the row id.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		return follow(favourites, FavDetailExt.class);
	}

	/**
	 * Counts favlist rows in the StorageDB the app writes, without going through any screen's
	 * list.
	 */
	private static long favlistRows(Activity screen) {
		return DatabaseUtils.queryNumEntries(screen.openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null), "favlist");
	}

	@Test
	public void listSearchesByNameOpensTheTappedFavouriteAndBookTabGoesBack() throws Exception {
		FavoruitListIndex favourites = favourites();
		ListView rows = favourites.findViewById(R.id.favlist);
		assertEquals(2, rows.getAdapter().getCount());

		favourites.findViewById(R.id.searchlayoutfav).performClick();
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.searchlayout).getVisibility());
		((EditText) favourites.findViewById(R.id.inputSearch)).setText("umar");
		// Filter results are published later through the main looper, so waitFor idles it until
		// only Umar's row is left.
		waitFor(() -> rows.getAdapter().getCount() == 1);

		FavDetailExt detail = openRow(favourites, 0);
		assertEquals("The Night Patrols", text(detail, R.id.titleheading));

		// The book tab starts the index and finishes both the list and the index screen kept in
		// expandable_context.
		favourites.findViewById(R.id.favtabbook).performClick();
		assertEquals(ExpandableIndex.class.getName(),
				shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
		assertTrue(favourites.isFinishing());
		assertTrue(ExpandableIndex.expandable_context.isFinishing());
	}

	@Test
	public void favouriteDetailPagesAndRemoveGoesBackToTheListThenTheIndex() throws Exception {
		FavDetailExt detail = openRow(favourites(), 0);
		assertEquals("Abu Bakr as-Siddiq", text(detail, R.id.prophetname));
		assertEquals("The Companion in the Cave", text(detail, R.id.titleheading));
		// On the first favourite, previous only toasts "move forward".
		detail.findViewById(R.id.prev_btn).performClick();
		assertEquals("move forward", ShadowToast.getTextOfLatestToast());

		// Next moves across sahabas to the second favourite, Umar's, and stores its position 1 as
		// the favourite bookmark.
		detail.findViewById(R.id.next_btn).performClick();
		assertEquals("The Night Patrols", text(detail, R.id.titleheading));
		assertTrue(text(detail, R.id.detailtext).startsWith("As caliph, Umar walked"));
		assertEquals(1, new DataManager(detail).getfavbookmark());
		// On the last favourite, next only toasts "move Backword".
		detail.findViewById(R.id.next_btn).performClick();
		assertEquals("move Backword", ShadowToast.getTextOfLatestToast());

		// Removing the shown favourite deletes its row, finishes this screen and starts the list
		// again, now holding Abu Bakr's topic alone.
		detail.findViewById(R.id.fav_btn_red).performClick();
		assertEquals(1, favlistRows(detail));
		assertTrue(detail.isFinishing());
		FavDetailExt last = openRow(follow(detail, FavoruitListIndex.class), 0);
		assertEquals("The Companion in the Cave", text(last, R.id.titleheading));

		// Removing the last favourite empties favlist. This time the screen starts the index
		// instead of the list.
		last.findViewById(R.id.fav_btn_red).performClick();
		assertEquals(0, favlistRows(last));
		Intent next = shadowOf(last).getNextStartedActivity();
		assertEquals(ExpandableIndex.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void favouriteDetailSearchHighlightsEveryMatch() throws Exception {
		// Same check as on DetailIndex: "bakr" twice in Abu Bakr's first story.
		checkInTextSearch(openRow(favourites(), 0), "bakr", 2);
	}
}
