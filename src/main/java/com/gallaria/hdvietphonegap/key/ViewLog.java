/*
 * Builds an on-screen log panel that shows the device logcat, backed by a floating window that
 * holds this view. The constructors create that window. setAnchorView then inflates the panel,
 * adds it to the Activity's content at half the screen height, hidden, and clears logcat. show()
 * and hide() switch the panel on and off. A self-rescheduling Runnable refreshes the text every
 * 2000 ms unless isPause is set. The handler, text view and buttons are created in setAnchorView,
 * so it must run before show, hide, setText or any touch event.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.internal.policy.PolicyManager;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ViewLog extends FrameLayout {

	private Window m_Window;
	private Context m_Context;
	private WindowManager m_WindowManager;
	private View m_ViewRoot;
	private View m_ViewDecor;
	private View m_ViewAnchor;
	/**
	 * Starts true so no reads happen until show() runs; the Pause button and show/hide also change
	 * it.
	 */
	public boolean isPause = true;
	private GestureDetector m_GestureDetector;
	private Handler m_HandlerLog;
	
	Button btnClear;
	Button btnPause;
	Button btnRefresh;
	
	TextView m_TextViewLog;
	int m_ScreenWidth;
	int m_ScreenHeight;
	
	public ViewLog(Context context) {
		super(context);
		m_Context = context;
		initFloatingWindow();
	}

	public ViewLog(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		initFloatingWindow();
	}
	
	private void initFloatingWindow() {
		// The context must be an Activity, or this cast throws ClassCastException; the screen
		// height read here sets the panel's height.
		Display disp = ((Activity) m_Context).getWindowManager()
				.getDefaultDisplay();
		m_ScreenWidth = disp.getWidth();
		m_ScreenHeight = disp.getHeight();
		m_GestureDetector = new GestureDetector(m_Context,
				m_GestureDetectorListener);
		m_WindowManager = (WindowManager) m_Context
				.getSystemService(Context.WINDOW_SERVICE);
		m_Window = PolicyManager.makeNewWindow(m_Context);
		m_Window.setWindowManager(m_WindowManager, null, null);
		m_Window.requestFeature(Window.FEATURE_NO_TITLE);
		m_ViewDecor = m_Window.getDecorView();
		// This FrameLayout becomes the new window's content; the inflated panel is added to the
		// Activity instead, in setAnchorView.
		m_Window.setContentView(this);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	public void setAnchorView(View view) {
		// Only the first call does anything; later calls are ignored, so the panel is inflated and
		// added only once.
		if (m_ViewAnchor == null) {
			m_ViewAnchor = view;

			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, m_ScreenHeight / 2);

			removeAllViews();
			View v = makeControllerView();
			((Activity) m_Context).addContentView(v, frameParams);
			v.setVisibility(View.GONE);
			
			// Runs after makeControllerView because clearLogCat writes to m_TextViewLog, which
			// that method creates.
			clearLogCat();
		}
	}
	
	protected View makeControllerView() {
		// Created on the calling thread, so mGetLog and the log reads it posts run on that
		// thread's looper.
		m_HandlerLog = new Handler();
		LayoutInflater inflate = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_ViewRoot = inflate.inflate(R.layout.view_log, null);
		
		btnClear = (Button) m_ViewRoot.findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {					
				clearLogCat();
			}
		});					
		btnClear.setFocusable(true);
		btnClear.setFocusableInTouchMode(true);
		btnClear.setClickable(true);
		
		btnPause = (Button) m_ViewRoot.findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {					
				// The label names what the next tap does: "Start" while paused, "Pause" while
				// running.
				isPause = !isPause;
				if (isPause) {
					btnPause.setText("Start");
				}
				else {
					btnPause.setText("Pause");
				}
			}
		});					
		btnPause.setFocusable(true);
		btnPause.setFocusableInTouchMode(true);
		btnPause.setClickable(true);
		
		btnRefresh = (Button) m_ViewRoot.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Removing first keeps a single mGetLog chain; without it each tap would add
				// another 2000 ms loop.
				m_HandlerLog.removeCallbacks(mGetLog);						
				getAndShowLogCat();
				m_HandlerLog.postDelayed(mGetLog, 2000);
			}
		});					
		btnRefresh.setFocusable(true);
		btnRefresh.setFocusableInTouchMode(true);
		btnRefresh.setClickable(true);
		
		CheckBox mChkDebugMode = (CheckBox) m_ViewRoot.findViewById(R.id.chkDebug);
		mChkDebugMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// All three static debug flags follow the box together.
					Utilities.USE_DEBUG = true;
					Utilities.USE_DEBUG_TEMP = true;
					Api.USE_DEBUG = true;
				}
				else {
					Utilities.USE_DEBUG = false;
					Utilities.USE_DEBUG_TEMP = false;
					Api.USE_DEBUG = false;
				}
			}
		});	
		mChkDebugMode.setFocusable(true);
		mChkDebugMode.setFocusableInTouchMode(true);
		mChkDebugMode.setClickable(true);
		
		m_TextViewLog = (TextView) m_ViewRoot.findViewById(R.id.txtViewLog);
		m_TextViewLog.setFocusable(true);
		m_TextViewLog.setFocusableInTouchMode(true);
		m_TextViewLog.setClickable(true);
		
		// The leading "" keeps the + chain in string concatenation; four entries joined by ":",
		// for example a, b, c, d gives "a:b:c:d".
		String logCheat = "" + MainActivity.arrKeyCheat[0] + ":" + MainActivity.arrKeyCheat[1] 
				+ ":" + MainActivity.arrKeyCheat[2] + ":" + MainActivity.arrKeyCheat[3];
		m_TextViewLog.setText(logCheat);
		return m_ViewRoot;
	}
	
	public void setText(String txt) {
		String logCheat = "" + MainActivity.arrKeyCheat[0] + ":" + MainActivity.arrKeyCheat[1] 
				+ ":" + MainActivity.arrKeyCheat[2] + ":" + MainActivity.arrKeyCheat[3];
		// The same prefix as makeControllerView, then CRLF, then the caller's text, which replaces
		// everything shown.
		logCheat += "\r\n";
		m_TextViewLog.setText(logCheat + txt);
	}
	
	// Polls logcat every 2 seconds while not paused
	Runnable mGetLog = new Runnable() {

		@Override
		public void run() {
			if (!isPause) {
				getAndShowLogCat();				
			}
			// Reposts itself every time, so the 2000 ms loop keeps going while paused; isPause
			// only skips the read.
			m_HandlerLog.postDelayed(mGetLog, 2000);
		}
	};
	
	public void hide() {
		isPause = true;
		m_ViewRoot.setVisibility(View.GONE);
	}
	
	public void show() {
		isPause = false;
		btnPause.setText("Pause");
		m_ViewRoot.setVisibility(View.VISIBLE);
		m_ViewRoot.bringToFront();
		m_ViewRoot.requestFocus();
		
		// Drops any pending run before posting, so repeated show() calls leave one polling chain.
		m_HandlerLog.removeCallbacks(mGetLog);
		m_HandlerLog.postDelayed(mGetLog, 2000);
	}
	
	public void clearLogCat() {		
		try {			
			// "logcat -c" empties the log buffer; on IOException the error text is shown in place
			// of the log.
			Runtime.getRuntime().exec("logcat -c");
			m_TextViewLog.setText("");		
		} catch (IOException e) {
			m_TextViewLog.setText(e.toString());
		}
	}
	
	public void getAndShowLogCat() {
		try {			
			// "-d" makes logcat dump the buffer and exit, so readLine reaches null and the loop
			// ends.
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(
			new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line = "";
		    while ((line = bufferedReader.readLine()) != null) {
		    	log.append(line + "\r\n");
		    }
		    bufferedReader.close();
		    process.destroy();
		    // The whole dump, one CRLF per line, replaces the earlier text on each refresh.
		    m_TextViewLog.setText(log.toString());
		} catch (IOException e) {
			m_TextViewLog.setText(e.toString());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hands the event to the panel before normal dispatch; m_ViewRoot must already exist.
		m_ViewRoot.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		m_GestureDetector.onTouchEvent(ev);
		m_ViewRoot.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	private GestureDetector.SimpleOnGestureListener m_GestureDetectorListener = new GestureDetector.SimpleOnGestureListener() {
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Returning true consumes double taps; long presses do nothing.
			return true;
		}
	};

	
}
