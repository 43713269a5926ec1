/*
 * Robolectric tests of the MCQ exam path. They cover the selection screen starting
 * DisplayQuestions, the exam's layout and scoring, the wrong-answers screen, and DisplayResults
 * with its percentage, grade and controls; the last test covers DisplayAllQuestions. Tests build
 * the activities and then read the shared ParseApplication, app, inherited from AppTestCase, to
 * see what each screen recorded. The helpers rely on each question taking three layout children in
 * order (question text, a RadioGroup of choices, then a third view) and on each group's tag
 * holding the right answer's text.
 */
package com.fenbetec.parseloadmore;

import static com.telrano.examstudent.ReportSelectionTest.firstRow;
import static com.telrano.examstudent.ReportSelectionTest.openSelection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.parse.ParseTestReset;
import com.telrano.AppTestCase;
import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.examstudent.DisplayImageActivity;
import com.telrano.examstudent.ReportExamSelectQuestionActivity;
import com.telrano.parsetable.WrongAnswer;
import com.telrano.util.ShowGifView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class McqExamTest extends AppTestCase {

	/** Starts the MCQ exam as the selection screen does. */
	private DisplayQuestions loadExam() {
		// 20 is the count that the selection screen passes, as
		// startMcqExamOpensTheExamOrWarnsWithoutConnection checks.
		Intent intent = new Intent(app, DisplayQuestions.class).putExtra("QuestionsNumber", 20);
		DisplayQuestions exam = Robolectric.buildActivity(DisplayQuestions.class, intent).setup().get();
		// The questions load asynchronously. The progress dialog closes once the load ends,
		// whether it succeeded or failed, and aFailedLoadShowsTheConnectionError relies on the
		// failed case.
		waitFor(() -> !exam.mProgressDialog.isShowing());
		return exam;
	}

	private static RadioGroup group(LinearLayout layout, int question) {
		// A question's choices are its second child, so question 2's group is child 7.
		return (RadioGroup) layout.getChildAt(3 * question + 1);
	}

	/** Picks the right answer, or the first wrong one that is not picked yet. */
	private static void pick(RadioGroup group, boolean right) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			// A button qualifies when its text matching the tag equals right and it is not already
			// checked. So two calls of pick(group, false) choose two different wrong answers, and
			// when no button qualifies nothing is clicked.
			if (button.getText().toString().equals(group.getTag()) == right && !button.isChecked()) {
				button.performClick();
				return;
			}
		}
	}

	/**
	 * Each recorded question is followed by '|', so order and duplicates show in one string:
	 * entries A and B give "A|B|".
	 */
	private static String wrongQuestions(ParseApplication app) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < app.getWrongAnswerListSize(); i++)
			list.append(app.getWrongAnswer(i).getQuestion()).append('|');
		return list.toString();
	}

	private DisplayResults results() {
		return Robolectric.buildActivity(DisplayResults.class).setup().get();
	}

	@Test
	public void startMcqExamOpensTheExamOrWarnsWithoutConnection() {
		ReportExamSelectQuestionActivity selection = openSelection(this);
		selection.findViewById(R.id.questionMcqSelectTV).performClick();
		Intent exam = nextStarted();
		assertEquals(DisplayQuestions.class.getName(), exam.getComponent().getClassName());
		assertEquals(20, exam.getIntExtra("QuestionsNumber", 0));
		// The click also stores the count and two fifty-fifty uses in the shared state.
		assertEquals(20, app.getQuestionNumbers());
		assertEquals(2, app.getNoFiftyFiftyOption());

		// Without a network the same click only shows a toast and starts no activity.
		dropConnection();
		selection.findViewById(R.id.questionMcqSelectTV).performClick();
		assertEquals(selection.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void examLaysOutARandomRunOfQuestionsWithFourChoices() {
		DisplayQuestions exam = null;
		for (int run = 0; run < 5; run++) { // any random offset leaves a full run of 20
			exam = loadExam();
			assertEquals(20, exam.questionList.size());
		}
		// Only the last of the five loads is checked in detail.
		LinearLayout layout = exam.layout;
		int count = exam.questionList.size();
		assertEquals(3 * count, layout.getChildCount());
		for (int q = 0; q < count; q++) {
			TextView question = (TextView) layout.getChildAt(3 * q);
			// Questions are numbered from 1, so the first text view reads "1) " followed by the
			// question.
			assertEquals((q + 1) + ") " + exam.questionList.get(q).getQuestion(), question.getText().toString());
			RadioGroup choices = group(layout, q);
			assertEquals(4, choices.getChildCount());
			boolean rightIsAChoice = false;
			// The tag is compared with each button's text, so the right answer must appear word
			// for word among the four choices.
			for (int i = 0; i < 4; i++)
				rightIsAChoice |= ((RadioButton) choices.getChildAt(i)).getText().equals(choices.getTag());
			assertTrue(rightIsAChoice);
		}
		exam.onBackPressed();
		assertEquals("You Cannot go back", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedLoadShowsTheConnectionError() throws Exception {
		// serverDown makes the Parse server unreachable with short retry delays, so the load fails
		// quickly. The error appears as a dialog and no question views are added.
		ParseTestReset.serverDown();
		DisplayQuestions exam = loadExam();
		assertEquals(exam.getString(R.string.internetError), customTitle(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(0, exam.layout.getChildCount());
	}

	@Test
	public void picksAreScoredAndWrongAnswersRecorded() {
		DisplayQuestions exam = loadExam();
		LinearLayout layout = exam.layout;
		String[] questions = new String[4];
		for (int q = 0; q < 4; q++)
			questions[q] = layout.getChildAt(3 * q).getTag().toString();

		pick(group(layout, 0), true); // right first pick
		assertEquals(1, exam.rightAnswer);
		assertEquals(0, app.getWrongAnswerListSize());

		pick(group(layout, 1), true); // right, then wrong: the last pick counts
		pick(group(layout, 1), false);
		assertEquals(1, exam.rightAnswer);
		// After two picks the group's first button is disabled, and question 1 has been recorded
		// as wrong.
		assertFalse(group(layout, 1).getChildAt(0).isEnabled());

		// A first wrong pick opens the second-chance dialog and records the question at once. The
		// later right pick scores and removes that entry, because the list checked further on
		// holds only questions 1 and 3.
		pick(group(layout, 2), false); // wrong, then right
		assertEquals("لديك فرصة أخرى", customTitle(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(questions[1] + "|" + questions[2] + "|", wrongQuestions(app));
		pick(group(layout, 2), true);
		assertEquals(2, exam.rightAnswer);

		// Question 3's entry is at index 1 because question 2's entry was removed, and it carries
		// question 3's right answer.
		pick(group(layout, 3), false); // wrong twice: recorded once
		pick(group(layout, 3), false);
		assertEquals(2, exam.rightAnswer);
		assertEquals(questions[1] + "|" + questions[3] + "|", wrongQuestions(app));
		assertEquals(exam.questionList.get(3).getRightAnswer(), app.getWrongAnswer(1).getRightAnswer());

		// Submitting copies the score of 2 into the shared state. With wrong answers recorded it
		// goes to DisplayWrongAnswers; the next test shows that an empty list goes to
		// DisplayResults instead.
		click(exam, R.string.results);
		assertEquals(2, app.getRightAnswers());
		assertEquals(DisplayWrongAnswers.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void submitAndTimeUpRouteByTheWrongAnswers() {
		DisplayQuestions exam = loadExam();
		click(exam, R.string.results);
		assertEquals(DisplayResults.class.getName(), nextStarted().getComponent().getClassName());
		// 21 seconds of clock would reach the exam's time-up if the countdown still ran. The
		// latest dialog is still the loading dialog, which shows that no time-up dialog appeared.
		idleFor(21000); // submitting stopped the countdown
		assertEquals(exam.mProgressDialog, ShadowAlertDialog.getLatestAlertDialog());

		exam = loadExam();
		pick(group(exam.layout, 0), false);
		// Here the time runs out after one wrong pick. The time-up dialog's positive button then
		// routes the same way as submitting, here to DisplayWrongAnswers.
		idleFor(21000);
		AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Time is up", shadowOf(timeUp).getMessage().toString());
		assertInAppWindow(timeUp);
		press(timeUp, DialogInterface.BUTTON_POSITIVE);
		assertEquals(DisplayWrongAnswers.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wrongAnswersListEachQuestionWithItsRightAnswer() {
		WrongAnswer wrong = new WrongAnswer();
		wrong.setQuestion("Which drug is a loop diuretic?");
		wrong.setRightAnswer("Furosemide");
		// One entry seeded straight into the shared list gives three rows: question, right answer
		// and spacer.
		app.setWrongAnswersList(wrong);
		DisplayWrongAnswers screen = Robolectric.buildActivity(DisplayWrongAnswers.class).setup().get();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.setTableLayout);
		assertEquals(3, rows.getChildCount());
		assertEquals("Which drug is a loop diuretic?",
				((TextView) rows.getChildAt(0).findViewById(R.id.rightQuestionDisplay1)).getText().toString());
		assertEquals("Furosemide",
				((TextView) rows.getChildAt(1).findViewById(R.id.rightAnswerDisplay1)).getText().toString());

		click(screen, R.string.viewResults);
		assertEquals(DisplayResults.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void resultsShowTheScoreAndTheirControlsWork() {
		app.setQuestionNumbers(4);
		app.setRightAnswers(3);
		// With 4 questions and 3 right, the screen shows 1 wrong and 3 out of 4 as 75%. The chart
		// weights are the right and wrong counts, 3 and 1.
		app.setWrongAnswersList(new WrongAnswer());
		DisplayResults screen = results();
		assertEquals("4", screen.selectedQuestionsTv.getText().toString());
		assertEquals("3", screen.rightAnswersTv.getText().toString());
		assertEquals("1", screen.wrongAnswersTv.getText().toString());
		assertEquals("75%", screen.resultsTv.getText().toString());
		// 75% gets gradeEighty. The cases in percentageAndGradeFollowTheScore show each band
		// including its upper edge: 20% still gets gradeTwenty and 21% gets gradeFourt.
		assertEquals(screen.getString(R.string.gradeEighty), screen.gradeTv.getText().toString());
		assertEquals(3f, ((TableRow.LayoutParams) screen.findViewById(R.id.greenChartTV).getLayoutParams()).weight, 0);
		assertEquals(1f, ((TableRow.LayoutParams) screen.findViewById(R.id.redChartTV).getLayoutParams()).weight, 0);
		assertTrue(screen.mpCheer.isPlaying());
		// On the default screen size the pro slot holds a TextView.
		// wideResultsPlayTheGifAndHideAnEmptyWrongList shows a GIF view there on a wide screen.
		RelativeLayout goPro = (RelativeLayout) screen.findViewById(R.id.addViewGoProResults);
		assertEquals(screen.getString(R.string.proversion), ((TextView) goPro.getChildAt(0)).getText().toString());

		screen.findViewById(R.id.showWrongQuestions).performClick();
		assertEquals(DisplayWrongAnswers.class.getName(), nextStarted().getComponent().getClassName());
		click(screen, R.string.share);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("play.google.com"));
		goPro.performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(screen.getString(R.string.proVersionURL), nextStarted().getDataString());
		screen.onBackPressed();
		assertEquals(screen.getString(R.string.finishThexam), ShadowToast.getTextOfLatestToast());

		// Close resets the question count, the right answers and the wrong-answer list, and stores
		// "REPORT-PAUSE" as the selection key before returning to the selection screen.
		click(screen, R.string.close);
		assertEquals(ReportExamSelectQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(0, app.getQuestionNumbers());
		assertEquals(0, app.getRightAnswers());
		assertEquals(0, app.getWrongAnswerListSize());
		assertEquals("REPORT-PAUSE", app.getReportExamSelectQuestion());
	}

	@Test
	@Config(qualifiers = "w800dp-h600dp")
	public void wideResultsPlayTheGifAndHideAnEmptyWrongList() {
		app.setQuestionNumbers(2);
		DisplayResults screen = results();
		RelativeLayout goPro = (RelativeLayout) screen.findViewById(R.id.addViewGoProResults);
		assertTrue(goPro.getChildAt(0) instanceof ShowGifView);
		assertEquals(View.GONE, screen.findViewById(R.id.showWrongQuestions).getVisibility());
	}

	@Test
	public void percentageAndGradeFollowTheScore() {
		// Each pair is {questions, right}. Percentages are rounded to the nearest whole number: 5
		// of 24 is 20.83%, shown as 21%, and 1 of 3 is 33.3%, shown as 33%.
		int[][] scores = { { 4, 0 }, { 5, 1 }, { 24, 5 }, { 5, 2 }, { 3, 1 }, { 5, 3 }, { 5, 4 }, { 5, 5 } };
		String[] percentages = { "0%", "20%", "21%", "40%", "33%", "60%", "80%", "100%" };
		int[] grades = { R.string.gradeTwenty, R.string.gradeTwenty, R.string.gradeFourt, R.string.gradeFourt,
				R.string.gradeFourt, R.string.gradeSixty, R.string.gradeEighty, R.string.gradeHuntrad };
		for (int i = 0; i < scores.length; i++) {
			app.setQuestionNumbers(scores[i][0]);
			app.setRightAnswers(scores[i][1]);
			DisplayResults screen = results();
			assertEquals(percentages[i], screen.resultsTv.getText().toString());
			assertEquals(screen.getString(grades[i]), screen.gradeTv.getText().toString());
		}
	}

	@Test
	public void closingTheResultsUnlocksTheReportQuestions() {
		openSelection(this);
		app.setQuestionNumbers(1);
		click(results(), R.string.close);
		// Closing the results enables the report questions. The intent it started is used to build
		// the selection screen, whose first row then opens DisplayImageActivity.
		assertTrue(app.isReportExamEnable());
		ReportExamSelectQuestionActivity selection = Robolectric
				.buildActivity(ReportExamSelectQuestionActivity.class, nextStarted()).setup().get();
		waitFor(() -> firstRow(selection) != null);
		firstRow(selection).performClick();
		assertEquals(DisplayImageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void allQuestionsAreListedAndScoredOnTheSecondPick() {
		DisplayAllQuestions all = Robolectric.buildActivity(DisplayAllQuestions.class).setup().get();
		waitFor(() -> !all.mProgressDialog.isShowing());
		LinearLayout layout = all.layout;
		// DisplayAllQuestions sets the question count to 25 on its own, with three layout children
		// per question.
		assertEquals(25, app.getQuestionNumbers());
		assertEquals(3 * 25, layout.getChildCount());

		pick(group(layout, 0), false); // wrong, then right: scores
		assertEquals("You have one more chance", customTitle(ShadowAlertDialog.getLatestAlertDialog()));
		pick(group(layout, 0), true);
		assertEquals(1, all.rightAnswer);
		pick(group(layout, 1), true); // right, then wrong: recorded with its number
		assertEquals(1, all.rightAnswer);
		pick(group(layout, 1), false);
		assertEquals(1, all.rightAnswer);
		// Unlike the MCQ exam, the recorded question equals the displayed text including its
		// number prefix; child 3 is question 1's text view.
		assertEquals(((TextView) layout.getChildAt(3)).getText().toString() + "|", wrongQuestions(app));

		click(all, R.string.results);
		assertEquals(1, app.getRightAnswers());
		assertEquals(DisplayWrongAnswers.class.getName(), nextStarted().getComponent().getClassName());
	}
}
