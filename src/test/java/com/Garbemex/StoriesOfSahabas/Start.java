package com.Garbemex.StoriesOfSahabas;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.Garbemex.dataobj.Prophets;
import com.Garbemex.dataobj.Topics;

import contentserver.ContentServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, with Robolectric as its Android host: starts the stand-in content server,
 * launches SplashActivity as Android starts the launcher, lets the splash delay and the download
 * run, starts the activity that the splash asks for and prints what ExpandableIndex shows.
 * Not a test (surefire runs it only by name): see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ContentServer server = ContentServer.start();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			Intent next = null;
			// Up to 300 rounds of 100 ms, about 30 s, before giving up.
			for (int waited = 0; next == null && waited < 300; waited++) {
				Thread.sleep(100);
				// Sleep gives off-main-thread work real time; idleFor advances the looper clock so
				// delayed posts run.
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null) {
				throw new IllegalStateException("the splash opened nothing");
			}
			// Started from the splash's intent, keeping its extras.
			ExpandableIndex index = Robolectric.buildActivity(ExpandableIndex.class, next).setup().get();
			System.out.println(index.getString(R.string.app_name));
			ExpandableListAdapter shown = ((ExpandableListView) index.findViewById(R.id.expandablelist))
					.getExpandableListAdapter();
			for (int group = 0; group < shown.getGroupCount(); group++) {
				// Groups must be Prophets and children Topics, or the casts throw.
				System.out.println(((Prophets) shown.getGroup(group)).getProphet_name());
				for (int child = 0; child < shown.getChildrenCount(group); child++) {
					System.out.println("    " + ((Topics) shown.getChild(group, child)).getTopics());
				}
			}
		} finally {
			// Also clears the proxy settings so later HTTP in this JVM bypasses the closed port.
			server.stop();
		}
	}
}
