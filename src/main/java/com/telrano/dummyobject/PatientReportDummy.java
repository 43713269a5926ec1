package com.telrano.dummyobject;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Plain holder of a patient name, an id and up to five report images. Setters store values as
 * given, with no checks, so any field may be null.
 */
public class PatientReportDummy implements Serializable{
	
	private String objectId;
	private String patientName;
	/**
	 * The five image slots are independent. Setting one never shifts or clears another, so callers
	 * must track which slots hold images. A Bitmap is not Serializable, so the images are not
	 * serialized with the rest.
	 */
	private transient Bitmap imageReportOne;
	private transient Bitmap imageReportTwo;
	private transient Bitmap imageReportThree;
	private transient Bitmap imageReportFour;
	private transient Bitmap imageReportFive;
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	public Bitmap getImageReportOne() {
		return imageReportOne;
	}
	public void setImageReportOne(Bitmap imageReportOne) {
		this.imageReportOne = imageReportOne;
	}
	public Bitmap getImageReportTwo() {
		return imageReportTwo;
	}
	public void setImageReportTwo(Bitmap imageReportTwo) {
		this.imageReportTwo = imageReportTwo;
	}
	public Bitmap getImageReportThree() {
		return imageReportThree;
	}
	public void setImageReportThree(Bitmap imageReportThree) {
		this.imageReportThree = imageReportThree;
	}
	public Bitmap getImageReportFour() {
		return imageReportFour;
	}
	public void setImageReportFour(Bitmap imageReportFour) {
		this.imageReportFour = imageReportFour;
	}
	public Bitmap getImageReportFive() {
		return imageReportFive;
	}
	public void setImageReportFive(Bitmap imageReportFive) {
		this.imageReportFive = imageReportFive;
	}	

}
