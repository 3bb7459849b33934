package com.alravik.gayatri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MainScreenTest {
	private MyardasActivity activity;

	@Before
	public void launch() throws Exception {
		Host.registerRecording();
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		activity = launchFromLauncher();
	}

	private static MyardasActivity launchFromLauncher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity[] started = new Activity[1];
		Host.onMain(() -> started[0] = Robolectric.buildActivity(MyardasActivity.class, launch).setup().get());
		return (MyardasActivity) started[0];
	}

	private TextView text(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void launcherOpensTheStartingStateAndCountsLaunches() throws Exception {
		Host.onMain(() -> {
			assertEquals(Color.YELLOW, text(R.id.button1).getCurrentTextColor());
			assertEquals("1 / 11", text(R.id.textView6a).getText().toString());
			assertEquals(View.GONE, text(R.id.textView5).getVisibility());
			assertEquals(View.GONE, text(R.id.textView6a).getVisibility());
			assertEquals(R.drawable.play,
					shadowOf(activity.findViewById(R.id.toggleButtontoplay).getBackground()).getCreatedFromResId());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R1).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.layout_R2).getVisibility());
		});
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counterg", 0));
		launchFromLauncher();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("counterg", 0));
	}
}
