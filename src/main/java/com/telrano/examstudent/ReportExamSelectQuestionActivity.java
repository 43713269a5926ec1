/*
 * Shows the report part of an exam. On creation a background task queries up to "REPORT" patient
 * reports and builds a holder for each with its id, its name and up to five images fetched
 * asynchronously. It appends each name and each holder to lists held on the application object.
 * When the task ends, one tappable row per held name is added to a layout; a tap opens the image
 * screen for that row's position once the report part is enabled and a connection exists. Other
 * buttons start the multiple-choice part, with a fifty-fifty count derived from its question
 * count, or reset the shared exam state after confirmation.
 */
package com.telrano.examstudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.parsetable.PatientReport;
import com.telrano.parsetable.QuestionReport;
import com.telrano.util.ConnectionDetector;
import com.fenbetec.parseloadmore.DisplayQuestions;
import com.fenbetec.parseloadmore.ParseApplication;
import com.fenbetec.parseloadmore.WelComePop;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

public class ReportExamSelectQuestionActivity extends Activity {

	/**
	 * Application object shared with other screens; it holds the name and holder lists, the mode
	 * string and the exam counters this activity reads and resets.
	 */
	ParseApplication parseApplication;
	ConnectionDetector cd;
	List<QuestionReport> obQuestion;
	/**
	 * Result of the last report query, walked once in doInBackground to fill the shared lists.
	 */
	List<PatientReport> patientReportList;
	LinearLayout setTableLayout;
	/**
	 * noReport caps the query and decides whether held lists are cleared; counterPosition is the
	 * running row index used as each row's tag.
	 */
	int noMcq, counterPosition, noReport;
	Typeface typeFace;
	// check the pause
	private boolean checkPause = false;
	TextView questionDisplay;

	// Progress Dialog
	ProgressDialog mProgressDialog;

	Boolean isInternetPresent = false;
	/**
	 * One field per image slot, overwritten by every report's callback for that slot, so each
	 * holds only the last bitmap decoded for it.
	 */
	Bitmap imageReportOne, imageReportTwo, imageReportThree, imageReportFour,
			imageReportFive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportquestion);
		// incoming values from main activity.
		noMcq = getIntent().getIntExtra("MCQ", 0);
		// Both extras default to 0 when absent, so a missing "REPORT" skips the clearing below.
		noReport = getIntent().getIntExtra("REPORT", 0);
		// parse application files
		parseApplication = (ParseApplication) getApplicationContext();
		// In mode "ADD" the first onResume after onCreate does not print rows, so rows are printed
		// once, by the task's onPostExecute.
		parseApplication.setReportExamSelectQuestion("ADD");
		// A load that asks for reports lists them anew, so an earlier load's rows are not
		// repeated. With no "REPORT" extra the reports already held are shown.
		if (noReport > 0) {
			parseApplication.getPatientNamesArrayList().clear();
			parseApplication.getPatientReportDummyArrayList().clear();
		}
		// font face
		typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Condensed.ttf");
		// load the report questions in the background
		new SetQuestion().execute();
	}

	// print the bundle question on the screen
	private void printQuestionBundle() {
		// Restarting at 0 makes each row's tag equal the index of its name in the shared names
		// list.
		counterPosition = 0;
		// Leaves the "REPORT-PAUSE" mode, so later onResume calls do not print the rows again
		// unless that mode is set once more.
		parseApplication.setReportExamSelectQuestion("REPORT-PAUSE-OFF");
		TextView mcqTv = (TextView) findViewById(R.id.questionMcqSelectTV);
		mcqTv.setText(getResources().getString(R.string.mcqQuestions) + " "
				+ parseApplication.getNoOfMcqQuestions());
		mcqTv.setTypeface(typeFace);

		// Rows are appended after any already in the layout; the layout is not cleared here.
		Iterator<String> itr = parseApplication.getPatientNamesArrayList()
				.iterator();
		while (itr.hasNext()) {
			String pn = itr.next();
			// set question and answer
			LayoutInflater inflaterQuestion = getLayoutInflater();
			// Inflating against the layout gives the row its layout parameters, and passing false
			// leaves attaching to the explicit addView calls below.
			TableRow trQuestion = (TableRow) inflaterQuestion.inflate(
					R.layout.questionreportrow, setTableLayout, false);

			LayoutInflater inflaterSpace = getLayoutInflater();
			TableRow trSpace = (TableRow) inflaterSpace.inflate(
					R.layout.space_tablerow, setTableLayout, false);

			TextView questionDisplay = (TextView) trQuestion
					.findViewById(R.id.questionReportSelectTV);
			questionDisplay.setTypeface(typeFace);
			questionDisplay.setText(pn);
			// The tag is stored as an Integer and read back by showImageActivity; with three names
			// the tags are 0, 1 and 2.
			questionDisplay.setTag(counterPosition);
			setTableLayout.addView(trQuestion);
			setTableLayout.addView(trSpace);
			counterPosition++;
		}
	}

	// Question pushbutton which open image display activity.
	public void showImageActivity(View view) {
		// The report flag is set outside this activity; quitExam sets it false, after which every
		// tap only shows the toast below.
		if (parseApplication.isReportExamEnable()) {
			// check the internet connectivity
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				// The tapped row's tag, the list index of its patient, is passed on as "Position".
				int tvTag = (Integer) view.getTag();
				Intent imageIntent = new Intent(
						ReportExamSelectQuestionActivity.this,
						DisplayImageActivity.class);
				// Fifty-fifty count is set to 2 before the image screen opens.
				parseApplication.setNoFiftyFiftyOption(2);
				imageIntent.putExtra("Position", tvTag);
				startActivity(imageIntent);
			} else
				Toast.makeText(ReportExamSelectQuestionActivity.this,
						getResources().getString(R.string.internetError),
						Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					ReportExamSelectQuestionActivity.this,
					getResources().getString(
							R.string.completeMCQuestions),
					Toast.LENGTH_SHORT).show();
		}
	}

	// start mcqexam button
	public void startMcqExam(View view) {
		// check the internet connectivity
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// Read before the connectivity check, but used only when a connection exists.
		int noQuestion = parseApplication.getNoOfMcqQuestions();
		if (isInternetPresent) {
			parseApplication.setQuestionNumbers(noQuestion);
			// Counts 45, 90, 135 and 180 get one fifty-fifty use per nine questions (5, 10, 15,
			// 20); any other count, for example 60, gets 2.
			if (noQuestion == 45)
				parseApplication.setNoFiftyFiftyOption(5);
			else if (noQuestion == 90)
				parseApplication.setNoFiftyFiftyOption(10);
			else if (noQuestion == 135)
				parseApplication.setNoFiftyFiftyOption(15);
			else if (noQuestion == 180)
				parseApplication.setNoFiftyFiftyOption(20);
			else
				parseApplication.setNoFiftyFiftyOption(2);
			Intent mcqIntent = new Intent(
					ReportExamSelectQuestionActivity.this, DisplayQuestions.class);
			mcqIntent.putExtra("QuestionsNumber",
					parseApplication.getNoOfMcqQuestions());
			startActivity(mcqIntent);
		} else
			Toast.makeText(ReportExamSelectQuestionActivity.this,
					getResources().getString(R.string.internetError),
					Toast.LENGTH_SHORT).show();
	}

	// done exam
	public void quitExam(View view) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		if (alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		// The dialog can only be closed with YES or NO, not by tapping outside it.
		alertDialog.setCanceledOnTouchOutside(false);
		TextView title = new TextView(getApplicationContext());
		title.setText(getResources().getString(R.string.quitExam));
		title.setBackgroundColor(Color.TRANSPARENT);
		title.setPadding(10, 15, 15, 10);
		// Fixed title height of 180 pixels, centred, so the question stands alone above the
		// buttons.
		title.setHeight(180);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);

		alertDialog.setCustomTitle(title);
		alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Every counter and list on the application object is reset, so the next exam
				// starts empty; this activity is not finished, and the welcome screen is started
				// above it.
				parseApplication.setQuestionNumbers(0);
				parseApplication.clearArrayList();
				parseApplication.setRightAnswers(0);
				parseApplication.setNoCallingOption(0);
				parseApplication.setNoFiftyFiftyOption(0);
				// clearing the option of particular string
				parseApplication.clearArrayListQuestion();
				parseApplication.setNoOfMcqQuestions(0);
				parseApplication.setNoOfReportQuestions(0);
				parseApplication.getPatientNamesArrayList().clear();
				parseApplication.getPatientReportDummyArrayList().clear();
				// Disabling the report part makes showImageActivity refuse row taps until the flag
				// is set again.
				parseApplication.setReportExamEnable(false);
				Intent welcomeIntent = new Intent(
						ReportExamSelectQuestionActivity.this, WelComePop.class);
				startActivity(welcomeIntent);
			}
		});
		// NO only closes the dialog and leaves all state as it was.
		alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// The normal activity window type: a system alert window needs the overlay permission.
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Without a super call, back never closes this screen; it only shows the toast.
	 */
	@Override
	public void onBackPressed() {
		// block back navigation and remind the user to start the exam
		Toast.makeText(ReportExamSelectQuestionActivity.this,
				getResources().getString(R.string.startExam),
				Toast.LENGTH_SHORT).show();
	}

	// over ride onResume method for pause button
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are rebuilt only in mode "REPORT-PAUSE"; in the other modes set in this class,
		// "ADD" and "REPORT-PAUSE-OFF", nothing is printed here.
		if (parseApplication.getReportExamSelectQuestion() == "REPORT-PAUSE")
			printQuestionBundle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the activity has been paused at least once.
		checkPause = true;
	}

	/**
	 * Runs the report query off the UI thread; onPreExecute shows a progress dialog, and
	 * onPostExecute prints the rows from the filled lists and then hides the dialog.
	 */
	private class SetQuestion extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progress dialog
			mProgressDialog = new ProgressDialog(
					ReportExamSelectQuestionActivity.this);
			// set message
			mProgressDialog.setMessage(getResources().getString(
					R.string.questionsLoading));
			// show progress dialog
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Assigned here so that printQuestionBundle, called from onPostExecute, has the layout
			// to add rows to.
			setTableLayout = (LinearLayout) findViewById(R.id.setTableLayoutReport);

			try {
				// query the patient reports
				ParseQuery<PatientReport> query = ParseQuery
						.getQuery(PatientReport.class);

				// At most noReport reports are fetched, for example 3 when "REPORT" is 3.
				query.setLimit(noReport);
				// A blocking find, allowed here because doInBackground runs off the UI thread.
				patientReportList = query.find();

				for (PatientReport patientReport : patientReportList) {

					String patientName = patientReport.getPatientName();

					// A fresh holder per report; the image callbacks below capture this holder, so
					// each fills its own report even though they share the bitmap fields.
					PatientReportDummy patientReportDummy = new PatientReportDummy();
					patientReportDummy.setObjectId(patientReport.getObjectId());
					patientReportDummy.setPatientName(patientReport
							.getPatientName());

					ParseFile imageReportOneFile = patientReport.getImageOne();
					ParseFile imageReportTwoFile = patientReport.getImageTwo();
					ParseFile imageReportThreeFile = patientReport.getImageThree();
					ParseFile imageReportFourFile = patientReport.getImageFour();
					ParseFile imageReportFiveFile = patientReport.getImageFive();

					// download the images from the parse server

					if (imageReportOneFile == null) {
						Log.d(" Report Exam", patientName + " 1 inside null ");
						// A report without a first image gets an explicit null, and no download is
						// started.
						patientReportDummy.setImageReportOne(null);
					} else {
						Log.d(" Report Exam", patientName + "1 inside null not ");
						// The download runs in the background and returns at once, so the holder
						// is added to the list before its images arrive; done fills them in later.
						imageReportOneFile
								.getDataInBackground(new GetDataCallback() {
									@Override
									public void done(byte[] data,
											ParseException e) {
										// On success the bytes are decoded into a bitmap and set
										// on this report's holder; on failure the slot stays unset
										// and the error is only logged.
										if (e == null) {
											// Decode the Byte[] into individual
											// question imagebitmap
											imageReportOne = BitmapFactory
													.decodeByteArray(data, 0,
															data.length);
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											imageReportOne
													.compress(
															Bitmap.CompressFormat.PNG,
															100, stream);
											patientReportDummy
													.setImageReportOne(imageReportOne);

										} else {
											Log.d("Test", "Internet Error");
										}
									}
								});
					}
					// Same handling as the first image, for the second slot.
					if (imageReportTwoFile == null) {
						Log.d(" Report Exam", patientName + "2 inside null ");
						patientReportDummy.setImageReportTwo(null);
					} else {
						Log.d(" Report Exam", patientName + "2 inside null not ");
						imageReportTwoFile
								.getDataInBackground(new GetDataCallback() {
									@Override
									public void done(byte[] data,
											ParseException e) {
										if (e == null) {
											// Decode the Byte[] into individual
											// question imagebitmap
											imageReportTwo = BitmapFactory
													.decodeByteArray(data, 0,
															data.length);
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											imageReportTwo
													.compress(
															Bitmap.CompressFormat.PNG,
															100, stream);
											patientReportDummy
													.setImageReportTwo(imageReportTwo);

										} else {
											Log.d("Test", "Internet Error");
										}
									}
								});
					}
					// Same handling as the first image, for the third slot.
					if (imageReportThreeFile == null) {
						Log.d(" Report Exam", patientName + "3 inside null ");
						patientReportDummy.setImageReportThree(null);
					} else {
						Log.d(" Report Exam", patientName + "3 inside null not ");
						imageReportThreeFile
								.getDataInBackground(new GetDataCallback() {
									@Override
									public void done(byte[] data,
											ParseException e) {
										if (e == null) {
											// Decode the Byte[] into individual
											// question imagebitmap
											imageReportThree = BitmapFactory
													.decodeByteArray(data, 0,
															data.length);
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											imageReportThree
													.compress(
															Bitmap.CompressFormat.PNG,
															100, stream);
											patientReportDummy
													.setImageReportThree(imageReportThree);

										} else {
											Log.d("Test", "Internet Error");
										}
									}
								});
					}
					// Same handling as the first image, for the fourth slot.
					if (imageReportFourFile == null) {
						Log.d(" Report Exam", patientName + "4 inside null ");
						patientReportDummy.setImageReportFour(null);
					} else {
						Log.d(" Report Exam", patientName + "4 inside null not ");
						imageReportFourFile
								.getDataInBackground(new GetDataCallback() {
									@Override
									public void done(byte[] data,
											ParseException e) {
										if (e == null) {
											// Decode the Byte[] into individual
											// question imagebitmap
											imageReportFour = BitmapFactory
													.decodeByteArray(data, 0,
															data.length);
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											imageReportFour
													.compress(
															Bitmap.CompressFormat.PNG,
															100, stream);
											patientReportDummy
													.setImageReportFour(imageReportFour);

										} else {
											Log.d("Test", "Internet Error");
										}
									}
								});
					}
					// Same handling as the first image, for the fifth slot.
					if (imageReportFiveFile == null) {
						Log.d(" Report Exam", patientName + "5 inside null ");
						patientReportDummy.setImageReportFive(null);
					} else {
						Log.d(" Report Exam", patientName + "5 inside null not ");
						imageReportFiveFile
								.getDataInBackground(new GetDataCallback() {
									@Override
									public void done(byte[] data,
											ParseException e) {
										if (e == null) {
											// Decode the Byte[] into individual
											// question imagebitmap
											imageReportFive = BitmapFactory
													.decodeByteArray(data, 0,
															data.length);
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											imageReportFive
													.compress(
															Bitmap.CompressFormat.PNG,
															100, stream);
											patientReportDummy
													.setImageReportFive(imageReportFive);

										} else {
											Log.d("Test", "Internet Error");
										}
									}
								});
					}

					// Name and holder are appended together, so index i in both lists names the
					// same report, which the row tags depend on.
					parseApplication.setPatientNamesArrayList(patientName);
					parseApplication
							.setPatientReportDummyArrayList(patientReportDummy);

				}

			} catch (NullPointerException nullPointer) {
				// doInBackground runs off the UI thread, so the toast is shown on it.
				runOnUiThread(showInternetError);
			} catch (Exception e) {
				// Any other failure, such as a query error, prints the stack trace and shows the
				// same connection toast.
				e.printStackTrace();
				runOnUiThread(showInternetError);
			}
			// Returns in every case, so onPostExecute still prints whatever names reached the list
			// before a failure.
			return null;
		}

		/**
		 * Posted with runOnUiThread because a Toast must be shown from the UI thread.
		 */
		private final Runnable showInternetError = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ReportExamSelectQuestionActivity.this,
						getResources().getString(R.string.internetError),
						Toast.LENGTH_SHORT).show();
			}
		};

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Prints the rows before the progress dialog is dismissed, so the list is already in
			// place when the dialog closes.
			printQuestionBundle();
			mProgressDialog.dismiss();
		}

	}
}
