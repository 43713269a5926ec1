/*
 * Shows the outcome of a finished exam from counts held by ParseApplication: the right answers
 * come from getRightAnswers, and the wrong ones are the question count minus that. onCreate sizes
 * a two-bar chart by those counts and fills the number, percentage and grade fields through
 * countPercentage. It also plays a cheer sound and adds either a wide-screen animation or a text
 * notice. The button handlers reset the shared exam state and open report question selection,
 * reopen the wrong answers, share a text message, or show the pro-version dialog. onPause releases
 * the sound player once.
 */
package com.fenbetec.parseloadmore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.examstudent.ReportExamSelectQuestionActivity;
import com.telrano.util.ShowGifView;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class DisplayResults extends Activity {
	// variables to count percentage
	TextView wrongAnswersTv, resultsTv, selectedQuestionsTv, rightAnswersTv, gradeTv;
	MediaPlayer mpCheer;
	ParseApplication parseApplication;

	/**
	 * The wrong count goes at index 0 and the right count at index 1, the order in which
	 * MyGraphview draws its red and then teal slices.
	 */
	float[] values = new float[2];
	/**
	 * Running start angle for MyGraphview's slices; onDraw resets it to 0 after each pass.
	 */
	float startAngle = 0.000f;
	/**
	 * Set after the first onPause so that the cheer player is not touched again once it has been
	 * released.
	 */
	private boolean checkPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);

		parseApplication = (ParseApplication) getApplicationContext();

		parseApplication.clearArrayListQuestion();

		// Instantiation
		resultsTv = (TextView) findViewById(R.id.displayPercentageTV);
		int rightAnswers = parseApplication.getRightAnswers();
		int wrongAnswer = parseApplication.getQuestionNumbers() - parseApplication.getRightAnswers();
		// When no wrong answers are recorded, the link to them is hidden.
		if (parseApplication.getWrongAnswerListSize() == 0) {
			TextView showWrongQuestions = (TextView) findViewById(R.id.showWrongQuestions);
			showWrongQuestions.setVisibility(View.GONE);
		}
		gradeTv = (TextView) findViewById(R.id.displayGrade);

		values[1] = rightAnswers;
		values[0] = wrongAnswer;

		TextView tvGreen = (TextView) findViewById(R.id.greenChartTV);
		// Width 0 with a weight makes the two bars split the row in proportion to the counts: 7
		// right out of 10 gives weights 7 and 3, so the green bar takes 70% of the width.
		TableRow.LayoutParams paramsGreen = new TableRow.LayoutParams(
				0, 150, rightAnswers);
		tvGreen.setLayoutParams(paramsGreen);

		TextView tvRed = (TextView) findViewById(R.id.redChartTV);
		TableRow.LayoutParams paramsRed = new TableRow.LayoutParams(0,
				150, wrongAnswer);
		tvRed.setLayoutParams(paramsRed);

		// rest of variables
		selectedQuestionsTv = (TextView) findViewById(R.id.selectedQuestion);
		rightAnswersTv = (TextView) findViewById(R.id.rightAnswers);
		wrongAnswersTv = (TextView) findViewById(R.id.wrongAnswers);

		parseApplication.setExitFlag(true);

		// Method to count percentage
		countPercentage();

		// MediaPlayer.create returns a prepared player, so start can be called straight away;
		// onPause releases it.
		mpCheer = MediaPlayer.create(this, R.raw.cheer);
		mpCheer.start();

		Display display = getWindowManager().getDefaultDisplay();
		// Screens wider than 600 pixels get the animated ShowGifView, and narrower ones get the
		// pro-version text instead.
		if (display.getWidth() > 600) {
			RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.addViewGoProResults);
			myLayout.addView(new ShowGifView(this));
		} else {
			RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.addViewGoProResults);
			TextView goProText = new TextView(this);
			goProText.setText(getResources().getString(R.string.proversion));
			goProText.setTextColor(Color.parseColor("#00695C"));
			myLayout.addView(goProText);
		}

	}

	public void countPercentage() {
		// Instantiation
		double selectedNoQuestion = parseApplication.getQuestionNumbers();
		double noOfRightAnswers = parseApplication.getRightAnswers();
		double wrongAnswer = selectedNoQuestion - noOfRightAnswers;
		DecimalFormat df = new DecimalFormat("0");
		// The work is done in doubles so the fraction survives: 7 of 10 gives 70.0, shown as 70%
		// and graded in the 60-80 band; the 0 pattern rounds, so 2 of 3 shows 67%. Band tops are
		// inclusive, so exactly 20 gets the lowest grade. A question count of 0 gives NaN, no band
		// matches, and the grade text stays unchanged.
		double percentage = (noOfRightAnswers * 100.0) / selectedNoQuestion;
		resultsTv.setText(df.format(percentage) + "%");
		selectedQuestionsTv.setText(df.format(selectedNoQuestion) + "");
		rightAnswersTv.setText(df.format(noOfRightAnswers) + "");
		wrongAnswersTv.setText(df.format(wrongAnswer) + "");
		// display grade to user
		if (percentage >= 0 && percentage <= 20)
			gradeTv.setText(R.string.gradeTwenty);
		else if (percentage > 20 && percentage <= 40)
			gradeTv.setText(R.string.gradeFourt);
		else if (percentage > 40 && percentage <= 60)
			gradeTv.setText(R.string.gradeSixty);
		else if (percentage > 60 && percentage <= 80)
			gradeTv.setText(R.string.gradeEighty);
		else if (percentage > 80 && percentage <= 100)
			gradeTv.setText(R.string.gradeHuntrad);
	}

	/**
	 * Turns counts into pie angles in place and returns the same array: [3, 7] sums to 10 and
	 * becomes [108, 252]. An all-zero input turns every entry into NaN.
	 */
	private float[] calculateData(float[] data) {
		float total = 0;

		for (int i = 0; i < data.length; i++) {
			total += data[i];// calculate the sum of all element in the array
		}
		for (int i = 0; i < data.length; i++) {
			data[i] = data[i] / total * 360;// share of the total as an angle in degrees
		}
		return data;
	}

	/**
	 * Pie chart drawn inside the fixed square from 120 to 380 on both axes; the constructor copies
	 * the angles, so later changes to the caller's array do not alter the chart.
	 */
	public class MyGraphview extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// define new object for the paint
		RectF rectf = new RectF(120, 120, 380, 380);
		private float[] value_degree;

		public MyGraphview(Context context, float[] values) {
			super(context);
			value_degree = new float[values.length];// assign the value of the input array to our
													// new object
			for (int i = 0; i < value_degree.length; i++)
				value_degree[i] = values[i];
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (int i = 0; i < value_degree.length; i++) {
				// draw an arc on the canvas
				if (i == 0) {
					int color = Color.argb(100, 0xe5, 0x1c, 0x23);
					paint.setColor(color);
					// Slice 0 starts at angle 0 in translucent red, and each later slice starts
					// where the previous one ended, so [108, 252] draws 0-108 in red and 108-360
					// in teal.
					canvas.drawArc(rectf, 0, value_degree[i], true, paint);
				} else {
					startAngle += value_degree[i - 1];// add the previous angle to the start offset
					paint.setColor(Color.parseColor("#009688"));
					canvas.drawArc(rectf, startAngle, value_degree[i], true, paint);
				}

			}
			startAngle = 0.000f;// to reset the startAngle after drowing on the canvas
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back only shows the finish-the-exam message and the results
		// screen stays open.
		Toast.makeText(this, getResources().getString(R.string.finishThexam),
				Toast.LENGTH_SHORT).show();
	}

	public void closeApp(View view) {
		// Clears the finished exam's counts and lists in ParseApplication before opening report
		// question selection, so the next exam starts from zero.
		parseApplication.setReportExamSelectQuestion("REPORT-PAUSE");
		parseApplication.setQuestionNumbers(0);
		parseApplication.clearArrayList();
		parseApplication.setRightAnswers(0);
		parseApplication.setNoCallingOption(0);
		parseApplication.setNoFiftyFiftyOption(0);
		parseApplication.clearArrayListQuestion();
		// The report questions unlock once an exam's results have been seen.
		parseApplication.setReportExamEnable(true);
		Intent selectQuestionIntent = new Intent(this, ReportExamSelectQuestionActivity.class);
		startActivity(selectQuestionIntent);
	}

	public void viewWrongAnswers(View view) {
		// Reopens the list of wrong answers.
		Intent wrongAnswersIntent = new Intent(getApplicationContext(), DisplayWrongAnswers.class);
		startActivity(wrongAnswersIntent);
	}

	public void socialShare(View view) {
		// A plain-text send intent wrapped in a chooser lets the user pick the app to share with.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share
				.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Chack out the best Arbic Exam Application on play store : "
								+ "https://play.google.com/store/apps/details?id=com.example.quizapp.pro");
		startActivity(Intent.createChooser(share, "share"));// you can provide your own text
	}

	protected void onPause() {

		super.onPause();
		// stop, reset and release run only on the first pause, because a released MediaPlayer
		// cannot be used again and the player is not recreated here.
		if (!checkPause) {
			mpCheer.stop();
			mpCheer.reset();
			mpCheer.release();
		}
		checkPause = true;
	}

	public void getProversion(View view) {
		// Builds a dialog with a centred custom title; OK opens the address held in the
		// proVersionURL string resource through a view intent.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// Setting Dialog Title
		TextView titleTv = new TextView(this);
		titleTv.setText(getResources().getString(R.string.proversion));
		titleTv.setBackgroundColor(Color.TRANSPARENT);
		titleTv.setPadding(10, 40, 15, 40);
		titleTv.setLayoutParams(params);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(14);
		alertDialog.setCustomTitle(titleTv);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getResources().getString(R.string.proVersionURL)));
				startActivity(intent);
			}
		});
		alertDialog.show();
	}
}
