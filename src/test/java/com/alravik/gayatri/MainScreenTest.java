/*
 * Drives the launcher activity through clicks, shadow clock moves and phone, focus and back
 * events, checking what the screen shows after each step. Every test begins from a fresh launch in
 * launch(), where Host.launch registers the recording's length with the shadow media player, so
 * playback can run out as the clock moves. View work runs on the main looper's thread through
 * Host.onMain, which blocks until the posted action has run and rethrows its failure. The clock is
 * moved from the test thread, and play() then waits in real time so the activity's own polling
 * thread can see the player's new position.
 */
package com.alravik.gayatri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * In this looper mode the main looper runs on a thread of its own, apart from the test thread,
 * which is why every view action is posted through Host.onMain.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MainScreenTest {
	/**
	 * The colour a lit mantra line is read as; compared exactly with getCurrentTextColor, so a
	 * near shade would not count.
	 */
	private static final int PINK = Color.parseColor("#FFBBFF");
	/**
	 * The order here sets the indices recorded in litLines: 0 is mantra1 and 3 is mantra4.
	 */
	private static final int[] LINES = { R.id.mantra1, R.id.mantra2, R.id.mantra3, R.id.mantra4 };
	private MyardasActivity activity;

	@Before
	public void launch() throws Exception {
		activity = (MyardasActivity) Host.launch();
	}

	private TextView view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Reads which drawable resource the view's background was made from, so the play, stop and
	 * pause faces can be told apart without comparing pixels.
	 */
	private int face(int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void click(int id) throws Exception {
		Host.onMain(() -> view(id).performClick());
	}

	/** Moves the clock on and gives the playback thread time to poll the player. */
	private void play(int seconds) throws Exception {
		// Moving the shadow clock changes what the shadow player reports as its position.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		// Real wall time, since a thread outside the main looper is not stepped by the shadow
		// clock.
		Thread.sleep(400);
	}

	private boolean playing() {
		return shadowOf(activity.mediaPlayer).isReallyPlaying();
	}

	@Test
	public void launcherOpensTheStartingStateAndCountsLaunches() throws Exception {
		Host.onMain(() -> {
			assertEquals(Color.YELLOW, view(R.id.button1).getCurrentTextColor());
			assertEquals("1 / 11", view(R.id.textView6a).getText().toString());
			assertEquals(View.GONE, view(R.id.textView5).getVisibility());
			assertEquals(View.GONE, view(R.id.textView6a).getVisibility());
			assertEquals(R.drawable.play, face(R.id.toggleButtontoplay));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R1).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.layout_R2).getVisibility());
		});
		// The single launch in launch() leaves the stored count at 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counterg", 0));
		// A second activity instance reads and raises the same stored value to 2, so the count is
		// kept across launches, not kept in the activity.
		Host.launch();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counterg", 0));
	}

	@Test
	public void playsElevenRecitationsLightingEachLineThenResets() throws Exception {
		click(R.id.toggleButtontoplay);
		android.media.MediaPlayer player = activity.mediaPlayer;
		List<Integer> litLines = new ArrayList<>();
		List<Integer> counts = new ArrayList<>();
		// An array so the lambda can write it; the loop ends on the first poll that finds
		// textView6 hidden, taken as playback having ended.
		boolean[] shown = { true };
		int second = 0;
		// The 200 s cap ends the loop even if textView6 stays visible.
		while (shown[0] && second < 200) {
			// One-second steps through the first 13 s catch each line's highlight in turn; after
			// that, polls fall at 17, 21, 25 s and so on, which is enough to see each count
			// change.
			int step = second < 13 ? 1 : 4;
			play(step);
			second += step;
			Host.onMain(() -> {
				shown[0] = view(R.id.textView6).getVisibility() == View.VISIBLE;
				if (shown[0]) {
					int count = Integer.parseInt(view(R.id.textView6).getText().toString());
					assertEquals(count + " / 11", view(R.id.textView6a).getText().toString());
					// Records a count only when it differs from the last one recorded, so polls
					// reading 3, 3, 4 add 3 and 4; the comparison unboxes the Integer, so values
					// are compared.
					if (counts.isEmpty() || counts.get(counts.size() - 1) != count) {
						counts.add(count);
					}
					// A pink line is added only if it is not the line last recorded, so a
					// highlight seen on several polls counts once.
					for (int line = 0; line < 4; line++) {
						if (view(LINES[line]).getCurrentTextColor() == PINK
								&& (litLines.isEmpty() || litLines.get(litLines.size() - 1) != line)) {
							litLines.add(line);
						}
					}
				}
			});
		}
		assertEquals(List.of(0, 1, 2, 3), litLines.subList(0, 4));
		for (int i = 0; i < 11; i++) {
			assertEquals(i + 1, (int) counts.get(i));
		}
		// Polls after 13 s fall at 13 + 4k, so the first ones at or past 154 s are 157, 161 and
		// 165; the bound accepts a stop seen on any of them.
		assertTrue("the twelfth recitation ends playback, at 154 s", second < 168);
		// END means the player object was released, not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		Host.onMain(() -> {
			assertFalse(((android.widget.ToggleButton) view(R.id.toggleButtontoplay)).isChecked());
			assertEquals(R.drawable.play, face(R.id.toggleButtontoplay));
			assertEquals("1 / 11", view(R.id.textView6a).getText().toString());
			assertEquals(Color.YELLOW, view(R.id.button1).getCurrentTextColor());
		});
	}

	/** Threads other than the main looper's that run the activity's code: the playback polls. */
	private Set<Thread> pollingThreads() {
		// A thread counts if any frame on its stack is in a nested or anonymous class of the
		// activity; the set keeps each thread once, however many such frames it has.
		Set<Thread> polling = new HashSet<>();
		Thread.getAllStackTraces().forEach((thread, frames) -> {
			for (StackTraceElement frame : frames) {
				if (thread != Looper.getMainLooper().getThread()
						&& frame.getClassName().startsWith(MyardasActivity.class.getName() + "$")) {
					polling.add(thread);
				}
			}
		});
		return polling;
	}

	@Test
	public void passedTotalsAreDisabledAndStopResetsEverything() throws Exception {
		// Threads already present before this test's clicks are removed later, so only the ones
		// started here are counted.
		Set<Thread> earlier = pollingThreads();
		// Choosing 21 makes button2 the yellow, selected total and turns button1 cyan.
		click(R.id.button2);
		Host.onMain(() -> {
			assertEquals("1 / 21", view(R.id.textView6a).getText().toString());
			assertEquals(Color.YELLOW, view(R.id.button2).getCurrentTextColor());
			assertEquals(Color.CYAN, view(R.id.button1).getCurrentTextColor());
		});
		click(R.id.toggleButtontoplay);
		assertEquals(R.drawable.stop, face(R.id.toggleButtontoplay));
		String[] count = { "" };
		// Stops at count 12, once more than 11 recitations have played, the point where the 11
		// total can no longer be picked while 21 still can.
		for (int second = 0; !count[0].equals("12") && second < 200; second += 4) {
			play(4);
			Host.onMain(() -> count[0] = view(R.id.textView6).getText().toString());
		}
		Host.onMain(() -> {
			assertFalse(view(R.id.button1).isEnabled());
			assertTrue(view(R.id.button2).isEnabled());
		});
		// Taken before the stop click, so the state checked is that of the player that was
		// playing, whatever the field holds afterwards.
		android.media.MediaPlayer player = activity.mediaPlayer;
		click(R.id.toggleButtontoplay);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		Host.onMain(() -> {
			assertTrue(view(R.id.button1).isEnabled());
			assertEquals(Color.YELLOW, view(R.id.button1).getCurrentTextColor());
			assertEquals("1 / 11", view(R.id.textView6a).getText().toString());
			assertEquals(View.GONE, view(R.id.textView6).getVisibility());
			assertEquals(R.drawable.play, face(R.id.toggleButtontoplay));
			assertEquals(R.drawable.pause, face(R.id.buttonforpause));
		});
		click(R.id.toggleButtontoplay);
		// One real second lets a poll left over from the stopped run end, or show itself still
		// running, before the threads are counted.
		Thread.sleep(1000);
		Set<Thread> polling = pollingThreads();
		polling.removeAll(earlier);
		assertEquals("a start at once after stop leaves one poll running", 1, polling.size());
	}

	@Test
	public void pauseAndContinueTheSamePlayer() throws Exception {
		click(R.id.toggleButtontoplay);
		play(2);
		click(R.id.buttonforpause);
		assertFalse(playing());
		assertEquals(R.drawable.play, face(R.id.buttonforpause));
		assertEquals("CONTINUE", view(R.id.pausecontinuetext).getText().toString());
		click(R.id.buttonforpause);
		assertTrue(playing());
		assertEquals(R.drawable.pause, face(R.id.buttonforpause));
		assertEquals("PAUSE", view(R.id.pausecontinuetext).getText().toString());
	}

	@Test
	public void callsAndAudioFocusPauseAndResume() throws Exception {
		// Playback is started and run for 2 s before any interruption, so that each pause below
		// has a playing player to act on.
		click(R.id.toggleButtontoplay);
		play(2);
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		// Both a ringing call and an answered one must pause; returning to idle each time must
		// resume.
		for (int call : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK }) {
			Host.onMain(() -> shadowOf(phone).setCallState(call));
			assertFalse(playing());
			Host.onMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE));
			assertTrue(playing());
		}
		// The listener is taken from the last focus request the activity made, so playback must
		// have requested audio focus before this point.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(activity.getSystemService(AudioManager.class))
				.getLastAudioFocusRequest().listener;
		Host.onMain(() -> focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT));
		assertFalse(playing());
		Host.onMain(() -> focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN));
		assertTrue(playing());
	}

	/**
	 * The advance is cumulative across calls; the check is posted after it, so changes already due
	 * at the new time run on the looper first.
	 */
	private void assertPictureAfter(int seconds, int picture) throws Exception {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		Host.onMain(() -> assertEquals(picture, face(R.id.button12)));
	}

	/**
	 * Traced in shadow time: still b0 at 2 s and 4 s, b1 at 5 s; button5 is then clicked and b2
	 * shows 3 s later at 8 s; after that each further second moves one picture on.
	 */
	@Test
	public void picturesStepInOrderAtThePickedInterval() throws Exception {
		assertPictureAfter(2, R.drawable.b0);
		assertPictureAfter(2, R.drawable.b0);
		assertPictureAfter(1, R.drawable.b1);
		click(R.id.button5);
		assertPictureAfter(3, R.drawable.b2);
		// At i = 23 the index wraps to image[0], so the pictures cycle through the array's first
		// 23 entries in order.
		for (int i = 3; i <= 23; i++) {
			assertPictureAfter(1, activity.image[i % 23]);
		}
	}

	@Test
	public void showMantraSwapsThePanels() throws Exception {
		click(R.id.buttonleft);
		assertEquals("Hide Mantra", view(R.id.buttonleft).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_R1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R2).getVisibility());
		click(R.id.buttonleft);
		assertEquals("Show Mantra", view(R.id.buttonleft).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_R2).getVisibility());
	}

	private AlertDialog back() throws Exception {
		Host.onMain(() -> activity.onBackPressed());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The title is matched exactly, leading space included.
		assertEquals(" Exit Application ?", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private void press(AlertDialog dialog, int button) throws Exception {
		Host.onMain(() -> dialog.getButton(button).performClick());
		// An empty action posted after the click runs only once everything the click queued on the
		// looper, such as the dialog's dismissal, has run.
		Host.onMain(() -> { });
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		AlertDialog dialog = back();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Each back() press opens a new dialog and reads it as the latest one; the neutral button
		// starts a home intent, leaving the app without finishing the activity.
		press(back(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
		press(back(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
