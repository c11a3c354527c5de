/*
 * Shows a two-option screen that launches either the key-driven MainActivity or the touch
 * MainActivity, each option being an image above a caption. onCreate builds both options in code
 * and stores their images in arrItemUI. mItem holds which option is highlighted, and proccessKey
 * moves that highlight with left/right keys and launches the highlighted option on a select key.
 * Clicks launch through the two click listeners. Back reaches onKeyDown after proccessKey declines
 * it and opens a confirmation dialog before the activity closes.
 */
package com.gallaria.hdvietphonegap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

public class ChooseUI extends Activity 
{
	/**
	 * Count of options. Both the arrItemUI size and the wrap-around modulus in proccessKey use it,
	 * so it must match the number of images onCreate fills in.
	 */
	int NUMBER_ITEM_UI = 2;
	ImageView[] arrItemUI ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.screen_choose_ui);
		LinearLayout ll = (LinearLayout)findViewById(R.id.layoutChooseUI);
		// Clears whatever the inflated layout put in the container, so only the options built
		// below are shown.
		ll.removeAllViewsInLayout();
		
		arrItemUI = new ImageView[NUMBER_ITEM_UI];
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView txtView = new TextView(this);
		txtView.setTextAppearance(this, com.dorvalor.app.phonegap.R.style.largeText);
		txtView.setText("Giao diện dùng bàn phím");
		txtView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ImageView img = new ImageView(this);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), com.dorvalor.app.phonegap.R.drawable.tv_key_icon);
		img.setImageBitmap(bm);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
			       (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lp.setMargins(50, 50, 50, 50);
		layout.addView(img);
		layout.addView(txtView);
		arrItemUI[0] = img;
		// Item 0 starts with the focus border, matching the initial mItem of 0.
		arrItemUI[0].setBackgroundResource(com.dorvalor.app.phonegap.R.drawable.tv_layout_rect_border_item_focus);
		arrItemUI[0].setOnClickListener(mChoosenUIKeyListener);

		ll.addView(layout, lp);
		
		// An empty layout 50 pixels wide and full height, used as a spacer between the two
		// options.
		LinearLayout layout1 = new LinearLayout(this);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams
			       (50, LayoutParams.MATCH_PARENT); 
		ll.addView(layout1, lp1);
		
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.VERTICAL);
		
		TextView txtView1 = new TextView(this);
		txtView1.setTextAppearance(this, com.dorvalor.app.phonegap.R.style.largeText);
		txtView1.setText("Giao diện dùng chuột");
		txtView1.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ImageView img1 = new ImageView(this);
		bm = BitmapFactory.decodeResource(getResources(), com.dorvalor.app.phonegap.R.drawable.tv_touch_icon);
		img1.setImageBitmap(bm);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams
			       (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lp2.setMargins(50, 50, 50, 50);
		layout2.addView(img1);
		layout2.addView(txtView1);
		arrItemUI[1] = img1;
		arrItemUI[1].setBackgroundResource(com.dorvalor.app.phonegap.R.drawable.tv_layout_rect_border_item);
		arrItemUI[1].setOnClickListener(mChoosenUITouchListener);
		// The border marks the choice, not key focus: select reaches proccessKey for either item.
		arrItemUI[0].setFocusable(false); arrItemUI[1].setFocusable(false);
		ll.addView(layout2, lp2);
	}
	
	private View.OnClickListener mChoosenUIKeyListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			ChooseUI.this.finish();
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
			// activities above it instead of stacking another copy. This activity has already
			// called finish(), so it leaves the back stack too.
			Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ChooseUI.this.startActivity(myIntent);
		}
		
	};
	
	private View.OnClickListener mChoosenUITouchListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			ChooseUI.this.finish();
			Intent myIntent = new Intent(getWindow().getDecorView().getContext(), com.gallaria.hdvietphonegap.touch.android.MainActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ChooseUI.this.startActivity(myIntent);
		}
		
	};
	
	/**
	 * Enter, the gamepad select button and the D-pad centre all count as the same select action.
	 */
	public boolean isKeySelect(int keyCode)
	{
		return (keyCode == android.view.KeyEvent.KEYCODE_ENTER || keyCode == android.view.KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER);
	}
	
	public boolean isKeyLeft(int keyCode)
	{
		return (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT || keyCode == android.view.KeyEvent.KEYCODE_SOFT_LEFT);
	}
	
	public boolean isKeyRight(int keyCode)
	{
		return (keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == android.view.KeyEvent.KEYCODE_SOFT_RIGHT);
	}
	
	/**
	 * Index of the highlighted option, kept in 0..NUMBER_ITEM_UI-1 by the modulo steps below.
	 */
	int mItem = 0;
	/**
	 * Returns true only for left/right keys, after moving the highlight. Every other key, select
	 * included, returns false so onKeyDown can still handle Back and the default behaviour.
	 */
	boolean proccessKey(int keyCode, android.view.KeyEvent event)
	{
		boolean ret = true;
		if(isKeyRight(keyCode))
		{
			arrItemUI[mItem].setBackgroundResource(com.dorvalor.app.phonegap.R.drawable.tv_layout_rect_border_item);
			mItem++;
			// Wraps forward: from 1 with two items, 2 % 2 gives 0.
			mItem = (mItem)%NUMBER_ITEM_UI;
			arrItemUI[mItem].setBackgroundResource(com.dorvalor.app.phonegap.R.drawable.tv_layout_rect_border_item_focus);
		}
		else if(isKeyLeft(keyCode))
		{
			arrItemUI[mItem].setBackgroundResource(com.dorvalor.app.phonegap.R.drawable.tv_layout_rect_border_item);
			mItem--;
			// Adding NUMBER_ITEM_UI before the modulo keeps the result non-negative: from 0, -1 +
			// 2 = 1 and 1 % 2 = 1.
			mItem = (mItem + NUMBER_ITEM_UI) %NUMBER_ITEM_UI;
			arrItemUI[mItem].setBackgroundResource(com.dorvalor.app.phonegap.R.drawable.tv_layout_rect_border_item_focus);
		}
		else
		{
			if(isKeySelect(keyCode))
			{
				// Cases 0 and 1 match the arrItemUI slots, so select launches the same screen as
				// clicking the highlighted image.
				switch(mItem)
				{
					case 0:
					{
						ChooseUI.this.finish();
						Intent myIntent = new Intent(getWindow().getDecorView().getContext(), MainActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ChooseUI.this.startActivity(myIntent);
					}
					break;
					case 1:
					{
						ChooseUI.this.finish();
						Intent myIntent = new Intent(getWindow().getDecorView().getContext(), com.gallaria.hdvietphonegap.touch.android.MainActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ChooseUI.this.startActivity(myIntent);
					}
					break;
					default:
					break;
				}	
			}
			ret = false;
		}
		return ret;
	}
	
	public DialogInterface.OnClickListener dialogExitListener = new DialogInterface.OnClickListener() 
	{
	   @Override
	   public void onClick(DialogInterface dialog, int which) 
	   {
	       // BUTTON_POSITIVE closes this activity. BUTTON_NEGATIVE does nothing here, so the
	       // dialog's own dismissal returns the user to the choice screen.
	       switch (which)//which: -1 OK, -2 Cancel
	       {
	       case DialogInterface.BUTTON_POSITIVE:
	    	  finish();
	       break;

	       case DialogInterface.BUTTON_NEGATIVE:
	      
	       break;
	       }

	   }
	};

	/**
	 * Posts the dialog build onto the UI thread, so this can be called from any thread; ui holds
	 * the activity the dialog belongs to.
	 */
	public void AskExit()
	{
		final ChooseUI ui = this;
		this.runOnUiThread(new Runnable() {
			public void run() 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ui);
				builder.setTitle("Thoát");
				builder.setMessage("Bạn có muốn thoát ứng dụng này không?")
				       .setPositiveButton("Có", dialogExitListener)
				       .setNegativeButton("Không", dialogExitListener)
				       .show();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result means the highlight moved, and returning false then leaves the event
		// unconsumed.
		if(proccessKey(keyCode, event))//process key
		{
			return false;
		}
		else
		{
			// Back shows the exit dialog and the key is consumed, so only the dialog's "Có" closes
			// the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				AskExit();
				return true;
			}
	
			return super.onKeyDown(keyCode, event);
		}
	}
}
