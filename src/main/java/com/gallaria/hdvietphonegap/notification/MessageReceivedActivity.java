/*
 * Shows the movie id from the notification intent as plain text, or -1 when the intent carries no
 * id.
 */
package com.gallaria.hdvietphonegap.notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from C2DMMessageReceiver's message notification: shows the movie of the message.
 */
public class MessageReceivedActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Phim mới: " + getIntent().getIntExtra(C2DMMessageReceiver.NAME_MOVIE_NEW_ID, -1));
		setContentView(text);
	}
}
