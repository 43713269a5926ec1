/*
 * Drives the report exam screen end to end under Robolectric. openExam walks from the selection
 * list through the report images screen into ReportExamActivity, and each test then clicks
 * answers, swipes, or advances the main looper's clock. The tests check the question counter,
 * answer colours, toasts, the timer footer and time bar, and the score and wrong-answer records
 * kept on the shared ParseApplication. Choreographer frames are paused, so the time bar moves only
 * as idleFor advances the clock. openReport instead builds the activity straight from a seeded
 * report, to cover an empty load and a failed one.
 */
package com.telrano.examstudent;

import static com.telrano.examstudent.ReportSelectionTest.firstRow;
import static com.telrano.examstudent.ReportSelectionTest.openSelection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.parseloadmore.DisplayResults;
import com.parse.ParseTestReset;
import com.telrano.AppTestCase;
import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.exampharmacy.arabic.lite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportExamTest extends AppTestCase {

	/**
	 * Text colours compared with getCurrentTextColor: GREEN marks a right pick, RED a wrong one,
	 * and GREY an answer taken out of play, as the tests below assert.
	 */
	static final int GREEN = Color.parseColor("#76EE00");
	static final int RED = Color.parseColor("#F80008");
	static final int GREY = Color.parseColor("#A4A4A4");
	/**
	 * The four answer views; each one's tag holds the right answer text, so a view shows the right
	 * answer when its text equals its tag.
	 */
	static final int[] ANSWERS = { R.id.answerOneTV1, R.id.answerTwoTV1, R.id.answerThreeTV1, R.id.answerFourTV1 };

	/**
	 * Set only by openExam, so tests that open the exam through openReport cannot pause or resume
	 * it.
	 */
	private ActivityController<ReportExamActivity> controller;


	/** Opens the report exam the way the user does: report row, report images, start. */
	private ReportExamActivity openExam() {
		// The shared helper returns only after the first report's row and both of its images are
		// loaded, which the images screen needs.
		ReportExamSelectQuestionActivity selection = openSelection(this);
		// Without this flag a row tap only shows a toast and starts nothing, and nextStarted below
		// would return null.
		app.setReportExamEnable(true);
		firstRow(selection).performClick();
		// nextStarted pops the intent queued by the row tap, so the images screen gets its
		// Position extra.
		DisplayImageActivity images = Robolectric.buildActivity(DisplayImageActivity.class, nextStarted())
				.setup().get();
		click(images, R.string.startTheExam);
		// Animation frames follow the test's clock, so the time bar does not run ahead of the countdown.
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildActivity(ReportExamActivity.class, nextStarted()).setup();
		ReportExamActivity exam = controller.get();
		// The exam loads its questions behind mProgressDialog; waitFor runs the looper until the
		// dialog closes, and fails after 20 s.
		waitFor(() -> !exam.mProgressDialog.isShowing());
		idleFor(16); // the time bar's first frame
		return exam;
	}

	private static String counter(ReportExamActivity exam) {
		// Reads as "Q n/total", for example "Q 1/3" on the first of three questions.
		return exam.printQuestion.getText().toString();
	}

	/** The answer view holding the right answer, or the first one holding a wrong one. */
	private static TextView answer(ReportExamActivity exam, boolean right) {
		for (int id : ANSWERS) {
			TextView view = (TextView) exam.findViewById(id);
			// With right false, this returns the first view whose text differs from its tag; if no
			// view matches, the AssertionError fails the test.
			if (view.getText().toString().equals(view.getTag().toString()) == right)
				return view;
		}
		throw new AssertionError();
	}

	@Test
	public void opensOnTheFirstQuestionWithCountdownBarAndSound() {
		ReportExamActivity exam = openExam();
		assertEquals("Q 1/3", counter(exam));
		assertEquals(app.getQuestionDisplay().get(0).getQuestion(), exam.questionTV.getText().toString());
		assertEquals(app.getQuestionDisplay().get(0).getAnswerOne(), exam.answerOneTV.getText().toString());
		// The countdown starts at 40 s, so after 10000 ms of looper time the footer reads
		// 00:00:30.
		assertEquals("00:00:40", exam.timerFooterTV.getText().toString());
		// The base class gives every data source an empty MediaInfo, so the shadow player can
		// prepare and report that it is playing.
		assertTrue(exam.mpDhua.isPlaying());
		idleFor(10000);
		assertEquals("00:00:30", exam.timerFooterTV.getText().toString());
		int bar = exam.timeBarLayout.getLayoutParams().width;
		idleFor(10000);
		// The bar widens as time passes, so its width must be positive after 10 s and larger 10 s
		// later.
		assertTrue(bar > 0 && exam.timeBarLayout.getLayoutParams().width > bar);
	}

	@Test
	public void rightFirstPickTurnsGreenAndMovesOn() {
		ReportExamActivity exam = openExam();
		TextView right = answer(exam, true);
		right.performClick();
		assertEquals(GREEN, right.getCurrentTextColor());
		assertEquals(exam.getString(R.string.youHaveChoosenRightANswer), ShadowToast.getTextOfLatestToast());
		// The move to the next question waits 1 s after the pick.
		idleFor(1000);
		assertEquals("Q 2/3", counter(exam));
	}

	@Test
	public void wrongFirstPickGetsOneMoreTryAndTheSecondPickSettles() {
		ReportExamActivity exam = openExam();
		String question = exam.questionTV.getText().toString();
		TextView wrong = answer(exam, false);
		wrong.performClick();
		assertEquals(RED, wrong.getCurrentTextColor());
		assertEquals(exam.getString(R.string.oneMoreTry), ShadowToast.getTextOfLatestToast());
		// A wrong first pick is recorded in the app's wrong-answer list at once.
		assertEquals(question, app.getWrongAnswer(0).getQuestion());

		TextView right = answer(exam, true);
		right.performClick();
		assertEquals(GREEN, right.getCurrentTextColor());
		// The second pick settles the question: the earlier wrong view is greyed and made
		// unclickable.
		assertEquals(GREY, wrong.getCurrentTextColor());
		assertFalse(wrong.isClickable());
		assertEquals(exam.getString(R.string.youHaveExceededYourTries), ShadowToast.getTextOfLatestToast());
		// The final pick is right, so the record made by the first pick is removed and the point
		// counts.
		assertEquals(0, app.getWrongAnswerListSize());
		assertEquals(1, exam.rightAnswer);
		idleFor(1000);
		assertEquals("Q 2/3", counter(exam));
	}

	@Test
	public void scoreFollowsTheFinalPickAndTheResultsOpenAfterTheLastQuestion() {
		ReportExamActivity exam = openExam();
		String first = exam.questionTV.getText().toString();
		answer(exam, false).performClick(); // wrong twice: recorded once
		answer(exam, false).performClick();
		assertEquals(0, exam.rightAnswer);
		// Two wrong picks on one question leave a single record.
		assertEquals(1, app.getWrongAnswerListSize());
		assertEquals(first, app.getWrongAnswer(0).getQuestion());
		// The record keeps the question's right answer.
		assertEquals(app.getQuestionDisplay().get(0).getRightAnswer(), app.getWrongAnswer(0).getRightAnswer());
		idleFor(1000);

		answer(exam, false).performClick(); // wrong, then right: scores and drops the record
		answer(exam, true).performClick();
		assertEquals(1, exam.rightAnswer);
		// The second question's record is removed, so only the first question's record remains.
		assertEquals(1, app.getWrongAnswerListSize());
		idleFor(1000);

		answer(exam, true).performClick(); // right first pick
		idleFor(1000);
		// Of the three questions, the second and third are scored, so the app holds 2.
		assertEquals(2, app.getRightAnswers());
		assertEquals(DisplayResults.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rightThenWrongTakesThePointBack() {
		ReportExamActivity exam = openExam();
		answer(exam, true).performClick();
		TextView wrong = answer(exam, false);
		wrong.performClick();
		// A right pick followed by a wrong one removes the point and records the question.
		assertEquals(0, exam.rightAnswer);
		assertEquals(RED, wrong.getCurrentTextColor());
		assertEquals(1, app.getWrongAnswerListSize());
		// 2000 ms covers two 1 s delays, yet the counter only reaches question 2.
		idleFor(2000); // one advance, not one for each pick
		assertEquals("Q 2/3", counter(exam));
	}

	@Test
	public void fiftyFiftyGreysTwoWrongAnswersOncePerQuestionWhileUsesLast() {
		ReportExamActivity exam = openExam();
		exam.fiftyFiftyImg.performClick();
		int greyed = 0;
		for (int id : ANSWERS) {
			TextView view = (TextView) exam.findViewById(id);
			if (view.getCurrentTextColor() == GREY) {
				greyed++;
				assertFalse(view.isClickable());
				assertFalse(view.getText().toString().equals(view.getTag().toString()));
			}
		}
		// Fifty-fifty greys exactly two views, and the loop above checks that both hold wrong
		// answers.
		assertEquals(2, greyed);
		exam.fiftyFiftyImg.performClick();
		// A second use on the same question is refused with this toast.
		assertEquals(exam.getString(R.string.cannotChooseFiftyFifty), ShadowToast.getTextOfLatestToast());

		// Moves on directly without picking an answer, so the fifty-fifty limit can be tested on
		// later questions.
		exam.nextQuestion(null);
		exam.fiftyFiftyImg.performClick(); // the second and last use
		exam.nextQuestion(null);
		exam.fiftyFiftyImg.performClick();
		// The row tap set the allowance to 2, so after uses on questions 1 and 2 the third use is
		// refused.
		assertEquals(exam.getString(R.string.dontHaveFiftyFiftyOption), ShadowToast.getTextOfLatestToast());
	}

	private static void swipe(ReportExamActivity exam, float fromX, float toX) {
		// A down and an up event 100 ms apart at y 20 form a horizontal fling; fromX larger than
		// toX means right to left.
		long now = SystemClock.uptimeMillis();
		exam.findViewById(R.id.basicLayout1).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		exam.findViewById(R.id.basicLayout1).dispatchTouchEvent(
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	@Test
	public void rightToLeftSwipeMovesToTheNextQuestion() {
		ReportExamActivity exam = openExam();
		// A left-to-right swipe leaves the question where it is.
		swipe(exam, 50, 300);
		assertEquals("Q 1/3", counter(exam));
		swipe(exam, 300, 50);
		assertEquals("Q 2/3", counter(exam));
		assertEquals(app.getQuestionDisplay().get(1).getQuestion(), exam.questionTV.getText().toString());
		for (int second = 0; second < 5; second++)
			idleFor(1000); // the bar advances a frame at a time
		controller.pause(); // the first question's bar no longer moves it either
		int bar = exam.timeBarLayout.getLayoutParams().width;
		assertTrue(bar > 0);
		idleFor(5000);
		// While the activity is paused, the width stays fixed for 5 s.
		assertEquals(bar, exam.timeBarLayout.getLayoutParams().width);
	}

	@Test
	public void countdownEndsWithTheTimeAlertAndPausesWhileAway() {
		ReportExamActivity exam = openExam();
		idleFor(10000);
		// 10 s are used, so 30 s remain when the activity pauses.
		controller.pause();
		int bar = exam.timeBarLayout.getLayoutParams().width;
		idleFor(60000);
		// 60 s of paused time neither ends the countdown nor raises a new alert, and the loading
		// dialog is still the latest one.
		assertEquals(exam.mProgressDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(bar, exam.timeBarLayout.getLayoutParams().width);
		controller.resume();
		// After resuming, 29 s are not enough to reach zero.
		idleFor(29000);
		assertEquals(exam.mProgressDialog, ShadowAlertDialog.getLatestAlertDialog());
		idleFor(2000);
		// 2 more seconds pass zero, so the time-up alert is now the latest dialog.
		AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(exam.getString(R.string.youHaveExceededYourTime), customTitle(timeUp));
		assertInAppWindow(timeUp);
		press(timeUp, DialogInterface.BUTTON_POSITIVE);
		// Confirming the time-up alert moves to the second question.
		assertEquals("Q 2/3", counter(exam));
	}

	@Test
	public void pictureControlShowsTheReportImages() {
		ReportExamActivity exam = openExam();
		exam.findViewById(R.id.overFlowReport).performClick();
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay.isShowing());
		ImageView one = (ImageView) overlay.findViewById(R.id.imageReportOneOverFlow);
		assertNotNull(one.getDrawable());
		// The report image is scaled to the 320 px width, so a 300x200 image becomes 200 * 320 /
		// 300 = 213 px high.
		assertEquals(213, one.getLayoutParams().height);
		// The third image slot has no image and collapses to height 0.
		assertEquals(0, overlay.findViewById(R.id.imageReportThreeOverFlow).getLayoutParams().height);
		overlay.findViewById(R.id.closeInstructionTVOverFlow).performClick();
		assertFalse(overlay.isShowing());
	}

	@Test
	public void quitAsksAndResetsAndBackIsRefused() {
		ReportExamActivity exam = openExam();
		exam.onBackPressed();
		assertEquals(exam.getString(R.string.finishThexam), ShadowToast.getTextOfLatestToast());
		// Back is refused with a reminder toast, and the activity stays open.
		assertFalse(exam.isFinishing());

		exam.findViewById(R.id.exitImage).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(exam.getString(R.string.quitExam), customTitle(ask));
		assertInAppWindow(ask);
		// Declining keeps the exam, with its 3 questions.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, app.getQuestionNumbers());

		exam.findViewById(R.id.exitImage).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent next = nextStarted();
		assertEquals(ReportExamSelectQuestionActivity.class.getName(), next.getComponent().getClassName());
		// Confirming clears the question list and count and leaves this marker in the app before
		// returning to the selection screen.
		assertEquals(0, app.getQuestionNumbers());
		assertTrue(app.getQuestionDisplay().isEmpty());
		assertEquals("REPORT-PAUSE", app.getReportExamSelectQuestion());
	}

	private ReportExamActivity openReport(String objectId) {
		// Adds a report with only an id to the app's list and opens the exam at its index, size
		// minus one, without going through the selection screens.
		PatientReportDummy dummy = new PatientReportDummy();
		dummy.setObjectId(objectId);
		app.setPatientReportDummyArrayList(dummy);
		Intent intent = new Intent(app, ReportExamActivity.class).putExtra("POSITION",
				app.getPatientReportDummyArrayList().size() - 1);
		ReportExamActivity exam = Robolectric.buildActivity(ReportExamActivity.class, intent).setup().get();
		waitFor(() -> !exam.mProgressDialog.isShowing());
		return exam;
	}

	@Test
	public void aReportWithoutQuestionsOrAFailedLoadOpensEmpty() throws Exception {
		ReportExamActivity exam = openReport("noSuchReport");
		assertEquals(0, app.getQuestionNumbers());
		// A report id with no questions on the backend leaves zero questions and blank question
		// text.
		assertEquals("", exam.questionTV.getText().toString());

		// With the backend down, the load fails and raises an alert, whose title is checked below.
		ParseTestReset.serverDown();
		openReport("noSuchReport");
		assertEquals("Cannot cannoct to DB", customTitle(ShadowAlertDialog.getLatestAlertDialog()));
	}
}
