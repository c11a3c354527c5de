/*
 * Hosts the touch-screen browsing screen: a WebView that loads the server's mobile site, a top
 * HUD, a bottom tab bar for movies, TV, settings, sign-out and exit, and a scrollable list of
 * category or channel buttons built from the lists held in Api. onCreate checks connectivity and,
 * while the shared app state is still initial, hands off to InitMain; otherwise it reports pending
 * Api error codes and calls Init to build the main layout. Every page load goes through
 * onStartMainWebView, whose WebViewClient records visited pages in the static back stack
 * m_arrLinkSelect and tests each URL against the play-link prefix. A play link is split on ';'
 * into an id and an access token, which are stored in WaitingActivity statics before this activity
 * finishes and starts WaitingActivity or VideoActivity. Much state is static so that it survives
 * those finish-and-restart hops.
 */
package com.gallaria.hdvietphonegap.touch.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.doubleclick.DfpAdView;
import com.gallaria.android.touch.Api.Api;
import com.gallaria.android.touch.Api.Category;
import com.gallaria.android.touch.Api.ChannelTV;
import com.gallaria.android.touch.Api.InfoConfig;
import com.gallaria.android.key.Api.RecordMovie;
import com.gallaria.android.key.Api.Utilities;
import com.dorvalor.app.phonegap.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;

public class MainActivity extends Activity {
	private WebView m_webView;
	private WebViewClient m_webViewClient;
	public static final boolean isDownLoadGP = false;
	private static final boolean mIsGetInfoPhone = false;
	/**
	 * Set in onCreate to the same value as mUID, the hex id from getAndroidId; null when that
	 * lookup fails.
	 */
	public static String uidDevice = null;
	/**
	 * Tracks whether the category list is showing; showListCategoryFilm and hideListCategoryFilm
	 * set it, and btn_Categories_OnClick reads it to toggle.
	 */
	private boolean m_isShowCategory = false;

	/**
	 * Last URL that onPageStarted passed to CanProcessPlay; a page start with the same URL is not
	 * processed a second time.
	 */
	public static String m_currentLinkFilm = "";
	/**
	 * Last page that was not a play link; reloaded after an advert link opens externally, after
	 * error dialogs, and when the update or OS-version dialogs return to browsing.
	 */
	public static String m_curLinkMainView = "";
	/**
	 * Back stack of visited pages: onPageFinished pushes, onKeyDown pops, and Init reloads the top
	 * entry. It is static, so it survives this activity being finished and started again.
	 */
	public static ArrayList<String> m_arrLinkSelect = new ArrayList<String>();

	// store infomation film which running in web browser
	public static String mPreIDFilm = "";
	/**
	 * Together with mPreIDFilm, holds the id/token pair last sent to WaitingActivity;
	 * CanProcessPlayFilm compares an incoming link against this pair to decide whether
	 * Api.m_playMovie already belongs to it.
	 */
	public static String mPreAccessToken = "";

	/**
	 * Channel counterparts of mPreIDFilm and mPreAccessToken, used the same way by
	 * CanProcessPlayChannelTV with Api.m_playChannel.
	 */
	public static String mPreIDChannelTV = "";
	public static String mPreAccessTokenChannelTV = "";

	public static boolean USE_NEW_KEY  = true;

	// Type of state, Movies or Chan nel TV
	public static final int STATE_PROFILE = 0;
	public static final int STATE_MOVIES = 1;
	public static final int STATE_TV = 2;
	public static final int STATE_CHANNEL = 3;

	// State of App
	public static final int STATE_APP_INIT = 0;
	public static final int STATE_APP_MAIN = 1;
	public static final int STATE_APP_PLAY = 2;
	/**
	 * While this is STATE_APP_INIT, onCreate redirects to InitMain; any other value builds the
	 * main screen. It is static so other activities can set it before starting this one.
	 */
	public static int mStateApp = STATE_APP_INIT;
	/**
	 * Selects which button list Init builds, which start link is loaded, and whether
	 * CanProcessPlay uses the film or the channel handler.
	 */
	public static int mStateContent = STATE_MOVIES; // default movies

	/**
	 * Set by onKeyDown after it loads the previous page, so that onPageFinished does not push that
	 * page again; onPageFinished clears it after the next page that is not a play link.
	 */
	public static boolean mIsBack = false;

	// widget
	public static boolean mIsRunWidget = false;
	/**
	 * When mIsRunWidget is set and this is non-null, Init loads this page first instead of the
	 * deep link, the back stack or the start link.
	 */
	public static String mLinkWidget = null;
	public static String mLinkFilmWidget = null;
	/**
	 * -1 means no override; onCreate copies non-negative values into mStateApp and mStateContent
	 * when mIsRunWidget is set.
	 */
	public static int mStateAppWidget = -1;
	public static int mStateContentWidget = -1;

	public static String MY_AD_UNIT_ID = "a15243b1055e95a";
	public static boolean HasItem = true;

	/**
	 * The id of the last button chosen, which equals the category or channel id because the list
	 * builders set each button's id to it.
	 */
	public int m_curCategoryID = -1;
	/**
	 * Shown in yellow while selected and reset to white when another is chosen;
	 * showListCategoryFilm scrolls to it.
	 */
	public Button m_curButtonCategory = null;
	public ProgressBar m_waitingLoading = null;

	private DfpAdView adView;
	private DfpAdView adViewBottom;

	/**
	 * Looked up in Init, so it is null until Init has run; all list methods depend on it.
	 */
	private LinearLayout mLstCategoryFilmButton;
	/**
	 * Decor view captured once in onCreate; it outlives later setContentView calls, so every
	 * findViewById through it sees whichever layout is current.
	 */
	private View mRoot;
	/**
	 * Inflated on the first call to showPopupAdv and only shown or hidden afterwards.
	 */
	View mRootPopup;

	/**
	 * Dispatches on the current content state: a movie category loads its page in the web view, a
	 * TV channel leaves for WaitingActivity. The list is hidden in every case, including states
	 * with no handler.
	 */
	private View.OnClickListener mChoosenCategoryListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (mStateContent) {
			case STATE_MOVIES:
				selectWithMovies(v);
				break;
			case STATE_TV:
				selectWithTV(v);
				break;
			default:
				break;
			}

			hideListCategoryFilm();
		}
	};

	/**
	 * On Yes, finishes this screen and starts the key-driven MainActivity, setting that class's
	 * static state to STATE_APP_MAIN first and passing along this activity's intent data.
	 */
	DialogInterface.OnClickListener dialogSignOutListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Yes button clicked
				finish();
				com.gallaria.hdvietphonegap.key.MainActivity.mStateApp = STATE_APP_MAIN;
				startActivity(new Intent().setClass(MainActivity.this, com.gallaria.hdvietphonegap.key.MainActivity.class)
						.setData(getIntent().getData()));
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				// No button clicked
				break;
			}
		}
	};

	/**
	 * On Yes, finishes and then ends the whole process through killApp; No just closes the dialog.
	 */
	DialogInterface.OnClickListener dialogExitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Yes button clicked
				finish();
				killApp(true);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// No button clicked
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On Yes, opens the system uninstall screen for a package, then its store page, and ends this
	 * process. On No, depending on InfoConfig.m_ConfirmExit, it either reloads the last main page
	 * and shows the hidden web view again or ends the process.
	 */
	DialogInterface.OnClickListener dialogCheckVersionListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// uninstall and re-install from google play
				String packageName = "com.gallaria.app.android";
				Uri packageURI = Uri.parse("package:" + packageName);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallaria.app.android");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				killApp(true);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				if (InfoConfig.m_ConfirmExit != null && 
						InfoConfig.m_ConfirmExit.trim() != "") {
					onStartMainWebView(m_curLinkMainView);
					m_webView.setVisibility(View.VISIBLE);
				} else {
					killApp(true);
				}
				break;
			default:
				break;
			}
		}
	};

	void RequestGoogleAdsBottom() {
	}
	
	/**
	 * Enter in the search field runs the same search as the search button; returning true consumes
	 * that key, and any other key returns false so normal typing still reaches the field.
	 */
	private View.OnKeyListener mKeySearchListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				EditText editTextSearch = (EditText)mRoot.findViewById(R.id.editTextSearch);
				SearchFilm(editTextSearch.getText().toString(), v);
				return true;
			}
			
			return false;
		}
	};

	private View.OnClickListener mListenerWebView = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_webView.getUrl();
		}
	};

	/**
	 * Hides the button container, its scroll view and the title button together. It needs Init to
	 * have run, since mLstCategoryFilmButton is null before that.
	 */
	public void hideListCategoryFilm() {
		mLstCategoryFilmButton.setVisibility(View.INVISIBLE);

		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollLstCategoryFilm);
		scroll.setVisibility(View.INVISIBLE);

		Button btnTitleCategory = (Button) mRoot
				.findViewById(R.id.btnTitleCategory);
		btnTitleCategory.setVisibility(View.INVISIBLE);

		m_isShowCategory = false;
	}

	/**
	 * Scrolls to the highlighted button's position so the current selection is in view when the
	 * list opens.
	 */
	public void showListCategoryFilm() {
		mLstCategoryFilmButton.setVisibility(View.VISIBLE);

		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollLstCategoryFilm);
		scroll.setVisibility(View.VISIBLE);

		Button btnTitleCategory = (Button) mRoot
				.findViewById(R.id.btnTitleCategory);
		btnTitleCategory.setVisibility(View.VISIBLE);

		if (m_curButtonCategory != null) {
			scroll.scrollTo(m_curButtonCategory.getLeft(),
					m_curButtonCategory.getTop());
		}

		m_isShowCategory = true;
	}

	/**
	 * Rebuilds the list from Api.m_lstChannel, one button per channel, and leaves it hidden. When
	 * the list is null the container is emptied and nothing else changes.
	 */
	public void addListCategoryTV() {
		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollLstCategoryFilm);
		mLstCategoryFilmButton.removeAllViews();

		Button btnTitleCategory = (Button) mRoot
				.findViewById(R.id.btnTitleCategory);
		btnTitleCategory.setVisibility(View.INVISIBLE);
		btnTitleCategory.setText("Danh sách TV");

		if (Api.m_lstChannel != null) {
			for (int i = 0; i < Api.m_lstChannel.size(); i++) {
				ChannelTV channel = Api.m_lstChannel.get(i);

				Button button = new Button(this, null,
						R.style.ItemButton_Select);
				button.setGravity(android.view.Gravity.CENTER);
				// 10 is in scaled pixels, the default unit of setTextSize(float).
				button.setTextSize(10);
				button.setText(channel.GetName());
				button.setTextColor(Color.WHITE);				
				// selectWithTV maps a click back to its channel through this id, so the first
				// channel in the list that has a matching id is the one used.
				button.setId(channel.GetID());

				// register handler
				button.setOnClickListener(mChoosenCategoryListener);

				// set background for button			
				button.setBackgroundResource(R.drawable.btn_item_category_normal);

				mLstCategoryFilmButton.addView(button);
			}

			mLstCategoryFilmButton.requestLayout();

			scroll.requestLayout();

			hideListCategoryFilm();
		}
	}

	/**
	 * Same construction as addListCategoryTV but from Api.m_lstCategory; the list ends hidden
	 * whether or not the category list is null.
	 */
	public void addListCategoryFilm() {
		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollLstCategoryFilm);
		mLstCategoryFilmButton.removeAllViews();

		Button btnTitleCategory = (Button) mRoot
				.findViewById(R.id.btnTitleCategory);
		btnTitleCategory.setVisibility(View.INVISIBLE);
		btnTitleCategory.setText(InfoConfig.m_Category);

		if (Api.m_lstCategory != null) {
			for (int i = 0; i < Api.m_lstCategory.size(); i++) {
				Category category = Api.m_lstCategory.get(i);

				Button button = new Button(this, null,
						R.style.ItemButton_Select);
				button.setGravity(android.view.Gravity.CENTER);
				button.setTextSize(10);
				button.setText(category.GetName());				
				button.setTextColor(Color.WHITE);
				button.setId(category.GetID());

				// register handler
				button.setOnClickListener(mChoosenCategoryListener);

				// set background for button			
				button.setBackgroundResource(R.drawable.btn_item_category_normal);

				mLstCategoryFilmButton.addView(button);
			}

			mLstCategoryFilmButton.requestLayout();

			scroll.requestLayout();

			hideListCategoryFilm();
		} else {
			hideListCategoryFilm();
		}
	}

	/**
	 * Finds the channel whose id equals the clicked button's id, highlights that button, retitles
	 * the category button, and hands the channel to WaitingActivity before finishing this screen.
	 * Api.m_lstChannel is non-null here because buttons are only created from a non-null list.
	 */
	private void selectWithTV(View v) {
		ChannelTV channel = null;

		m_curCategoryID = v.getId();

		for (int i = 0; i < Api.m_lstChannel.size(); i++) {
			channel = Api.m_lstChannel.get(i);
			if (v.getId() == channel.GetID()) {
				break;
			}
		}

		if (channel != null) {
			// reset old category button
			if (m_curButtonCategory != null) {
				m_curButtonCategory.setTextColor(Color.WHITE);
			}

			// findViewById checks the view's own id first, so this returns v itself.
			m_curButtonCategory = (Button) v.findViewById(v.getId());

			m_curButtonCategory.setTextColor(Color.YELLOW);

			// set the title of category button in main menu
			Button categoryButton = (Button) mRoot
					.findViewById(R.id.btnCategories);
			categoryButton.setText(channel.GetName());
			
			// Channels picked from the list get this fixed token, whereas CanProcessPlayChannelTV
			// takes the token from the link.
			WaitingActivity.mAccesstokenChannelTV = "hdviet";
			WaitingActivity.mIDChannelTV = channel.GetID();

			// The screen is finished before the new activity starts; FLAG_ACTIVITY_CLEAR_TOP
			// removes any activities above WaitingActivity if it is already in the task.
			finish();
			Intent myIntent = new Intent(mRoot.getContext(), WaitingActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}
	}
	
	/**
	 * Same lookup and highlighting as selectWithTV, but the category's page loads in the web view
	 * and this activity stays open.
	 */
	private void selectWithMovies(View v) {
		Category category = null;

		m_curCategoryID = v.getId();

		for (int i = 0; i < Api.m_lstCategory.size(); i++) {
			category = Api.m_lstCategory.get(i);
			if (v.getId() == category.GetID()) {
				break;
			}
		}

		if (category != null) {
			// reset old category button
			if (m_curButtonCategory != null) {
				m_curButtonCategory.setTextColor(Color.WHITE);
			}

			m_curButtonCategory = (Button) v.findViewById(v.getId());

			m_curButtonCategory.setTextColor(Color.YELLOW);

			onStartMainWebView(category.GetLink());

			// set the title of category button in main menu
			Button categoryButton = (Button) mRoot
					.findViewById(R.id.btnCategories);
			categoryButton.setText(category.GetName());
		}
	}

	public void btn_Categories_OnClick(View v) {
		if (!m_isShowCategory) {
			showListCategoryFilm();
		} else {
			hideListCategoryFilm();
		}
	}

	/**
	 * showErrorApi returns true, and shows its dialog, for a known config error code; in that case
	 * nothing else happens. Otherwise the back stack is cleared so the start page becomes its
	 * root, the state switches to movies, and the list is rebuilt.
	 */
	public void btn_Home_OnClick(View v) {
		if (showErrorApi(Api.valueErrorGetConfig)) {

		} else {
			m_arrLinkSelect.clear();
			mStateContent = STATE_MOVIES;

			Button categoryButton = (Button) mRoot
					.findViewById(R.id.btnCategories);
			categoryButton.setText(InfoConfig.m_Category);

			addListCategoryFilm();
			onStartMainWebView(InfoConfig.m_WapLink);
		}
	}

	public void btn_Profile_OnClick(View v) {
	}
	
	public void llayout_Profile_Onclick(View v) {
		btn_Profile_OnClick(v);
	}
	
	public void llayout_movies_Onclick(View v) {
		btn_Movies_OnClick(v);
	}
	
	public void btn_Movies_OnClick(View v) {
		// The state is set before the error check, so movies stays selected even when the error
		// dialog appears.
		mStateContent = STATE_MOVIES;
		if (showErrorApi(Api.valueErrorGetConfig)) {

		} else {
			m_arrLinkSelect.clear();

		 	Button categoryButton = (Button) mRoot.findViewById(R.id.btnCategories);
			categoryButton.setVisibility(View.VISIBLE);
			categoryButton.setText(InfoConfig.m_Category);

			onStartMainWebView(InfoConfig.m_WapLink);
						
			addListCategoryFilm();
		}
	}

	public void btn_TV_OnClick(View v) {
		// TV is offered only from API 11 (Honeycomb) up; on older systems the tap does nothing,
		// and Init also hides the TV controls there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mStateContent = STATE_TV;		
			if (showErrorApi(Api.valueErrorGetLstChannel)) {

			} else {
				m_arrLinkSelect.clear();

				Button categoryButton = (Button) mRoot.findViewById(R.id.btnCategories);				
				categoryButton.setVisibility(View.INVISIBLE);
				categoryButton.setText("Danh sách TV");

				onStartMainWebView(InfoConfig.m_TVChannelLink);
								
				addListCategoryTV();
			}
		}
	}
	
	public void llayout_TV_Onclick(View v) {
		btn_TV_OnClick(v);
	}

	/**
	 * Only retitles the category button; no page or state changes.
	 */
	public void btn_Channel_OnClick(View v) {
		Button categoryButton = (Button) mRoot.findViewById(R.id.btnCategories);
		categoryButton.setText(InfoConfig.m_Category);
	}
	
	public void llayout_Channel_Onclick(View v) {
		btn_Channel_OnClick(v);
	}

	/**
	 * Finishes this screen and opens settings in its place.
	 */
	public void btn_Setting_OnClick(View v) {
		finish();
		Intent myIntent = new Intent(mRoot.getContext(), SettingActivity.class);    	
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
	}
	
	public void llayout_Setting_Onclick(View v) {
		btn_Setting_OnClick(v);
	}

	public void AskSignOut() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Chuyển giao diện");
		String content = "Bạn có muốn chuyển sang giao diện dùng phím điều khiển không?";
		builder.setMessage(content)
		.setPositiveButton("Có", dialogSignOutListener)
		.setNegativeButton("Không", dialogSignOutListener).show();
	}

	/**
	 * The title and message come from the server-supplied InfoConfig; both buttons share
	 * dialogExitListener, which tells them apart by the which argument.
	 */
	public void AskExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(InfoConfig.m_Exit);
		String content = InfoConfig.m_ConfirmExit;
		builder.setMessage(content)
		.setPositiveButton("Có", dialogExitListener)
		.setNegativeButton("Không", dialogExitListener).show();
	}

	public void btn_SignOut_OnClick(View v) {
		AskSignOut();
	}
	
	public void llayout_Signout_Onclick(View v) {
		btn_SignOut_OnClick(v);
	}

	public void btn_Exit_OnClick(View v) {
		AskExit();
	}
	
	public void llayout_Exit_Onclick(View v) {
		btn_Exit_OnClick(v);
	}

	/**
	 * Both branches end the process: true calls System.exit(0), false kills this process by its
	 * pid. Every call in this class passes true.
	 */
	public void killApp(boolean killSafely) {
		if (killSafely) {
			System.exit(0);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Labels come from InfoConfig except the sign-out text. The ids belong to the main layout, so
	 * this must run after setContentView(R.layout.main).
	 */
	public void SetGuiLanguageMainScreen(View root) {
		TextView txtView = (TextView) root.findViewById(R.id.txtProfile);
		txtView.setText(InfoConfig.m_Profile);

		txtView = (TextView) root.findViewById(R.id.txtMovies);
		txtView.setText(InfoConfig.m_Movies);

		txtView = (TextView) root.findViewById(R.id.txtTV);
		txtView.setText(InfoConfig.m_TV);

		txtView = (TextView) root.findViewById(R.id.txtChannel);
		txtView.setText(InfoConfig.m_Channels);

		txtView = (TextView) root.findViewById(R.id.txtSignOut);
		txtView.setText("đổi giao diện");

		txtView = (TextView) root.findViewById(R.id.txtExit);
		txtView.setText(InfoConfig.m_Exit);
	}

	/**
	 * Maps known server codes to messages; 0 and any unlisted code show nothing and return false.
	 * Example: 13 shows "Can not connect server.Invalid sign.Error 13" and returns true at once,
	 * while the dialog is still open. The dialog cannot be cancelled, so OK is the only way out:
	 * it resets all five Api error codes to 0 so the same error is not reported again, and ends
	 * the process if the config or category list never arrived.
	 */
	public boolean showErrorApi(int errorCode) {
		boolean isError = false;

		String desError = null;

		switch (errorCode) {
		case -1:
			desError = "Can not get info from server";
			break;
		case 13:
			desError = "Invalid sign";
			break;
		case 14:
			desError = "The sign cannot be empty";
			break;
		case 80:
			desError = "Login false";
			break;
		case 100:
			desError = "email cannot be empty";
			break;
		case 101:
			desError = "invalid email";
			break;
		case 110:
			desError = "password cannot be empty";
			break;
		case 111:
			desError = "password must be 32 string lenght";
			break;
		case 50:
			desError = "User dose not active";
			break;
		case 200:
			desError = "movie is not active";
			break;
		default:
			break;
		}

		if (desError != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Info Film");
			alertDialog
			.setMessage("Can not connect server." + desError + ".Error " + errorCode);
			alertDialog.setCancelable(false);

			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// reset all value connection process
					Api.valueErrorGetConfig = 0;
					Api.valueErrorGetLstCategory = 0;
					Api.valueErrorGetLstChannel = 0;
					Api.valueErrorGetPlayChannel = 0;
					Api.valueErrorGetPlayMovies = 0;

					if (Api.m_infoConfig == null || Api.m_lstCategory == null) {
						// kill old process if can not get information from
						// server
						killApp(true);
					}
				}
			});
			alertDialog.show();
			isError = true;
		}

		return isError;
	}

	/**
	 * Fixed notification id, so posting again replaces the earlier update notice instead of adding
	 * a second one.
	 */
	public static final int NOTIFICATION_UPDATE_VERSION = 0;
	/**
	 * Tapping the notice opens NotificationReceiverActivity. The flags make it clear itself when
	 * tapped, mark it ongoing and request the notification light.
	 */
	public void notificationUpdateNewVersion() {
		Intent intent = new Intent(this, NotificationReceiverActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		// Build notification
		Notification noti = new Notification.Builder(this)
		.setContentTitle("Phiên bản mới")
		.setContentText("Vui lòng update phiên bản mới!").setSmallIcon(R.drawable.ic_launcher)
		.setContentIntent(pIntent).getNotification();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.flags |= Notification.FLAG_ONGOING_EVENT;
		noti.flags |= Notification.FLAG_SHOW_LIGHTS;

		notificationManager.notify(NOTIFICATION_UPDATE_VERSION, noti);
	}

	/**
	 * When the config request ended with the update error code, it builds the main layout with
	 * Init so the HUD exists to hide, posts the update notice, and asks to reinstall. Returns true
	 * whenever a dialog was shown; callers stop on true. Any other code is handed to showErrorApi.
	 */
	public boolean CheckUpdateVersion() {
		boolean hasError = false;

		if (Api.valueErrorGetConfig == Api.CODE_ERROR_OTA) {			
			Init();

			notificationUpdateNewVersion();

			SetVisibleHudTop(View.GONE);
			SetVisibleHudBottom(View.INVISIBLE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Add the buttons			
			builder.setCancelable(false);
			builder.setMessage("Bạn có muốn cài đặt version mới?")
			.setPositiveButton("Có", dialogCheckVersionListener)
			.setNegativeButton("Không", dialogCheckVersionListener).show();

			hasError = true;
		} else {
			hasError = showErrorApi(Api.valueErrorGetConfig);
		}

		return hasError;
	}
	
	/**
	 * Below API 11 it loads the last main page behind a non-cancellable notice and returns true;
	 * the web view is made visible when OK is pressed.
	 */
	public boolean checkUpdateSdkVersionOnPhone() {		
		 if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        	onStartMainWebView(m_curLinkMainView);
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Check version");
			alertDialog.setMessage("Application chỉ hổ trợ OS 3.0 trở lên.");
			alertDialog.setCancelable(false);

			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_webView.setVisibility(View.VISIBLE);
				}
			});
			alertDialog.show();
			return true;
		}

		return false;
	}

	public static String getManugacture() {
		return Build.MANUFACTURER;    
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the window feature must be requested before any content is set, and the
		// network check comes before any server state is used.
		super.onCreate(savedInstanceState);


		// Must come before setContentView, which would otherwise throw; it lets onProgressChanged
		// drive the window's progress indicator through setProgress.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		// The loading layout stays until Init replaces it with the main layout.
		setContentView(R.layout.screen_loading);
		mRoot = getWindow().getDecorView();

		// When offline, a non-cancellable dialog offers only OK, which ends the process.
		if (!chkStatusNetwork(this)) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Info Network");
			alertDialog
			.setMessage("Can not connect.Please check wifi,3G or Ethenet");
			alertDialog.setCancelable(false);

			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					killApp(true);
				}
			});
			alertDialog.show();
		} else {				
			// Both statics get the same value, which may be null.
			uidDevice = mUID = getAndroidId(mRoot.getContext());
			
			System.out.println("AAAAAAAAAAA::"+mStateApp);

			// The first entry hands over to InitMain, and this instance finishes without building
			// anything.
			if (mStateApp == STATE_APP_INIT) {
				finish();
				Intent myIntent = new Intent(mRoot.getContext(), InitMain.class);    	
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
			} else {
				// Reports play errors left by earlier attempts; each call shows at most one dialog
				// and resets all the codes when dismissed.
				showErrorApi(Api.valueErrorGetPlayMovies);
				showErrorApi(Api.valueErrorGetPlayChannel);

				// Proceeds when the config is loaded without the update code. Otherwise
				// CheckUpdateVersion either shows a dialog and returns true, which stops here, or
				// finds no known error and returns false, which proceeds. Example: a null config
				// with code 0 goes to showErrorApi(0), which returns false, so Init still runs.
				if ((Api.m_infoConfig != null && Api.valueErrorGetConfig != Api.CODE_ERROR_OTA) || !CheckUpdateVersion()) {
					// Same pattern for the category list: continue if it exists or if its error
					// code is not one showErrorApi knows.
					if ((Api.m_lstCategory != null )|| !showErrorApi(Api.valueErrorGetLstCategory)) {

						// A widget launch may override the app and content state before Init reads
						// them.
						if (mIsRunWidget) {
							if (mStateAppWidget >= 0) {
								mStateApp = mStateAppWidget;
							}

							if (mStateContentWidget >= 0) {
								mStateContent = mStateContentWidget;
							}
						}

						Init();
				
					}					
				}
			}
		}
	}

	public void GetUserItem() {
	}

	/**
	 * Replaces the content with the main layout and looks up its views, builds the list for the
	 * current state, and hides the TV controls on old systems. It then loads the first page, in
	 * this priority: the widget link, a playable deep link in the intent data, the top of the back
	 * stack, then the default start link for the state.
	 */
	public void Init() {
		setContentView(R.layout.main);
		
		m_waitingLoading = (ProgressBar) mRoot.findViewById(R.id.waitingLoading);

		m_webView = (WebView) mRoot.findViewById(R.id.webViewMain);
		m_webView.setVisibility(View.VISIBLE);

		mLstCategoryFilmButton = (LinearLayout) mRoot.findViewById(R.id.lstCategoryFilmButton);

		Button categoryButton = (Button) mRoot.findViewById(R.id.btnCategories);
		
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			// HD playback is turned off on systems below API 11.
			Utilities.mIsHD = false;
		}
		
		switch (mStateContent) {
		case STATE_MOVIES:
			categoryButton.setText(InfoConfig.m_Category);
			addListCategoryFilm();
			break;
		case STATE_TV:			
			categoryButton.setText("Danh sách TV");			
			addListCategoryTV();
			break;
		default:
			break;
		}
		
		SetGuiLanguageMainScreen(mRoot);

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			LinearLayout llayoutSpace = (LinearLayout) mRoot.findViewById(R.id.lLayoutSpaceTV);
			llayoutSpace.setVisibility(View.GONE);


			LinearLayout llayoutTV = (LinearLayout) mRoot.findViewById(R.id.llayout_TV);
			llayoutTV.setVisibility(View.GONE);


			ImageButton imgBtnTV = (ImageButton) mRoot.findViewById(R.id.imgBtnTV);
			imgBtnTV.setVisibility(View.GONE);

			TextView txtViewTV = (TextView) mRoot.findViewById(R.id.txtTV);
			txtViewTV.setVisibility(View.GONE);
		}

		EditText editTextSearch = (EditText)mRoot.findViewById(R.id.editTextSearch);
		editTextSearch.setOnKeyListener(mKeySearchListener);

		// enable JavaScript and zoom
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setBuiltInZoomControls(true);

		if (mIsRunWidget && mLinkWidget != null) {
			onStartMainWebView(mLinkWidget);	
		} else {
			Uri data = getIntent().getData();

			if (data != null && data.getHost() != null) {
				String link = data.getScheme();
				String host = data.getHost();

				String[] list = host.split(";");

				if (list.length >= 2 && isInteger(list[0])) {
					if (Integer.parseInt(list[0]) < 100) {
						mStateContent = STATE_TV;
					} else {
						mStateContent = STATE_MOVIES;
					}

					if (CanProcessPlay(link + "://" + host)) {
						return;
					}					
				}
			}

			// The top entry is removed after loading because onPageFinished pushes it again when
			// that page completes; leaving it would store it twice.
			if (m_arrLinkSelect.size() > 0) {
				onStartMainWebView(m_arrLinkSelect.get(m_arrLinkSelect.size() - 1));

				m_arrLinkSelect.remove(m_arrLinkSelect.size() - 1);
			} else {			

				switch (mStateContent) {
				case STATE_MOVIES:
					onStartMainWebView(InfoConfig.m_WapLink);
					break;
				case STATE_TV:
					onStartMainWebView(InfoConfig.m_TVChannelLink);
					break;
				default:
					break;
				}

			}

			// Gives the category button initial focus.
			categoryButton.requestFocus();
		}
	}	
	
	
	@Override
	public void onResume() {
		// Offline shows the same exit-only dialog as onCreate; otherwise it resumes the cookie
		// sync that onStartMainWebView creates, ignoring any failure.
		super.onResume();

		if (!chkStatusNetwork(this)) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Info Network");
			alertDialog
			.setMessage("Can not connect.Please check wifi,3G or Ethenet");
			alertDialog.setCancelable(false);

			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					killApp(true);
				}
			});
			alertDialog.show();
		} 
		else {
			try {
				if (CookieSyncManager.getInstance() != null) {
					CookieSyncManager.getInstance().startSync();
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();	

		// Returns early when offline, so cookies are not flushed in that case.
		if (!chkStatusNetwork(this)) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Info Network");
			alertDialog
			.setMessage("Can not connect.Please check wifi,3G or Ethenet");
			alertDialog.setCancelable(false);

			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					killApp(true);
				}
			});
			alertDialog.show();
			return;
		} 

		// As in onResume: getInstance throws until createInstance has run (the first launch
		// finishes before that).
		try {
			if (CookieSyncManager.getInstance() != null) {			
				// Flushes the web view's cookies to storage so the site session outlives the
				// pause.
				CookieSyncManager.getInstance().sync();
			}	
		} catch (Exception e) {
		}
	}

	public void btnSearch_OnClick(View v) {
		EditText editTextSearch = (EditText)mRoot.findViewById(R.id.editTextSearch);
		SearchFilm(editTextSearch.getText().toString(), v);
	}
	
	/**
	 * Builds the search URL from the start link, the search path and the URL-encoded text, hides
	 * the keyboard using the tapped view's window token, and loads the result. Example: "tom &
	 * jerry" is encoded as "tom+%26+jerry". The one-argument encode uses the platform's default
	 * charset.
	 */
	private void SearchFilm(String textSearch, View v) {
		String s = URLEncoder.encode(textSearch);
		
		String LinkRequest = InfoConfig.m_WapLink + Api.URL_WEBVIEW_SEARCH + s;
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);	
		
		onStartMainWebView(LinkRequest);
	}
	

	/**
	 * isOnline starts true. An active connected network returns true; no Wi-Fi and no mobile info
	 * returns false; a connected Wi-Fi or mobile network leaves it true; anything else returns
	 * false.
	 */
	public static boolean chkStatusNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.getConnectionInfo();
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

		boolean isOnline = true;
		if (activeNetwork != null && activeNetwork.isConnected()) {
			isOnline = true;
		} else if (wifi == null && mobile == null) {
			isOnline = false;
		} else if (wifi != null && wifi.isAvailable() && wifi.isConnected()) {
			// network available
		} else if (mobile != null && mobile.isAvailable() && mobile.isConnected()) {
			// network available
		} else {
			// network unavailable
			isOnline = false;
		}

		return isOnline;
	}

	/**
	 * Collects device details and passes uid, device id, manufacturer, model, SDK level, MCC and
	 * MNC to Api.SendLogProfile. It runs on a background thread started from onPageFinished.
	 */
	public void WriteProfileLog(String uid) {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		TelephonyManager teleMan = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		String ipAddress = null;
		try {
			// After the loops ipAddress holds the last non-loopback address found; a
			// SocketException leaves it null.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipAddress = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {

		}

		String ip =  null;
		String uniqueid =  null;
		String manufacture =  null;
		String model =  null;
		String systemversion =  null;
		String mcc =  "";
		String mnc =  "";
		
		try {
			if (wifiInfo != null) {
				ip = "" + wifiInfo.getIpAddress();
			}

			uniqueid = teleMan.getDeviceId();
			manufacture = Build.MANUFACTURER;
			model = Build.MODEL;
			systemversion = "" + android.os.Build.VERSION.SDK_INT;

			// The operator string starts with a three-digit MCC and the rest is the MNC: "12345"
			// gives mcc "123" and mnc "45". A string shorter than three characters throws, and the
			// catch below then drops the whole log.
			String networkOperator = teleMan.getNetworkOperator();
			if (networkOperator != null) {
				mcc = networkOperator.substring(0, 3);
				mnc = networkOperator.substring(3);
			}
			
			Api.SendLogProfile(uid, uniqueid, manufacture, model, systemversion, mcc, mnc);
		} catch (Exception e) {

		}
	}

	public void AdsGoogle(View view) {
	}


	/**
	 * On the first call, inflates the advert strip and adds it over the content at the bottom, one
	 * fifth of the display height (800 px gives 160). Later calls only make it visible again, and
	 * its close button only hides it.
	 */
	public void showPopupAdv() {
		if (mRootPopup != null) {
			mRootPopup.setVisibility(View.VISIBLE);
		} else {
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.BOTTOM;
			frameParams.height = getWindowManager().getDefaultDisplay().getHeight() / 5;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootPopup = inflater.inflate(R.layout.popup_adv, null);

			TextView view = (TextView)mRootPopup.findViewById(R.id.txtAdv);
			ImageButton btnExitPopup = (ImageButton)mRootPopup.findViewById(R.id.exitPopup);

			addContentView(mRootPopup,frameParams);

			btnExitPopup.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mRootPopup.setVisibility(View.INVISIBLE);	
				}
			});
		}
	}

	View mRootListWidget = null;
	/**
	 * Inflates a full-screen overlay on first use, sized to the display; later calls re-show it,
	 * and its exit button only hides it.
	 */
	public void showListLinkWidget() {
		if (mRootListWidget != null) {
			mRootListWidget.setVisibility(View.VISIBLE);
		} else {
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mRootListWidget = inflater.inflate(R.layout.activity_home, null);

			frameParams.width = getWindowManager().getDefaultDisplay().getWidth();
			frameParams.height = getWindowManager().getDefaultDisplay().getHeight();
			frameParams.gravity =  Gravity.CENTER;

			addContentView(mRootListWidget,frameParams);

			ImageButton btnExitWidget = (ImageButton)mRootListWidget.findViewById(R.id.btnExitWidget);
			btnExitWidget.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						mRootListWidget.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
						System.out.println("errr::"+e.toString());
					}
				}
			});
		}
	}

	/**
	 * Each call recreates the cookie sync manager, reapplies the settings and installs fresh
	 * chrome and view clients before loading the URL. Before Init, m_webView is null and the
	 * process is ended instead.
	 */
	public void onStartMainWebView(String Url) {
		if (m_webView == null) {
			// WatchDog.. for exit app
			killApp(true);
		} else {			
			CookieSyncManager.createInstance(m_webView.getContext());
			CookieSyncManager.getInstance().startSync();
			
			CookieManager.getInstance().setAcceptCookie(true);

			m_webView.setSaveEnabled(true);
			m_webView.getSettings().setJavaScriptEnabled(true);
			m_webView.getSettings().setBuiltInZoomControls(true);
			m_webView.setOnClickListener(mListenerWebView);

			final Activity activity = this;
			m_webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {			
					// The window progress scale runs from 0 to 10000, so page progress 45 becomes
					// 4500.
					activity.setProgress(progress * 100);

					// The spinner reappears for any load below 100 percent and hides at 100.
					if (progress < 100 && m_waitingLoading.getVisibility() == ProgressBar.GONE) {
						m_waitingLoading.setVisibility(ProgressBar.VISIBLE);
					}

					m_waitingLoading.setProgress(progress);
					if (progress == 100) {
						m_waitingLoading.setVisibility(ProgressBar.INVISIBLE);
					}
				}
			});

			m_webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view,int errorCode, String description, String failingUrl){
					// The spinner stays shown after an error; a dialog appears only when the
					// device is offline, and it can be dismissed without exiting.
					m_waitingLoading.setVisibility(ProgressBar.VISIBLE);

					if (!chkStatusNetwork(view.getContext())) {
						AlertDialog alertDialog = new AlertDialog.Builder(view.getContext()).create();
						alertDialog.setTitle("Info Network");
						alertDialog
						.setMessage("Can not connect.Please check wifi,3G or Ethenet");
						alertDialog.setCancelable(true);

						alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								killApp(true);
							}
						});
						alertDialog.show();
					} 
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loads every navigated URL in this same WebView, so links stay inside the app
					// and also pass through onPageStarted's play-link check.
					m_webView.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
				}

				public void onPageFinished(WebView view, String url) {
					GetUserItem();		
					
					try {
						// True only when the stack holds exactly two pages and the first contains
						// the login path after position 0, that is, the first page after the login
						// page. The profile log then runs off the UI thread.
						if (m_arrLinkSelect.size() > 1 && m_arrLinkSelect.size() < 3) {
							int pos = m_arrLinkSelect.get(0).indexOf(Api.URL_WEBVIEW_LOGIN);
							if (pos > 0) {
								if (mUID != null) {
									new Thread() {
										public void run() {
											WriteProfileLog(mUID);
										}
									}.start();
								}			
							}
						}
					} catch (Exception e) {
						System.out.println("error cookie:"+e.toString());
					}

					// Only pages that are not play links are recorded. A page is pushed unless it
					// equals the top entry or came from a back press. Example: the stack [A] after
					// B finishes becomes [A, B], and a reload of B leaves it unchanged.
					if (url.indexOf(Api.DETECT_PREFIX_LINK_FILM) != 0) {
						boolean add = true;
						if (m_arrLinkSelect.size() > 0) {
							if (m_arrLinkSelect.get(m_arrLinkSelect.size() - 1).equals(url)) {
								add = false;
							}
						}

						if (add && !mIsBack) {
							m_arrLinkSelect.add(url);
						}

						mIsBack = false;

						m_curLinkMainView = url;
					} 

					m_waitingLoading.setVisibility(ProgressBar.INVISIBLE);
					super.shouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {

					// A URL that matches one of the configured advert links opens in an external
					// app, and the previous main page is reloaded in its place.
					if (Api.m_infoConfig != null) {
						for (int i = 0; i < InfoConfig.m_lstAdverLink.size(); i++) {
							if (url.equals(InfoConfig.m_lstAdverLink.get(i))) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								onStartMainWebView(m_curLinkMainView);
								return;
							}
						}
					}

					m_waitingLoading.setVisibility(ProgressBar.VISIBLE);
					boolean proccess = false;
					// check link and get data Play Movie from server
					if (!m_currentLinkFilm.contentEquals(url)) {
						m_currentLinkFilm = url;
						proccess = CanProcessPlay(m_currentLinkFilm);
					}

					// save last link view, not include link play movie
					if (!proccess && url.indexOf(Api.DETECT_PREFIX_LINK_FILM) != 0) {
						m_curLinkMainView = url;
						super.onPageStarted(view, url, favicon);
					}
					
					// The login page hides both HUDs; every other page shows them.
					if (isLogin(url)) {
						// hide the huds on the login page
						SetVisibleHudTop(View.GONE);
						SetVisibleHudBottom(View.INVISIBLE);
					} else {
						SetVisibleHudTop(View.VISIBLE);
						SetVisibleHudBottom(View.VISIBLE);
					}				        
				}
			});

			m_webView.loadUrl(Url);
		}
	}

	/**
	 * The null check covers layouts without the HUD, such as the loading layout before Init.
	 */
	public void SetVisibleHudTop(int visible) {
		LinearLayout hudTop = (LinearLayout) mRoot.findViewById(R.id.hudTop);
		if (hudTop!=null)
			hudTop.setVisibility(visible);
	}
	
	/**
	 * The same null guard applies to each tab, for the same reason as SetVisibleHudTop.
	 */
	public void SetVisibleHudBottom(int visible) {
		LinearLayout profile = (LinearLayout) mRoot.findViewById(R.id.llayout_profile);
		LinearLayout movies = (LinearLayout) mRoot.findViewById(R.id.llayout_movies);
		LinearLayout tv = (LinearLayout) mRoot.findViewById(R.id.llayout_TV);
		LinearLayout channel = (LinearLayout) mRoot.findViewById(R.id.llayout_Channel);
		LinearLayout signout = (LinearLayout) mRoot.findViewById(R.id.llayout_Signout);
		
		if (profile!=null)
			profile.setVisibility(visible);
		if (movies!=null)
			movies.setVisibility(visible);
		if (tv!=null)
			tv.setVisibility(visible);
		if (channel!=null)
			channel.setVisibility(visible);
		if (signout!=null)
			signout.setVisibility(visible);
	}
	
	/**
	 * True when the login path appears anywhere after the first character; a URL that begins with
	 * it returns false.
	 */
	public boolean  isLogin(String url){
		return url.indexOf(Api.URL_WEBVIEW_LOGIN) > 0;	
	}

	/**
	 * For any state other than movies or TV it returns true, so callers treat the URL as handled.
	 */
	public boolean CanProcessPlay(String url) {
		boolean check = true;

		switch (mStateContent) {
		case STATE_MOVIES:
			check = CanProcessPlayFilm(url);
			break;
		case STATE_TV:
			check = CanProcessPlayChannelTV(url);		
			break;
		default:
			break;
		}

		return check;	
	}

	/**
	 * Acts only on URLs that start with the play prefix; everything else returns false. The rest
	 * of the link is "id;token", so prefix + "12;tok" gives ["12", "tok"]. An invalid id or a
	 * missing token shows the web view again and returns false. A pair matching the last one with
	 * play data present goes straight to VideoActivity; otherwise WaitingActivity fetches it
	 * first.
	 */
	public boolean CanProcessPlayChannelTV(String url) {
		boolean success = false;
		if (url.indexOf(Api.DETECT_PREFIX_LINK_FILM) == 0) {
			m_webView.setVisibility(View.INVISIBLE);
			if (CheckUpdateVersion()) {
				return success;
			}

			String info = url.substring(Api.DETECT_PREFIX_LINK_FILM.length());
			String[] arrInfo = info.split(";");

			int error = 0;		
			if (arrInfo.length < 2 || !isInteger(arrInfo[0])) {
				m_webView.setVisibility(View.VISIBLE);
				return success;
			}
			m_webView.setVisibility(View.INVISIBLE);
			{
				if (arrInfo[0].contentEquals(mPreIDChannelTV) && arrInfo[1].contentEquals(mPreAccessTokenChannelTV) 
						&& Api.m_playChannel != null) {
					if (error == -1 || Api.m_playChannel == null) {
						// show message error network					
						if (!chkStatusNetwork(this)) {
							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.setTitle("Info Network");
							alertDialog.setMessage("Can not connect.Please check wifi,3G or Ethenet");
							alertDialog.setCancelable(true);

							alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									killApp(true);
								}
							});
							alertDialog.show();
						} else {
							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.setTitle("Info Film");
							alertDialog.setMessage("Can not get info of this film");
							alertDialog.setCancelable(true);

							alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									onStartMainWebView(m_curLinkMainView);
								}
							});
						}
					} else {
						m_waitingLoading.setVisibility(ProgressBar.VISIBLE);
						m_webView.setVisibility(View.INVISIBLE);

						finish();
						Intent myIntent = new Intent(mRoot.getContext(), VideoActivity.class);   
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);

						success = true;
					}
				} else {
					// launch waiting activity for getting info before playing
					WaitingActivity.mIDChannelTV = Integer.parseInt(arrInfo[0]);
					WaitingActivity.mAccesstokenChannelTV = arrInfo[1];
					
					finish();
					Intent myIntent = new Intent(mRoot.getContext(), WaitingActivity.class);   
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);

					// save first info before waiting and after waiting			
					mPreIDChannelTV = arrInfo[0];
					mPreAccessTokenChannelTV = arrInfo[1];
					
					success = true;
				}
			}
		}
		return success;			
	}

	/**
	 * Works like CanProcessPlayChannelTV, except that the id may carry an episode after '_', and a
	 * playback record is prepared before VideoActivity starts.
	 */
	public boolean CanProcessPlayFilm(String url) {
		boolean success = false;
		if (url.indexOf(Api.DETECT_PREFIX_LINK_FILM) == 0) {
			m_webView.setVisibility(View.INVISIBLE);
			
			if (CheckUpdateVersion()) {
				return success;
			}

			String info = url.substring(Api.DETECT_PREFIX_LINK_FILM.length());
			String[] arrInfo = info.split(";");

			int error = 0;		
			if (arrInfo.length < 2 || !isFilmId(arrInfo[0])) {
				m_webView.setVisibility(View.VISIBLE);
				return success;
			}
			m_webView.setVisibility(View.INVISIBLE);
			{
				// Reset for each valid link; only a plain id without an episode sets it again in
				// the waiting branch below.
				WaitingActivity.mIsContinue = false;

				if (arrInfo[0].contentEquals(mPreIDFilm) && 
						arrInfo[1].contentEquals(mPreAccessToken) &&
						Api.m_playMovie != null) {
					if (error == -1 || Api.m_playMovie == null) {
						// show message error network					
						if (!chkStatusNetwork(this)) {
							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.setTitle("Info Network");
							alertDialog.setMessage("Can not connect.Please check wifi,3G or Ethenet");
							alertDialog.setCancelable(true);

							alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									killApp(true);
								}
							});
							alertDialog.show();
						} else {
							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.setTitle("Info Film");
							alertDialog.setMessage("Can not get info of this film");
							alertDialog.setCancelable(true);

							alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									onStartMainWebView(m_curLinkMainView);
								}
							});
						}
					} else {
						m_waitingLoading.setVisibility(ProgressBar.VISIBLE);
						m_webView.setVisibility(View.INVISIBLE);

						// setup record film
						if (VideoActivity.m_RecordMoive != null &&
								VideoActivity.m_RecordMoive.getID() == Integer.parseInt(WaitingActivity.mIDFilm) &&
								WaitingActivity.mAccesstokenFilm.equals(VideoActivity.m_RecordMoive.getAccessToken())) {
								// same film: get episode
								if (WaitingActivity.mIsContinue) {
									VideoActivity.m_RecordMoive.getRecordMovie();
									WaitingActivity.mEpisode = VideoActivity.m_RecordMoive.getCurEp();
								}
								
								// A film matching the stored record reuses it and seeks within the
								// chosen episode; any other film gets a new RecordMovie below.
								VideoActivity.m_RecordMoive.getSeekRecordMovie(WaitingActivity.mEpisode, WaitingActivity.mIDFilm, WaitingActivity.mAccesstokenFilm);
						} else {
							// new record for this film
							VideoActivity.m_RecordMoive = new RecordMovie(mRoot.getContext(), Integer.parseInt(WaitingActivity.mIDFilm), WaitingActivity.mAccesstokenFilm);													
							VideoActivity.m_RecordMoive.getRecordMovie();
						}

						finish();
						Intent myIntent = new Intent(mRoot.getContext(), VideoActivity.class);    	
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);

						success = true;
					}
				} else {
					// launch waiting activity for getting info before playing
					WaitingActivity.mAccesstokenFilm = arrInfo[1];

					// "305_2" gives film "305" and episode 2. A plain "305" gives episode 1 and
					// sets mIsContinue.
					int index = arrInfo[0].indexOf('_');
					if (index > 0) {
						WaitingActivity.mIDFilm = arrInfo[0].substring(0, index);
						WaitingActivity.mEpisode = Integer.parseInt(arrInfo[0].substring(index + 1));
					} else {
						WaitingActivity.mIsContinue = true;
						WaitingActivity.mIDFilm = arrInfo[0];
						WaitingActivity.mEpisode = 1;
					}					

					// save first info before waiting and after waiting			
					mPreIDFilm = arrInfo[0];
					mPreAccessToken = arrInfo[1];

					finish();
					Intent myIntent = new Intent(mRoot.getContext(), WaitingActivity.class);    	
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);

					success = true;
				}
			}
		}
		return success;		
	}

	/**
	 * Switches content state and rebuilds the list when the link starts with the movies or TV key;
	 * any other link leaves the state unchanged.
	 */
	public void CheckStateFromLink(String link) {
		// set state mainview
		if (link.indexOf(Api.KEY_LINK_MOVIES) == 0) {
			mStateContent = STATE_MOVIES;
			Button categoryButton = (Button) mRoot.findViewById(R.id.btnCategories);
			categoryButton.setText(InfoConfig.m_Category);
			addListCategoryFilm();
		} else if (link.indexOf(Api.KEY_LINK_TV) == 0) {
			mStateContent = STATE_TV;
			Button categoryButton = (Button) mRoot.findViewById(R.id.btnCategories);
			categoryButton.setText("Danh sách TV");
			addListCategoryTV();
		}
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		boolean bHandled = false;
		// With more than one page, the current one is popped and the previous reloaded: [A, B, C]
		// becomes [A, B] and B loads. mIsBack is set after loadUrl returns, which is still before
		// the asynchronous onPageFinished reads it. With one page or none, Back asks to exit.
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			if (m_arrLinkSelect.size() > 1) {
				// press back: remove the current link and open the previous one
				m_arrLinkSelect.remove(m_arrLinkSelect.size() - 1);
				String Link = m_arrLinkSelect.get(m_arrLinkSelect.size()
						- 1);

				CheckStateFromLink(Link);
				onStartMainWebView(Link);

				mIsBack = true;
			} else {
				AskExit();
			}
		} else {
			bHandled = super.onKeyDown(iKeyCode, event);
		}
		return bHandled;
	}

	private static final String		ID_KEY			= "android_id";
	public static String			mUID			= null;
	private static String			mUID_Backup		= null;
	private static final Uri		URI				= Uri.parse("content://com.google.android.gsf.gservices");
	
	/**
	 * Queries the services provider for the "android_id" key and returns null when there is no
	 * cursor, no row or fewer than two columns. The second column is parsed as a decimal long and
	 * rendered in hex: "255" gives "ff", "-1" gives "ffffffffffffffff", and non-numeric text gives
	 * null.
	 */
	String getAndroidId(Context ctx) {
		String uid = null;

		String[] params = { ID_KEY };

		Cursor c = ctx.getContentResolver().query(URI, null, null, params, null);
		if (c == null || !c.moveToFirst() || c.getColumnCount() < 2)
			return null;
		try
		{
			uid = Long.toHexString(Long.parseLong(c.getString(1)));
		} catch (NumberFormatException e) {
			uid = null;
		}

		return uid;
	}

	/**
	 * Accepts an optional sign and anything within int range: "-5" is true, while "" and
	 * "2147483648" are false.
	 */
	private static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * "305_2" passes because both parts are integers. "_2" has '_' at index 0, so the whole string
	 * is tested and fails; "305_" fails on its empty second part.
	 */
	private static boolean isFilmId(String s) {
		int index = s.indexOf('_');
		if (index > 0) {
			return isInteger(s.substring(0, index)) && isInteger(s.substring(index + 1));
		}
		return isInteger(s);
	}
}
