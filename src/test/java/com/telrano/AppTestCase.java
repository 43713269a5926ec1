package com.telrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenbetec.parseloadmore.ParseApplication;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the manifest joins it (ParseApplication against the backend on localhost) and
 * gives tests the helpers that waiting on that backend needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ParseApplication app;

	@Before
	public void setUpApp() {
		app = (ParseApplication) RuntimeEnvironment.getApplication();
		// Without media info for a data source the shadow player cannot prepare it, so every
		// source gets a default one and the exam's sound can start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void resetParse() {
		// Undoes the Parse state a test leaves behind, such as the server being down, so the next
		// test sees the usual backend.
		ParseTestReset.reset();
	}

	/**
	 * Runs the main looper, a frame at a time, until the condition holds or 20 s have passed.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		// The limit is wall-clock time, since the backend answers on real threads; looper time
		// moves only when this loop idles it.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Each pass moves the looper's clock one 16 ms frame and then sleeps, so backend
			// threads get real time to post their results.
			idleFor(16);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever the result that met the condition posted, so callers see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog button; its listener runs on the main looper. */
	protected static void press(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The listener's work is posted, so one frame is idled before the caller looks at the
		// outcome.
		idleFor(16);
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected void dropConnection() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static String customTitle(Dialog dialog) {
		return ((TextView) shadowOf((android.app.AlertDialog) dialog).getCustomTitleView()).getText()
				.toString();
	}

	/** A dialog in the app's own window; a system alert window needs the overlay permission. */
	protected static void assertInAppWindow(Dialog dialog) {
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
	}

	/** Finds the view that shows the given text, as a user would. */
	protected static TextView viewWithText(View root, String text) {
		// Depth-first in child order, so the first match wins. Returns null when no view shows the
		// text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	protected static void click(Activity activity, int textId) {
		viewWithText(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
	}
}
