/*
 * Parse object stored under "PharmacyReportArabic". It holds one question with four answer texts,
 * the right answer's text and a pointer to a PatientReport. All accessors go through ParseObject
 * keys, so the Java fields are not what gets saved.
 */
package com.telrano.parsetable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("PharmacyReportArabic")
public class QuestionReport extends ParseObject {

	private PatientReport patientReport;
	private String question;
	private String answerOne;
	private String answerTwo;
	private String answerThree;
	private String answerFour;
	private String rightAnswer;

		/**
		 * Returns the stored pointer cast to PatientReport; its fields are available only if the
		 * query or a fetch loaded that object.
		 */
		public PatientReport getPatientReport() {
		return (PatientReport) getParseObject("patientReport");
	}

	public void setPatientReport(PatientReport patientReport) {
		put("patientReport", patientReport);
	}

	public String getQuestion() {
		return getString("question");
	}

	public void setQuestion(String question) {
		put("question", question);
	}

	public String getAnswerOne() {
		return getString("answerOne");
	}

	public void setAnswerOne(String answerOne) {
		put("answerOne", answerOne);
	}

	public String getAnswerTwo() {
		return getString("answerTwo");
	}

	public void setAnswerTwo(String answerTwo) {
		put("answerTwo", answerTwo);
	}

	public String getAnswerThree() {
		return getString("answerThree");
	}

	public void setAnswerThree(String answerThree) {
		put("answerThree", answerThree);
	}

	public String getAnswerFour() {
		return getString("answerFour");
	}

	public void setAnswerFour(String answerFour) {
		put("answerFour", answerFour);
	}

	public String getRightAnswer() {
		return getString("rightAnswer");
	}

	public void setRightAnswer(String rightAnswer) {
		put("rightAnswer", rightAnswer);
	}

}
