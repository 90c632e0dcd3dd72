/*
 * Starts the launcher activity and saves a picture of its window. Native graphics mode makes
 * Robolectric draw real pixels. The decor view is measured exactly to its current size and laid
 * out before drawing, so the bitmap matches the window. The PNG is written to target/start.png
 * under the working directory, and FileOutputStream throws if that target folder does not exist.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app's launcher activity in Robolectric and saves its window as
 * target/start.png. Named so that the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity activity = Screens.launch();
		View window = activity.getWindow().getDecorView();
		// EXACTLY specs keep the window at the size it already has, instead of the size its
		// content would like.
		window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getWidth(), window.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// Quality 100 is passed, though PNG compression is lossless and ignores it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getSimpleName() + "; its window is in target/start.png");
	}
}
