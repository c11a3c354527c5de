/*
 * Extends the Cordova web view so that each key press is passed into the page as a call to the
 * JavaScript function keyControlSend with the key code. Along the way, onKeyDown matches presses
 * against MainActivity.arrKeyCheat, using MainActivity.keyCheat as the shared progress counter.
 * When the whole sequence arrives, it toggles the debug log view.
 */
package com.gallaria.hdvietphonegap.key;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.gallaria.android.key.Api.Utilities;

import org.apache.cordova.CordovaWebView;

public class CordovaWebViewExt extends CordovaWebView {

	public CordovaWebViewExt(Context context) {
		super(context);
	}

	public CordovaWebViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CordovaWebViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CordovaWebViewExt(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	
	public void sendKey(int keyCode,KeyEvent event) {
		// The key code is sent as a quoted string, so the page receives '21' rather than the
		// number 21.
		String js = "javascript:keyControlSend('"+keyCode+"')";
		sendJavascript(js);
    }
	
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		Utilities._println("aaa1111aaaaaagggg:"+keyCode);
		Utilities._println("1111111111appView.getHitTestResult()::"+this.getHitTestResult());
		Utilities._println("11111111WebView.HitTestResult.EDIT_TEXT_TYPE::"+WebView.HitTestResult.EDIT_TEXT_TYPE);
		{
			// Example with a three-key sequence: matching presses raise keyCheat through 0, 1, 2,
			// 3. Any mismatch resets it to 0, and that mismatching key is not retried against the
			// first entry.
			if(MainActivity.keyCheat < MainActivity.arrKeyCheat.length)
			{
				if(MainActivity.arrKeyCheat[MainActivity.keyCheat] == keyCode)
				{
					MainActivity.keyCheat++;
				}
				else
				{
					MainActivity.keyCheat = 0;
				}
			}
			
			// toggles the debug log view once the whole key sequence is entered
			if(MainActivity.keyCheat >= MainActivity.arrKeyCheat.length)
			{
				MainActivity.keyCheat = 0;
				MainActivity.useShowDebugTest = !MainActivity.useShowDebugTest;
				if(MainActivity.useShowDebugTest)
				{
					MainActivity.mViewLog.show();
				}
				else
				{
					MainActivity.mViewLog.hide();
				}
			}
			
			if(getHitTestResult() != null)
			{
				Utilities._println("1111111getHitTestResult().getType()::"+getHitTestResult().getType());
			}
			sendKey(keyCode,event);
		}
		
		// Returns false after forwarding, so the key is not marked as consumed here.
		return false;
	}
	
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		Utilities._println("aaaa111aaaaagggg:"+keyCode);
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Requesting a redraw after every draw keeps the view redrawing continuously.
		invalidate();
	}
}
