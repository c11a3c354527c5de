/*
 * Reacts to a push broadcast by refreshing the new-movie list through Api and posting status-bar
 * notifications that open the app. onReceive passes the message extra to Api.GetMoviesNew, posts
 * one notification with id 100, and then calls createNotification(context). That method walks
 * Api.m_lstMovieNew, skips movies whose IDs are recorded in the private NotificationAdded
 * preferences, notifies the rest, and then records the current list's IDs for the next push. Each
 * notification uses the movie ID as both its notification id and its PendingIntent request code,
 * so a repeated ID replaces the earlier entry.
 */
package com.gallaria.hdvietphonegap.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.MovieNew;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

public class C2DMMessageReceiver extends BroadcastReceiver {
	public static final String NAME_MOVIE_NEW_MESSAGE ="MovieNewMessage";
	public static final String NAME_MOVIE_NEW_ID ="MovieID";
	public static final String NAME_MOVIE_NEW_NAME ="MovieName";

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final String action = intent.getAction();
		Log.w("C2DM", "Message Receiver called");
		// Any other broadcast action reaching this receiver is only logged and otherwise ignored.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) 
		{		
			Log.w("C2DM", "Received message");
			String movieNew = intent.getStringExtra(NAME_MOVIE_NEW_MESSAGE); 

			Log.d("C2DM", "dmControl: movie New Message = " + movieNew);

			// Runs before createNotification(context), which builds its notifications from
			// Api.m_lstMovieNew rather than from the message string itself.
			Api.GetMoviesNew(movieNew);
			
			createNotification(context, 100,"song");
			
			createNotification(context);
		}
	}

	public void createNotification(Context context)
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		String MY_SHARE_PRE = "NotificationAdded";
		SharedPreferences settings = context.getSharedPreferences(MY_SHARE_PRE, Context.MODE_PRIVATE);
		// Slots that were never written read back as -1, so a movie whose ID is -1 counts as
		// already notified while any slot is still unset.
		int []arrMovieIDAdded = new int[Api.MAX_ITEM_MOVIE_NEW];

		// Movie IDs that were already notified last time
		for(int i = 0; i < Api.MAX_ITEM_MOVIE_NEW;i++)
			arrMovieIDAdded[i] =  settings.getInt("MovieIDAdded" + i, -1);

		// Example: with stored IDs {5, 7, -1, ...} and a list holding movies 7 and 9, only 9 is
		// notified, and afterwards slot 0 holds 7 and slot 1 holds 9.
		for(int i = 0;i < Api.m_lstMovieNew.size();i++)
		{
			MovieNew movie = Api.m_lstMovieNew.get(i);

			boolean isAdd = true;

			for(int j = 0; j < arrMovieIDAdded.length;j++)
			{
				if(movie.mMovieID ==arrMovieIDAdded[j] )
					isAdd = false;
			}

			if(isAdd)
			{
				Notification myNotification = new Notification(R.drawable.ic_launcher, "Notification!",System.currentTimeMillis());
				String notificationTitle = "Phim mới";
				String notificationText = movie.mMovieName;
				Intent myIntent = new Intent(context,MainActivity.class);
				myIntent.putExtra(NAME_MOVIE_NEW_ID, movie.mMovieID);

				PendingIntent pendingIntent = PendingIntent.getActivity(context,movie.mMovieID, myIntent,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myNotification.defaults |= Notification.DEFAULT_SOUND;
				myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				Notification.Builder.recoverBuilder(context, myNotification).setContentTitle(notificationTitle).setContentText(notificationText).setContentIntent(pendingIntent).build();
				myNotification.contentIntent = pendingIntent;
				// Using the movie ID as the notification id means a re-notified movie replaces its
				// earlier entry instead of stacking a second one.
				notificationManager.notify(movie.mMovieID, myNotification);
			}
		}



		// Only slots 0 to size-1 are overwritten, so slots beyond the current list length keep
		// whatever they held before.
		SharedPreferences.Editor editor = settings.edit();
		for(int i = 0; i < Api.m_lstMovieNew.size();i++)
		{
			MovieNew movie = Api.m_lstMovieNew.get(i);
			editor.putInt("MovieIDAdded" + i, movie.mMovieID); 
		}

		editor.commit();

	}

	/**
	 * Posts a single notification for the given ID and text that opens MessageReceivedActivity
	 * with the ID as the MovieID extra; the same ID replaces any earlier notification with that
	 * ID.
	 */
	public void createNotification(Context context, int movieID,String movieName)
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		String notificationTitle = "Message received";
		Notification notification = new Notification(R.drawable.ic_launcher, notificationTitle, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		String title = "Phim Mới";
		String message = movieName;
		Intent notificationIntent = new Intent(context, MessageReceivedActivity.class);
		notificationIntent.putExtra(NAME_MOVIE_NEW_ID, movieID);
		PendingIntent contentIntent = PendingIntent.getActivity(context,movieID, notificationIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(message).setContentIntent(contentIntent).build();

		notificationManager.notify(movieID, notification);
	}

}
