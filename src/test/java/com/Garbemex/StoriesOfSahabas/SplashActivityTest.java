/*
 * Tests the splash screen's start-up paths. These are: the first launch downloading from the
 * content server into StorageDB, a refill over partly stored topics, a later offline launch
 * reading the database after a delay, the network error dialog when offline or when the request
 * fails, and a tap on the splash image. Offline means setting the active NetworkInfo to null, for
 * which ServiceHandler.isOnline returns false. The server is started and stopped around each test
 * by the base class.
 */
package com.Garbemex.StoriesOfSahabas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.Garbemex.dataobj.SessionManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void firstLaunchDownloadsStoresAndOpensTheIndex() throws Exception {
		ExpandableIndex index = launch();

		SQLiteDatabase db = index.openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		// Four sahabas, ten topics and one detail row for each of the ten topics, matching
		// FULL_INDEX.
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "prophits"));
		assertEquals(10, DatabaseUtils.queryNumEntries(db, "topics"));
		assertEquals(10, DatabaseUtils.queryNumEntries(db, "contextdetail"));
		assertEquals(FULL_INDEX, shown(index));
	}

	@Test
	public void downloadOverStoredTopicsStoresTheMissingTopicsOfEverySahaba() throws Exception {
		SQLiteDatabase db = launch().openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		db.delete("prophits", null, null);
		db.delete("contextdetail", null, null);
		// Keeps only the topics of sahabas 1 and 2 and empties the other two tables. The next
		// launch must download again and bring topics back to ten.
		db.delete("topics", "prophit_id NOT IN (?, ?)", new String[] { "1", "2" });

		launch();
		assertEquals(10, DatabaseUtils.queryNumEntries(db, "topics"));
	}

	@Test
	public void laterLaunchReadsStorageDbWithoutTheServer() throws Exception {
		launch();
		// With the server stopped, the SessionManager arrays cleared and no network, the index can
		// only be filled from StorageDB.
		server.stop();
		SessionManager.getInstance().setCategoryarray(null);
		SessionManager.getInstance().setDetailContextArray(null);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// At 2900 ms nothing has started; another 100 ms, 3000 in all, opens the index.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(FULL_INDEX, shown(follow(splash, ExpandableIndex.class)));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noNetworkAtFirstLaunchShowsTheErrorAndExitFinishes() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		// Offline on first launch, the dialog appears. Its negative button finishes the splash
		// without starting anything.
		AlertDialog dialog = networkErrorDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void tryAgainWhileOfflineDownloadsOnceTheNetworkIsBack() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the online NetworkInfo so the network can be given back later.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		// The positive button opens the Wi-Fi settings. getNextStartedActivity takes that intent
		// off the queue, so the peek below waits for the index. Once the network is back, the
		// splash downloads and opens it.
		networkErrorDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		shadowOf(connectivity).setActiveNetworkInfo(online);

		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(FULL_INDEX, shown(follow(splash, ExpandableIndex.class)));
	}

	@Test
	public void serverErrorShowsTheErrorAndTryAgainOpensWifiSettings() throws Exception {
		// Binds a loopback socket on a free port, closes it, and sets http.proxyPort to that port,
		// where nothing now listens. The test then expects the same error dialog although the
		// network is up.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		networkErrorDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		// Unlike the negative button, the positive one opens Wi-Fi settings and leaves the splash
		// running.
		assertFalse(splash.isFinishing());
	}

	@Test
	public void tapOnTheSplashOpensTheWebPage() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		splash.findViewById(R.id.splash).performClick();

		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https", page.getData().getScheme());
		// After one tap the image stops taking clicks.
		assertFalse(splash.findViewById(R.id.splash).isClickable());
	}

	/**
	 * The dialog comes from work done after setup, so waitFor polls until the latest alert dialog
	 * has the network error title.
	 */
	private static AlertDialog networkErrorDialog() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Network Connection error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
