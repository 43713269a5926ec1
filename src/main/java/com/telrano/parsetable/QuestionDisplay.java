/*
 * Mutable holder for one multiple-choice question: the question text, four answer texts, and
 * rightAnswer. rightAnswer is stored as text rather than as a position, so checking a choice means
 * comparing strings. Every field stays null until its setter runs, and the class itself does not
 * tie rightAnswer to any of the four answers.
 */
package com.telrano.parsetable;

/**
 * Plain holder of a report question, its four answers and the text of the right one.
 */
public class QuestionDisplay {

	private String question;
	private String answerOne;
	private String answerTwo;
	private String answerThree;
	private String answerFour;
	private String rightAnswer;
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswerOne() {
		return answerOne;
	}
	public void setAnswerOne(String answerOne) {
		this.answerOne = answerOne;
	}
	public String getAnswerTwo() {
		return answerTwo;
	}
	public void setAnswerTwo(String answerTwo) {
		this.answerTwo = answerTwo;
	}
	public String getAnswerThree() {
		return answerThree;
	}
	public void setAnswerThree(String answerThree) {
		this.answerThree = answerThree;
	}
	public String getAnswerFour() {
		return answerFour;
	}
	public void setAnswerFour(String answerFour) {
		this.answerFour = answerFour;
	}
	public String getRightAnswer() {
		return rightAnswer;
	}
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

}
