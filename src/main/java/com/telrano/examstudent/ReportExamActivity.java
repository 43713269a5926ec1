/*
 * Runs a timed multiple-choice exam on one patient report and keeps the score in the shared
 * ParseApplication. onCreate picks the report by the POSITION extra and starts
 * SetAnswerAndQuestion, which fetches that report's questions from Parse off the UI thread, stores
 * them as QuestionDisplay items and shows the first one. nextQuestion then steps through that
 * list; it is called after an answer is settled, from the time-out dialog or on a right-to-left
 * swipe. checkAnswere grants two tries per question, fiftyFifty greys out two wrong options, and
 * past the last question the score goes to DisplayResults.
 */
package com.telrano.examstudent;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.parsetable.PatientReport;
import com.telrano.parsetable.QuestionDisplay;
import com.telrano.parsetable.QuestionReport;
import com.telrano.parsetable.WrongAnswer;
import com.telrano.util.ActivitySwipeDetector;
import com.telrano.util.CountDownTimerTest;
import com.telrano.util.SwipeInterface;
import com.fenbetec.parseloadmore.DisplayResults;
import com.fenbetec.parseloadmore.ParseApplication;
import com.parse.ParseQuery;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements SwipeInterface so the ActivitySwipeDetector set up in onCreate can call back here;
 * only the right-to-left swipe does anything. questionReportList, patientReportList and queryLimit
 * are written on the background thread in doInBackground; everything else is touched on the UI
 * thread.
 */
public class ReportExamActivity extends Activity implements SwipeInterface{
	TextView questionTV;
	TextView answerOneTV;
	TextView answerTwoTV;
	TextView answerThreeTV;
	TextView answerFourTV;
	TextView printQuestion;
	TextView timerFooterTV;

	/**
	 * Zero before loading, then one ahead of the index into ParseApplication's question list: 1
	 * while question one is shown, 2 for question two, and so on.
	 */
	int questionNumber = 0;
	/**
	 * Picks made on the current question; the second pick settles it. nextQuestion resets it to 0.
	 */
	int checkNumberOfClick = 0;
	/**
	 * Running score over the whole exam, never reset between questions; nextQuestion passes it to
	 * ParseApplication.setRightAnswers when the exam ends.
	 */
	int rightAnswer = 0;
	/**
	 * True once the first pick on the current question was right. The second-pick branch of
	 * checkAnswere reads it to undo a double count and to avoid advancing twice.
	 */
	boolean checkRightAnswer = false;
	
	
	ProgressDialog mProgressDialog;
	List<QuestionReport> questionReportList;
	List<PatientReport> patientReportList;
	Random random;
	ParseApplication parseApplication;
	int noOfCallOptionHave;
	/**
	 * Read once from ParseApplication in onCreate; fiftyFifty decrements this field and does not
	 * write it back.
	 */
	int noOfFiftyFiftyOptionHave;
	/**
	 * Number of questions the server counted for this report, set in doInBackground; nextQuestion
	 * ends the exam once questionNumber passes it.
	 */
	int queryLimit;
	Intent dialIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exammain2);
		overFlowImage = (ImageView) findViewById(R.id.overFlowReport);
		// Index handed in by the starting intent, 0 if absent; it selects which PatientReportDummy
		// the exam is about.
		position = getIntent().getIntExtra("POSITION", 0);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.relativeContent);
		container.setGravity(Gravity.CENTER);
		LayoutInflater inflater = getLayoutInflater();
		// Inflates the question and answer layout into the content container, so the answer views
		// looked up below come from this inflated layout.
		inflater.inflate(R.layout.activity_examcontent1, container);
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this,this);
		ScrollView lowestLayout = (ScrollView) container
				.findViewById(R.id.basicLayout1);
		// Swipes are detected on the scroll view holding the question, so a right-to-left swipe
		// there reaches onRightToLeft and skips ahead.
		lowestLayout.setOnTouchListener(activitySwipeDetector);
		
		timeBarLayout = (RelativeLayout) findViewById(R.id.timeBar);

			parseApplication = (ParseApplication) getApplicationContext();
			patientReportDummy = parseApplication.getPatientReportDummy(position);
			answerOneTV = (TextView) findViewById(R.id.answerOneTV1);
			answerTwoTV = (TextView) findViewById(R.id.answerTwoTV1);
			answerThreeTV = (TextView) findViewById(R.id.answerThreeTV1);
			answerFourTV = (TextView) findViewById(R.id.answerFourTV1);
			timerFooterTV = (TextView) findViewById(R.id.fooeterTimer);
			fiftyFiftyImg = (ImageView) findViewById(R.id.floatingViewChild);
			questionTV = (TextView) findViewById(R.id.questionTV1);
			printQuestion = (TextView) findViewById(R.id.printQuestion);
			random = new Random();
			noOfCallOptionHave = parseApplication.getNoCallingOption();
			noOfFiftyFiftyOptionHave = parseApplication.getNoFiftyFiftyOption();
		
			// Questions load asynchronously; the answer views stay empty until onPostExecute fills
			// them and starts the timer.
			new SetAnswerAndQuestion().execute();
			parseApplication.setExitFlag(true);

		
	}

	/**
	 * True until the first pick on a question, and fiftyFifty refuses to act once it is false.
	 * nextQuestion sets it back to true.
	 */
	boolean checkOptions = true;
	/**
	 * Per-question countdown of 40000 ms with a tick each 1000 ms. timeBarAnimator uses the same
	 * 40000 ms, so the two must be changed together.
	 */
	final CounterClass timer = new CounterClass(40000, 1000);

	/**
	 * Click handler for the four answer views. Every answer view carries the right answer's text
	 * as its tag, so a pick is right when the tapped view's text equals its tag. A right first
	 * pick scores and moves on after 1000 ms. A wrong first pick records a WrongAnswer and leaves
	 * the question open. The second pick settles the question, locks all four answers and moves on
	 * after 1000 ms.
	 */
	public void checkAnswere(View view) {
		checkNumberOfClick++;
		// Any pick, right or wrong, blocks the fifty-fifty lifeline for the rest of this question.
		checkOptions = false;
		// Resolves to the clicked answer view by its id, so its text can be compared with the tag.
		TextView selectedTV = (TextView)findViewById(view.getId());
		String selectedTVText = selectedTV.getText().toString();
		// second try: the question is settled and the exam moves on
		if (checkNumberOfClick == 2){
			String elementTwo = questionTV.getTag().toString();
			// Calls deleteQuestion for each stored wrong answer whose question text matches the
			// one on screen, such as the entry a wrong first pick added. The code below adds a
			// fresh entry if this second pick is wrong too.
			for (int i = 0; i < parseApplication.getWrongAnswerListSize(); i++) {
				String elementOne = parseApplication.getWrongAnswer(i).getQuestion();
				if(elementOne.equals(elementTwo)){
					 parseApplication.deleteQuestion(i);
				}
			}
			if(selectedTVText.equals(view.getTag().toString())){
				rightAnswer++;
				
				// The sound is released by a 1000 ms CountDownTimer rather than at the end of
				// playback, so the clip is cut off after one second.
				final MediaPlayer mpRightAnswer = MediaPlayer.create(this, R.raw.rightanswer);
				mpRightAnswer.start();
				new CountDownTimer(1000,1000) {

					@Override
					public void onFinish() {
						mpRightAnswer.stop();
						mpRightAnswer.reset();
						mpRightAnswer.release();
					}

					@Override
					public void onTick(long millisUntilFinished) {
						
					}
				}.start();
				// Colours the right pick green (#76EE00), greys the other three (#A4A4A4) and
				// makes all four unclickable, so no third pick can happen.
				switch (view.getId()) {
			case R.id.answerOneTV1:
				answerOneTV.setTextColor(Color.parseColor("#76EE00"));
				answerOneTV.setClickable(false);
				answerTwoTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerTwoTV.setClickable(false);
				answerThreeTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerThreeTV.setClickable(false);
				answerFourTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerFourTV.setClickable(false);
				break;
			case R.id.answerTwoTV1:
				answerOneTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerOneTV.setClickable(false);
				answerTwoTV.setTextColor(Color.parseColor("#76EE00"));
				answerTwoTV.setClickable(false);
				answerThreeTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerThreeTV.setClickable(false);
				answerFourTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerFourTV.setClickable(false);
				break;
			case R.id.answerThreeTV1:
				answerOneTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerOneTV.setClickable(false);
				answerTwoTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerTwoTV.setClickable(false);
				answerThreeTV.setTextColor(Color.parseColor("#76EE00"));
				answerThreeTV.setClickable(false);
				answerFourTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerFourTV.setClickable(false);
				break;
			case R.id.answerFourTV1:
				answerOneTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerOneTV.setClickable(false);
				answerTwoTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerTwoTV.setClickable(false);
				answerThreeTV.setTextColor(Color.parseColor("#A4A4A4"));
				answerThreeTV.setClickable(false);
				answerFourTV.setTextColor(Color.parseColor("#76EE00"));
				answerFourTV.setClickable(false);
				break;
			}
			}else{
				final MediaPlayer mpWrongAnswer = MediaPlayer.create(this, R.raw.wronganswer);
				mpWrongAnswer.start();
				new CountDownTimer(1000,1000) {

					@Override
					public void onFinish() {
						mpWrongAnswer.stop();
						mpWrongAnswer.reset();
						mpWrongAnswer.release();
					}

					@Override
					public void onTick(long millisUntilFinished) {
						
					}
				}.start();
				// Same pattern as above, but the wrong pick turns red (#F80008); all four become
				// unclickable.
				switch (view.getId()) {
				case R.id.answerOneTV1:
					answerOneTV.setTextColor(Color.parseColor("#F80008"));
					answerOneTV.setClickable(false);
					answerTwoTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerTwoTV.setClickable(false);
					answerThreeTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerThreeTV.setClickable(false);
					answerFourTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerFourTV.setClickable(false);
					break;
				case R.id.answerTwoTV1:
					answerOneTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerOneTV.setClickable(false);
					answerTwoTV.setTextColor(Color.parseColor("#F80008"));
					answerTwoTV.setClickable(false);
					answerThreeTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerThreeTV.setClickable(false);
					answerFourTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerFourTV.setClickable(false);
					break;
				case R.id.answerThreeTV1:
					answerOneTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerOneTV.setClickable(false);
					answerTwoTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerTwoTV.setClickable(false);
					answerThreeTV.setTextColor(Color.parseColor("#F80008"));
					answerThreeTV.setClickable(false);
					answerFourTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerFourTV.setClickable(false);
					break;
				case R.id.answerFourTV1:
					answerOneTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerOneTV.setClickable(false);
					answerTwoTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerTwoTV.setClickable(false);
					answerThreeTV.setTextColor(Color.parseColor("#A4A4A4"));
					answerThreeTV.setClickable(false);
					answerFourTV.setTextColor(Color.parseColor("#F80008"));
					answerFourTV.setClickable(false);
					break;
				}
			}
			// Captured now because the toast timer fires a second later. By then a right first
			// pick's own timer may already have called nextQuestion, which resets checkRightAnswer
			// to false.
			final boolean firstPickMovesOn = checkRightAnswer;
			// A right first pick already added one point, so one is taken back here. Examples:
			// right then right gives +1 +1 -1 = 1; right then wrong gives +1 -1 = 0; wrong then
			// right gives +1 = 1; wrong then wrong gives 0.
			if(checkRightAnswer){
				rightAnswer--;
			}
			// A wrong second pick stores the question with its right answer. Both branches add the
			// same kind of entry, so the current list size does not change the outcome.
			if(!selectedTVText.equals(view.getTag().toString())){
				if(parseApplication.getWrongAnswerListSize()==0){
						WrongAnswer wroAnswer = new WrongAnswer();
						wroAnswer.setRightAnswer(view.getTag().toString());
						wroAnswer.setQuestion(questionTV.getTag().toString());
						parseApplication.setWrongAnswersList(wroAnswer);
				}else{
					WrongAnswer wroAnswer = new WrongAnswer();
					wroAnswer.setQuestion(questionTV.getTag().toString());
					wroAnswer.setRightAnswer(view.getTag().toString());
					parseApplication.setWrongAnswersList(wroAnswer);
				}
			}

				// Shown after every second pick, right or wrong, and cancelled by the timer below
				// after 1000 ms.
				final Toast toast = Toast.makeText(this,getResources().getString(R.string.youHaveExceededYourTries), Toast.LENGTH_SHORT);

				toast.show();

				CountDownTimer toastCountDown = new CountDownTimer(1000, 1000) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						toast.cancel();
						// After a second pick the exam moves on, right or wrong, once the 1000 ms
						// toast window has passed, unless a right first pick already moves it on.
						if (!firstPickMovesOn) {
							nextQuestion(null);
						}

					}
				};
				toastCountDown.start();
			
		}else{
			// First pick wrong: the miss is recorded, the user is told one more try is left, and
			// the wrong-answer sound is released after 1000 ms. The question stays open and the
			// timer keeps running.
			if (!selectedTVText
					.equals(view.getTag().toString())) {
				WrongAnswer wroAnswerOne = new WrongAnswer();
				wroAnswerOne.setQuestion(questionTV.getTag().toString());
				wroAnswerOne
						.setRightAnswer(view.getTag().toString());
				parseApplication.setWrongAnswersList(wroAnswerOne);

				final Toast toast = Toast.makeText(this,getResources().getString(R.string.oneMoreTry), Toast.LENGTH_SHORT);

				toast.show();
				
				final MediaPlayer mpWrongAnswer = MediaPlayer.create(this, R.raw.wronganswer);
				mpWrongAnswer.start();

				CountDownTimer toastCountDown = new CountDownTimer(1000, 1000) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						toast.cancel();
						mpWrongAnswer.stop();
						mpWrongAnswer.reset();
						mpWrongAnswer.release();
						
					}
				};
				toastCountDown.start();
			}
			// First pick right: scores a point and sets checkRightAnswer. After 1000 ms the
			// matching branch cancels its toast, calls nextQuestion and releases the sound. Only
			// the picked view turns green, and nothing is made unclickable in this branch.
			if (selectedTVText
					.equals(view.getTag().toString())) {
				rightAnswer++;
				checkRightAnswer = true;
				final MediaPlayer mpRightAnswer = MediaPlayer.create(this, R.raw.rightanswer);
				mpRightAnswer.start();
				switch (view.getId()) {
				case R.id.answerOneTV1:
					answerOneTV.setTextColor(Color.parseColor("#76EE00"));
					final Toast toast1 = Toast.makeText(this,getResources().getString(R.string.youHaveChoosenRightANswer), Toast.LENGTH_SHORT);

					toast1.show();

					CountDownTimer toastCountDown1 = new CountDownTimer(1000, 1000) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							toast1.cancel();
							nextQuestion(null);
							mpRightAnswer.stop();
							mpRightAnswer.reset();
							mpRightAnswer.release();
							
						}
					};
					toastCountDown1.start();
					break;

				case R.id.answerTwoTV1:
					answerTwoTV.setTextColor(Color.parseColor("#76EE00"));
					final Toast toast2 = Toast.makeText(this,getResources().getString(R.string.youHaveChoosenRightANswer), Toast.LENGTH_SHORT);

					toast2.show();

					CountDownTimer toastCountDown2 = new CountDownTimer(1000, 1000) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							toast2.cancel();
							nextQuestion(null);
							mpRightAnswer.stop();
							mpRightAnswer.reset();
							mpRightAnswer.release();
						}
					};
					toastCountDown2.start();
					break;

				case R.id.answerThreeTV1:
					answerThreeTV.setTextColor(Color.parseColor("#76EE00"));
					final Toast toast3 = Toast.makeText(this,getResources().getString(R.string.youHaveChoosenRightANswer), Toast.LENGTH_SHORT);

					toast3.show();

					CountDownTimer toastCountDown3 = new CountDownTimer(1000, 1000) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							toast3.cancel();
							nextQuestion(null);
							mpRightAnswer.stop();
							mpRightAnswer.reset();
							mpRightAnswer.release();
						}
					};
					toastCountDown3.start();
					break;

				case R.id.answerFourTV1:
					answerFourTV.setTextColor(Color.parseColor("#76EE00"));
					final Toast toast4 = Toast.makeText(this,getResources().getString(R.string.youHaveChoosenRightANswer), Toast.LENGTH_SHORT);

					toast4.show();

					CountDownTimer toastCountDown4 = new CountDownTimer(1000, 1000) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							toast4.cancel();
							nextQuestion(null);
							mpRightAnswer.stop();
							mpRightAnswer.reset();
							mpRightAnswer.release();
						}
					};
					toastCountDown4.start();
					break;
				}

			} else if(checkCheckOption){
				// Reached on a wrong first pick when fifty-fifty was not used on this question.
				// The wrong pick turns red and the other three are reset to black, so only the
				// latest wrong pick shows red.
				switch (view.getId()) {
				case R.id.answerOneTV1:
					answerOneTV.setTextColor(Color.parseColor("#F80008"));
					answerTwoTV.setTextColor(Color.parseColor("#000000"));
					answerThreeTV.setTextColor(Color.parseColor("#000000"));
					answerFourTV.setTextColor(Color.parseColor("#000000"));
					break;

				case R.id.answerTwoTV1:
					answerOneTV.setTextColor(Color.parseColor("#000000"));
					answerTwoTV.setTextColor(Color.parseColor("#F80008"));
					answerThreeTV.setTextColor(Color.parseColor("#000000"));
					answerFourTV.setTextColor(Color.parseColor("#000000"));
					break;

				case R.id.answerThreeTV1:
					answerOneTV.setTextColor(Color.parseColor("#000000"));
					answerTwoTV.setTextColor(Color.parseColor("#000000"));
					answerThreeTV.setTextColor(Color.parseColor("#F80008"));
					answerFourTV.setTextColor(Color.parseColor("#000000"));
					break;

				case R.id.answerFourTV1:
					answerOneTV.setTextColor(Color.parseColor("#000000"));
					answerTwoTV.setTextColor(Color.parseColor("#000000"));
					answerThreeTV.setTextColor(Color.parseColor("#000000"));
					answerFourTV.setTextColor(Color.parseColor("#F80008"));
					break;
				}
			}else{
				// Fifty-fifty was used, so only the picked view turns red, and the two options it
				// greyed keep their grey.
				switch (view.getId()) {
				case R.id.answerOneTV1:
					answerOneTV.setTextColor(Color.parseColor("#F80008"));
					break;

				case R.id.answerTwoTV1:
					answerTwoTV.setTextColor(Color.parseColor("#F80008"));
					break;

				case R.id.answerThreeTV1:
					answerThreeTV.setTextColor(Color.parseColor("#F80008"));
					break;

				case R.id.answerFourTV1:
					answerFourTV.setTextColor(Color.parseColor("#F80008"));
					break;
				}
			}
		}

	}

	/**
	 * Returns n of the given views in random order. The list is copied into a LinkedList before
	 * shuffling, so the caller's list keeps its order. The result is a subList view of that copy,
	 * and n larger than the list size throws IndexOutOfBoundsException. Example: three wrong
	 * options and n = 2 leave one wrong option untouched.
	 */
	public static List<TextView> pickNRandom(List<TextView> lst, int n) {
	    List<TextView> copy = new LinkedList<TextView>(lst);
	    Collections.shuffle(copy);
	    return copy.subList(0, n);
	}

	/**
	 * True until fifty-fifty is used on the current question. It also decides how a wrong first
	 * pick is coloured in checkAnswere, and nextQuestion resets it.
	 */
	boolean checkCheckOption = true;

	/**
	 * Click handler for the fifty-fifty image. It needs a remaining lifeline, no pick yet on this
	 * question and no earlier use on it. It then greys out and disables two of the three wrong
	 * options at random and spends one lifeline.
	 */
	public void fiftyFifty(View view) {

		if (noOfFiftyFiftyOptionHave <= 0) {
			Toast.makeText(this,
					getResources().getString(R.string.dontHaveFiftyFiftyOption),
					Toast.LENGTH_SHORT).show();
		} else {
			if (checkOptions && checkCheckOption) {
				checkCheckOption = false;
				final MediaPlayer mpFiftyFifty = MediaPlayer.create(this, R.raw.fiftyfifty);
				mpFiftyFifty.start();
				new CountDownTimer(1000,1000) {

					@Override
					public void onFinish() {
						mpFiftyFifty.stop();
						mpFiftyFifty.reset();
						mpFiftyFifty.release();
					}

					@Override
					public void onTick(long millisUntilFinished) {
						
					}
				}.start();
				// Every answer view carries the right answer as its tag, so answer one's tag names
				// the right answer whichever view shows it.
				String rightAnswerFiftyFifty = findViewById(R.id.answerOneTV1)
						.getTag().toString();
				String textViewAnswerOne = ((TextView) findViewById(R.id.answerOneTV1))
						.getText().toString();
				String textViewAnswerTwo = ((TextView) findViewById(R.id.answerTwoTV1))
						.getText().toString();
				String textViewAnswerThree = ((TextView) findViewById(R.id.answerThreeTV1))
						.getText().toString();
				String textViewAnswerFour = ((TextView) findViewById(R.id.answerFourTV1))
						.getText().toString();

				// The option whose text equals the right answer is kept; the other three go to
				// pickNRandom, and the two it returns are disabled.
				if (textViewAnswerOne.equals(rightAnswerFiftyFifty)) {
					List<TextView> textViewList = new LinkedList<TextView>();
					textViewList.add(answerTwoTV);
					textViewList.add(answerThreeTV);
					textViewList.add(answerFourTV);
					List<TextView> randomPicks = pickNRandom(textViewList, 2);
					randomPicks.get(0).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(0).setClickable(false);
					randomPicks.get(1).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(1).setClickable(false);
					fiftyFiftyImg.setClickable(false);
				} else if (textViewAnswerTwo.equals(rightAnswerFiftyFifty)) {
					List<TextView> textViewList = new LinkedList<TextView>();
					textViewList.add(answerOneTV);
					textViewList.add(answerThreeTV);
					textViewList.add(answerFourTV);
					List<TextView> randomPicks = pickNRandom(textViewList, 2);
					randomPicks.get(0).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(0).setClickable(false);
					randomPicks.get(1).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(1).setClickable(false);
				} else if (textViewAnswerThree.equals(rightAnswerFiftyFifty)) {
					List<TextView> textViewList = new LinkedList<TextView>();
					textViewList.add(answerTwoTV);
					textViewList.add(answerOneTV);
					textViewList.add(answerFourTV);
					List<TextView> randomPicks = pickNRandom(textViewList, 2);
					randomPicks.get(0).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(0).setClickable(false);
					randomPicks.get(1).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(1).setClickable(false);
				} else if (textViewAnswerFour.equals(rightAnswerFiftyFifty)) {
					List<TextView> textViewList = new LinkedList<TextView>();
					textViewList.add(answerTwoTV);
					textViewList.add(answerThreeTV);
					textViewList.add(answerOneTV);
					List<TextView> randomPicks = pickNRandom(textViewList, 2);
					randomPicks.get(0).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(0).setClickable(false);
					randomPicks.get(1).setTextColor(Color.parseColor("#A4A4A4"));
					randomPicks.get(1).setClickable(false);
				}

				// One lifeline is spent here, after the options have been greyed.
				noOfFiftyFiftyOptionHave = noOfFiftyFiftyOptionHave - 1;
				
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.cannotChooseFiftyFifty),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Advances to the next question or ends the exam. It cancels the running timer and resets
	 * every per-question flag. It then either loads entry questionNumber - 1 from ParseApplication
	 * into the views and restarts the timer and time bar, or hands the score to ParseApplication
	 * and opens DisplayResults. It is called from the answer timers, the time-out dialog's OK
	 * button and a right-to-left swipe.
	 */
	public void nextQuestion(View view) {
		timer.cancel();
		// questionNumber moves forward before the bounds check. With queryLimit 10, calls with
		// questionNumber from 1 to 10 show questions 1 to 10, and the eleventh call
		// (questionNumber becomes 11) stores the score and opens DisplayResults.
		questionNumber++;
		checkCheckOption=true;
		checkOptions = true;
		checkRightAnswer = false;
		checkNumberOfClick=0;
		checkCounterRunning=true;
		checkingNoCalling=false;
		checkCallDisconnected=false;
		checkPause=false;
		if (questionNumber <= queryLimit) {
			printQuestion.setText("Q "+questionNumber+"/"+parseApplication.getQuestionNumbers());
			timer.start();
			// ValueAnimator.pause and resume, which onPause and onResume use, exist from KitKat
			// on, so the bar is animated only there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				timeBarAnimator();
			}
			answerOneTV.setTextColor(Color.parseColor("#000000"));
			answerTwoTV.setTextColor(Color.parseColor("#000000"));
			answerThreeTV.setTextColor(Color.parseColor("#000000"));
			answerFourTV.setTextColor(Color.parseColor("#000000"));
			answerOneTV.setClickable(true);
			answerTwoTV.setClickable(true);
			answerThreeTV.setClickable(true);
			answerFourTV.setClickable(true);
			fiftyFiftyImg.setClickable(true);
			// Each answer view's tag gets the right answer text below; checkAnswere and fiftyFifty
			// compare against these tags.
			questionTV.setText(parseApplication.getQuestionDisplay().get(questionNumber - 1)
					.getQuestion());
			questionTV.setTag(parseApplication.getQuestionDisplay().get(questionNumber - 1)
					.getQuestion());
			answerOneTV.setText(parseApplication.getQuestionDisplay()
					.get(questionNumber - 1).getAnswerOne());
			answerOneTV
					.setTag(parseApplication.getQuestionDisplay().get(questionNumber - 1)
							.getRightAnswer());
			answerTwoTV.setText(parseApplication.getQuestionDisplay()
					.get(questionNumber - 1).getAnswerTwo());
			answerTwoTV
					.setTag(parseApplication.getQuestionDisplay().get(questionNumber - 1)
							.getRightAnswer());
			answerThreeTV.setText(parseApplication.getQuestionDisplay()
					.get(questionNumber - 1).getAnswerThree());
			answerThreeTV
					.setTag(parseApplication.getQuestionDisplay().get(questionNumber - 1)
							.getRightAnswer());
			answerFourTV.setText(parseApplication.getQuestionDisplay()
					.get(questionNumber - 1).getAnswerFour());
			answerFourTV
					.setTag(parseApplication.getQuestionDisplay().get(questionNumber - 1)
							.getRightAnswer());

		} else {
			// The score goes to ParseApplication before DisplayResults is started.
			parseApplication.setRightAnswers(rightAnswer);
			Intent submitIntent = new Intent(getApplicationContext(),
					DisplayResults.class);
			startActivity(submitIntent);
		}
	}

	/**
	 * Per-question countdown built on CountDownTimerTest, whose pause and resume are used by
	 * onPause and onResume.
	 */
	public class CounterClass extends CountDownTimerTest {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// A time-out does not advance by itself; only the dialog's OK button calls
			// nextQuestion.
			showExamFinishAlertRightAnswer(getResources()
					.getString(R.string.youHaveExceededYourTime));
			// Marks the timer as finished, so onPause does not pause it and onResume does not
			// resume it.
			checkCounterRunning = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Formats the remaining time as hours, minutes and seconds, each part taken modulo the
			// larger unit. Example: 65000 ms gives 0 hours, 1 - 0 = 1 minute and 65 - 60 = 5
			// seconds, shown as 00:01:05.
			String hms = String
					.format("%02d:%02d:%02d",
							TimeUnit.MILLISECONDS
									.toHours(millisUntilFinished),
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
									- TimeUnit.HOURS
											.toMinutes(TimeUnit.MILLISECONDS
													.toHours(millisUntilFinished)),
							TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
									- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes(millisUntilFinished)));
			timerFooterTV.setText(hms);

		}
	}

	/**
	 * Shows an alert with a centred black title that a touch outside does not close; its OK button
	 * calls nextQuestion. The time-out uses it.
	 */
	public void showExamFinishAlertRightAnswer(String titleMessage) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		if (alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog.setCanceledOnTouchOutside(false);
		TextView title = new TextView(getApplicationContext());
		title.setText(titleMessage);
		title.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		title.setPadding(10, 40, 10, 40);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(android.graphics.Color.BLACK);
		alertDialog.setCustomTitle(title);

		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nextQuestion(null);
					}
				});
		// The app's own window type: TYPE_SYSTEM_ALERT would need the overlay permission.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		alertDialog.show();
	}

	/**
	 * Same alert styling as showExamFinishAlertRightAnswer, but OK only closes the dialog. The
	 * load failure in doInBackground uses it.
	 */
	public void showAlertCommon(String titleMessage) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setCanceledOnTouchOutside(false);
		TextView title = new TextView(getApplicationContext());
		title.setText(titleMessage);
		title.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		title.setPadding(10, 40, 10, 40);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(android.graphics.Color.BLACK);
		alertDialog.setCustomTitle(title);

		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		alertDialog.show();
	}

	/**
	 * Width animation of the time bar, kept in a field so onPause and onResume can pause and
	 * resume it and timeBarAnimator can cancel it.
	 */
	ValueAnimator anim;
	RelativeLayout timeBarLayout;

	/**
	 * Animates timeBarLayout's width in pixels from 0 to the display width. Example: on a 1080 px
	 * wide display with the default accelerate-decelerate easing, the bar is about 540 px wide
	 * after 20000 ms.
	 */
	private void timeBarAnimator() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// The bar grows from 0 to full screen width over 40000 ms, the same span as the question
		// timer, so it fills as time runs out. The last question's bar stops first.
		if (anim != null) {
			anim.cancel();
		}
		anim = ValueAnimator.ofInt(0, width);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Each frame writes the new width into the existing layout params and requests a
				// layout pass, so the bar is redrawn.
				int val = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = timeBarLayout
						.getLayoutParams();
				layoutParams.width = val;
				timeBarLayout.requestLayout();
			}
		});
		anim.setDuration(40000);
		anim.start();
	}

	/**
	 * Asks the user to confirm leaving. YES clears the shared exam state in ParseApplication
	 * (question count, lists, score and lifeline counts), marks the selection screen with
	 * REPORT-PAUSE and opens ReportExamSelectQuestionActivity. NO only closes the dialog.
	 */
	public void quitExam(View view) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		if (alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog.setCanceledOnTouchOutside(false);
		TextView title = new TextView(getApplicationContext());
		title.setText(getResources().getString(R.string.quitExam));
		title.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		title.setPadding(10, 15, 15, 10);
		title.setHeight(180);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(android.graphics.Color.BLACK);
		alertDialog.setCustomTitle(title);

		alertDialog.setButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						parseApplication.setReportExamSelectQuestion("REPORT-PAUSE");
						parseApplication.setQuestionNumbers(0);
						parseApplication.clearArrayList();
						parseApplication.setRightAnswers(0);
						parseApplication.setNoCallingOption(0);
						parseApplication.setNoFiftyFiftyOption(0);
						parseApplication.clearArrayListQuestion();
						Intent selectQuestionIntent = new Intent(
								ReportExamActivity.this,
								ReportExamSelectQuestionActivity.class);
						startActivity(selectQuestionIntent);
					}
				});

		alertDialog.setButton2("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		alertDialog.show();
	}

	/**
	 * Set to true in onPause and back to false in nextQuestion; onResume resumes the timer and bar
	 * only when it is set.
	 */
	public boolean checkPause = false;

	public boolean checkingNoCalling = false;

	/**
	 * False only after the timer has run out; nextQuestion sets it back to true.
	 */
	private boolean checkCounterRunning = true;

	boolean checkCallDisconnected = false;

	boolean checkCallIsClicked = false;

	/**
	 * Pauses the time bar, and the countdown if it is still running. It also releases the intro
	 * sound if its 4500 ms release timer has not done so yet; checkMpDhua then stops that timer
	 * from releasing it a second time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && anim != null) {
			anim.pause();
		}

		checkPause = true;
		if (checkCounterRunning) {
			timer.pause();
		}
		if(!checkMpDhua && mpDhua != null){
		mpDhua.stop();
		mpDhua.reset();
		mpDhua.release();
		checkMpDhua = true;
		}

	}

	/**
	 * Never set to true in this class, so the first check in onResume reduces to checkPause.
	 */
	boolean checkRightAnswerPause = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the time bar after any pause, even when the countdown itself has already
		// finished.
		if (checkPause && !checkRightAnswerPause) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && anim != null) {
				anim.resume();
			}
		}

		// checkCallDisconnected is never set to true in this class, so here it only gets reset to
		// false.
		if (checkPause && checkCounterRunning && !checkCallDisconnected) {
			timer.resume();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && anim != null) {
				anim.resume();
			}
		}else{
			checkCallDisconnected=false;
		}
	}

	private ImageView callCancelImage;
	private ImageView placeCallImage;
	private EditText mobileNumberEDT;

	ImageView overFlowImage;
	ImageView fiftyFiftyImg;
	/**
	 * Index from the POSITION extra, used to fetch patientReportDummy from ParseApplication.
	 */
	int position;
	Dialog overlayInfo;
	Dialog overlayInfoDialog;
	/**
	 * Supplies the report's object id for the question query and the up to five report images that
	 * showPicture displays.
	 */
	PatientReportDummy patientReportDummy;

	/**
	 * Opens a full-screen transparent dialog with up to five report bitmaps from
	 * patientReportDummy. A missing bitmap collapses its ImageView to height 0, and the others are
	 * scaled to the screen width. Tapping the close text dismisses the dialog.
	 */
	public void showPicture(View view) {
		overlayInfo = new Dialog(this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		overlayInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overlayInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		overlayInfo.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		overlayInfo.setContentView(R.layout.show_overlay_view);
		Bitmap imageReportOne = patientReportDummy.getImageReportOne();
		Bitmap imageReportTwo = patientReportDummy.getImageReportTwo();
		Bitmap imageReportThree = patientReportDummy.getImageReportThree();
		Bitmap imageReportFour = patientReportDummy.getImageReportFour();
		Bitmap imageReportFive = patientReportDummy.getImageReportFive();
		ImageView imageViewOne = (ImageView) overlayInfo
				.findViewById(R.id.imageReportOneOverFlow);
		ImageView imageViewTwo = (ImageView) overlayInfo
				.findViewById(R.id.imageReportTwoOverFlow);
		ImageView imageViewThree = (ImageView) overlayInfo
				.findViewById(R.id.imageReportThreeOverFlow);
		ImageView imageViewFour = (ImageView) overlayInfo
				.findViewById(R.id.imageReportFourOverFlow);
		ImageView imageViewFive = (ImageView) overlayInfo
				.findViewById(R.id.imageReportFiveOverFlow);

		// Height 0 hides the empty slot without removing it. The params are cast to
		// LinearLayout.LayoutParams, so these image views must sit directly in a LinearLayout.
		if (imageReportOne == null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewOne
					.getLayoutParams();
			layoutParams.height = 0;
			imageViewOne.setLayoutParams(layoutParams);
		} else {
			try {
				setimageView(imageViewOne, imageReportOne);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (imageReportTwo == null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewTwo
					.getLayoutParams();
			layoutParams.height = 0;
			imageViewTwo.setLayoutParams(layoutParams);
		} else {
			try {
				setimageView(imageViewTwo, imageReportTwo);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (imageReportThree == null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewThree
					.getLayoutParams();
			layoutParams.height = 0;
			imageViewThree.setLayoutParams(layoutParams);
		} else {
			try {
				setimageView(imageViewThree, imageReportThree);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (imageReportFour == null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewFour
					.getLayoutParams();
			layoutParams.height = 0;
			imageViewFour.setLayoutParams(layoutParams);
		} else {
			try {
				setimageView(imageViewFour, imageReportFour);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (imageReportFive == null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewFive
					.getLayoutParams();
			layoutParams.height = 0;
			imageViewFive.setLayoutParams(layoutParams);
		} else {
			try {
				setimageView(imageViewFive, imageReportFive);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		overlayInfo.show();
		final TextView closeInstruction = (TextView) overlayInfo
				.findViewById(R.id.closeInstructionTVOverFlow);
		closeInstruction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overlayInfo.dismiss();
			}
		});
	}

	/**
	 * Scales the bitmap to the screen width and keeps its aspect ratio. Example: a 540 x 300
	 * bitmap on a 1080 px screen gives t = 2.0 and a 1080 x 600 copy, and the view's layout params
	 * get the same size. Filtering is off, so enlarged images are not smoothed.
	 */
	private void setimageView(ImageView imageView, Bitmap bmp)
			throws IOException {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int bw = bmp.getWidth();

		// The float cast matters: integer division would turn 1080 / 720 into 1 instead of 1.5.
		float t = (float) screenWidth / bw;

		Bitmap scaledIcon = Bitmap.createScaledBitmap(bmp, screenWidth,
				(int) (bmp.getHeight() * t), false);
		imageView.setImageBitmap(scaledIcon);
		imageView.getLayoutParams().width = screenWidth;
		imageView.getLayoutParams().height = (int) (bmp.getHeight() * t);

	}

	/**
	 * Intro sound played once the questions have loaded.
	 */
	MediaPlayer mpDhua;
	/**
	 * True once mpDhua has been released, by onPause or by the 4500 ms timer; each of them checks
	 * it first, so the player is released only once.
	 */
	private boolean checkMpDhua=false;
	/**
	 * Loads the questions of the selected report from Parse off the UI thread behind a progress
	 * dialog. It then shows question one, starts the timer and time bar, and plays the intro
	 * sound.
	 */
	private class SetAnswerAndQuestion extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set progressdialog message
			mProgressDialog = new ProgressDialog(ReportExamActivity.this);
			mProgressDialog.setMessage(getResources().getString(R.string.questionsLoading));
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String objectId = patientReportDummy.getObjectId();
				PatientReport selectedObject = null;
				ParseQuery<PatientReport> query = ParseQuery
						.getQuery(PatientReport.class);
				query.whereEqualTo("objectId", objectId);
				patientReportList = query.find();

				// Keeps the last match. With one object per id this is that report; with no match
				// it stays null.
				for (PatientReport patients : patientReportList) {
					selectedObject = patients;

				}
				ParseQuery<QuestionReport> queryQuestions = ParseQuery
						.getQuery(QuestionReport.class);
				queryQuestions.whereEqualTo("patientReport", selectedObject);
				int queryCount = queryQuestions.count();
				// The find's default limit would leave out questions past it, so it asks for all.
				queryQuestions.setLimit(queryCount);
				questionReportList = queryQuestions.find();
				// count() and find() are two separate server calls. queryLimit comes from the
				// count, not from the size of questionReportList, and nextQuestion only stays in
				// range of the display list while the two agree.
				parseApplication.setQuestionNumbers(queryCount);
				queryLimit = queryCount;
				// Each server row becomes a QuestionDisplay appended to ParseApplication's list,
				// in the order find returned them; nextQuestion indexes into that list.
				for (QuestionReport ques : questionReportList) {
					QuestionDisplay questionDisplay = new QuestionDisplay();
					questionDisplay.setQuestion(ques.getQuestion());
					questionDisplay.setAnswerOne(ques.getAnswerOne());
					questionDisplay.setAnswerTwo(ques.getAnswerTwo());
					questionDisplay.setAnswerThree(ques.getAnswerThree());
					questionDisplay.setAnswerFour(ques.getAnswerFour());
					questionDisplay.setRightAnswer(ques.getRightAnswer());
					parseApplication.setQuestionDisplayList(questionDisplay);
				}
				query.clearCachedResult();
			} catch (Exception e) {
				// This runs on the background thread, so the dialog is shown on the UI thread. The
				// catch swallows every failure, so onPostExecute still runs afterwards.
				runOnUiThread(new Runnable() {
					public void run() {
						showAlertCommon("Cannot cannoct to DB");
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// If the query returned no questions or failed, there is no question to show.
			if (parseApplication.getQuestionDisplay().isEmpty()) {
				mProgressDialog.dismiss();
				return;
			}
			// Fills the views the same way nextQuestion does, for index 0; the tags again hold the
			// right answer.
			questionTV.setText(parseApplication.getQuestionDisplay().get(0)
					.getQuestion());
			questionTV.setTag(parseApplication.getQuestionDisplay().get(0)
					.getQuestion());
			answerOneTV.setText(parseApplication.getQuestionDisplay().get(0)
					.getAnswerOne());
			answerOneTV.setTag(parseApplication.getQuestionDisplay().get(0)
					.getRightAnswer());
			answerTwoTV.setText(parseApplication.getQuestionDisplay().get(0)
					.getAnswerTwo());
			answerTwoTV.setTag(parseApplication.getQuestionDisplay().get(0)
					.getRightAnswer());
			answerThreeTV.setText(parseApplication.getQuestionDisplay().get(0)
					.getAnswerThree());
			answerThreeTV.setTag(parseApplication.getQuestionDisplay().get(0)
					.getRightAnswer());
			answerFourTV.setText(parseApplication.getQuestionDisplay().get(0)
					.getAnswerFour());
			answerFourTV.setTag(parseApplication.getQuestionDisplay().get(0)
					.getRightAnswer());
			// questionNumber starts at 0, so after this line it is 1 and shows question one. From
			// now on questionNumber is one ahead of the index into the question list, which is why
			// nextQuestion reads get(questionNumber - 1).
			questionNumber = questionNumber + 1;
			// The label is set only when the counted total covers the question being shown.
			if (questionNumber <= parseApplication.getQuestionNumbers()) {
				printQuestion.setText("Q "+questionNumber+"/"+parseApplication.getQuestionNumbers());
			}
			// Close the progressdialog
			mProgressDialog.dismiss();
			// The first question's countdown starts only after loading, so load time is not
			// counted against it.
			timer.start();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				timeBarAnimator();
			}
			mpDhua = MediaPlayer.create(ReportExamActivity.this, R.raw.dhua);
			mpDhua.start();
			// Releases the intro sound after 4500 ms unless onPause already did; the tick interval
			// is unused.
			new CountDownTimer(4500,1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					if(!checkMpDhua){
					mpDhua.stop();
					mpDhua.reset();
					mpDhua.release();
					}
					checkMpDhua = true;
				}
			}.start();
		}
	}

	@Override
	public void onLeftToRight(View v) {
		
		
	}

	/**
	 * A right-to-left swipe skips the question without touching the score or the wrong-answer
	 * list.
	 */
	@Override
	public void onRightToLeft(View v) {
		nextQuestion(null);
		
	}
	/**
	 * Does not call super, so the back key does not leave the exam and only shows a toast;
	 * quitExam is the way out.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, getResources().getString(R.string.finishThexam), Toast.LENGTH_SHORT).show();
	}
}
