/*
 * Shows up to five report images for one patient, picked by the position passed in the launching
 * Intent, using bitmaps cached in the application object's PatientReportDummy list. onCreate
 * copies those bitmaps into fields with readReportImages. loadImages then scales each one to
 * screen width, or collapses its view when the bitmap is null. startExam forwards the same
 * position to ReportExamActivity. The nested SetQuestion task queries Parse for PatientReport rows
 * with the current patient's name. For each row it builds a dummy, downloads its five image files
 * in the background and hands the dummy to the application, while the download callbacks also
 * write the activity's bitmap fields.
 */
package com.telrano.examstudent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrano.dummyobject.PatientReportDummy;
import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.parsetable.PatientReport;
import com.fenbetec.parseloadmore.ParseApplication;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CopyOfDisplayImageActivity extends Activity {

	/**
	 * Application context cast once in onCreate; its dummy list is indexed by position here and in
	 * the task, and the task passes new dummies back to it.
	 */
	ParseApplication parseApplication;
	/**
	 * Index into the application's dummy list, used both to read images and, in the task, to look
	 * up the patient name to query.
	 */
	int position;
	ImageView imageViewOne, imageViewTwo, imageViewThree, imageViewFour,
			imageViewFive;
	/**
	 * One bitmap per report slot; a null value means the slot's view is collapsed by loadImages.
	 */
	Bitmap imageReportOne, imageReportTwo, imageReportThree, imageReportFour,
			imageReportFive;
	/**
	 * Written by doInBackground and read by onPostExecute.
	 */
	List<PatientReport> patientReportList;
	ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displayimage);

		// Retrieve the position passed with the intent
		// Defaults to 0 when the extra is absent, so a bad launch shows the first patient rather
		// than failing; an index past the list end throws in readReportImages.
		position = getIntent().getIntExtra("Position", 0);
		System.out.println("Position is " + position);

		// The cast only succeeds when the manifest declares ParseApplication as the application
		// class; otherwise it throws ClassCastException.
		parseApplication = (ParseApplication) getApplicationContext();
		imageViewOne = (ImageView) findViewById(R.id.imageReportOne);
		imageViewTwo = (ImageView) findViewById(R.id.imageReportTwo);
		imageViewThree = (ImageView) findViewById(R.id.imageReportThree);
		imageViewFour = (ImageView) findViewById(R.id.imageReportFour);
		imageViewFive = (ImageView) findViewById(R.id.imageReportFive);
		// readReportImages must run first, since loadImages only reads the bitmap fields it fills.
		readReportImages();
		loadImages();
	}

	// Retrieve data from the main application class
	public void readReportImages() {
		// get(position) throws IndexOutOfBoundsException when position is not below the list size,
		// for example position 3 on a three-item list.
		PatientReportDummy patientReportDummy = parseApplication
				.getPatientReportDummyArrayList().get(position);
		String name = patientReportDummy.getPatientName();
		imageReportOne = patientReportDummy.getImageReportOne();
		imageReportTwo = patientReportDummy.getImageReportTwo();
		imageReportThree = patientReportDummy.getImageReportThree();
		imageReportFour = patientReportDummy.getImageReportFour();
		imageReportFive = patientReportDummy.getImageReportFive();
		System.out.println("Patient Name is " + name);
		System.out.println("DIA " + imageReportOne);
		System.out.println("DIA " + imageReportTwo);
		System.out.println("DIA " + imageReportThree);
		System.out.println("DIA " + imageReportFour);
		System.out.println("DIA " + imageReportFive);
	}

	// Setimage function to help scale the image to fit to the screen and
	// displaying it
	private void setimageView(ImageView imageView, Bitmap bmp) throws IOException {

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Log.d("Screen Width is ", Integer.toString(screenWidth));

		int bw = bmp.getWidth();
		// Scale factor that makes the width exactly fill the screen; the height keeps the aspect
		// ratio. For example, a 1080-pixel screen and a 720x333 bitmap give t = 1.5, and 333 * 1.5
		// = 499.5 is truncated to a height of 499.
		float t = (float) screenWidth / bw;

		Bitmap scaledIcon = Bitmap.createScaledBitmap(bmp, screenWidth,
				(int) (bmp.getHeight() * t), false);
		imageView.setImageBitmap(scaledIcon);
		// Width and height are written into the existing params so the view matches the scaled
		// bitmap's size.
		imageView.getLayoutParams().width = screenWidth;
		imageView.getLayoutParams().height = (int) (bmp.getHeight() * t);
	}

	public void startExam(View view) {
		Intent startExamIntent = new Intent(this, ReportExamActivity.class);
		// The key sent is upper-case "POSITION", unlike the "Position" key read in onCreate, so
		// the receiving activity must read that exact key.
		startExamIntent.putExtra("POSITION", position);
		startActivity(startExamIntent);
	}

	// load the images
	private void loadImages() {
		// Each of the five blocks follows one pattern: a null bitmap sets its view's height to 0
		// so the empty slot takes no space, and any other bitmap is scaled and shown. The cast
		// needs the ImageView's parent to be a LinearLayout, and an IOException is only printed.
		if (imageReportOne == null) {
			System.out.println("inside null");
			LinearLayout.LayoutParams imageviewOneParams = (LinearLayout.LayoutParams) imageViewOne
					.getLayoutParams();
			imageviewOneParams.height = 0;
			imageViewOne.setLayoutParams(imageviewOneParams);
		} else {
			try {
				System.out.println("inside not null");
				setimageView(imageViewOne, imageReportOne);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (imageReportTwo == null) {
			System.out.println("inside null");
			LinearLayout.LayoutParams imageviewTwoParams = (LinearLayout.LayoutParams) imageViewTwo
					.getLayoutParams();
			imageviewTwoParams.height = 0;
			imageViewTwo.setLayoutParams(imageviewTwoParams);
		} else {
			try {
				System.out.println("inside not null");
				setimageView(imageViewTwo, imageReportTwo);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (imageReportThree == null) {
			System.out.println("inside null");
			LinearLayout.LayoutParams imageviewThreeParams = (LinearLayout.LayoutParams) imageViewThree
					.getLayoutParams();
			imageviewThreeParams.height = 0;
			imageViewThree.setLayoutParams(imageviewThreeParams);
		} else {
			try {
				System.out.println("inside not null");
				setimageView(imageViewThree, imageReportThree);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (imageReportFour == null) {
			System.out.println("inside null");
			LinearLayout.LayoutParams imageviewFourParams = (LinearLayout.LayoutParams) imageViewFour
					.getLayoutParams();
			imageviewFourParams.height = 0;
			imageViewFour.setLayoutParams(imageviewFourParams);
		} else {
			try {
				System.out.println("inside not null");
				setimageView(imageViewFour, imageReportFour);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (imageReportFive == null) {
			System.out.println("inside null");
			LinearLayout.LayoutParams imageviewFiveParams = (LinearLayout.LayoutParams) imageViewFive
					.getLayoutParams();
			imageviewFiveParams.height = 0;
			imageViewFive.setLayoutParams(imageviewFiveParams);
		} else {
			try {
				System.out.println("inside not null");
				setimageView(imageViewFive, imageReportFive);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Async task to load the patient reports
	private class SetQuestion extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(CopyOfDisplayImageActivity.this);
			// Set progressdialog message
			mProgressDialog.setMessage(getResources().getString(
					R.string.questionsLoading));
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Locate the class table named "PatientReport" in Parse.com
			try {
				// Matches every PatientReport row whose patientName equals the name of the dummy
				// at position, so rows sharing a name are all returned.
				ParseQuery<PatientReport> query = ParseQuery
						.getQuery(PatientReport.class);
				String patientName = parseApplication
						.getPatientReportDummyArrayList().get(position)
						.getPatientName();
				query.whereEqualTo("patientName", patientName);
				// find() blocks until the server answers, which is why it runs in doInBackground.
				// Any exception is printed, and patientReportList keeps whatever value it had
				// before.
				patientReportList = query.find();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Builds one new dummy per returned row. A missing file stores a null image, which
			// later makes loadImages collapse that slot.
			for (PatientReport patientReport : patientReportList) {

				final String patientName = patientReport.getPatientName();
				final PatientReportDummy patientReportDummy = new PatientReportDummy();
				patientReportDummy.setObjectId(patientReport.getObjectId());
				patientReportDummy.setPatientName(patientName);
				ParseFile imageReportOneFile = patientReport.getImageOne();
				ParseFile imageReportTwoFile = patientReport.getImageTwo();
				ParseFile imageReportThreeFile = patientReport.getImageThree();
				ParseFile imageReportFourFile = patientReport.getImageFour();
				ParseFile imageReportFiveFile = patientReport.getImageFive();

				if (imageReportOneFile == null) {
					Log.d(" Report Exam", patientName + " 1 inside null ");
					patientReportDummy.setImageReportOne(null);
				} else {
					Log.d(" Report Exam", patientName + "1 inside null not ");
					// getDataInBackground returns immediately, and done runs only once the
					// download finishes. That can be after this loop has ended and the dialog has
					// been dismissed.
					imageReportOneFile.getDataInBackground(new GetDataCallback() {
						public void done(byte[] data, ParseException e) {
							// Decode the byte array into a bitmap
							imageReportOne = BitmapFactory.decodeByteArray(data,
									0, data.length);
							// On success the decoded bitmap goes into both the activity field and
							// the dummy; on failure only a log line is written.
							if (e == null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								// Compress image as PNG at quality 100
								imageReportOne.compress(
										Bitmap.CompressFormat.PNG, 100, stream);

								patientReportDummy.setImageReportOne(imageReportOne);
							} else {
								Log.d("Test", "Internet Error");
							}
						}
					});
				}

				if (imageReportTwoFile == null) {
					Log.d(" Report Exam", patientName + "2 inside null ");
					patientReportDummy.setImageReportTwo(null);
				} else {
					Log.d(" Report Exam", patientName + "2 inside null not ");
					imageReportTwoFile.getDataInBackground(new GetDataCallback() {
						public void done(byte[] data, ParseException e) {
							// Decode the byte array into a bitmap
							imageReportTwo = BitmapFactory.decodeByteArray(data,
									0, data.length);
							if (e == null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								// Compress image as PNG at quality 100
								imageReportTwo.compress(
										Bitmap.CompressFormat.PNG, 100, stream);

								patientReportDummy.setImageReportTwo(imageReportTwo);
							} else {
								Log.d("Test", "Internet Error");
							}
						}
					});
				}

				if (imageReportThreeFile == null) {
					Log.d(" Report Exam", patientName + "3 inside null ");
					patientReportDummy.setImageReportThree(null);
				} else {
					Log.d(" Report Exam", patientName + "3 inside null not ");
					imageReportThreeFile
							.getDataInBackground(new GetDataCallback() {
								public void done(byte[] data, ParseException e) {
									// Decode the byte array into a bitmap
									imageReportThree = BitmapFactory
											.decodeByteArray(data, 0,
													data.length);
									if (e == null) {
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										// Compress image as PNG at quality 100
										imageReportThree.compress(
												Bitmap.CompressFormat.PNG, 100,
												stream);

										patientReportDummy
												.setImageReportThree(imageReportThree);
									} else {
										Log.d("Test", "Internet Error");
									}
								}
							});
				}

				if (imageReportFourFile == null) {
					Log.d(" Report Exam", patientName + "4 inside null ");
					patientReportDummy.setImageReportFour(null);
				} else {
					Log.d(" Report Exam", patientName + "4 inside null not ");
					imageReportFourFile
							.getDataInBackground(new GetDataCallback() {
								public void done(byte[] data, ParseException e) {
									// Decode the byte array into a bitmap
									imageReportFour = BitmapFactory
											.decodeByteArray(data, 0,
													data.length);
									if (e == null) {
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										// Compress image as PNG at quality 100
										imageReportFour.compress(
												Bitmap.CompressFormat.PNG, 100,
												stream);

										patientReportDummy
												.setImageReportFour(imageReportFour);
									} else {
										Log.d("Test", "Internet Error");
									}
								}
							});
				}

				if (imageReportFiveFile == null) {
					Log.d(" Report Exam", patientName + "5 inside null ");
					patientReportDummy.setImageReportFive(null);
				} else {
					Log.d(" Report Exam", patientName + "5 inside null not ");
					imageReportFiveFile
							.getDataInBackground(new GetDataCallback() {
								public void done(byte[] data, ParseException e) {
									// Decode the byte array into a bitmap
									imageReportFive = BitmapFactory
											.decodeByteArray(data, 0,
													data.length);
									if (e == null) {
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										// Compress image as PNG at quality 100
										imageReportFive.compress(
												Bitmap.CompressFormat.PNG, 100,
												stream);

										patientReportDummy
												.setImageReportFive(imageReportFive);
									} else {
										Log.d("Test", "Internet Error");
									}
								}
							});
				}

				// The dummy is handed over before its downloads complete, so the callbacks fill
				// its image fields later on that same object.
				parseApplication
						.setPatientReportDummyArrayList(patientReportDummy);

			}

			// Close the progressdialog
			mProgressDialog.dismiss();
		}
	}

}
