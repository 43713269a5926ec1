package com.telrano.parsetable;

/**
 * Plain holder of a wrongly answered question and its right answer.
 */
public class WrongAnswer {

	/**
	 * Both fields stay null until set. An entry with neither set still counts in the wrong-answer
	 * total.
	 */
	private String question;
	private String rightAnswer;
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getRightAnswer() {
		return rightAnswer;
	}
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

}
