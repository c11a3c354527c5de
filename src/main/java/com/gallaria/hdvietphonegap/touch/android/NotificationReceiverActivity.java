/*
 * Shows a dialog that back and outside touches cannot dismiss, asking whether to install a new
 * version. Choosing yes opens the app's store page through ACTION_VIEW and finishes this activity.
 * Choosing no only closes the dialog and leaves the activity on screen.
 */
package com.gallaria.hdvietphonegap.touch.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorvalor.app.phonegap.R;

public class NotificationReceiverActivity  extends Activity {
	
	 @Override  
	 public void onCreate(Bundle savedInstanceState) {  
	  super.onCreate(savedInstanceState);  
	  setContentView(R.layout.result_notification); 
	  
	  proccessNotification();
	 }  
	 
	 public void proccessNotification()
	 {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Bạn có muốn cài đặt version mới?")
    	.setPositiveButton("Có", dialogCheckVersionListener)
    	.setNegativeButton("Không", dialogCheckVersionListener).show();
	 }
	 
	 
	 /**
	  * One listener serves both buttons and tells them apart by the which argument.
	  */
	 DialogInterface.OnClickListener dialogCheckVersionListener = new DialogInterface.OnClickListener() {
	     
		@Override
	     public void onClick(DialogInterface dialog, int which) {
	         switch (which){
	         case DialogInterface.BUTTON_POSITIVE:
	             
	        	 Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallaria.app.android");
 				  startActivity(new Intent(Intent.ACTION_VIEW, uri));
 				   NotificationReceiverActivity.this.finish();
	        	 
	             break;
	         case DialogInterface.BUTTON_NEGATIVE:
	             //No button clicked
	             break;
	         }
	     }
	 };
}
