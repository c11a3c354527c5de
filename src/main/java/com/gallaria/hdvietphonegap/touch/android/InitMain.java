/*
 * Splash screen that plays a bundled intro video while loading saved settings into Utilities, then
 * hands over to MainActivity. onCreate reads the device's maximum music volume, starts the video
 * and loads the preferences. When the video ends or fails, a new thread decides whether to force
 * MP4 from Api's broken-device list and fetches the config. Only if that returns 0 does it fetch
 * categories and channels, and it then finishes this activity and starts MainActivity.
 */
package com.gallaria.hdvietphonegap.touch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gallaria.android.touch.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

public class InitMain extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestFeature has to be called before setContentView, otherwise the framework throws.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		// Call Utilities function for printing out the message.
		Utilities._println("Init play video");
		
		this.setContentView(R.layout.screen_init);
		
		AudioManager mAudioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
	    // Set before getInfoSettingApp runs because the default saved volume is half of this
	    // maximum; for example, a maximum of 15 gives a default of 7.
	    Utilities.mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		VideoView videoHolder = (VideoView) findViewById(R.id.videoInit);
		
		MediaController mediaController = new MediaController(this);
		// Points the VideoView at the raw intro video inside the app's own resources by its
		// resource ID.
		Uri uriPath = Uri.parse("android.resource://com.gallaria.hdvietphonegap/" + R.raw.movie_init);
		videoHolder.setOnErrorListener(mErrorListener);
        videoHolder.setOnCompletionListener(mCompleteListener);
        videoHolder.setVideoURI(uriPath);
		videoHolder.setKeepScreenOn(true);
        videoHolder.stopPlayback();
        videoHolder.start();
        
        getInfoSettingApp();
	}

			/**
			 * Loads the values SettingActivity.setInfoSettingApp writes, under the same keys. A
			 * subtitle size of -1 marks it unset, which SettingActivity later turns into 32; HD
			 * defaults to on but is forced off below Honeycomb.
			 */
			public void getInfoSettingApp()
			{
				String MY_SHARE_PRE = "MyPrefsFile";
				SharedPreferences settings = getSharedPreferences(MY_SHARE_PRE, MODE_PRIVATE); 
				Utilities.mBright = settings.getFloat("Brightting", .2f);
				Utilities.mSizeSub = settings.getInt("SizeSub", -1);
				Utilities.mVolume = settings.getInt("VolumeLevel", Utilities.mMaxVolume/2);
				Utilities.mIsHD = settings.getBoolean("HD",true);
				Utilities.USE_VITAMIO = settings.getBoolean(Utilities.NameVitamio, false);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					Utilities.mIsHD = false;
			}

		/**
		 * Holds the same startup sequence as mErrorListener, so the app moves on to MainActivity
		 * whether the intro finishes or fails.
		 */
		OnCompletionListener mCompleteListener = new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Thread ttInit = new Thread()
				{
					public void run()
					{
						Utilities.mForceMp4 = false;
						System.out.println("111111111111111111::");

						// Force MP4 on devices listed as broken
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						{
							Api.getListDeviceBroken();
							// Device entries are matched as substrings of the upper-cased user
							// agent, so only upper-case entries can match; the first hit sets
							// mForceMp4 and stops the scan.
							String userAgent = System.getProperty("http.agent").toUpperCase();
							System.out.println("userAgent::"+userAgent);
							for(int i=0;i<Api.m_lstDevice.size();i++)
							{
								String str = Api.m_lstDevice.get(i);
								System.out.println("str::"+i+str);
								if(userAgent.indexOf(str) >= 0)
								{
									System.out.println("ccccccccc::"+i+str);
									Utilities.mForceMp4 = true;
									break;
								}
							}
						}
						Api.valueErrorGetConfig = Api.GetConfig();
						// Categories and channels are fetched only when GetConfig returns 0;
						// otherwise their error fields are left untouched here.
						if(Api.valueErrorGetConfig == 0)
						{
							Api.valueErrorGetLstCategory = Api.GetListCategory();
							Api.valueErrorGetLstChannel = Api.GetListChannel();
						}

						// MainActivity is started from this worker thread after this activity is
						// finished; CLEAR_TOP removes any activities above an existing
						// MainActivity in the task.
						MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
						finish();
						Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
					}
				};
				ttInit.start(); 
				
				
				
				
			}
		};
	   
		/**
		 * Runs the same startup sequence as mCompleteListener, so a video that cannot play does
		 * not stop the app from continuing.
		 */
		OnErrorListener mErrorListener = new OnErrorListener() {

			   @Override
			   public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
				Thread ttInit = new Thread()
				{
					public void run()
					{
						System.out.println("22222222222222::");
						Utilities.mForceMp4 = false;
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						{
							Api.getListDeviceBroken();
							String userAgent = System.getProperty("http.agent").toUpperCase();
							System.out.println("userAgent::"+userAgent);
							for(int i=0;i<Api.m_lstDevice.size();i++)
							{
								String str = Api.m_lstDevice.get(i);
								System.out.println("str::"+i+str);
								if(userAgent.indexOf(str) >= 0)
								{
									System.out.println("ccccccccc::"+i+str);
									Utilities.mForceMp4 = true;
									break;
								}
							}
						}
						Api.valueErrorGetConfig = Api.GetConfig();
						if(Api.valueErrorGetConfig == 0)
						{
							Api.valueErrorGetLstCategory = Api.GetListCategory();
							Api.valueErrorGetLstChannel = Api.GetListChannel();
						}
						
						MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
						finish();
						Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
					}
				};
				
				ttInit.start();
				 
			    // Returning true marks the error as handled, so the VideoView does not also call
			    // mCompleteListener and the startup thread runs only once.
			    return true;
			   }
			  };
}
