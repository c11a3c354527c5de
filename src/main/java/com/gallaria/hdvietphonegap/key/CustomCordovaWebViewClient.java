/*
 * Cordova web view client that remembers the URL of the last page started. When a load fails, it
 * shows the bundled Error.html. Unless MainActivity.isShowNetwork is set, it also shows a dialog
 * whose retry button reloads the remembered URL.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;

public class CustomCordovaWebViewClient extends CordovaWebViewClient
{
	DroidGap context = null;
	public CustomCordovaWebViewClient(DroidGap ctx) 
	{
		super(ctx);
		context = ctx;
	}
	
	public String m_curLink = null;
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		// The error page is skipped so that m_curLink keeps pointing at the page to retry rather
		// than at Error.html itself.
		if(!url.equals("file:///android_asset/www/Error.html"))
		{
			m_curLink = url;
		}
		
		super.onPageStarted(view, url, favicon);
		Log.i("TEST", "onPageStarted: " + url);

	}	  
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		Log.i("TEST", "onPageFinished: " + url);
	}



	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}



	@Override
	public void onReceivedError(final WebView v, int errorCode, String description, String failingUrl) 
	{
		Log.i("TEST", "onPageError: " + errorCode);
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
					// m_curLink is null when no page other than the error page has started yet,
					// and retry then does nothing.
					if(m_curLink != null)
					{
						v.loadUrl(m_curLink);
					}
				}
			});
			alertDialog.show();
		}
		Log.i("TEST", "onPageError: " + errorCode);
		
	}
}
