/*
 * Calls the rules behind the screens directly: AdapterExpandable.filterData, the favourites
 * adapter's Filter, DataManager bookmarks and SettingDataManger settings. Filter results are read
 * through shown or the adapter's count. Stored values are read through a second manager instance,
 * so they must come back from what was stored.
 */
package com.Garbemex.StoriesOfSahabas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.Garbemex.dataobj.AdapterExpandable;
import com.Garbemex.dataobj.DataManager;
import com.Garbemex.dataobj.Favoruit;
import com.Garbemex.dataobj.FavruitAdapter;
import com.Garbemex.dataobj.Prophets;
import com.Garbemex.dataobj.SessionManager;
import com.Garbemex.ratesessions.AppSetting;
import com.Garbemex.ratesessions.SettingDataManger;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the jobs: the two list filters and the stored bookmarks and settings. */
public class RulesTest extends AppTestBase {

	@Test
	public void indexFilterKeepsANameMatchWholeNarrowsATopicMatchSkipsNoTopicsAndEmptyRestores() throws Exception {
		ExpandableIndex index = launch();
		AdapterExpandable adapter = (AdapterExpandable) list(index).getExpandableListAdapter();

		// A name match, in any case, keeps the sahaba with every one of his topics.
		adapter.filterData("UMAR");
		assertEquals("Umar ibn al-Khattab: The Night Patrols, The Acceptance of Islam\n", shown(index));
		// "caliph" matches no name, only the title "The First Caliph", so Abu Bakr stays with that
		// one topic.
		adapter.filterData("caliph");
		assertEquals("Abu Bakr as-Siddiq: The First Caliph\n", shown(index));
		adapter.filterData("");
		assertEquals(FULL_INDEX, shown(index));

		// Adds a sahaba with no topics to a copy of the SessionManager list, leaving the shared
		// list as it was. Filtering on "caliph" then keeps only Abu Bakr, so the sahaba without
		// topics is left out.
		Prophets noTopics = new Prophets();
		noTopics.setProphet_name("Khalid ibn al-Walid");
		noTopics.setProphet_id("5");
		ArrayList<Prophets> sahabas = new ArrayList<Prophets>(SessionManager.getInstance().getCategoryarray());
		sahabas.add(noTopics);
		AdapterExpandable withNoTopics = new AdapterExpandable(index, sahabas);
		withNoTopics.filterData("caliph");
		assertEquals(1, withNoTopics.getGroupCount());
	}

	@Test
	public void favouriteFilterMatchesTitlesWhateverTheCaseAndEmptyRestores() throws Exception {
		ListView rows = FavouritesTest.favourites().findViewById(R.id.favlist);
		FavruitAdapter adapter = (FavruitAdapter) rows.getAdapter();

		// "CAVE" matches "The Companion in the Cave" whatever the case. The filter publishes
		// later, hence waitFor.
		adapter.getFilter().filter("CAVE");
		waitFor(() -> adapter.getCount() == 1);
		Favoruit kept = adapter.getItem(0);
		assertEquals("Abu Bakr as-Siddiq: The Companion in the Cave", kept.getProphetnamefav() + ": " + kept.getTopictitlefav());
		adapter.getFilter().filter("");
		waitFor(() -> adapter.getCount() == 2);
	}

	@Test
	public void bookmarksAreMinusOneUntilStoredAndEachStoreReplacesTheLast() {
		Context context = RuntimeEnvironment.getApplication();
		DataManager marks = new DataManager(context);
		// Each bookmark reads -1 before anything is stored.
		assertArrayEquals(new int[] { -1, -1 }, marks.getchildmark());
		assertArrayEquals(new int[] { -1, -1, -1, -1 }, new int[] { marks.getGroupbookMark(),
				marks.getarrowbookMark(), marks.getfavbookmark(), marks.getarrowbookmarked() });

		// Each store replaces the previous one. After (1,2) then (3,4), and group 1 then 3, a new
		// DataManager reads {3,4} and 3.
		marks.setchildmark(1, 2);
		marks.setchildmark(3, 4);
		marks.setGroupbookmark(1);
		marks.setGroupbookmark(3);
		assertArrayEquals(new int[] { 3, 4 }, new DataManager(context).getchildmark());
		assertEquals(3, new DataManager(context).getGroupbookMark());
	}

	@Test
	public void settingsHaveDefaultsAndAStoreReplacesTheWholeFile() {
		SettingDataManger settings = new SettingDataManger(RuntimeEnvironment.getApplication());
		AppSetting first = settings.getAppSetting();
		// Defaults before any store are "DontShow" and "ullo".
		assertEquals("DontShow ullo", first.getShowdialog() + " " + first.getFalut());

		first.setShowdialog("ShowDialog");
		first.setFalut("faltu");
		settings.storeAppSetting(first);
		AppSetting stored = settings.getAppSetting();
		assertEquals("ShowDialog faltu", stored.getShowdialog() + " " + stored.getFalut());

		// A store writes the whole setting. Falut is left unset here, so it reads back as the
		// default "ullo", not the "faltu" stored before. "showDialog" is kept as written, in its
		// own case.
		AppSetting onlyDialog = new AppSetting();
		onlyDialog.setShowdialog("showDialog");
		settings.storeAppSetting(onlyDialog);
		stored = settings.getAppSetting();
		assertEquals("showDialog ullo", stored.getShowdialog() + " " + stored.getFalut());
	}
}
