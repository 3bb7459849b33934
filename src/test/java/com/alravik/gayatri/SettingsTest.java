/*
 * Opens the settings activity as the main screen does: a click on the main screen's settings
 * button, then the intent it started for a result is used to build the preferences activity.
 * Dialog picks are driven on that activity, and when it finishes its result is passed back to the
 * main activity by hand through receiveResult. The tests then check what the main screen draws
 * from the returned extras: key1 for the theme and key3 for the picture switching time.
 */
package com.alravik.gayatri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Settings, opened from the main screen's settings button, and its result back on the main screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SettingsTest {
	private MyardasActivity main;
	private preferences settings;
	/**
	 * Kept so receiveResult can match the result to the intent that the main activity started for
	 * it.
	 */
	private Intent request;

	@Before
	public void openSettingsFromTheMainScreen() throws Exception {
		main = (MyardasActivity) Host.launch();
		openSettings();
	}

	private void openSettings() throws Exception {
		Host.onMain(() -> main.findViewById(R.id.buttonright).performClick());
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The main screen asks for settings with request code 0.
		assertEquals(0, started.requestCode);
		request = started.intent;
		// The activity is built from the recorded intent on the main looper's thread, so it sees
		// the extras the main screen sent.
		Host.onMain(() -> settings = Robolectric.buildActivity(preferences.class, request).setup().get());
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(Activity activity, int id) throws Exception {
		Host.onMain(() -> activity.findViewById(id).performClick());
	}

	/** Checks the dialog's items and checked item, then picks one. */
	private void pick(int button, String[] items, int checked, int item) throws Exception {
		click(settings, button);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// Item labels are read from the dialog's adapter through toString, in list order, for an
		// ordered comparison.
		String[] shown = new String[list.getAdapter().getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = list.getAdapter().getItem(i).toString();
		}
		assertArrayEquals(items, shown);
		assertEquals(checked, list.getCheckedItemPosition());
		Host.onMain(() -> shadowOf(dialog).clickOnItem(item));
		// Lets the dismissal queued by the item click run before isShowing is checked.
		Host.onMain(() -> { });
		assertFalse(dialog.isShowing());
	}

	/** Hands the finished settings screen's result back to the main screen, as the host does. */
	private Intent handBack() throws Exception {
		assertTrue(settings.isFinishing());
		// The result is handed back only after checking that settings finished with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		Intent result = shadowOf(settings).getResultIntent();
		Host.onMain(() -> shadowOf(main).receiveResult(request, Activity.RESULT_OK, result));
		Host.onMain(() -> { });
		return result;
	}

	private int background(int id) {
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensShowingTheCurrentThemeAndSwitchingTime() {
		assertTrue(text(settings, R.id.buttonprefer1).startsWith("Apply custom theme\n( Blue theme selected )"));
		// Index 1 of the switching-time list is 3 Sec., matching the key3 value of 1 that the
		// incoming-call test gets back.
		assertTrue(text(settings, R.id.buttonprefer3).startsWith("Set image switching time in sec.\n( 3 sec. selected )"));
	}

	@Test
	public void pickedThemeIsDrawnOnTheMainScreen() throws Exception {
		String[] themes = { "Blue Theme", "Pink Theme", "Gray Theme", "Purple Theme" };
		click(settings, R.id.buttonprefer1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Pressing the positive button without a pick must keep Blue, the choice that was checked.
		Host.onMain(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		Host.onMain(() -> { });
		assertFalse(dialog.isShowing());
		assertTrue(text(settings, R.id.buttonprefer1).contains("( Blue theme selected )"));
		// Picks index 1, Pink, from a list that opens with index 0 checked.
		pick(R.id.buttonprefer1, themes, 0, 1);
		assertTrue(text(settings, R.id.buttonprefer1).contains("( Pink theme selected )"));
		Host.onMain(() -> settings.onBackPressed());
		// Back closes settings with key1 set to the picked index.
		assertEquals(1, handBack().getIntExtra("key1", -1));
		Host.onMain(() -> {
			assertEquals(R.drawable.pink1, background(R.id.layoutmain));
			assertEquals(R.layout.shape719, background(R.id.layout2));
			assertEquals(R.layout.shape709, background(R.id.layout21));
			assertEquals(R.layout.shape7119, background(R.id.layout3));
		});
		// A fresh settings screen opened from the main screen shows Pink, so the pick outlives the
		// settings activity.
		openSettings();
		assertTrue(text(settings, R.id.buttonprefer1).contains("( Pink theme selected )"));
	}

	@Test
	public void pickedSwitchingTimeDrivesThePictures() throws Exception {
		// Picks index 0, 1 Sec., from a list opening with 3 Sec. checked.
		pick(R.id.buttonprefer3, new String[] { "1 Sec.", "3 Sec.", "5 Sec.", "10 Sec." }, 1, 0);
		assertTrue(text(settings, R.id.buttonprefer3).contains("( 1 sec. selected )"));
		Host.onMain(() -> settings.onBackPressed());
		assertEquals(0, handBack().getIntExtra("key3", -1));
		// With 1 s picked, b1 shows at 3 s of shadow time, where the main screen test with the
		// starting setting first sees it at 5 s.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		Host.onMain(() -> assertEquals(R.drawable.b0, background(R.id.button12)));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Host.onMain(() -> assertEquals(R.drawable.b1, background(R.id.button12)));
	}

	@Test
	public void incomingCallClosesSettingsWithTheChoicesUnchanged() throws Exception {
		TelephonyManager phone = settings.getSystemService(TelephonyManager.class);
		// A ringing call alone must close settings with RESULT_OK; handBack asserts both before
		// the extras are read.
		Host.onMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING));
		Intent result = handBack();
		// These are the starting values, 0, 0 and 1, since no pick was made.
		assertEquals(0, result.getIntExtra("key1", -1));
		assertEquals(0, result.getIntExtra("key2", -1));
		assertEquals(1, result.getIntExtra("key3", -1));
	}

	private Intent started(int button) throws Exception {
		click(settings, button);
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void linkButtonsStartTheirIntents() throws Exception {
		Intent policy = started(R.id.privacypolicybutton);
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https://www.appmaker.example/privacypolicy/", policy.getDataString());
		Intent mail = started(R.id.feedbackbutton);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@appmaker.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The expected subject is built from the same Build fields the app reads.
		assertEquals("Feedback of Gayatri Mantra App (" + Build.MANUFACTURER + "-" + Build.MODEL + ")",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent share = started(R.id.sharebutton);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.alravik.gayatri"));
		assertEquals("market://details?id=com.alravik.gayatri", started(R.id.ratebutton).getDataString());
		assertEquals("market://search?q=pub:\"Sample Studio\"", started(R.id.morebutton).getDataString());
	}

	@Test
	public void aboutOpensFromSettingsAndItsButtonClosesIt() throws Exception {
		Intent opened = started(R.id.aboutbutton);
		assertEquals(about.class.getName(), opened.getComponent().getClassName());
		about[] screen = new about[1];
		// The about screen is built from the intent settings started, the way the host would start
		// it.
		Host.onMain(() -> screen[0] = Robolectric.buildActivity(about.class, opened).setup().get());
		click(screen[0], R.id.buttonabout);
		assertTrue(screen[0].isFinishing());
		// Its button finishes only the about screen; settings stays open beneath it.
		assertFalse(settings.isFinishing());
	}
}
