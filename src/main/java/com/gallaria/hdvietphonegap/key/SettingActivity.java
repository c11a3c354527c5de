/*
 * Runs a subtitle settings screen with two language checkboxes, three size checkboxes and six
 * colour swatches. Each choice is committed synchronously to the private preferences file
 * "MyPrefsFile" and then read back into static fields on Utilities, which hold the shared
 * in-memory copy. The checkbox groups behave like radio buttons because checking one box unchecks
 * the others. onCreate attaches every listener before restoring the saved state, so the restore
 * passes through the same listeners that handle user choices.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

public class SettingActivity extends Activity implements View.OnClickListener
{
	private Activity myActivity;
	private ImageView	ivRed, ivBlue, ivPin, ivWhilte, ivGreen, ivYello;
	private CheckBox cbSubLanguageEN, cbSubLanguageVI, cbSubSizeLage, cbSubSizeMedium, cbSubSizeSmall;
	/**
	 * Assigned in onCreate before any listener is attached, because every listener and onClick
	 * writes through it.
	 */
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_settings);
		myActivity = this;
		
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		
		cbSubLanguageEN = (CheckBox)findViewById(R.id.cbSubLanguageEN);
		cbSubLanguageVI = (CheckBox)findViewById(R.id.cbSubLanguageVI);
		
		cbSubSizeLage = (CheckBox)findViewById(R.id.cbSubSizeLage);
		cbSubSizeMedium = (CheckBox)findViewById(R.id.cbSubSizeMedium);
		cbSubSizeSmall = (CheckBox)findViewById(R.id.cbSubSizeSmall);
		
		ivRed = (ImageView)findViewById(R.id.ivRed);
		ivRed.setOnClickListener(this);
		ivBlue = (ImageView)findViewById(R.id.ivBlue);
		ivBlue.setOnClickListener(this);
		ivPin = (ImageView)findViewById(R.id.ivPin);
		ivPin.setOnClickListener(this);
		ivWhilte = (ImageView)findViewById(R.id.ivWhite);
		ivWhilte.setOnClickListener(this);
		ivGreen = (ImageView)findViewById(R.id.ivGreen);
		ivGreen.setOnClickListener(this);
		ivYello = (ImageView)findViewById(R.id.ivYellow);
		ivYello.setOnClickListener(this);

		// Each listener reacts only when a box becomes checked, so a sibling being unchecked
		// causes no write. Calling setChecked(true) on a box that is already checked does not
		// notify again, which keeps these listeners from looping.
		cbSubLanguageEN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					cbSubLanguageVI.setChecked(false);
					cbSubLanguageEN.setChecked(true);
					
					// Stores 1 for English and reads it back with a default of 0, so mLanguageSub
					// ends up as 1.
					settings.edit().putInt("SubLanguage", 1).commit();
					Utilities.mLanguageSub = settings.getInt("SubLanguage", 0);
					
				}
			}
		});
		
		cbSubLanguageVI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					cbSubLanguageVI.setChecked(true);
					cbSubLanguageEN.setChecked(false);
					
					settings.edit().putInt("SubLanguage", 0).commit();
					Utilities.mLanguageSub = settings.getInt("SubLanguage", 0);
				}
			}
		});
		
		cbSubSizeSmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					cbSubSizeSmall.setChecked(true);
					cbSubSizeMedium.setChecked(false);
					cbSubSizeLage.setChecked(false);
					
					settings.edit().putInt("SubSize", 0).commit();
					// Small is stored as 0, but the read-back default is 1, which is the medium
					// value.
					Utilities.mSubSize = settings.getInt("SubSize", 1);
				}
			}
		});
		
		cbSubSizeMedium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					cbSubSizeSmall.setChecked(false);
					cbSubSizeMedium.setChecked(true);
					cbSubSizeLage.setChecked(false);
					
					settings.edit().putInt("SubSize", 1).commit();
					Utilities.mSubSize = settings.getInt("SubSize", 1);
				}
			}
		});
		
		cbSubSizeLage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					cbSubSizeSmall.setChecked(false);
					cbSubSizeMedium.setChecked(false);
					cbSubSizeLage.setChecked(true);
					
					settings.edit().putInt("SubSize", 2).commit();
					Utilities.mSubSize = settings.getInt("SubSize", 1);
				}
			}
		});
		
		// These run after the listeners are attached, so restoring state also rewrites
		// preferences. For example, an mSubSize of 2 checks the large box, and its listener
		// commits SubSize 2 again and clears the other two boxes.
		setStatusSubLanguage();
		setStatusSubSize();
		// Only redraws the highlighted swatch and writes no preference.
		layoutSubColor(Utilities.mSubColor);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;

		// Back closes the screen and reports the key as handled. Every other key falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * First resets all six swatches to their plain images, then swaps in the selected image for
	 * the one chosen position. The order is 0 red, 1 blue, 2 pin, 3 white, 4 green, 5 yellow,
	 * which matches the indexes onClick stores. A position outside 0–5 leaves every swatch
	 * unselected.
	 */
	public void layoutSubColor(int position)
	{
		ivRed.setImageResource(R.drawable.red);
		ivBlue.setImageResource(R.drawable.blue);
		ivPin.setImageResource(R.drawable.pin);
		ivWhilte.setImageResource(R.drawable.white);
		ivGreen.setImageResource(R.drawable.green);
		ivYello.setImageResource(R.drawable.yellow);
		switch(position)
		{
			case 0:
				ivRed.setImageResource(R.drawable.red_sel);
				
				break;
			case 1:
				ivBlue.setImageResource(R.drawable.blue_sel);
				break;
			case 2:
				ivPin.setImageResource(R.drawable.pin_sel);
				break;
			case 3:
				ivWhilte.setImageResource(R.drawable.white_sel);
				break;
			case 4:
				ivGreen.setImageResource(R.drawable.green_sel);
				break;
			case 5:
				ivYello.setImageResource(R.drawable.yellow_sel);
				break;
		}	
	}
	@Override
	public void onClick(View v) {
		// Each swatch case highlights its index, commits that index as SubColor, and reads it back
		// into Utilities.mSubColor. Clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.ivRed:
			layoutSubColor(0);
			
			settings.edit().putInt("SubColor", 0).commit();
			Utilities.mSubColor = settings.getInt("SubColor", 0);
			
			
			break;
		case R.id.ivBlue:
			layoutSubColor(1);
			
			settings.edit().putInt("SubColor", 1).commit();
			Utilities.mSubColor = settings.getInt("SubColor", 0);
			break;
		case R.id.ivPin:
			layoutSubColor(2);
			
			settings.edit().putInt("SubColor", 2).commit();
			Utilities.mSubColor = settings.getInt("SubColor", 0);
			break;
		case R.id.ivWhite:
			layoutSubColor(3);
			
			settings.edit().putInt("SubColor", 3).commit();
			Utilities.mSubColor = settings.getInt("SubColor", 0);
			break;
		case R.id.ivGreen:
			layoutSubColor(4);
			
			settings.edit().putInt("SubColor", 4).commit();
			Utilities.mSubColor = settings.getInt("SubColor", 0);
			break;

		case R.id.ivYellow:
			layoutSubColor(5);
			
			settings.edit().putInt("SubColor", 5).commit();
			Utilities.mSubColor = settings.getInt("SubColor", 0);
			break;

		default:
			break;
		}
	}
	
	public void setStatusSubLanguage()
	{
		// Any value other than 1 checks the Vietnamese box, and its listener then stores 0. For
		// example, an mLanguageSub of 7 ends up saved as 0.
		if(Utilities.mLanguageSub == 1)
			cbSubLanguageEN.setChecked(true);
		else
			cbSubLanguageVI.setChecked(true);
	}
	
	public void setStatusSubSize()
	{
		// A value outside 0–2 leaves every size box unchecked and writes nothing to preferences.
		switch (Utilities.mSubSize) {
		case 0:
			cbSubSizeSmall.setChecked(true);
			break;

		case 1:
			cbSubSizeMedium.setChecked(true);
			break;

		case 2:
			cbSubSizeLage.setChecked(true);
			break;

		default:
			break;
		}
	}
}
