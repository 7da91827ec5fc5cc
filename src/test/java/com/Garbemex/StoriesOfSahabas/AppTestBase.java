package com.Garbemex.StoriesOfSahabas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Garbemex.dataobj.Prophets;
import com.Garbemex.dataobj.Topics;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does, from SplashActivity on, with the stand-in content server behind
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The index built from stubs/server/contentserver/sahabas.txt, as shown(index) writes it. */
	static final String FULL_INDEX = "Abu Bakr as-Siddiq: The Companion in the Cave, Freeing the Slaves, The First Caliph\n"
			+ "Umar ibn al-Khattab: The Night Patrols, The Acceptance of Islam\n"
			+ "Uthman ibn Affan: The Well of Rumah, The Collected Quran\n"
			+ "Bilal ibn Rabah: One, One, The First Call to Prayer, The Silent Voice\n";

	ContentServer server;

	/** Starts the stand-in server, for a user who granted the storage permissions before. */
	@Before
	public void startServer() throws Exception {
		server = ContentServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, as time passes, until the condition holds (ten seconds at most). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each pass sleeps 20 ms so background threads can work, then runs 100 ms of posted
		// main-looper work. 500 passes give 10 s of real time and 50 s of looper time.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The condition is checked once more after the loop, so one that never held fails as
		// "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Creates the activity that {@code from} started, from its intent, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails when the screen started some activity other than the expected type.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() runs the full create, start and resume cycle, as a launch would.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Launches the app: the splash loads the stories and opens the index. */
	static ExpandableIndex launch() throws InterruptedException {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// peek rather than get, so the intent stays queued for follow to take.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return follow(splash, ExpandableIndex.class);
	}

	static ExpandableListView list(ExpandableIndex index) {
		return index.findViewById(R.id.expandablelist);
	}

	/** Each sahaba that the index shows, with his topics. */
	static String shown(ExpandableIndex index) {
		ExpandableListAdapter adapter = list(index).getExpandableListAdapter();
		StringBuilder shown = new StringBuilder();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			// Each sahaba gives one line: the name, a colon, then its topics after a space,
			// separated by ", ". Group 1 gives "Umar ibn al-Khattab: The Night Patrols, The
			// Acceptance of Islam". A sahaba with no topics gives just "Name:".
			shown.append(((Prophets) adapter.getGroup(group)).getProphet_name()).append(':');
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				shown.append(child == 0 ? " " : ", ").append(((Topics) adapter.getChild(group, child)).getTopics());
			}
			shown.append('\n');
		}
		return shown.toString();
	}

	static View groupRow(ExpandableIndex index, int group) {
		// A new row, with no old view to reuse, so it shows the adapter's present state: arrow,
		// colours and titles.
		return list(index).getExpandableListAdapter().getGroupView(group, false, null, list(index));
	}

	static View topicRow(ExpandableIndex index, int group, int child) {
		return list(index).getExpandableListAdapter().getChildView(group, child, false, null, list(index));
	}

	/** A tap on a sahaba of the index. */
	static void tapGroup(ExpandableIndex index, int group) {
		ExpandableListView list = list(index);
		// The flat position counts the rows of expanded groups above, so it comes from the packed
		// group position, not from the group index.
		list.performItemClick(groupRow(index, group),
				list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
	}

	/** A tap on a topic of the index, opening its sahaba first where it is closed. */
	static void tapTopic(ExpandableIndex index, int group, int child) {
		ExpandableListView list = list(index);
		// A topic of a closed sahaba has no flat position. Tapping an open sahaba would close it,
		// so the tap happens only when it is closed.
		if (!list.isGroupExpanded(group)) {
			tapGroup(index, group);
		}
		list.performItemClick(topicRow(index, group, child),
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	static DetailIndex openDetail(ExpandableIndex index, int group, int child) {
		tapTopic(index, group, child);
		return follow(index, DetailIndex.class);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The in-text search of a detail screen: {@code word} (four or more letters) is found
	 * {@code count} times in the shown text.
	 */
	static void checkInTextSearch(Activity screen, String word, int count) {
		screen.findViewById(R.id.searchlayoutcheck).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.searchlayout).getVisibility());
		EditText input = screen.findViewById(R.id.inputSearch);
		TextView detail = screen.findViewById(R.id.detailtext);
		// Taken before typing: span ranges are checked against it, and the text must match it
		// again once the marks are gone.
		String plain = detail.getText().toString();

		input.setText(word);
		assertEquals("found " + count, text(screen, R.id.resaultfound));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.resaultfoundlay).getVisibility());
		Spanned marked = (Spanned) detail.getText();
		BackgroundColorSpan[] spans = marked.getSpans(0, marked.length(), BackgroundColorSpan.class);
		assertEquals(count, spans.length);
		for (BackgroundColorSpan span : spans) {
			// Each mark covers exactly the word, in any case.
			assertTrue(plain.substring(marked.getSpanStart(span), marked.getSpanEnd(span)).equalsIgnoreCase(word));
		}

		// The word needs at least three letters or substring throws. A three-letter prefix must
		// remove every mark and hide the count.
		input.setText(word.substring(0, 3));
		assertEquals(plain, detail.getText().toString());
		// After clearing, the text may be plain or a Spanned with no background spans. Both pass.
		assertTrue(!(detail.getText() instanceof Spanned)
				|| ((Spanned) detail.getText()).getSpans(0, plain.length(), BackgroundColorSpan.class).length == 0);
		assertEquals(View.GONE, screen.findViewById(R.id.resaultfoundlay).getVisibility());

		screen.findViewById(R.id.crosslayout).performClick();
		assertEquals("", input.getText().toString());
	}
}
