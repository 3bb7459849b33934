package com.alravik.gayatri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: what a device's decoder and main thread give the app.
 */
final class Host {
	private Host() {
	}

	/**
	 * Starts the activity that the manifest names for the launcher, as a launcher does, after
	 * registering the shipped recording with the media player (the length read from the file).
	 * The clock moves only when the caller moves it.
	 */
	static Activity launch() throws Exception {
		registerRecording();
		// With no frame delay, frame callbacks do not wait on the clock, which moves only when the
		// caller moves it.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		Context context = RuntimeEnvironment.getApplication();
		// A manifest that names no launcher activity gives null here, and the next line then
		// throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity[] started = new Activity[1];
		// The activity is built on the main looper's thread, since in this looper mode the test
		// runs on another one; the array carries the result out of the lambda.
		onMain(() -> started[0] = Robolectric.buildActivity(launcher, launch).setup().get());
		return started[0];
	}

	private static void registerRecording() throws Exception {
		AudioFileFormat format = AudioSystem.getAudioFileFormat(new File("src/main/res/raw/gmantra.wav"));
		// Multiplying by 1000 before dividing keeps the milliseconds: 441000 frames at 44100
		// frames a second give 10000 ms.
		int durationMs = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
		// The media player finds this duration only under the same resource address that the app
		// sets, and with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.gmantra),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** Runs the action on the main looper's own thread and waits for it. */
	static void onMain(Runnable action) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS)) {
			throw new AssertionError("the main looper did not run the action");
		}
		// Errors raised in the action, assertion failures among them, are raised again here so
		// they fail the caller's test.
		if (failure.get() instanceof Exception) {
			throw (Exception) failure.get();
		}
		if (failure.get() != null) {
			throw (Error) failure.get();
		}
	}
}
