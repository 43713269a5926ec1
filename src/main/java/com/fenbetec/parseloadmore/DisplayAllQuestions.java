/*
 * Runs an exam screen. It loads every Questions record from Parse, oldest first, on a background
 * task. For each record it builds a numbered question label, a four-option radio group tagged with
 * the right answer's text, and a small spacer. Each group allows two picks and is scored on the
 * second: a match adds to rightAnswer, and a miss records a WrongAnswer in the app-wide
 * ParseApplication list, skipping question texts already in it. submitPaper hands the score to
 * ParseApplication and opens DisplayWrongAnswers.
 */
package com.fenbetec.parseloadmore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.parsetable.Questions;
import com.telrano.parsetable.WrongAnswer;
import com.telrano.util.AlertDialogManager;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DisplayAllQuestions extends Activity{
	
	ProgressDialog mProgressDialog;
	List<Questions> questionList;
	LinearLayout layout;
	RadioGroup radioGroup;
	/**
	 * Counts questions whose second pick matched; read only when the paper is submitted.
	 */
	int rightAnswer=0;
	int questionNumber;
	int allQuery;
	TableRow tableRow;
	AlertDialogManager alertManager = null;
	ParseApplication parseApplication;
	TextView currentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.questions_activity);	
		
		//Inflating the content into the ScrollView
		ScrollView container=(ScrollView) findViewById(R.id.contentScroll);
		// The linearRg layout filled by onPostExecute comes from this inflated content.
		getLayoutInflater().inflate(R.layout.content, container);		
		
		//Load the questions and build the exam views
		new RemoteDataTask().execute();	
		// Shows the wall-clock start time in 24-hour form, e.g. 14:05.
		setCurrentTime();
	
        //Application singleton class
		parseApplication =(ParseApplication) getApplicationContext();
		// onPostExecute runs on the main thread only after onCreate returns, so parseApplication
		// is already set when the task's results use it, and the wrong-answer list is emptied
		// first.
		parseApplication.clearArrayList();
	}
	/**
     * Task that queries the questions and builds a radio group for each one
     */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(DisplayAllQuestions.this);
			// Set progressdialog title
			mProgressDialog.setTitle("Exam Test");
			// Set progressdialog message
			mProgressDialog.setMessage("Questions Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Runs the find and the count off the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// find and count are two separate queries; if find throws, count is skipped and
			// allQuery keeps its default of 0.
			try{						
				ParseQuery<Questions> query = ParseQuery.getQuery(Questions.class);
				query.orderByAscending("createdAt");
			    questionList = query.find();
			    
			   allQuery = query.count();
			}catch (ParseException e) {
					 // On a failed query questionList stays null and onPostExecute tells the user.
					 e.printStackTrace();
				}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			layout=(LinearLayout)findViewById(R.id.linearRg);	
			alertManager = new AlertDialogManager();

			   // Runs before the null check, so a failed load stores a question count of 0.
			   parseApplication.setQuestionNumbers(allQuery);
			   if (questionList == null) {
				   mProgressDialog.dismiss();
				   alertManager.showAlertDialog(DisplayAllQuestions.this, getResources().getString(R.string.internetError));
				   return;
			   }
			   // Reset so labels read "1) ...", "2) ..." in query order.
			   questionNumber=0;
			   
			   	for(final Questions ques:questionList){
					questionNumber++;	
					
				    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    final TextView questionTV = new TextView(DisplayAllQuestions.this);
			        questionTV.setText(questionNumber+") "+ques.getQuestion());
			        questionTV.setTextColor(Color.parseColor("#0C090A"));
			        questionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);	
			        questionTV.setBackgroundColor(Color.parseColor("#D8D8D8"));
			        questionTV.setPadding(6, 0, 0, 0);
			        layout.addView(questionTV, p); 
			        
			        final RadioGroup radioGroup =new RadioGroup(DisplayAllQuestions.this); 
			        radioGroup.setId(934);
			        // The tag carries the correct option's text; the listener compares button text
			        // against it.
			        radioGroup.setTag(ques.getRightAnswer());
			        layout.addView(radioGroup,p); 
			        
			        final RadioButton radioButtonView1 = new RadioButton(DisplayAllQuestions.this);
			        radioButtonView1.setText(ques.getAnswerOne());
			        //Setting left padding of 6px
			        radioButtonView1.setPadding(6, 0, 0, 0);
				    radioGroup.addView(radioButtonView1,p); 
				    
				    final RadioButton radioButtonView2 = new RadioButton(DisplayAllQuestions.this);
				    radioButtonView2.setText(ques.getAnswerTwo());
				    radioButtonView2.setPadding(6, 0, 0, 0);
				    radioGroup.addView(radioButtonView2,p); 
				    
				    final RadioButton radioButtonView3 = new RadioButton(DisplayAllQuestions.this);
				    radioButtonView3.setText(ques.getAnswerThree());
				    radioButtonView3.setPadding(6, 0, 0, 0);
				    radioGroup.addView(radioButtonView3,p); 
				    
				    final RadioButton radioButtonView4 = new RadioButton(DisplayAllQuestions.this);
				    radioButtonView4.setText(ques.getAnswerFour());
				    radioButtonView4.setPadding(6, 0, 0, 0);
				    radioGroup.addView(radioButtonView4,p);
				    
				    TextView lastTV = new TextView(DisplayAllQuestions.this);
				   lastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				    layout.addView(lastTV,p); 

				    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					    // Each question gets its own listener instance, so these counters are per
					    // question.
					    int clickCount=0;
					    boolean alreadyListed = false;
					    public void onCheckedChanged(RadioGroup group, int checkedId) {
						     
					    	//Gets the id of the radio button that was clicked
					    	int radioButtonID = group.getCheckedRadioButtonId();
					        View radioButton = group.findViewById(radioButtonID);
					        int idx = group.indexOfChild(radioButton);
					        //Gets the clicked radio button by its index
					        RadioButton clickedRadioBut = (RadioButton) group.getChildAt(idx);
					        String selection = (String) clickedRadioBut.getText();
					      					        
					        clickCount++;
					        
					        
					        // First change only: if the picked text, say "Ibuprofen", differs from
					        // the tag, say "Aspirin", the user is warned; a matching first pick
					        // does nothing yet.
					        if(!selection.equals(group.getTag().toString()) && clickCount<2)
					        {				        	
					        	alertManager.showAlertDialog(DisplayAllQuestions.this, "You have one more chance");
					        	
					        }
					       
					        // From the second change on, the question locks and is scored using
					        // the latest pick only.
					        if(clickCount>=2){
					        int i;
					        //Disable all radio buttons of this question
					        for( i=0; i<group.getChildCount();++i)
					        {
					        group.getChildAt(i).setEnabled(false);
					        }
					        	if(selection.equals(group.getTag().toString()))
					        	{
					        		rightAnswer++;	
					        	}
					        
					        	                        		                    
					        		if(!selection.equals(group.getTag().toString()))
					        		{
					        			//To Check Whether Wrong Answer ArrayList is empty or not
					        			
					        			if(parseApplication.getWrongAnswerListSize()==0)
					        			{
					        				WrongAnswer wroAnswer = new WrongAnswer();
						        		    wroAnswer.setQuestion(questionTV.getText().toString());
						        			wroAnswer.setRightAnswer(group.getTag().toString());
						        			parseApplication.setWrongAnswersList(wroAnswer);
						        			// With an empty list there is nothing to scan for
						        			// duplicates, so the entry is added directly.
						        			return;
					        			}
					        			
										// Scans every entry, so alreadyListed stays true once any
										// match is found.
										for (i = 0; i < parseApplication.getWrongAnswerListSize(); i++) {
											String elementOne = parseApplication.getWrongAnswer(i)
													.getQuestion();
											// The numbered label text, e.g. "3) ...", is the key
											// used to detect a question already listed.
											String elementTwo = questionTV.getText().toString();
											if (elementOne.equals(elementTwo)) {
												alreadyListed = true;
											}

										}
					        			if (!alreadyListed){
						        			WrongAnswer wroAnswer = new WrongAnswer();
						        		     wroAnswer.setQuestion(questionTV.getText().toString());
						        			 wroAnswer.setRightAnswer(group.getTag().toString());
						        			 parseApplication.setWrongAnswersList(wroAnswer);
						        		  }
					        			}
					        	}	    	
					       } });		       		  		    
			   	}
			 // Close the progressdialog
			mProgressDialog.dismiss();
		}		
	}//ending RemoteTask.

	 /**
	  * Scores only questions that reached a second pick; questions picked once or not at all add
	  * nothing.
	  */
	 public void submitPaper(View view)
	 {
		//Setting the total number of right answers in Parse Application,
		//for the respective Exam test.
		parseApplication.setRightAnswers(rightAnswer);
						
		Intent submitIntent = new Intent(getApplicationContext(), DisplayWrongAnswers.class);
		startActivity(submitIntent);
	 }

	     /**
	     * Sets Current Time for HR(Hours) and MI(Minutes) and displays in the TextView
	     */
	    private void setCurrentTime() {
	    	//To get current time from simpleDateformat HH(Hour in 24 hr),mm(Minutes)
	    	SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	    	Calendar c = Calendar.getInstance(); 
	    	String time= df.format(c.getTime());
	    	currentTime = (TextView) findViewById(R.id.startedTime);
	    	currentTime.setText(time);	
	    
	    }
}
