/*
 * Welcome screen for an exam app that offers four question-count choices in a bundled condensed
 * font and checks for a network connection before acting on a choice. The first choice stores
 * question counts on the shared ParseApplication and starts the exam screen; the other three show
 * an upgrade prompt. onCreate must run first, because every handler relies on the ParseApplication
 * reference, the instruction dialog and the overflow icon it sets up. The overflow menu reopens
 * the instruction dialog or shares a text message, and a separate handler asks before ending the
 * whole process.
 */
package com.fenbetec.parseloadmore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.exampharmacy.arabic.lite.R;
import com.telrano.examstudent.ReportExamSelectQuestionActivity;
import com.telrano.util.AlertDialogManager;
import com.telrano.util.ConnectionDetector;

public class WelComePop extends Activity {

	private PopupWindow popupWindow;
	TextView closeInstruction;
	Dialog overlayInfo;
	ParseApplication parseApplication ;
	View layout;
	ConnectionDetector cd;
	/**
	 * Boxed flag; enterExam sets it from the connection check before it is read.
	 */
	Boolean isInternetPresent = false;
	AlertDialogManager alertManager = null;
	int selectedNumber;
	String selectedString;
	TextView num;
ImageView overFlowImage;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is called two lines
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomepopup);
        // This cast requires the manifest's application class to be ParseApplication; otherwise it
        // throws ClassCastException.
        parseApplication = (ParseApplication) getApplicationContext();
          
        // Built once and reused: the overflow menu shows it and its close label dismises it. The
        // transparent background and cleared dim flag keep the screen behind fully visible.
        overlayInfo = new Dialog(WelComePop.this);
        overlayInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        overlayInfo.getWindow().setBackgroundDrawable(
			new ColorDrawable(Color.TRANSPARENT));
	    overlayInfo.getWindow().clearFlags(
		WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		overlayInfo.setContentView(R.layout.settings_overlay_view);

       overFlowImage = (ImageView) findViewById(R.id.overFlowButton);
	   // Looked up in the dialog's own view, so it must come after the dialog's setContentView.
	   closeInstruction = (TextView) overlayInfo.findViewById(R.id.closeInstructionTV);
	  closeInstruction.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			overlayInfo.dismiss();
		}
	});
        TextView myTextView = (TextView) findViewById(R.id.examsForMdicals);
        
     TextView myTextViewQ = (TextView) findViewById(R.id.selectQuestionTV1);
     TextView myTextViewQ2 = (TextView) findViewById(R.id.selectQuestionTV2);
     TextView myTextViewQ3 = (TextView) findViewById(R.id.selectQuestionTV3);
     TextView myTextViewQ4 = (TextView) findViewById(R.id.selectQuestionTV4);

     
		// The title gets the plain face and the four option labels get the bold style.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Condensed.ttf");
		myTextView.setTypeface(typeFace);
		myTextViewQ.setTypeface(typeFace,Typeface.BOLD);
		myTextViewQ2.setTypeface(typeFace,Typeface.BOLD);
		myTextViewQ3.setTypeface(typeFace,Typeface.BOLD);
		myTextViewQ4.setTypeface(typeFace,Typeface.BOLD);

    }
   
    /**
     * Shows a focusable, centred popup sized to its content; any exception is printed and
     * swallowed.
     */
    public void selectQuestion(View view) {
    
    	
		try {
			popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
    @Override
    public void onBackPressed() {
    	// While the application-wide exit flag is set, Back only shows a toast; otherwise the
    	// default Back behaviour runs.
    	if(parseApplication.isExitFlag()){
    	Toast.makeText(WelComePop.this, getResources().getString(R.string.startExam),Toast.LENGTH_SHORT).show();
    	}else{
        super.onBackPressed();
    	}
    }
    
	public void enterExam(View view) {

		 // A fresh detector and alert manager are made on each click. Connectivity is checked
		 // before the switch, so even the upgrade prompts need a connection.
		 cd = new ConnectionDetector(getApplicationContext());
		 alertManager = new AlertDialogManager();
		 isInternetPresent = cd.isConnectingToInternet();
		 
		    if (isInternetPresent) {

					Intent i = new Intent(WelComePop.this,
							ReportExamSelectQuestionActivity.class);
		
				// Dispatches on the clicked view's id. An id outside these four cases does
				// nothing.
				switch (view.getId()) {
	
				case R.id.selectQuestionTV1:
					
					// Counts go both to the shared application and into intent extras, so the next
					// screen can read either. For example, this choice yields 20 MCQ questions and
					// 1 report question.
					parseApplication.setNoOfMcqQuestions(20);
					i.putExtra("MCQ",20);
					parseApplication.setNoOfReportQuestions(1);
					i.putExtra("REPORT",1);
					
					startActivity(i);
					break;
				case R.id.selectQuestionTV2:

					goPro();
					break;
				case R.id.selectQuestionTV3:
					goPro();
					break;
				case R.id.selectQuestionTV4:
					goPro();
					break;
	
				}
		    }else {
	            // Internet connection is not present
	            // Ask user to connect to Internet
		    	alertManager.showAlertDialog(WelComePop.this, getResources().getString(R.string.internetError));		
	        }

	}
   
    public void quitExam(View view) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				WelComePop.this).create();
		// The user must pick a button; tapping outside does not close it.
		alertDialog.setCanceledOnTouchOutside(false);
		TextView title = new TextView(getApplicationContext());
		title.setText(getResources().getString(R.string.quitApp));
		title.setBackgroundColor(Color.TRANSPARENT);
		title.setPadding(10, 15, 15, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		alertDialog.setCustomTitle(title);
		

		alertDialog.setButton("YES",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Kills the app's own process at once instead of finishing the activity,
						// so no further lifecycle callbacks run.
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
						
					}

				});

		// Empty listener: clicking a dialog button already closes the dialog.
		alertDialog.setButton2("NO",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No action; the dialog just closes
					}

				});
		
		alertDialog.getWindow().setType(LayoutParams.TYPE_APPLICATION);
		alertDialog.show();

	
	}
    /**
     * Sets equal calling and fifty-fifty counts from selectedNumber. For example, 30 gives 6 of
     * each. Any value not listed leaves the previous counts unchanged.
     */
    private void setCallFiftyFiftyOption() {
		 
			switch(selectedNumber){
			case 10:
				parseApplication.setNoCallingOption(2);
				parseApplication.setNoFiftyFiftyOption(2);	
				break;
			case 20:
				parseApplication.setNoCallingOption(4);
				parseApplication.setNoFiftyFiftyOption(4);
				break;
			case 30:
				parseApplication.setNoCallingOption(6);
				parseApplication.setNoFiftyFiftyOption(6);
				break;
			case 40:
				parseApplication.setNoCallingOption(8);
				parseApplication.setNoFiftyFiftyOption(8);
				break;
			case 50:
				parseApplication.setNoCallingOption(2);
				parseApplication.setNoFiftyFiftyOption(2);
				break;
			}
		}
	public void overFlowActions(View view) {
		// The menu is anchored to the overflow icon found in onCreate, whichever view was clicked.
		PopupMenu popup = new PopupMenu(WelComePop.this, overFlowImage);
		popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		    public boolean onMenuItemClick(MenuItem item) {
		      switch(item.getItemId()){
		      case R.id.instructionPopUp:
		    	  overlayInfo.show();
		    	  break;
		      case R.id.socialShare:
		    	  // Plain-text send intent wrapped in a chooser, so the user picks the target app.
		    	  Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		    	  sharingIntent.setType("text/plain");
		    	  String shareBody = "Chack out the best Arbic Exam Application on play store : https://play.google.com/store/apps/details?id=com.telrano.examhumanarabic.pro";
		    	  
		    	  sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,  shareBody);
					
		    	  WelComePop.this.startActivity(Intent.createChooser(sharingIntent, "share"));

		    	  break;
		      }
		      
		    // Returning false reports the item as not consumed; both actions have already run by
		    // this point.
		    return false;
		    }
		  });
		popup.show();
	}

	
	/**
	 * Upgrade prompt: OK opens the address held in the proVersionURL string resource through an
	 * ACTION_VIEW intent.
	 */
	private void goPro() {
		
		AlertDialog alertDialog = new AlertDialog.Builder(WelComePop.this).create();
		// Centre gravity in these params and on the text itself centres the title in the dialog
		// header.
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		TextView titleTv = new TextView(WelComePop.this);
		titleTv.setText(getResources().getString(R.string.proversion));
		titleTv.setBackgroundColor(Color.TRANSPARENT);
		titleTv.setPadding(10, 40, 15, 40);
		titleTv.setLayoutParams(params);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(14);
		alertDialog.setCustomTitle(titleTv);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.proVersionURL)));
						startActivity(browserIntent);
						
					}

				});
		alertDialog.show();
		}
}
