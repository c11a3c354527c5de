/*
 * Cordova web view client that records the latest load callback as one of the status constants,
 * readable through getStatusLoad, and remembers the last non-error page URL. On a load error it
 * switches the view to Error.html. Unless MainActivity.isShowNetwork is set, it also offers a
 * retry dialog that reloads the remembered URL.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;

import com.gallaria.android.key.Api.Utilities;

import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;

public class GUICordovaWebViewClient extends CordovaWebViewClient
{
	DroidGap context = null;
	
	public static final int INIT = 0;		
	public static final int LOAD_STARTED = 1;
	public static final int LOAD_RECEIVED_ERROR = 2;
	public static final int LOAD_UPDATE_VISITED_HISTORY = 3;
	public static final int LOAD_FINISHED = 4;

	
	/**
	 * Holds only the most recent callback's constant, so it reflects the last step reached and not
	 * the earlier ones.
	 */
	int statusLoad = INIT;
	public GUICordovaWebViewClient(DroidGap ctx) 
	{
		super(ctx);
		context = ctx;
		statusLoad = INIT;
	}
	
	public int getStatusLoad()
	{
		return statusLoad;
	}
	
	String m_curLink = null;
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		
		super.onPageStarted(view, url, favicon);
		statusLoad = LOAD_STARTED;
		// The error page is never recorded, so the retry button reloads the last real page.
		if(!url.equals("file:///android_asset/www/Error.html"))
			m_curLink = url;
		Utilities._println("LOAD_STARTED::"+url);
		
	}	  
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		statusLoad = LOAD_FINISHED;
		Utilities._println("LOAD_FINISHED::"+url);
	}



	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		statusLoad = LOAD_UPDATE_VISITED_HISTORY;
		Utilities._println("LOAD_UPDATE::"+url);
	}



	@Override
	public void onReceivedError(final WebView v, int errorCode, String description, String failingUrl) 
	{
		Utilities._println("LOAD_ERROR::"+errorCode);
		// Loading Error.html next starts a new page load, so this status is replaced once that
		// load's callbacks run.
		statusLoad = LOAD_RECEIVED_ERROR;
		v.loadUrl("file:///android_asset/www/Error.html");
		
		if(!MainActivity.isShowNetwork)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle("Lỗi đường truyền");
			alertDialog.setMessage("Đường truyền gặp sự cố vui lòng thử lại");
			alertDialog.setButton("Thử lại", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// m_curLink is read when the button is pressed, not when the dialog was built,
					// so any page started in between is the one reloaded.
					v.loadUrl(m_curLink);
				}
			});
			alertDialog.show();
		}
		Log.i("TEST", "onPageError: " + errorCode);
		
	}
}
