/*
 * Shows a settings screen whose controls mirror static fields in Utilities, including player UI,
 * decoder choice, language, HD, subtitle size, brightness and volume. onCreate loads the current
 * static values into the controls. Listeners write user changes straight back to those statics.
 * Leaving by the back image button or the Back key runs setInfoSettingApp, which writes the
 * statics to the "MyPrefsFile" preferences and passes the language to MainActivity, then finishes.
 * The statics are the shared state between this screen and the rest of the app.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

public class _SettingActivity extends Activity {
	private ImageButton mImgButtonBrightness;
	private ImageButton mImgButtonVolumeLevel;
	private TextView mTextVolumePercent;
	private TextView mTextBrightnessPercent;
	private TextView mTextSubSizePercent;
	
	private RadioButton mRadioSoftWare;
	private RadioButton mRadioHardWare;
	private RadioButton mRadioUI1;
	private RadioButton mRadioUI2;
	private TextView mTextUI;
	private TextView mTextLANG;
	private RadioButton mRadioEN;
	private RadioButton mRadioVI;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.setting);
		
		mImgButtonBrightness = (ImageButton) findViewById(R.id.imgButtonBrightness);
		mImgButtonVolumeLevel = (ImageButton) findViewById(R.id.imgButtonVolume);
		mTextVolumePercent = (TextView) findViewById(R.id.volumePercent);
		mTextBrightnessPercent = (TextView) findViewById(R.id.brightnessPercent);
		mTextSubSizePercent = (TextView) findViewById(R.id.subSizePercent);
		mRadioSoftWare = (RadioButton) findViewById(R.id.radioSoftware);
		mRadioHardWare = (RadioButton) findViewById(R.id.radioHardware);
		mRadioUI1 = (RadioButton) findViewById(R.id.radioUI1);
		mRadioUI2 = (RadioButton) findViewById(R.id.radioUI2);
		mTextUI = (TextView) findViewById(R.id.textViewUI);
		mTextLANG = (TextView) findViewById(R.id.textViewLanguage);
		
		if(mRadioUI1 != null && mRadioUI2 != null)
		{
			// Each UI radio unchecks the other by hand, so only one stays checked.
			mRadioUI1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Utilities.USE_UI_OPTION_CONTROLLER = 1;
			  		mRadioUI2.setChecked(false);
				}
			});
			
			mRadioUI2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Utilities.USE_UI_OPTION_CONTROLLER = 2;
			  		mRadioUI1.setChecked(false);
				}
			});
			
			// Any value other than 2 selects UI 1, so an unset or unknown option shows as UI 1.
			if(Utilities.USE_UI_OPTION_CONTROLLER == 2)
			{
				mRadioUI2.setChecked(true);
				mRadioUI1.setChecked(false);
			}
			else
			{
				mRadioUI2.setChecked(false);
				mRadioUI1.setChecked(true);
			}
		}
		
		if(mRadioHardWare != null && mRadioSoftWare != null)
		{
			mRadioHardWare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Utilities.USE_VITAMIO = false;
					mRadioSoftWare.setChecked(false);
				}
			});
			
			mRadioSoftWare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Software selects USE_VITAMIO true, hardware false; the radios mirror that
					// flag below.
					Utilities.USE_VITAMIO = true;
					mRadioHardWare.setChecked(false);
				}
			});
			
			if(Utilities.USE_VITAMIO == true)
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
		mRadioEN = (RadioButton) findViewById(R.id.radioLangEN);
		mRadioVI = (RadioButton) findViewById(R.id.radioLangVI);
		// UpdateLanguage needs the language radios and also mTextLANG, mTextUI and both UI radios
		// found, since it uses them without null checks.
		UpdateLanguage();
		
		mRadioEN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 1 means English and 0 means Vietnamese; UpdateLanguage relabels the screen at
				// once.
				Utilities.mLanguage = 1;
				mRadioVI.setChecked(false);
				mRadioEN.setChecked(true);
				UpdateLanguage();
			}
		});
		
		mRadioVI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utilities.mLanguage = 0;
				mRadioEN.setChecked(false);
				mRadioVI.setChecked(true);
				UpdateLanguage();
			}
		});
		
		
		CheckBox chkBox = (CheckBox) findViewById(R.id.chkHD);
        if (chkBox != null) {
	        chkBox.setChecked(Utilities.mIsHD);
	        // The HD box is hidden below Honeycomb or when MainActivity reports JELLY_BEAN_MR1;
	        // ChkBoxHD_OnClick applies the same test.
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || MainActivity.getSdkVersionPhone() == Build.VERSION_CODES.JELLY_BEAN_MR1)
	        {
	        	chkBox.setVisibility(View.INVISIBLE);
	        }
	        chkBox.setOnClickListener(mHDClickListenner);	    
        }
        
        ProgressBar mSubSize = (ProgressBar) findViewById(R.id.sub_progress);
        if (mSubSize != null) {
        	if (mSubSize instanceof SeekBar) {
        		SeekBar seeker = (SeekBar) mSubSize;        
        		seeker.setOnSeekBarChangeListener(mSubSizeListener);
        	}        
        	// Subtitle size runs 0 to 30; a negative stored size means unset and is replaced by 5.
        	mSubSize.setMax(30);
        	if (Utilities.mSizeSub < 0) {
        		mSubSize.setProgress(5);
        		Utilities.mSizeSub = 5;
        	}
        	else
        	{
        		mSubSize.setProgress(Utilities.mSizeSub);
        	}
    		// Integer percent of 30, for example 5 * 100 / 30 = 16%.
    		int subPercent = Utilities.mSizeSub * 100 / 30;			
    		mTextSubSizePercent.setText(
    				new StringBuilder().append(subPercent).append("%").toString());
        }
		
		ProgressBar mBrightnessLevel = (ProgressBar) findViewById(R.id.brightness_progress);
		if (mBrightnessLevel != null) {
			if (mBrightnessLevel instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mBrightnessLevel;
		        seeker.setOnSeekBarChangeListener(mBrightnessLevelListener);
		        
		        // Brightness is stored as a fraction and shown on a 0 to 10 scale; zero or below
		        // means unset and defaults to 2, that is 0.2.
		        mBrightnessLevel.setMax(10);		        		        
		        if (Utilities.mBright <= 0) {
		        	mBrightnessLevel.setProgress(2);
		        	// setProgress reports fromUser as false, which the listener ignores, so it is
		        	// called directly with true to set the icon and text.
		        	mBrightnessLevelListener.onProgressChanged(seeker, 2, true);	
		        	Utilities.mBright = 0.2f;
		        }
		        else
		        {
		        	// Truncates to a whole step, for example 0.55 becomes 5, and the listener then
		        	// stores 0.5.
		        	mBrightnessLevel.setProgress((int)( Utilities.mBright * 10));
		        	mBrightnessLevelListener.onProgressChanged(seeker, (int)( Utilities.mBright * 10), true);
		        }
			}
				    
		    mTextBrightnessPercent.setText(new StringBuilder().
		    		append((int)( Utilities.mBright  * 100)).
		    		append("%").toString());    		    
		}

		final ProgressBar mVolumeLevel = (ProgressBar) findViewById(R.id.volume_progress);
		if (mVolumeLevel != null) {
			if (mVolumeLevel instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mVolumeLevel;
		        seeker.setOnSeekBarChangeListener(mVolumeLevelListener);
		        
		        if (Utilities.mVolume < 0) {		        	
		        	// The bar's range is mMaxVolume; a negative stored volume means unset and
		        	// starts at half, for example 15 gives 7.
		        	mVolumeLevel.setMax(Utilities.mMaxVolume);
		        	mVolumeLevel.setProgress(Utilities.mMaxVolume / 2);
		        	mVolumeLevelListener.onProgressChanged(seeker, Utilities.mMaxVolume / 2, true);	    		        	
		        }
		        else {		        	
		        	mVolumeLevel.setMax(Utilities.mMaxVolume);
		        	mVolumeLevel.setProgress(Utilities.mVolume);
		        	mVolumeLevelListener.onProgressChanged(seeker, Utilities.mVolume, true);
		        }
			}
        	
		    // mMaxVolume must be nonzero here; with 15 and volume 7 this shows 7 * 100 / 15 = 46%.
		    int volumePercent = Utilities.mVolume * 100 / Utilities.mMaxVolume;	    		    
		    mTextVolumePercent.setText(new StringBuilder().append(volumePercent).append("%").toString());
        }
		
		ImageButton imgButton = (ImageButton) findViewById(R.id.backToMain);
		if (imgButton != null) {
			// Focus starts on the back button, for key or D-pad navigation.
			imgButton.requestFocus();
			imgButton.setOnClickListener(mBackClickListenner);			
		}
	}
	
	 public void ChkBoxHD_OnClick(View v) {
	    	Utilities.mIsHD = !Utilities.mIsHD;
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || MainActivity.getSdkVersionPhone() == Build.VERSION_CODES.JELLY_BEAN_MR1)
	        {
	        	// On the devices where the box is hidden, HD is forced off whatever the toggle
	        	// gave.
	        	Utilities.mIsHD = false;
	        }
	  }
	
	private View.OnClickListener mHDClickListenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChkBoxHD_OnClick(v);
		}
	};
	
	private View.OnClickListener mBackClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{			    
			setInfoSettingApp();		  
			_SettingActivity.this.finish();
		}	    	    
	};
	
	public void setInfoSettingApp()
	{
		// commit writes synchronously, so the values are saved before the activity finishes.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("Brightting", Utilities.mBright);
        editor.putInt("SizeSub", Utilities.mSizeSub);
        editor.putInt("VolumeLevel", Utilities.mVolume);
        editor.putBoolean("HD", Utilities.mIsHD);
        editor.putInt(Utilities.NameUI, Utilities.USE_UI_OPTION_CONTROLLER);
        editor.putInt("Language", Utilities.mLanguage);
        editor.commit();
        
        // MainActivity.mMainActivity must be set, since it is used without a null check.
        MainActivity.mMainActivity.sendLanguage(Utilities.mLanguage);
	}
	
	private SeekBar.OnSeekBarChangeListener mSubSizeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean frompuser) {
        	// Ignore progress changed from code
            if (!frompuser) {
                return;
            }
            
            Utilities.mSizeSub = progress;            
            int subPercent = Utilities.mSizeSub * 100 / 30;
            mTextSubSizePercent.setText(
            		new StringBuilder().append(subPercent).append("%").toString());

        }

        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

	// Brightness level change
    private SeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean frompuser) {
            if (!frompuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            
            // Icons: progress 0 to 2 dark, 8 to 10 full, anything between half.
            if (progress <= 2) {
            	mImgButtonBrightness.setImageResource(R.drawable.btn_brightness_dark);
            }
            else if (progress >= 8) {
            	mImgButtonBrightness.setImageResource(R.drawable.btn_brightness_fully);
            }
            else {
            	mImgButtonBrightness.setImageResource(R.drawable.btn_brightness_onhalf);
            }
            
            _SettingActivity.this.getWindow().getAttributes();            
            float curBrightnessValue = progress / 10.0f;
            // A progress of 0 is stored as 0.1 rather than 0, so saved brightness stays above
            // zero.
            if (curBrightnessValue <= 0.0f)
	        	curBrightnessValue = 0.1f;		            
            Utilities.mBright = curBrightnessValue;
            
            mTextBrightnessPercent.setText(new StringBuilder().
        		    		append((int)( Utilities.mBright  * 100)).
        		    		append("%").toString());
        }

        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

    
    // Volume level change
    private SeekBar.OnSeekBarChangeListener mVolumeLevelListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean frompuser) {
            if (!frompuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }            
            
            // Four icon bands from the maximum; with 15, step is 3: 0 mute, 1 to 2 level 1, 3 to 5
            // level 2, 6 to 8 level 3, 9 and up level 4.
            int step = Utilities.mMaxVolume / 4;
            if (progress == 0) {
            	mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_mute);
            }
            else if (progress < step) {
            	mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_1);
            }
            else if (progress < step * 2){
            	mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_2);
            }
            else if (progress < step * 3){
            	mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_3);
            }
            else {
            	mImgButtonVolumeLevel.setImageResource(R.drawable.btn_volume_4);
            }
            
            Utilities.mVolume = progress;
            int volumePercent = Utilities.mVolume * 100 / Utilities.mMaxVolume;	    		    
		    mTextVolumePercent.setText(new StringBuilder().append(volumePercent).append("%").toString());
        }

        public void onStopTrackingTouch(SeekBar bar) {
        }
    };
    
    private void UpdateLanguage() {
    	// Language values other than 0 and 1 leave the labels and radios as they are.
    	switch(Utilities.mLanguage) {
    	case 1:
    		mTextLANG.setText("Language");
			mRadioEN.setText("English");
			mRadioVI.setText("Vietnamese");	
			mRadioEN.setChecked(true);
			mRadioVI.setChecked(false);
			
			mTextUI.setText("UI player");
			mRadioUI1.setText("UI player 1");
			mRadioUI2.setText("UI player 2");
    		break;
    	case 0:
    		mTextLANG.setText("Ngôn ngữ");
			mRadioEN.setText("Tiếng Anh");
			mRadioVI.setText("Tiếng Việt");		
			mRadioEN.setChecked(false);
			mRadioVI.setChecked(true);
			
			mTextUI.setText("Giao diện phim");
			mRadioUI1.setText("Giao diện 1");
			mRadioUI2.setText("Giao diện 2");
    		break;
    	}    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
    	boolean ret = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {        		
    		
    		// Back saves and closes the same way as the back image button, and the key is reported
    		// handled.
    		setInfoSettingApp();            	
        	_SettingActivity.this.finish();
        	ret = true;
        }
        else {
        	ret = super.onKeyDown(keyCode, event); 
        }
        return ret;
    }
    
}
