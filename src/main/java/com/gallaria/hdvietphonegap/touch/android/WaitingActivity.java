/*
 * Shows a loading spinner while the stream for the chosen movie or TV channel is fetched, then
 * opens VideoActivity on success or MainActivity on failure. It reads the static fields mIDFilm,
 * mAccesstokenFilm, mEpisode and mIsContinue, or mIDChannelTV and mAccesstokenChannelTV, which
 * must be set before this activity starts. With no network it shows a dialog whose Ok ends the
 * process. The fetch runs on a worker thread and leaves its results in static Api fields, where
 * VideoActivity reads them.
 */
package com.gallaria.hdvietphonegap.touch.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.gallaria.android.touch.Api.Api;
import com.gallaria.android.key.Api.RecordMovie;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.video.TitleData;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

public class WaitingActivity extends Activity{
	
	private int error;
	public View mRoot;
	/**
	 * Episode to open; replaced by the saved episode when mIsContinue is set.
	 */
	public static int mEpisode=1;
	/**
	 * When set, the episode comes from the saved RecordMovie; it is reset to false only when the
	 * existing record for the same film is reused.
	 */
	public static boolean mIsContinue = false;
	public static String mIDFilm;
	public static String mAccesstokenFilm;
	public static int mIDChannelTV;
	public static String mAccesstokenChannelTV;
	public ProgressBar m_waitingLoading=null; 
	
	public static int getSdkVersionPhone(){
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * A connected active network wins; otherwise the result is true only if Wi-Fi or mobile is
	 * both available and connected, and false when neither type exists. Example: no active
	 * network, Wi-Fi present but disconnected and mobile null gives false.
	 */
	public static boolean chkStatusNetwork(Context context) {
		boolean status = true;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo activeNet = connMgr.getActiveNetworkInfo();

		if (activeNet != null && activeNet.isConnected()) {
			status = true;
		} else {
			if (wifi == null && mobile == null) {
				status = false;
			} else if ((wifi != null && wifi.isAvailable() && wifi.isConnected())
					|| (mobile != null && mobile.isAvailable() && mobile.isConnected())) {
				status = true;
			} else {
				status = false;
			}
		}

		return status;
	} 

	/**
	 * true ends the VM with System.exit(0), and false kills this process by its pid; either way no
	 * code after the call runs.
	 */
	public void killApp(boolean killSafely){
	   if (killSafely) {
	     System.exit(0);
	   } else {
	     android.os.Process.killProcess(android.os.Process.myPid());
	   }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_loading);
		mRoot = this.getWindow().getDecorView();
		m_waitingLoading = (ProgressBar) this.mRoot.findViewById(R.id.waitingLoading);
		m_waitingLoading.setVisibility(View.VISIBLE);
		// Without a network the fetch never starts, and the dialog's only button exits the app.
		if (!chkStatusNetwork(this)) {
			AlertDialog builder = new AlertDialog.Builder(this).create();
			builder.setTitle("Info Network");
			builder.setMessage("Can not connect.Please check wifi,3G or Ethenet");
			builder.setCancelable(false);
			builder.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					killApp(true);
				}
			});
			builder.show();
		}else{
			try {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Looper.prepare attaches a message queue to this worker thread, which
						// Handler-based objects created on it require.
						Looper.prepare();
						// The longer side is used as the width, so portrait and landscape give the
						// same value, e.g. 480x800 gives 800; this width goes to the Api fetch.
						int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
						int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
						if (screenWidth < screenHeight)
							screenWidth = screenHeight;
						
						// 1 = movie, 2 = TV channel
						switch (MainActivity.mStateContent) {
							case MainActivity.STATE_MOVIES:
									if(screenWidth<=0){
										screenWidth = 800;
									}
									// On API level 14 exactly, HD is turned off, which makes
									// VideoActivity show its error dialog instead of playing.
									if(getSdkVersionPhone()==android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
										Utilities.mIsHD = false;
									}
									// The shared record is reused only when both the film id and
									// the access token match. Integer.parseInt throws
									// NumberFormatException on a non-numeric mIDFilm, and the try
									// around thread.start does not catch exceptions raised inside
									// run.
									if (VideoActivity.m_RecordMoive!=null && VideoActivity.m_RecordMoive.getID()==Integer.parseInt(mIDFilm) && mAccesstokenFilm.equals(VideoActivity.m_RecordMoive.getAccessToken())) {
										if (mIsContinue) {
											VideoActivity.m_RecordMoive.getRecordMovie();
											mEpisode = VideoActivity.m_RecordMoive.getCurEp();
											mIsContinue = false;
										}
										VideoActivity.m_RecordMoive.getSeekRecordMovie(mEpisode,mIDFilm,mAccesstokenFilm);
										error = Api.GetPlayMovie(mIDFilm,mAccesstokenFilm,
														mEpisode, screenWidth, getSdkVersionPhone());
									} else {
										// Otherwise a fresh record for this film and token
										// replaces the shared one.
										VideoActivity.m_RecordMoive = new RecordMovie(mRoot.getContext(),Integer.parseInt(mIDFilm), mAccesstokenFilm);
										if (mIsContinue) {
											VideoActivity.m_RecordMoive.getRecordMovie();
											mEpisode = VideoActivity.m_RecordMoive.getCurEp();
										} else
											VideoActivity.m_RecordMoive.getSeekRecordMovie(mEpisode,mIDFilm,mAccesstokenFilm);
										error = Api.GetPlayMovie(mIDFilm,mAccesstokenFilm,
												mEpisode, screenWidth, getSdkVersionPhone());
									}
									Api.valueErrorGetPlayMovies = error;
									// A result of -1 or a null Api.m_playMovie counts as failure
									// and leads back to MainActivity.
									if (error != -1 && Api.m_playMovie != null) {
										ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
										for (int h = 0; h < lstTitleData.size() - 1; h++) {
											// LoadDataSub runs here on the worker thread, before
											// VideoActivity starts.
											lstTitleData.get(h).LoadDataSub();
										}
										// This screen finishes itself first, so Back from the
										// player does not return to the spinner.
										finish();
										Intent myIntent = new Intent(mRoot.getContext(),
												VideoActivity.class);
										myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(myIntent);
									} else {
										finish();
										Intent myIntent = new Intent(mRoot.getContext(),
												MainActivity.class);
										myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(myIntent);
									}
								break;
							case MainActivity.STATE_TV:
								// Channels skip the RecordMovie handling and are fetched by
								// channel id and token only.
								error = Api.GetPlayChannel(mIDChannelTV,
										mAccesstokenChannelTV, screenWidth,
										getSdkVersionPhone());
								Api.valueErrorGetPlayChannel = error;
								if (error != -1 && Api.m_playChannel != null) { // success
									finish();
									Intent myIntent = new Intent(mRoot.getContext(),
											VideoActivity.class);
									myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(myIntent);
								} else {
									finish();
									Intent myIntent = new Intent(mRoot.getContext(),
											MainActivity.class);
									myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(myIntent);
								}
								break;
							default:
									break;
						}
					}
				});
				thread.start();
			}catch(Exception e){
				
			}
		}
	}


}
