/*
 * Parse object stored under the class name "PatientReport", holding a patient name and up to five
 * image files. Every accessor reads or writes a key in ParseObject's own data map, so values reach
 * the server only when the object is saved. The key strings must match the server-side column
 * names exactly.
 */
package com.telrano.parsetable;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("PatientReport")
public class PatientReport extends ParseObject {

	private String patientName;
	private ParseFile imageOne;
	private ParseFile imageTwo;
	private ParseFile imageThree;
	private ParseFile imageFour;
	private ParseFile imageFive;

	public String getPatientName() {
		return getString("patientName");
	}

	public void setPatientName(String patientName) {
		put("patientName", patientName);
	}

	public ParseFile getImageOne() {
		return getParseFile("imageOne");
	}

	public void setImageOne(ParseFile imageOne) {
		put("imageOne", imageOne);
	}

	/**
	 * Deletes the key from the object's data instead of storing null; the change is sent on the
	 * next save.
	 */
	public void removeImageOne() {
		remove("imageOne");
	}

	public ParseFile getImageTwo() {
		return getParseFile("imageTwo");
	}

	public void setImageTwo(ParseFile imageTwo) {
		put("imageTwo", imageTwo);
	}

	public void removeImageTwo() {
		remove("imageTwo");
	}

	public ParseFile getImageThree() {
		return getParseFile("imageThree");
	}

	public void setImageThree(ParseFile imageThree) {
		put("imageThree", imageThree);
	}

	public void removeImageThree() {
		remove("imageThree");
	}

	public ParseFile getImageFour() {
		return getParseFile("imageFour");
	}

	public void setImageFour(ParseFile imageFour) {
		put("imageFour", imageFour);
	}

	public void removeImageFour() {
		remove("imageFour");
	}

	public ParseFile getImageFive() {
		return getParseFile("imageFive");
	}

	public void setImageFive(ParseFile imageFive) {
		put("imageFive", imageFive);
	}

	public void removeImageFive() {
		remove("imageFive");
	}

}
