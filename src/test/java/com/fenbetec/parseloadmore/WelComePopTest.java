/*
 * Robolectric tests of WelComePop, the activity the launcher intent names. They cover its four
 * options, the network check on the first option, the pro-version prompt on the other three, the
 * overflow menu's rules and share items, the quit dialog, and back handling driven by the shared
 * exit flag. Each test starts the activity through start(), so every test also checks that the
 * manifest's launcher entry points at WelComePop.
 */
package com.fenbetec.parseloadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telrano.AppTestCase;
import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.examstudent.ReportExamSelectQuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class WelComePopTest extends AppTestCase {

	private WelComePop start() {
		// getLaunchIntentForPackage resolves the manifest's launcher activity, so the assertion
		// ties the tests to the real entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelComePop.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(WelComePop.class, launch).setup().get();
	}

	/** The app's start: also writes target/welcome.png, the start screen as drawn. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startsOnTheWelcomeScreenWithFourOptions() throws Exception {
		WelComePop activity = start();
		assertEquals(activity.getString(R.string.logoname),
				((TextView) activity.findViewById(R.id.examsForMdicals)).getText().toString());
		int[] options = { R.id.selectQuestionTV1, R.id.selectQuestionTV2, R.id.selectQuestionTV3,
				R.id.selectQuestionTV4 };
		for (int option : options)
			assertEquals(View.VISIBLE, activity.findViewById(option).getVisibility());

		// Native graphics mode makes Robolectric render the views for real, so the bitmap drawn
		// from the decor view holds the laid-out screen.
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup. A zero width or height would make
		// createBitmap throw IllegalArgumentException.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// FileOutputStream needs the target directory to exist. Try-with-resources closes the
		// stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "welcome.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void firstOptionOpensReportSelectionOrWarnsWithoutConnection() {
		WelComePop activity = start();
		activity.findViewById(R.id.selectQuestionTV1).performClick();
		Intent next = nextStarted();
		assertEquals(ReportExamSelectQuestionActivity.class.getName(), next.getComponent().getClassName());
		// The first option passes 20 MCQ questions and 1 report question in the intent and also
		// stores 20 in the shared state.
		assertEquals(20, next.getIntExtra("MCQ", 0));
		assertEquals(1, next.getIntExtra("REPORT", 0));
		assertEquals(20, app.getNoOfMcqQuestions());

		// Without a connection it starts nothing and reports the error in a dialog, where the MCQ
		// selection screen uses a toast.
		dropConnection();
		activity.findViewById(R.id.selectQuestionTV1).performClick();
		assertEquals(null, nextStarted());
		assertEquals(activity.getString(R.string.internetError),
				customTitle(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void otherOptionsOfferTheProVersion() {
		WelComePop activity = start();
		// Each of the other three options shows the pro-version dialog, and its positive button
		// opens the pro URL with ACTION_VIEW.
		for (int option : new int[] { R.id.selectQuestionTV2, R.id.selectQuestionTV3, R.id.selectQuestionTV4 }) {
			activity.findViewById(option).performClick();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.proversion), customTitle(prompt));
			press(prompt, DialogInterface.BUTTON_POSITIVE);
			Intent next = nextStarted();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(activity.getString(R.string.proVersionURL), next.getDataString());
		}
	}

	@Test
	public void overflowMenuShowsTheRulesAndShares() {
		WelComePop activity = start();
		activity.findViewById(R.id.overFlowButton).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		// The menu listener is called directly through the shadow, with no click on the popup
		// itself. The rules item opens a dialog showing the rules, and its close control dismisses
		// it.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.instructionPopUp));
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay.isShowing());
		assertTrue(viewWithText(overlay.getWindow().getDecorView(), activity.getString(R.string.ruleOne)) != null);
		overlay.findViewById(R.id.closeInstructionTV).performClick();
		assertFalse(overlay.isShowing());

		// Sharing goes through a chooser that wraps an ACTION_SEND intent of type text/plain,
		// whose text is checked for a fixed substring.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.socialShare));
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
	}

	@Test
	public void quitAsksYesOrNo() {
		WelComePop activity = start();
		// Close asks before quitting. The negative button only dismisses the dialog, and the
		// positive button kills the process, which ShadowProcess records without ending the test
		// JVM.
		click(activity, R.string.close);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.quitApp), customTitle(ask));
		assertInAppWindow(ask);
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		click(activity, R.string.close);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backWhileTheExitFlagIsSetStays() {
		WelComePop activity = start();
		// The flag lives in the shared application, so setting it here affects the running
		// activity. While it is true, back shows a toast and keeps the activity; once it is false,
		// back finishes it.
		app.setExitFlag(true);
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.startExam), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		app.setExitFlag(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
