/*
 * Shows a one-off dialog whose custom title is a centered black TextView holding the message. Its
 * single OK button has an empty listener, so tapping it only closes the dialog. The class keeps no
 * state, so callers can make a new instance each time.
 */
package com.telrano.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

public class AlertDialogManager {

	 public void showAlertDialog(Context context,String message) {

		     AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		     TableRow.LayoutParams param = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				param.gravity = Gravity.CENTER;

		     TextView title = new TextView(context);
				// You Can Customise your Title here
				title.setText(message);
				title.setBackgroundColor(Color.TRANSPARENT);
				// Padding of 40 above and below gives the message room, since the dialog has no
				// body text.
				title.setPadding(10, 40, 15, 40);
				title.setLayoutParams(param);
				title.setGravity(Gravity.CENTER);
				title.setTextColor(Color.BLACK);
				title.setTextSize(14);
		     alertDialog.setCustomTitle(title);
		     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        } });
		     alertDialog.show();
		}    

}
