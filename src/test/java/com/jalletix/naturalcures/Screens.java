/*
 * Test helpers that start the app's screens under Robolectric and move between them with touches
 * and keys. Starting a screen and sending input both end with idle(), so posted work is done
 * before a test looks at views. Screens follow one another through the started-activity queue:
 * next() takes the newest request off it and starts it. close() then hands a finished screen's
 * result back to the screen that started it.
 */
package com.jalletix.naturalcures;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its launcher does and walks between its screens as a user would. */
final class Screens {
	private Screens() {}

	/** The manifest's launcher activity, started and shown on a touch screen. */
	static Activity launch() throws Exception {
		// Set before the activity is built, so its views are created in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Context app = RuntimeEnvironment.getApplication();
		// Asking the package manager for the launch intent makes the test follow the manifest's
		// launcher, whatever class that is.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the activity through create, start and resume and makes it visible.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		idle();
		return activity;
	}

	/** The home screen with the splash request that its start makes taken out of the way. */
	static NaturalCuresActivity home() throws Exception {
		NaturalCuresActivity home = (NaturalCuresActivity) launch();
		// Takes the splash request off the queue so that next(home) later finds the screen a test
		// opens.
		shadowOf(home).getNextStartedActivity();
		return home;
	}

	/** Starts the screen with every data file that it reads empty. */
	static <T extends Activity> T withEmptyData(Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls);
		Resources app = RuntimeEnvironment.getApplication().getResources();
		// The activity's resources are swapped before setup runs onCreate, so every
		// openRawResource gives a stream of zero bytes. Other lookups still go to the app's
		// assets, display metrics and configuration.
		ReflectionHelpers.setField(ContextThemeWrapper.class, controller.get(), "mResources",
				new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(new byte[0]);
					}
				});
		T activity = controller.setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Takes the intent off the queue; calling next twice for one request fails on a null
		// intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the result of a closed screen back to the screen that started it. */
	static void close(Activity child, Activity parent) {
		// Fails the test if the child did not finish.
		assertTrue(child.isFinishing());
		// The child's own intent is passed as the request, so the parent can match the result to
		// its earlier start.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** A finger going down on the view. */
	static void press(View v) {
		// The down event lands at (1, 1), inside the view, with equal down and event times.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** A finger going down on the view and up again, which clicks it when it is enabled. */
	static void tap(View v) {
		press(v);
		// The up right after the down is what turns the touch into a click; a disabled view takes
		// no click.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** The Back key pressed and let go on the screen. */
	static void backKey(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Wifi and mobile data both up, or both down. */
	static void network(boolean bUp) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = bUp ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			// The network counts as available in both states and as connected only when bUp is
			// true.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(state, type, 0, true, bUp));
		}
	}

	static void idle() {
		// Runs every task queued on the main looper, including ones that the calls above posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
