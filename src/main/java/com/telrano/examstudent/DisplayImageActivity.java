/*
 * Displays up to five report images for the patient at the position given in the launching Intent,
 * reading bitmaps already held in the application object's PatientReportDummy list. onCreate loads
 * the bitmap fields with readReportImages and then lays them out with loadImages. A non-null
 * bitmap is scaled to screen width, and a null one collapses its view to zero height. Back presses
 * only show a toast, so startExam is the way forward, opening ReportExamActivity with the same
 * position.
 */
package com.telrano.examstudent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.exampharmacy.arabic.lite.R;
import com.fenbetec.parseloadmore.ParseApplication;

import java.io.IOException;

public class DisplayImageActivity extends Activity {

	/**
	 * Application context whose dummy list supplies the bitmaps shown here.
	 */
	ParseApplication parseApplication;
	/**
	 * Index into the application's dummy list, also sent to ReportExamActivity.
	 */
	int position;
	ImageView imageViewOne, imageViewTwo, imageViewThree, imageViewFour,
			imageViewFive;
	/**
	 * A null bitmap means that slot's view is collapsed instead of shown.
	 */
	Bitmap imageReportOne, imageReportTwo, imageReportThree, imageReportFour,
			imageReportFive;

	ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displayimage);

		// Retrieve the position passed with the intent
		// Defaults to 0 when the extra is absent; an out-of-range value throws in
		// readReportImages.
		position = getIntent().getIntExtra("Position", 0);

		// Succeeds only when ParseApplication is the manifest's application class.
		parseApplication = (ParseApplication) getApplicationContext();
		imageViewOne = (ImageView) findViewById(R.id.imageReportOne);
		imageViewTwo = (ImageView) findViewById(R.id.imageReportTwo);
		imageViewThree = (ImageView) findViewById(R.id.imageReportThree);
		imageViewFour = (ImageView) findViewById(R.id.imageReportFour);
		imageViewFive = (ImageView) findViewById(R.id.imageReportFive);
		// Order matters: loadImages reads only the fields that readReportImages fills.
		readReportImages();
		loadImages();
	}

	// Retrieve data from the main application class
	public void readReportImages() {
		// Throws IndexOutOfBoundsException when position is not below the list size.
		PatientReportDummy patientReportDummy = parseApplication
				.getPatientReportDummyArrayList().get(position);
		imageReportOne = patientReportDummy.getImageReportOne();
		imageReportTwo = patientReportDummy.getImageReportTwo();
		imageReportThree = patientReportDummy.getImageReportThree();
		imageReportFour = patientReportDummy.getImageReportFour();
		imageReportFive = patientReportDummy.getImageReportFive();
	}

	// Setimage function to help scale the image to fit to the screen and
	// displaying it
	private void setimageView(ImageView imageView, Bitmap bmp) throws IOException {

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Log.d("Screen Width is ", Integer.toString(screenWidth));

		int bw = bmp.getWidth();
		// Factor that scales the width to the screen. For example, a 1080-pixel screen and a
		// 540x800 bitmap give t = 2.0, so the bitmap becomes 1080x1600.
		float t = (float) screenWidth / bw;

		Bitmap scaledIcon = Bitmap.createScaledBitmap(bmp, screenWidth,
				(int) (bmp.getHeight() * t), false);
		imageView.setImageBitmap(scaledIcon);
		imageView.getLayoutParams().width = screenWidth;
		imageView.getLayoutParams().height = (int) (bmp.getHeight() * t);
	}

	// Override the back button press
	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes this activity; the user only sees the
		// startExam string as a toast.
		Toast.makeText(this, getResources().getString(R.string.startExam),
				Toast.LENGTH_SHORT).show();
	}

	public void startExam(View view) {
		Intent startExamIntent = new Intent(this, ReportExamActivity.class);
		// Sent under upper-case "POSITION", a different key from the "Position" read in onCreate.
		startExamIntent.putExtra("POSITION", position);
		startActivity(startExamIntent);
	}

	// load the images
	private void loadImages() {
		// For each slot, a null bitmap sets its height to 0, which needs a LinearLayout parent for
		// the cast. Otherwise the bitmap is scaled and shown, and an IOException is only printed.
		if (imageReportOne == null) {
			LinearLayout.LayoutParams imageviewOneParams = (LinearLayout.LayoutParams) imageViewOne
					.getLayoutParams();
			imageviewOneParams.height = 0;
			imageViewOne.setLayoutParams(imageviewOneParams);
		} else {
			try {
				setimageView(imageViewOne, imageReportOne);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (imageReportTwo == null) {
			LinearLayout.LayoutParams imageviewTwoParams = (LinearLayout.LayoutParams) imageViewTwo
					.getLayoutParams();
			imageviewTwoParams.height = 0;
			imageViewTwo.setLayoutParams(imageviewTwoParams);
		} else {
			try {
				setimageView(imageViewTwo, imageReportTwo);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (imageReportThree == null) {
			LinearLayout.LayoutParams imageviewThreeParams = (LinearLayout.LayoutParams) imageViewThree
					.getLayoutParams();
			imageviewThreeParams.height = 0;
			imageViewThree.setLayoutParams(imageviewThreeParams);
		} else {
			try {
				setimageView(imageViewThree, imageReportThree);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (imageReportFour == null) {
			LinearLayout.LayoutParams imageviewFourParams = (LinearLayout.LayoutParams) imageViewFour
					.getLayoutParams();
			imageviewFourParams.height = 0;
			imageViewFour.setLayoutParams(imageviewFourParams);
		} else {
			try {
				setimageView(imageViewFour, imageReportFour);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (imageReportFive == null) {
			LinearLayout.LayoutParams imageviewFiveParams = (LinearLayout.LayoutParams) imageViewFive
					.getLayoutParams();
			imageviewFiveParams.height = 0;
			imageViewFive.setLayoutParams(imageviewFiveParams);
		} else {
			try {
				setimageView(imageViewFive, imageReportFive);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
