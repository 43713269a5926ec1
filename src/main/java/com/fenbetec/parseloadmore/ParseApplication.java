/*
 * Sets up Parse once per process and keeps the exam state that activities reach by casting
 * getApplicationContext(). onCreate registers three ParseObject subclasses and then initializes
 * Parse with a server address read from manifest meta-data. Everything else is in-memory state:
 * counters for the current exam, an exit flag, and lists of wrong answers, display questions,
 * patient names and patient reports. Each list "setter" appends instead of replacing, so entries
 * build up until clearArrayList or clearArrayListQuestion is called. The patient lists have no
 * clear method here. Nothing is persisted, so the state lasts only as long as the process.
 */
package com.fenbetec.parseloadmore;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.parsetable.PatientReport;
import com.telrano.parsetable.QuestionDisplay;
import com.telrano.parsetable.QuestionReport;
import com.telrano.parsetable.Questions;
import com.telrano.parsetable.WrongAnswer;
import com.parse.Parse;
import com.parse.ParseObject;

import java.util.ArrayList;

/**
 * Starts Parse with the manifest's settings and holds the exam state that the screens share.
 */
public class ParseApplication extends Application {

	private boolean exitFlag;
	private int noOfMcqQuestions;
	private int noOfReportQuestions;
	private int noCallingOption;
	private int noFiftyFiftyOption;
	private int questionNumbers;
	private int rightAnswers;
	/**
	 * Holds one WrongAnswer per recorded question, in the order added. DisplayWrongAnswers reads
	 * it by index from 0 up to getWrongAnswerListSize() - 1.
	 */
	private ArrayList<WrongAnswer> wrongAnswersList = new ArrayList<WrongAnswer>();
	private ArrayList<QuestionDisplay> questionDisplayList = new ArrayList<QuestionDisplay>();
	private String reportExamSelectQuestion;
	private ArrayList<String> patientNamesArrayList = new ArrayList<String>();
	private ArrayList<PatientReportDummy> patientReportDummyArrayList = new ArrayList<PatientReportDummy>();
	private boolean reportExamEnable;

	@Override
	public void onCreate() {
		super.onCreate();
		// The subclasses are registered before Parse.initialize so that queries return Questions,
		// PatientReport and QuestionReport objects rather than plain ParseObject instances.
		ParseObject.registerSubclass(Questions.class);
		ParseObject.registerSubclass(PatientReport.class);
		ParseObject.registerSubclass(QuestionReport.class);
		// The builder reads the application id and client key from the manifest itself.
		Parse.initialize(new Parse.Configuration.Builder(this).server(
				getMetaData("com.parse.SERVER_URL")).build());
	}

	/**
	 * Reads one string from the application's own manifest meta-data. Bundle.getString returns
	 * null when the key is absent, and that null is passed on to the builder's server call.
	 */
	private String getMetaData(String name) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the running app's own package should not fail. The checked exception is
			// rethrown unchecked, so onCreate stops instead of initializing Parse without a server
			// address.
			throw new IllegalStateException(e);
		}
	}

	public boolean isExitFlag() {
		return exitFlag;
	}

	public void setExitFlag(boolean exitFlag) {
		this.exitFlag = exitFlag;
	}

	public int getNoOfMcqQuestions() {
		return noOfMcqQuestions;
	}

	public void setNoOfMcqQuestions(int noOfMcqQuestions) {
		this.noOfMcqQuestions = noOfMcqQuestions;
	}

	public void setNoOfReportQuestions(int noOfReportQuestions) {
		this.noOfReportQuestions = noOfReportQuestions;
	}

	public int getNoCallingOption() {
		return noCallingOption;
	}

	public void setNoCallingOption(int noCallingOption) {
		this.noCallingOption = noCallingOption;
	}

	public int getNoFiftyFiftyOption() {
		return noFiftyFiftyOption;
	}

	public void setNoFiftyFiftyOption(int noFiftyFiftyOption) {
		this.noFiftyFiftyOption = noFiftyFiftyOption;
	}

	public int getQuestionNumbers() {
		return questionNumbers;
	}

	public void setQuestionNumbers(int questionNumbers) {
		this.questionNumbers = questionNumbers;
	}

	public int getRightAnswers() {
		return rightAnswers;
	}

	public void setRightAnswers(int rightAnswers) {
		this.rightAnswers = rightAnswers;
	}

	// Appends one wrong answer to the list.
	public void setWrongAnswersList(WrongAnswer wrongAnswer) {
		wrongAnswersList.add(wrongAnswer);
	}

	/**
	 * Throws IndexOutOfBoundsException for i outside 0 to size - 1, so callers bound their loops
	 * with getWrongAnswerListSize().
	 */
	public WrongAnswer getWrongAnswer(int i) {
		return wrongAnswersList.get(i);
	}

	public int getWrongAnswerListSize() {
		return wrongAnswersList.size();
	}

	/**
	 * Removes by position, so every later entry shifts down one index. The int argument selects
	 * ArrayList.remove(int), not remove(Object).
	 */
	public void deleteQuestion(int i) {
		wrongAnswersList.remove(i);
	}

	public void clearArrayList() {
		wrongAnswersList.clear();
	}

	// Appends one question to the display list.
	public void setQuestionDisplayList(QuestionDisplay questionDisplay) {
		questionDisplayList.add(questionDisplay);
	}

	/**
	 * Returns the shared list itself, not a copy. Changes made by a caller change the shared
	 * state, and clearArrayListQuestion empties a list that callers may still hold.
	 */
	public ArrayList<QuestionDisplay> getQuestionDisplay() {
		return questionDisplayList;
	}

	public void clearArrayListQuestion() {
		questionDisplayList.clear();
	}

	public String getReportExamSelectQuestion() {
		return reportExamSelectQuestion;
	}

	public void setReportExamSelectQuestion(String reportExamSelectQuestion) {
		this.reportExamSelectQuestion = reportExamSelectQuestion;
	}

	// Appends one patient name.
	public void setPatientNamesArrayList(String patientName) {
		patientNamesArrayList.add(patientName);
	}

	/**
	 * Also returns the live list, so callers see later appends.
	 */
	public ArrayList<String> getPatientNamesArrayList() {
		return patientNamesArrayList;
	}

	// Appends one patient report.
	public void setPatientReportDummyArrayList(PatientReportDummy patientReportDummy) {
		patientReportDummyArrayList.add(patientReportDummy);
	}

	public ArrayList<PatientReportDummy> getPatientReportDummyArrayList() {
		return patientReportDummyArrayList;
	}

	public PatientReportDummy getPatientReportDummy(int i) {
		return patientReportDummyArrayList.get(i);
	}

	public boolean isReportExamEnable() {
		return reportExamEnable;
	}

	public void setReportExamEnable(boolean reportExamEnable) {
		this.reportExamEnable = reportExamEnable;
	}
}
