package com.alravik.gayatri;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: what a device's decoder and main thread give the app.
 */
final class Host {
	private Host() {
	}

	/** Registers the shipped recording with the media player, with the length read from the file. */
	static int registerRecording() throws Exception {
		AudioFileFormat format = AudioSystem.getAudioFileFormat(new File("src/main/res/raw/gmantra.wav"));
		int durationMs = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.gmantra),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return durationMs;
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
		if (failure.get() instanceof Exception) {
			throw (Exception) failure.get();
		}
		if (failure.get() != null) {
			throw (Error) failure.get();
		}
	}
}
