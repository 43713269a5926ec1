/*
 * Shows every wrong answer recorded in the shared ParseApplication as rows in setTableLayout. For
 * each entry, in list order, onCreate inflates a question row, a row with the right answer and a
 * spacer row, so the container ends with three children per entry. The list is read only once, in
 * onCreate, so entries added while the screen is open do not appear. viewResults opens
 * DisplayResults.
 */
package com.fenbetec.parseloadmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.parsetable.WrongAnswer;

/**
 * Lists each wrongly answered question with its right answer, then leads on to the results.
 */
public class DisplayWrongAnswers extends Activity {

	ParseApplication parseApplication;
	LinearLayout setTableLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rightanswers_activity1);
		parseApplication = (ParseApplication) getApplicationContext();
		setTableLayout = (LinearLayout) findViewById(R.id.setTableLayout);

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < parseApplication.getWrongAnswerListSize(); i++) {
			WrongAnswer wrongAnswer = parseApplication.getWrongAnswer(i);
			// Inflating with the parent but attachToRoot false gives the row the container's
			// layout params without adding it, so the addView calls below alone set the order of
			// question, answer and spacer.
			TableRow trQuestion = (TableRow) inflater.inflate(
					R.layout.rightanswerquestion_tablerow, setTableLayout, false);
			((TextView) trQuestion.findViewById(R.id.rightQuestionDisplay1))
					.setText(wrongAnswer.getQuestion());
			TableRow trAnswer = (TableRow) inflater.inflate(
					R.layout.rightansweranswer_tablerow, setTableLayout, false);
			((TextView) trAnswer.findViewById(R.id.rightAnswerDisplay1))
					.setText(wrongAnswer.getRightAnswer());
			setTableLayout.addView(trQuestion);
			setTableLayout.addView(trAnswer);
			setTableLayout.addView(inflater.inflate(R.layout.space_tablerow,
					setTableLayout, false));
		}
	}

	public void viewResults(View view) {
		Intent resultsIntent = new Intent(getApplicationContext(), DisplayResults.class);
		startActivity(resultsIntent);
	}
}
