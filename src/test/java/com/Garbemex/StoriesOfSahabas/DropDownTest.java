/*
 * Checks the drop-down menu of each of the four screens: index, detail, favourites list and
 * favourite detail. Each menu starts hidden, opens and closes from a tap on the top bar, and its
 * rate, more apps, like and invite entries start their intents. The screens use different ids for
 * the top bar and the menu container, so each call passes both.
 */
package com.Garbemex.StoriesOfSahabas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class DropDownTest extends AppTestBase {

	/** The top bar shows and hides the menu, whose four entries start their intents. */
	private static void checkMenu(Activity screen, int topBar, int container) {
		View menu = screen.findViewById(container);
		assertEquals(View.GONE, menu.getVisibility());
		screen.findViewById(topBar).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		// getNextStartedActivity takes each started intent off the queue, so every entry's check
		// reads the intent that this click started.
		menu.findViewById(R.id.rateus).performClick();
		assertEquals("market://details?id=com.Garbemex.StoriesOfSahabas",
				shadowOf(screen).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.moreapp).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("market://search?q="));
		menu.findViewById(R.id.facebooklike).performClick();
		Intent like = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("https", like.getData().getScheme());
		menu.findViewById(R.id.invitefriends).performClick();
		// Invite wraps its send intent in a chooser, so the shared text sits inside EXTRA_INTENT.
		Intent invite = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("https://play.google.com/store/apps/details?id=com.Garbemex.StoriesOfSahabas"));

		screen.findViewById(topBar).performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void everyScreensMenuOpensFromTheTopBar() throws Exception {
		// favourites() launches the index, marks two favourites and opens the list.
		// ExpandableIndex.expandable_context then gives this test the index screen it started
		// from.
		FavoruitListIndex favourites = FavouritesTest.favourites();
		checkMenu(ExpandableIndex.expandable_context, R.id.topbarlay, R.id.dropdowncontainer);
		checkMenu(openDetail(ExpandableIndex.expandable_context, 0, 0), R.id.topbar_layout, R.id.dropdownbox);
		checkMenu(favourites, R.id.topbarlay, R.id.dropdownbox);
		checkMenu(FavouritesTest.openRow(favourites, 0), R.id.topbar_layout, R.id.dropdowncontainer);
	}
}
