/*
 * Hosts the keyboard/remote page in a Cordova web view and keeps the key UI's state in static
 * fields that the plugin, players and other activities read and write. onCreate sends the app to
 * InitMain until mStateApp leaves STATE_APP_INIT. Otherwise it records the device id and IP,
 * builds the web view, loads the page (with a notified movie id if any) and checks the network.
 * Requests to the page go out as JavaScript calls through sendJavascript.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.RecordMovie;
import com.gallaria.hdvietphonegap.notification.C2DMMessageReceiver;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.DroidGap;

/**
 * Keyboard/remote UI: a Cordova activity hosting the service's keyboard page, which calls
 * PlayerPlugin. It also holds the key UI's shared state. The first start (mStateApp 0) goes
 * through InitMain, which comes back with mStateApp 1. Methods PlayerPlugin calls from its worker
 * thread do their UI work on the UI thread.
 */
public class MainActivity extends DroidGap {
	/**
	 * Values of mStateApp: InitMain must run before the main UI is built.
	 */
	public static final int STATE_APP_INIT = 0;
	public static final int STATE_APP_MAIN = 1;
	/** Path of the keyboard page on the server (Api.SERVER_URL). */
	public static final String PAGE_PATH = "/key/index.html";

	public static int mStateApp = STATE_APP_INIT;
	// 1 movie, 2 TV channel
	public static int mStateContent = 1;
	/**
	 * The running instances, reached from static helpers and the players; null until created.
	 */
	public static MainActivity mMainActivity = null;
	public static VideoActivity mVideoActivity = null;
	public static RecordMovie m_RecordMoive = null;
	public static boolean isSyn = false;
	// Cleared when the page first talks to the plugin
	public static boolean isLoadFailed = true;
	// True while the no-network dialog shows, so the web view clients show no retry dialog
	public static boolean isShowNetwork = false;
	public static int keyCheat = 0;
	public static int[] arrKeyCheat = { KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_9,
			KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_POUND };
	public static boolean useShowDebugTest = false;
	public static ViewLog mViewLog = null;
	public static View mainView = null;
	public static String uidDevice = null;
	public static String ipAddress = null;
	// 1 Facebook, 2 Google
	public static int mCaseLogin = 0;
	public static String mUidFB = null;
	public static String mAccessTokenFB = null;
	public static String mUidGoogle = null;
	public static String mAccessTokenGoogle = null;
	// Movie of the new-movie notification that opened the app, kept through InitMain
	public static int mMovieIdNotify = -1;
	/**
	 * At most one loading dialog; null when none shows.
	 */
	static ProgressDialog mProgressLoading = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainActivity = this;
		// Read before the InitMain redirect and kept in a static field, so the id survives the
		// round trip; without the extra, the existing value stays.
		mMovieIdNotify = getIntent().getIntExtra(C2DMMessageReceiver.NAME_MOVIE_NEW_ID, mMovieIdNotify);
		if (mStateApp == STATE_APP_INIT) {
			// The activity finishes and InitMain takes over; the page is not loaded on this pass.
			finish();
			Intent myIntent = new Intent(this, InitMain.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			return;
		}
		uidDevice = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		ipAddress = getIpAddress();
		// The web view and its clients must exist before appView is used below.
		init(new CordovaWebViewExt(this), new CustomCordovaWebViewClient(this), new CordovaChromeClient(this));
		mainView = appView;
		mViewLog = new ViewLog(this);
		mViewLog.setAnchorView(appView);
		appView.requestFocus();
		String url = Api.SERVER_URL + PAGE_PATH;
		// The movie id is appended once and then cleared, so a later creation does not reopen it.
		if (mMovieIdNotify >= 0) {
			url += "?MovieID=" + mMovieIdNotify;
			mMovieIdNotify = -1;
		}
		loadUrl(url);
		checkNetwork();
	}

	void checkNetwork() {
		NetworkInfo net = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, the dialog blocks and its button closes the activity.
		if (net == null || !net.isConnected()) {
			isShowNetwork = true;
			new AlertDialog.Builder(this).setTitle("Info Network")
					.setMessage("Can not connect.Please check wifi,3G or Ethenet").setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							isShowNetwork = false;
							finish();
						}
					}).show();
		}
	}

	/**
	 * Returns the last non-loopback address found over all interfaces (IPv4 or IPv6), or null when
	 * there is none or the lookup fails.
	 */
	static String getIpAddress() {
		String ip = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
				for (Enumeration<InetAddress> addr = en.nextElement().getInetAddresses(); addr.hasMoreElements();) {
					InetAddress inetAddress = addr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
		}
		return ip;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The web view forwards every key to the page and leaves it unhandled; Back asks to exit
		// here instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AskExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void showProgressLoading() {
		final MainActivity main = mMainActivity;
		if (main == null)
			return;
		// Posted to the UI thread because callers may run on the plugin's worker thread; it does
		// nothing before onCreate.
		main.runOnUiThread(new Runnable() {
			public void run() {
				// Checked inside the runnable, so repeated calls show only one dialog.
				if (mProgressLoading == null && !main.isFinishing()) {
					mProgressLoading = ProgressDialog.show(main, "", "Đang tải...", true, true);
				}
			}
		});
	}

	public static void hideProgressLoading() {
		MainActivity main = mMainActivity;
		if (main == null)
			return;
		main.runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressLoading != null) {
					mProgressLoading.dismiss();
					mProgressLoading = null;
				}
			}
		});
	}

	public static String getManugacture() {
		return Build.MANUFACTURER;
	}

	public static int getSdkVersionPhone() {
		return Build.VERSION.SDK_INT;
	}

	/** Saves the current player position in the record of the current film. */
	public static void recordMovie() {
		// Nothing is saved without a record and a running player activity.
		if (m_RecordMoive == null || mVideoActivity == null)
			return;
		// The main player is preferred over the Vitamio one, and the last positive position is
		// used, so this still works after the player is released.
		if (mVideoActivity.mVideo != null) {
			m_RecordMoive.setSeekEp(m_RecordMoive.getCurEp(), mVideoActivity.mVideo.getLastPosition());
		} else if (mVideoActivity.mVideoVitamio != null) {
			m_RecordMoive.setSeekEp(m_RecordMoive.getCurEp(), mVideoActivity.mVideoVitamio.getLastPosition());
		}
		m_RecordMoive.setRecordMovie();
	}

	DialogInterface.OnClickListener dialogExitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button finishes; the negative one just dismisses.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				finish();
			}
		}
	};

	AlertDialog mExitDialog = null;

	/** Exit dialog; Back and the page's user.exit both ask, and it shows once. */
	public void AskExit() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Back and the page can both ask; a dialog already showing is not stacked.
				if (mExitDialog != null && mExitDialog.isShowing())
					return;
				mExitDialog = new AlertDialog.Builder(MainActivity.this).setTitle("Thoát")
						.setMessage("Bạn có muốn thoát ứng dụng này không?")
						.setPositiveButton("Có", dialogExitListener)
						.setNegativeButton("Không", dialogExitListener).show();
			}
		});
	}

	/** Back from a player: the web UI shows again. */
	public void BackMain() {
		runOnUiThread(new Runnable() {
			public void run() {
				// mainView is set in onCreate, so this must not run before it.
				mainView.setVisibility(View.VISIBLE);
				mainView.requestFocus();
			}
		});
	}

	/** Switches to the touch UI. */
	public void ChangeUIKey() {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
				startActivity(new Intent(MainActivity.this, com.gallaria.hdvietphonegap.touch.android.MainActivity.class));
			}
		});
	}

	/** Asks the page to play episode ep of film movieId; the page answers with movies.play. */
	public void GetNextPlayEpisode(String movieId, int ep) {
		GetNextPlayEpisode(movieId, ep, null);
	}

	public void GetNextPlayEpisode(String movieId, int ep, String accessToken) {
		// For example, ("12", 3, null) sends playMovie('12',3); and a token "t" makes it
		// playMovie('12',3,'t');.
		sendJavascript("playMovie('" + movieId + "'," + ep + (accessToken == null ? "" : ",'" + accessToken + "'") + ");");
	}

	/** Asks the page to play a TV channel; the page answers with tv.play. */
	public void PlayChannel(int channelId) {
		sendJavascript("playChannel(" + channelId + ");");
	}

	public void LoadUrlByScript(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Posted because callers may be off the UI thread, where the web view cannot be
				// used.
				appView.loadUrl(url);
			}
		});
	}

	/** Offers the new version; yes opens its download link. */
	public void UpdateNewVersion(final String link) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(MainActivity.this).setCancelable(false)
						.setMessage("Bạn có muốn cài đặt version mới?")
						.setPositiveButton("Có", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A null link skips the download, but the activity still finishes.
								if (link != null) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
								}
								finish();
							}
						}).setNegativeButton("Không", null).show();
			}
		});
	}

	/** Tells the page the language: 0 Vietnamese, 1 English. */
	public void sendLanguage(int lang) {
		sendJavascript("setLanguage(" + lang + ");");
	}
}
