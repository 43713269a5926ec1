/*
 * Tests the report selection screen that is reached from WelComePop's first option. openSelection
 * builds each activity from the intent the previous one started, then waits for the report rows
 * and the first report's two images. Row taps are gated on the MCQ-complete flag and on
 * connectivity. The close dialog clears the shared app state. Both image screens scale the first
 * report's images to the screen width and start the exam at position 0. ReportExamTest reuses
 * openSelection and firstRow.
 */
package com.telrano.examstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetec.parseloadmore.WelComePop;
import com.telrano.AppTestCase;
import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.exampharmacy.arabic.lite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportSelectionTest extends AppTestCase {

	/**
	 * The name shown on the first seeded report's row.
	 */
	static final String FIRST_PATIENT = "Mr. Ahmed Salem, 58, type 2 diabetes";

	/** Opens the selection screen from the start screen's first option, once its images are in. */
	public static ReportExamSelectQuestionActivity openSelection(AppTestCase test) {
		WelComePop welcome = Robolectric.buildActivity(WelComePop.class).setup().get();
		// The first option starts the selection screen; nextStarted below picks up that intent.
		welcome.findViewById(R.id.selectQuestionTV1).performClick();
		ReportExamSelectQuestionActivity selection = Robolectric
				.buildActivity(ReportExamSelectQuestionActivity.class, test.nextStarted()).setup().get();
		LinearLayout rows = (LinearLayout) selection.findViewById(R.id.setTableLayoutReport);
		// The images screen and the exam read both images from the app, so the wait holds until
		// they are set, failing after 20 s.
		waitFor(() -> rows.getChildCount() > 0
				&& selection.parseApplication.getPatientReportDummy(0).getImageReportOne() != null
				&& selection.parseApplication.getPatientReportDummy(0).getImageReportTwo() != null);
		return selection;
	}

	public static TextView firstRow(Activity selection) {
		// findViewById returns the first view with this id in the layout, so this gives the
		// topmost report row.
		return (TextView) selection.findViewById(R.id.questionReportSelectTV);
	}

	@Test
	public void listsThePatientReportsAndTheMcqLine() {
		ReportExamSelectQuestionActivity selection = openSelection(this);
		LinearLayout rows = (LinearLayout) selection.findViewById(R.id.setTableLayoutReport);
		assertEquals(2, rows.getChildCount()); // REPORT is 1: one name row and its spacer
		assertEquals(FIRST_PATIENT, firstRow(selection).getText().toString());
		// The MCQ line shows its label followed by the question count, 20 here.
		assertEquals(selection.getString(R.string.mcqQuestions) + " 20",
				((TextView) selection.findViewById(R.id.questionMcqSelectTV)).getText().toString());

		// Created again, as on rotation: the reports are listed anew, not appended.
		ReportExamSelectQuestionActivity again = Robolectric
				.buildActivity(ReportExamSelectQuestionActivity.class, selection.getIntent()).setup().get();
		LinearLayout againRows = (LinearLayout) again.findViewById(R.id.setTableLayoutReport);
		waitFor(() -> againRows.getChildCount() > 0);
		// A new instance lists the report again, still 2 children, instead of adding 2 more.
		assertEquals(2, againRows.getChildCount());
	}

	@Test
	public void backRemindsAndQuitClearsTheExam() {
		ReportExamSelectQuestionActivity selection = openSelection(this);
		selection.onBackPressed();
		// Back is refused with a reminder toast, and the screen stays open.
		assertEquals(selection.getString(R.string.startExam), ShadowToast.getTextOfLatestToast());
		assertFalse(selection.isFinishing());

		click(selection, R.string.close);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(selection.getString(R.string.quitExam), customTitle(ask));
		assertInAppWindow(ask);
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertNull(nextStarted());
		// Declining starts nothing and keeps the single patient name.
		assertEquals(1, app.getPatientNamesArrayList().size());

		click(selection, R.string.close);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(WelComePop.class.getName(), nextStarted().getComponent().getClassName());
		// Confirming returns to WelComePop, empties both lists, zeroes the MCQ count and clears
		// the flag.
		assertTrue(app.getPatientNamesArrayList().isEmpty());
		assertTrue(app.getPatientReportDummyArrayList().isEmpty());
		assertEquals(0, app.getNoOfMcqQuestions());
		assertFalse(app.isReportExamEnable());
	}

	@Test
	public void rowTapNeedsTheMcqExamAndAConnection() {
		ReportExamSelectQuestionActivity selection = openSelection(this);
		firstRow(selection).performClick();
		// Until the MCQ exam is done, a row tap only shows this toast.
		assertEquals(selection.getString(R.string.completeMCQuestions), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		app.setReportExamEnable(true);
		firstRow(selection).performClick();
		Intent images = nextStarted();
		assertEquals(DisplayImageActivity.class.getName(), images.getComponent().getClassName());
		// The row index travels as "Position"; the exam later receives "POSITION".
		assertEquals(0, images.getIntExtra("Position", -1));
		// The tap also sets the fifty-fifty allowance to 2, which ReportExamTest relies on.
		assertEquals(2, app.getNoFiftyFiftyOption());

		dropConnection();
		firstRow(selection).performClick();
		// With no active network the tap shows an error toast and starts nothing.
		assertEquals(selection.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	/** The seeded first patient has a 300x200 and a 300x150 image; the screen is 320 px wide. */
	static void assertShowsTheFirstPatientsImages(Activity activity) {
		PatientReportDummy dummy = ((com.fenbetec.parseloadmore.ParseApplication) activity.getApplication())
				.getPatientReportDummy(0);
		ImageView one = (ImageView) activity.findViewById(R.id.imageReportOne);
		ImageView two = (ImageView) activity.findViewById(R.id.imageReportTwo);
		assertNotNull(one.getDrawable());
		assertEquals(300, dummy.getImageReportOne().getWidth());
		// Images are scaled to the 320 px screen width: 300x200 gives 200 * 320 / 300 = 213 and
		// 300x150 gives 160.
		assertEquals(320, one.getLayoutParams().width);
		assertEquals(213, one.getLayoutParams().height);
		assertEquals(160, two.getLayoutParams().height);
		// Slots three to five hold no image and collapse to height 0.
		for (int empty : new int[] { R.id.imageReportThree, R.id.imageReportFour, R.id.imageReportFive })
			assertEquals(0, activity.findViewById(empty).getLayoutParams().height);
	}

	private void assertStartsTheExam(Activity images) {
		click(images, R.string.startTheExam);
		Intent exam = nextStarted();
		assertEquals(ReportExamActivity.class.getName(), exam.getComponent().getClassName());
		// The exam gets the report index 0 under the key "POSITION".
		assertEquals(0, exam.getIntExtra("POSITION", -1));
	}

	@Test
	public void reportImagesShowScaledAndStartTheExam() {
		ReportExamSelectQuestionActivity selection = openSelection(this);
		app.setReportExamEnable(true);
		firstRow(selection).performClick();
		DisplayImageActivity images = Robolectric.buildActivity(DisplayImageActivity.class, nextStarted())
				.setup().get();
		assertShowsTheFirstPatientsImages(images);
		assertStartsTheExam(images);
	}

	@Test
	public void copyOfDisplayImageShowsTheSameImagesAndStartsTheExam() {
		openSelection(this);
		// Built from an explicit intent with the same "Position" extra that the row tap sends.
		Intent explicit = new Intent(app, CopyOfDisplayImageActivity.class).putExtra("Position", 0);
		CopyOfDisplayImageActivity images = Robolectric.buildActivity(CopyOfDisplayImageActivity.class, explicit)
				.setup().get();
		assertShowsTheFirstPatientsImages(images);
		assertStartsTheExam(images);
	}
}
