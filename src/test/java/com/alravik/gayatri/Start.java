/*
 * Launches the app through Host.launch, draws the whole window into a bitmap on the main looper's
 * thread, writes it out as target/start.png, and prints each visible text by walking the view tree
 * from the window's root view.
 */
package com.alravik.gayatri;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app as a launcher does, under Robolectric as its host: it is not a test and runs only
 * when named (mvn test -Dtest=Start). It writes target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Activity started = Host.launch();
		Host.onMain(() -> {
			View screen = started.getWindow().getDecorView();
			// The size comes from the laid-out window; createBitmap rejects a zero width or
			// height.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so the write error is wrapped here and
				// rethrown to the caller by Host.onMain.
				throw new RuntimeException(e);
			}
			System.out.println(started.getClass().getSimpleName() + " started; picture in target/start.png; texts on screen:");
			print(screen);
		});
	}

	private static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts and transparent text, which draws nothing, are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& ((TextView) view).getCurrentTextColor() != Color.TRANSPARENT) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
