/*
 * Plays a bundled start-up video full screen, then hands over to the key-driven MainActivity.
 * onCreate reads the device's maximum music volume, starts the video, and loads saved settings
 * into Utilities' static fields. When the video completes or fails, a listener sets
 * MainActivity.mStateApp to 1, finishes this activity and starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

public class InitMain extends Activity
{
	MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {
	    public void onCompletion(MediaPlayer mp) {
	    	// On API 17 and above, the completion path also calls Api.getListDeviceBroken and logs
	    	// the system http.agent value before moving on.
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
    			Api.getListDeviceBroken();
    			String userAgent = System.getProperty("http.agent");
    			System.out.println("userAgent::"+userAgent);
    			for(int i = 0; i < Api.m_lstDevice.size(); i++)
    			{
    				String s = Api.m_lstDevice.get(i);
    			}
			}
	    	MainActivity.mStateApp = 1;
    		InitMain.this.finish();
    		Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		InitMain.this.startActivity(myIntent);
	    }
	};
	
	MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() 
	{
		@Override
		public boolean onError(MediaPlayer mp, int framework_err,
				int impl_err) 
		{
			Thread t = new Thread()
			{
				public void run()
				{
					MainActivity.mStateApp = 1;
		    		InitMain.this.finish();
		    		Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
		    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		InitMain.this.startActivity(myIntent);
				}
			};
			t.start();
			// Returning true marks the error as handled, so VideoView does not show its own error
			// dialog.
			return true;
		}
	};
	
	public void getInfoSettingApp()
	{
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		Utilities.mBright = settings.getFloat("Brightting", -1.0f);
		Utilities.mSizeSub = settings.getInt("SizeSub", -1);
		// Defaults to half the maximum using integer division, so a maximum of 15 gives 7. This
		// relies on onCreate setting mMaxVolume first.
		Utilities.mVolume = settings.getInt("VolumeLevel", Utilities.mMaxVolume/2);
		Utilities.mIsHD = settings.getBoolean("HD", true);
		// Each of these keeps the current static value when the key is not saved.
		Utilities.USE_UI_OPTION_CONTROLLER = settings.getInt(Utilities.NameUI, Utilities.USE_UI_OPTION_CONTROLLER);
		Utilities.mLanguage = settings.getInt("Language", Utilities.mLanguage);
		Utilities.mLanguageSub = settings.getInt("SubLanguage", Utilities.mLanguageSub);
		Utilities.mSubSize = settings.getInt("SubSize", Utilities.mSubSize);
		Utilities.mSubColor = settings.getInt("SubColor", Utilities.mSubColor);
		// SDK 10 and below
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			Utilities.mIsHD = false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		Utilities._println("Init play video");
		setContentView(com.dorvalor.app.phonegap.R.layout.screen_init);
		
		AudioManager mAudioManager = (AudioManager) getSystemService
		        (Context.AUDIO_SERVICE);
		// Must run before getInfoSettingApp, whose default volume is derived from this maximum.
		Utilities.mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		
		VideoView video = (VideoView)findViewById(com.dorvalor.app.phonegap.R.id.videoInit);
		MediaController vidControl = new MediaController(this);
		// Builds an android.resource URI from the package name and the raw resource id of the
		// start-up clip.
		Uri uri = Uri.parse("android.resource://com.gallaria.hdvietphonegap/" + R.raw.movie_init);
		video.setOnErrorListener(mErrorListener);
		video.setOnCompletionListener(mCompleteListener);
		video.setVideoURI(uri);
		video.setKeepScreenOn(true);
		video.stopPlayback();
		video.start();
		
		getInfoSettingApp();
	}
}
