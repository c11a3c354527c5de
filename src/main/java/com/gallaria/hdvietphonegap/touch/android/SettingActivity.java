/*
 * Settings screen that edits the playback preferences kept in static Utilities fields: brightness,
 * volume, subtitle size, HD and the software or hardware decoder choice. onCreate sets each
 * control from Utilities, and the listeners write user changes straight back to those fields.
 * Leaving through the back image button or the back key saves the fields with setInfoSettingApp
 * and returns to MainActivity. The keys written there are the ones InitMain.getInfoSettingApp
 * reads at startup.
 */
package com.gallaria.hdvietphonegap.touch.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

public class SettingActivity extends Activity  
{

	private ImageButton mImgButtonBrightness;
	private ImageButton mImgButtonVolumeLevel;

	private TextView mTextVolumePercent;
	private TextView mTextBrightnessPercent;
	private TextView mTextSubSizePercent;
	
	private RadioButton mRadioSoftWare;
	private RadioButton mRadioHardWare;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, which the framework requires.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.setting_touch);

		mImgButtonBrightness = (ImageButton) findViewById(R.id.imgButtonBrightness);
		mImgButtonVolumeLevel = (ImageButton) findViewById(R.id.imgButtonVolume);

		mTextVolumePercent = (TextView) findViewById(R.id.volumePercent);
		mTextBrightnessPercent = (TextView) findViewById(R.id.brightnessPercent);
		mTextSubSizePercent = (TextView) findViewById(R.id.subSizePercent);
		
		mRadioSoftWare = (RadioButton)findViewById(R.id.radioSoftware);
		mRadioHardWare = (RadioButton)findViewById(R.id.radioHardware);
		
		// Both decoder radios are hidden, yet they are still wired up and set from USE_VITAMIO
		// below.
		mRadioSoftWare.setVisibility(View.INVISIBLE);
		mRadioHardWare.setVisibility(View.INVISIBLE);
		
		if(mRadioHardWare != null && mRadioSoftWare != null)
		{
			// Each radio click unchecks the other by hand so that exactly one stays checked:
			// hardware clears USE_VITAMIO and software sets it.
			mRadioHardWare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Utilities.USE_VITAMIO = false;
					mRadioSoftWare.setChecked(false);
				}
			});
			
			mRadioSoftWare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Utilities.USE_VITAMIO = true;
					mRadioHardWare.setChecked(false);
				}
			});
			
			if(Utilities.USE_VITAMIO)
			{
				mRadioSoftWare.setChecked(true);
				mRadioHardWare.setChecked(false);
			}
			else
			{
				mRadioSoftWare.setChecked(false);
				mRadioHardWare.setChecked(true);
			}
		}

		CheckBox chkBox = (CheckBox) findViewById(R.id.chkHD);
		if(chkBox != null)
		{
			chkBox.setChecked(Utilities.mIsHD);
			// Hidden below Honeycomb or when InitMain's broken-device check set mForceMp4; its
			// checked state still comes from mIsHD either way.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Utilities.mForceMp4)
				chkBox.setVisibility(View.INVISIBLE);
			chkBox.setOnClickListener(mHDClickListenner);
		}
		
		ProgressBar mSubSize = (ProgressBar) findViewById(R.id.sub_progress);
		if (mSubSize != null)
		{
			if (mSubSize instanceof SeekBar)
			{
				SeekBar seeker = (SeekBar) mSubSize;
				seeker.setOnSeekBarChangeListener(mSubSizeListener);
			}
			
			// Range is 0 to 70. A negative mSizeSub, which InitMain loads when nothing was saved,
			// becomes 32. For example, 32 * 100 / 70 shows 45% after integer division.
			mSubSize.setMax(70);
			if(Utilities.mSizeSub < 0)
			{
				mSubSize.setProgress(32); 
				Utilities.mSizeSub = 32;
			}
			else
				mSubSize.setProgress(Utilities.mSizeSub);
			int percent = Utilities.mSizeSub * 100 /70;
			mTextSubSizePercent.setText(String.valueOf(percent) + "%");
		}

		ProgressBar mBrightnessLevel = (ProgressBar) findViewById(R.id.brightness_progress);
		if (mBrightnessLevel != null) 
		{
			if (mBrightnessLevel instanceof SeekBar) 
			{
				SeekBar seeker = (SeekBar) mBrightnessLevel;
				seeker.setOnSeekBarChangeListener(mBrightnessLevelListener);
				// Range 0 to 10 maps to mBright in tenths; for example, 0.2 gives progress 2 and
				// shows 20%.
				mBrightnessLevel.setMax(10);
				if(Utilities.mBright < 0)
				{
					mBrightnessLevel.setProgress(2); 
					// The listener is called with fromuser true so its icon and text update also
					// runs for the starting value; listener fields are initialised at
					// construction, before onCreate.
					mBrightnessLevelListener.onProgressChanged(seeker, 2, true);
					
					Utilities.mBright = 0.2f;
				}
				else
				{
					mBrightnessLevel.setProgress((int) (Utilities.mBright*10));
					mBrightnessLevelListener.onProgressChanged(seeker, (int) (Utilities.mBright*10), true);
				}
			}
			
			mTextBrightnessPercent.setText(String.valueOf((int)(Utilities.mBright * 100)) + "%");
		}

		ProgressBar mVolumeLevel = (ProgressBar) findViewById(R.id.volume_progress);
		if (mVolumeLevel != null) 
		{
			if (mVolumeLevel instanceof SeekBar) 
			{
				SeekBar seeker = (SeekBar) mVolumeLevel;
				seeker.setOnSeekBarChangeListener(mVolumeLevelListener);
				
				// A negative mVolume starts at half the maximum; the listener call stores that
				// value into mVolume, which the percentage below then uses.
				if(Utilities.mVolume < 0)
				{
					mVolumeLevel.setMax(Utilities.mMaxVolume);
					mVolumeLevel.setProgress(Utilities.mMaxVolume/2); 
					mVolumeLevelListener.onProgressChanged(seeker, Utilities.mMaxVolume/2, true);
				}
				else
				{
					mVolumeLevel.setMax(Utilities.mMaxVolume);
					mVolumeLevel.setProgress(Utilities.mVolume);
					mVolumeLevelListener.onProgressChanged(seeker, Utilities.mVolume, true);
				}
			}
			// Example: mVolume 7 with mMaxVolume 15 shows 46% after integer division.
			int percent = Utilities.mVolume * 100 / Utilities.mMaxVolume;
			mTextVolumePercent.setText(String.valueOf(percent)+ "%");
		}

		ImageButton imgButton = (ImageButton) findViewById(R.id.backToMain);
		if(imgButton != null)
		{
			imgButton.requestFocus();
			imgButton.setOnClickListener(mBackClickListenner);
		}
	}

	private OnClickListener mHDClickListenner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ChkBoxHD_OnClick(v);
		}
	};

	/**
	 * Saves the settings, then finishes and returns to MainActivity, the same path onKeyDown takes
	 * for the back key.
	 */
	private OnClickListener mBackClickListenner = new OnClickListener() {
		@Override
		public void onClick(View v) {

			setInfoSettingApp();
			MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
			finish();

			Intent myIntent = new Intent(v.getContext(), MainActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}
	};

	private OnSeekBarChangeListener mSubSizeListener = new OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar bar) {
		}

		public void onStartTrackingTouch(SeekBar bar) {
		}

		public void onProgressChanged(SeekBar bar, int progress,boolean fromuser) 
		{
			// Only user drags change mSizeSub; setProgress calls made from code arrive with
			// fromuser false and are ignored.
			if (!fromuser)
				return;
			Utilities.mSizeSub = progress;
			int percent = Utilities.mSizeSub * 100 /70;
			mTextSubSizePercent.setText(String.valueOf(percent)+"%");
		}
	};

	private OnSeekBarChangeListener mBrightnessLevelListener = new OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar bar) {
			
		}

		public void onStartTrackingTouch(SeekBar bar) {
			
		}

		public void onProgressChanged(SeekBar bar, int progress,boolean fromuser) 
		{
			if (!fromuser)
				return;
			
			// Icon choice: progress 0 to 2 shows dark, 8 to 10 shows full, and 3 to 7 shows half.
			if(progress <= 2)
				mImgButtonBrightness.setImageResource(R.drawable.btn_brightness_dark);
			else if(progress >= 8)
				mImgButtonBrightness.setImageResource(R.drawable.btn_brightness_fully);
			else
				mImgButtonBrightness.setImageResource(R.drawable.btn_brightness_onhalf);
			SettingActivity.this.getWindow().getAttributes();

			// Progress 0 is raised to 0.1, so the stored brightness never drops below 10%.
			float value = progress / 10.0f;
			if (value <= 0.0f) {
				value = 0.1f;
			}
			Utilities.mBright = value;
			mTextBrightnessPercent.setText(String.valueOf((int) (Utilities.mBright * 100)) + "%");
		}
	};
	
	private OnSeekBarChangeListener mVolumeLevelListener = new OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar bar) 
		{
		}

		public void onStartTrackingTouch(SeekBar bar) {
		}

		public void onProgressChanged(SeekBar bar, int progress,boolean fromuser) 
		{
			if (!fromuser)
				return;
			
			// Splits the range into quarters. With mMaxVolume 15, devide is 3: 0 is mute, 1 to 2
			// is level 1, 3 to 5 level 2, 6 to 8 level 3, and 9 to 15 level 4.
			int devide = Utilities.mMaxVolume / 4;
			if(progress == 0)
				mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_mute);
			else if(progress < devide)
				mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_1);
			else if(progress < devide*2)
				mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_2);
			else if(progress < devide*3)
				mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_3);
			else
				mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_4);
			
			Utilities.mVolume = progress;
			int percent = Utilities.mVolume * 100 / Utilities.mMaxVolume;
		    mTextVolumePercent.setText(String.valueOf(percent) + "%");
		}
	};

	/**
	 * Flips mIsHD on each click, but below Honeycomb it always ends up false.
	 */
	public void ChkBoxHD_OnClick(View v) 
	{
		Utilities.mIsHD = !Utilities.mIsHD;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			Utilities.mIsHD = false;
	}

	
	
			// Saves the current settings to shared preferences
			public void setInfoSettingApp()
			{
				// Writes every field under the keys InitMain.getInfoSettingApp reads; commit
				// writes synchronously, before the caller goes on to finish the activity.
				String MY_SHARE_PRE = "MyPrefsFile";
				SharedPreferences settings = getSharedPreferences(MY_SHARE_PRE, MODE_PRIVATE); 
				SharedPreferences.Editor editor = settings.edit();
				editor.putFloat("Brightting", Utilities.mBright); 
				editor.putInt("SizeSub", Utilities.mSizeSub);
				editor.putInt("VolumeLevel", Utilities.mVolume);
				editor.putBoolean("HD", Utilities.mIsHD);
				editor.putBoolean(Utilities.NameVitamio, Utilities.USE_VITAMIO);
				editor.commit();
			}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = true;
		
		switch (keyCode)
		{
		    // Back saves and returns to MainActivity like the back image button; returning true
		    // consumes the key, so the default back handling does not also run.
		    case KeyEvent.KEYCODE_BACK:		    			    	
		    	setInfoSettingApp();
				MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
				finish();
			    Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
			    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(myIntent);
				
			   break;	    		    
		    default:
		       result = super.onKeyDown(keyCode, event);
		       break;
	    }
		
		return result;
	}
	
}
