/*
 * Runs a timed multiple-choice exam. onCreate starts RemoteDataTask, which shows a progress dialog
 * and fetches a random contiguous page of Questions from Parse in the background. It then adds one
 * numbered question text and one four-option RadioGroup per question to the layout. Each group's
 * listener grades picks against the right answer stored in its tag, and updates the rightAnswer
 * field and the wrong-answer list held by ParseApplication. Once the views exist, the start time
 * is shown and a 20-second CounterClass countdown begins. Submitting, by button or through the
 * time-up dialog, stores rightAnswer and opens DisplayResults when the wrong-answer list is empty,
 * otherwise DisplayWrongAnswers.
 */
package com.fenbetec.parseloadmore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.parsetable.Questions;
import com.telrano.parsetable.WrongAnswer;
import com.telrano.util.AlertDialogManager;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DisplayQuestions extends Activity {
	TextView currentTime;
	TextView setTime;
	List<Questions> questionList;
	LinearLayout layout;
	ParseApplication parseApplication;
	RadioGroup radioGroup;
	TableRow tableRow;
	ProgressDialog mProgressDialog;
	/**
	 * Number of questions to fetch, read from the QuestionsNumber extra and 1 when that extra is
	 * absent; the background query uses it as its page size.
	 */
	int limit;
	/**
	 * Running label for the questions as they are laid out, reset to 0 before each build.
	 */
	int questionNumber;
	Random random;
	AlertDialogManager alertManager = null;
	/**
	 * Count of questions currently scored right; the radio listeners raise and lower it, and it is
	 * copied into ParseApplication on submit.
	 */
	int rightAnswer = 0;
	/**
	 * Counts down 20000 ms with a tick every 1000 ms; it is started only after the questions are
	 * laid out and is cancelled by submitPaper.
	 */
	final CounterClass timer = new CounterClass(20000, 1000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_activity);
		// scroll view
		ScrollView container = (ScrollView) findViewById(R.id.contentScroll);
		getLayoutInflater().inflate(R.layout.content, container);

		limit = getIntent().getIntExtra("QuestionsNumber", 1);

		parseApplication = (ParseApplication) getApplicationContext();

		// The query reads the random field, so it is assigned before the background work starts.
		random = new Random();

		// The task starts after limit is set, since the background query reads it.
		new RemoteDataTask().execute();

		setTime = (TextView) findViewById(R.id.elapsedTime);

	}

	/**
	 * Button handler for submitting early: it stores the score, stops the countdown and routes by
	 * whether any wrong answers were recorded.
	 */
	public void submitPaper(View view) {
		// save right answers to execut function
		parseApplication.setRightAnswers(rightAnswer);
		// A submitted exam's countdown must not pop the time-up dialog later.
		timer.cancel();
		if (parseApplication.getWrongAnswerListSize() == 0) {
			Intent submitIntent = new Intent(getApplicationContext(),
					DisplayResults.class);
			startActivity(submitIntent);
		} else {
			Intent submitIntent = new Intent(getApplicationContext(),
					DisplayWrongAnswers.class);
			startActivity(submitIntent);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void setCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Calendar c = Calendar.getInstance();
		String time = df.format(c.getTime());
		currentTime = (TextView) findViewById(R.id.startedTime);
		currentTime.setText(time);
	}

	// Method to show an alert dialog
	public void showAlertDialog(String title, String message, Boolean status) {
		// A null status leaves the dialog without an icon; true shows the success icon and false
		// the fail icon, and the countdown's finish passes true.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		if (status != null)
			// Setting alert dialog icon
			alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// OK submits in the same way as submitPaper, except that it does not cancel the timer,
			// which has already finished when onFinish opens this dialog.
			public void onClick(DialogInterface dialog, int which) {
				// save right answers to execut function
				parseApplication.setRightAnswers(rightAnswer);
				if (parseApplication.getWrongAnswerListSize() == 0) {
					Intent submitIntent = new Intent(getApplicationContext(),
							DisplayResults.class);
					startActivity(submitIntent);
				} else {
					Intent submitIntent = new Intent(getApplicationContext(),
							DisplayWrongAnswers.class);
					startActivity(submitIntent);
				}
			}
		});
		// The app's own window type: a system alert window needs the overlay permission.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Countdown bound to this activity: each tick writes the remaining time to setTime, and the
	 * finish opens the time-up dialog.
	 */
	public class CounterClass extends CountDownTimer {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onFinish() {
			showAlertDialog("Submit Papaer", "Time is up", true);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onTick(long millis) {
			// Splits the remaining milliseconds into hours, leftover minutes and leftover seconds;
			// 19000 ms shows 00:00:19, and 3725000 ms would show 01:02:05.
			String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
			setTime.setText(hms);
		}

	}

	/**
	 * Loads the exam in three phases: onPreExecute shows a progress dialog, doInBackground runs
	 * the blocking Parse count and find, and onPostExecute builds the views on the main thread and
	 * starts the timer.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(DisplayQuestions.this);
			// Set progressdialog title
			mProgressDialog.setTitle("امتحان طب الأسنان");
			// Set progressdialog message
			mProgressDialog.setMessage("أسئلة و تحميل...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			/**
			 * find linear layout
			 * */
			layout = (LinearLayout) findViewById(R.id.linearRg);

			// Created here so that onPostExecute and the radio listeners can use it for the error
			// message and the retry message.
			alertManager = new AlertDialogManager();

			/**
			 * get questions from parse
			 */

			try {
				ParseQuery<Questions> query = ParseQuery.getQuery(Questions.class);
				// Ordering by createdAt gives a fixed sequence, so a skip value selects a
				// contiguous block of questions.
				query.orderByAscending("createdAt");
				// count() is a blocking network call, and its result bounds the random offset
				// below.
				int queryCount = query.count();

				query.setLimit(limit);
				// A random offset in [0, count - limit], so the page holds limit questions whenever
				// the table has that many; an empty table gives offset 0.
				query.setSkip(random.nextInt(Math.max(1, queryCount - limit + 1)));
				questionList = query.find();

			} catch (ParseException e) {
				// On failure questionList stays null, and onPostExecute shows the connection error.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * read data from parse and make the views and add them to linearlayout
		 * */

		@Override
		protected void onPostExecute(Void result) {

			// Reset so that the first question is labelled 1.
			questionNumber = 0;
			// questionList stays null when the query threw; the progress dialog is dismissed and
			// the error shown, and no views are built and no timer is started.
			if (questionList == null) {
				mProgressDialog.dismiss();
				alertManager.showAlertDialog(DisplayQuestions.this,
						getResources().getString(R.string.internetError));
				return;
			}

			for (final Questions ques : questionList) {
				questionNumber++;// increament every time
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				// text view elements
				final TextView questionTV = new TextView(DisplayQuestions.this);
				questionTV.setText(questionNumber + ") " + ques.getQuestion());
				// The tag keeps the bare question text without the number prefix, so the
				// wrong-answer records and the removal lookup match on it.
				questionTV.setTag(ques.getQuestion());
				questionTV.setTextColor(Color.parseColor("#0C090A"));
				questionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				questionTV.setBackgroundColor(Color.parseColor("#D8D8D8"));
				questionTV.setPadding(6, 0, 6, 0);

				// add TextView to linear layout
				layout.addView(questionTV, p);

				// radio group elements
				final RadioGroup radioGroup = new RadioGroup(DisplayQuestions.this);
				radioGroup.setId(934);
				// The right answer's text is kept in the group's tag, and the listener compares
				// the chosen button's label with it, so an option counts as right only if its text
				// equals getRightAnswer exactly.
				radioGroup.setTag(ques.getRightAnswer());

				// add radio to linear layout
				layout.addView(radioGroup, p);

				// answer one
				RadioButton radioButtonView = new RadioButton(DisplayQuestions.this);
				radioButtonView.setText(ques.getAnswerOne());
				radioButtonView.setPadding(6, 0, 0, 0);

				radioGroup.addView(radioButtonView, p);

				// answer two
				RadioButton radioButtonView2 = new RadioButton(DisplayQuestions.this);
				radioButtonView2.setText(ques.getAnswerTwo());
				radioButtonView2.setPadding(6, 0, 0, 0);

				radioGroup.addView(radioButtonView2, p);

				// answer three
				RadioButton radioButtonView3 = new RadioButton(DisplayQuestions.this);
				radioButtonView3.setText(ques.getAnswerThree());
				radioButtonView3.setPadding(6, 0, 0, 0);

				radioGroup.addView(radioButtonView3, p);

				// answer four
				RadioButton radioButtonView4 = new RadioButton(DisplayQuestions.this);
				radioButtonView4.setText(ques.getAnswerFour());
				radioButtonView4.setPadding(6, 0, 0, 0);

				radioGroup.addView(radioButtonView4, p);

				// text view for space
				TextView lastTV = new TextView(DisplayQuestions.this);
				// Small empty text view that spaces one question block from the next.
				lastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

				layout.addView(lastTV, p);

				// check if the user choose the right answer
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Per-question state: clickCount counts the selections in this group, and
					// checkRightAnswer records whether the first one was right, so that the second
					// pick can take that point back.
					int clickCount = 0;
					boolean checkRightAnswer = false;

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// get selected radio button from radioGroup
						int radioButtonID = radioGroup.getCheckedRadioButtonId();
						// find the radiobutton by returned id
						View radioButton = radioGroup.findViewById(radioButtonID);
						// The checked button's index among the group's children selects the button
						// whose label is compared.
						int idx = radioGroup.indexOfChild(radioButton);

						RadioButton clickedRadioBut = (RadioButton) radioGroup.getChildAt(idx);
						String selection = (String) clickedRadioBut.getText();
						clickCount++;
						// First pick: a right one adds a point, and a wrong one shows the retry
						// message and records a WrongAnswer for this question.
						if (selection.equals(radioGroup.getTag().toString()) && clickCount < 2) {
							rightAnswer++;
							checkRightAnswer = true;
						}
						if (!selection.equals(radioGroup.getTag().toString()) && clickCount < 2) {
							alertManager.showAlertDialog(DisplayQuestions.this,
									"لديك فرصة أخرى");

							// add wrong questions to the list
							WrongAnswer wroAnswerOne = new WrongAnswer();
							wroAnswerOne.setQuestion(questionTV.getTag().toString());
							wroAnswerOne.setRightAnswer(radioGroup.getTag().toString());
							parseApplication.setWrongAnswersList(wroAnswerOne);

						}
						// The second pick is final. All four buttons are disabled, the WrongAnswer
						// entries for this question are removed, and the score and the list are
						// settled by this pick alone. Right then wrong gives +1, then -1 and one
						// WrongAnswer; wrong then right removes the first entry and adds +1.
						if (clickCount >= 2) {
							for (int i = 0; i < radioGroup.getChildCount(); i++) {
								radioGroup.getChildAt(i).setEnabled(false);
							}
							// delete the question
							String elementTwo;
							String elementOne;

							elementTwo = questionTV.getTag().toString();
							for (int i = 0; i < parseApplication.getWrongAnswerListSize(); i++) {
								elementOne = parseApplication.getWrongAnswer(i).getQuestion();
								if (elementOne.equals(elementTwo)) {
									parseApplication.deleteQuestion(i);

								}

							}

							if (selection.equals(radioGroup.getTag().toString()))
								rightAnswer++;
							if (checkRightAnswer)
								rightAnswer--;
							if (!selection.equals(radioGroup.getTag().toString())) {
								// Either branch appends a WrongAnswer that carries this question
								// and its right answer.
								if (parseApplication.getWrongAnswerListSize() == 0) {
									// add wrong questions to the list
									WrongAnswer wroAnswer = new WrongAnswer();
									wroAnswer.setRightAnswer(radioGroup.getTag().toString());
									wroAnswer.setQuestion(questionTV.getTag().toString());
									parseApplication.setWrongAnswersList(wroAnswer);

								} else {
									WrongAnswer wroAnswer = new WrongAnswer();
									wroAnswer.setQuestion(questionTV.getTag().toString());
									wroAnswer.setRightAnswer(radioGroup.getTag().toString());

									parseApplication.setWrongAnswersList(wroAnswer);
								}
							}

						}
					}
				});
			}
			// Timing starts only after every question view exists, and the start time shown is
			// taken at the same moment.
			mProgressDialog.dismiss();
			setCurrentTime();
			timer.start();
		}

	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back only shows this message and the exam screen stays open.
		Toast.makeText(this, "You Cannot go back", Toast.LENGTH_LONG).show();
	}
}
