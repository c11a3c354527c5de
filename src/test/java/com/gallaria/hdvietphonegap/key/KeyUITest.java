/*
 * Drives the keyboard build's MainActivity, InitMain, settings screens and push receiver under
 * Robolectric, with an ApiServer started per test to serve the pages and API. Each test builds an
 * activity and then acts as the web page, a remote key or the system would. It checks the URL the
 * web view last loaded, the dialogs shown, the activities started or the statics of MainActivity
 * and Utilities. Those statics outlive a test, so setUp puts back the ones the tests change.
 * Answers that arrive through the main looper are awaited by helpers that idle the looper between
 * short sleeps.
 */
package com.gallaria.hdvietphonegap.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.dorvalor.app.phonegap.R;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.MD5;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.notification.C2DMMessageReceiver;
import com.gallaria.stub.ApiServer;
import com.google.android.exoplayer.demo.full.FullPlayerActivity;
import com.google.android.exoplayer.demo.fullTV.FullPlayerActivityTV;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The keyboard UI's jobs, from key.MainActivity and the page's plugin calls. */
@RunWith(RobolectricTestRunner.class)
public class KeyUITest {
	/**
	 * Asset page the web view clients load when a page fails; the error test compares against it
	 * after each onReceivedError.
	 */
	static final String ERROR_PAGE = "file:///android_asset/www/Error.html";
	ApiServer server;
	/**
	 * JUnit makes a new instance per test, so this starts at 0 in each; every exec call takes the
	 * next value, so no two calls in a test share a callback id.
	 */
	int nextCallback = 0;

	@Before
	public void setUp() throws Exception {
		// The URL is read back with getUrl rather than assumed, and copied into Api.SERVER_URL so
		// every page and API request the activities make goes to this server.
		server = ApiServer.start(0);
		Api.SERVER_URL = server.getUrl();
		// MainActivity's statics persist across tests in one JVM. The main state lets startMain
		// load the page directly, as the first test shows the init state hands over instead.
		// keyCheat at 0 means no part of the secret sequence is already entered.
		MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
		MainActivity.mProgressLoading = null;
		MainActivity.useShowDebugTest = false;
		MainActivity.keyCheat = 0;
	}

	@After
	public void tearDown() {
		server.stop();
		// pluginActionsAnswer turns the Vitamio route on; turning it off here keeps later tests on
		// the default route even if that test fails midway.
		Utilities.USE_VITAMIO = false;
	}

	MainActivity startMain(Intent intent) {
		// setup runs create, start and resume, so the web view has its first page loaded before
		// the test inspects it; a null intent starts with no extras.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** A key on the web view, as the device's web view hands it to onKeyDown. */
	static void key(MainActivity main, int code) {
		// Goes straight to the web view's onKeyDown rather than through the activity, which is the
		// path a key on the page takes.
		main.appView.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	static ShadowWebView web(MainActivity main) {
		// Cast to the platform WebView so Robolectric's shadow can report loaded URLs, evaluated
		// JavaScript, the JavaScript interfaces and the clients set.
		return shadowOf((android.webkit.WebView) main.appView);
	}

	/** Calls the plugin as the page does and returns the statement that answers the page. */
	String exec(MainActivity main, String action, String args) throws Exception {
		// A fresh id per call lets the loop below match this call's answer by its prefix and skip
		// the answer to an earlier exec.
		String id = "PlayerPlugin" + (nextCallback++);
		// The page's calls enter through the interface registered as CordovaNative; its exec is
		// invoked by reflection with plugin name, action, callback id and JSON arguments, as the
		// page's script would.
		Object bridge = web(main).getJavascriptInterface("CordovaNative");
		bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
				.invoke(bridge, "PlayerPlugin", action, id, args);
		// Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so
		// answers posted to it run, then checks the last evaluated statement.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String js = web(main).getLastEvaluatedJavascript();
			if (js != null && js.startsWith("cordova.callbackFromNative('" + id + "',"))
				return js;
			Thread.sleep(10);
		}
		throw new AssertionError("no answer to " + action);
	}

	/**
	 * Same polling as exec, for an activity the given one starts; getNextStartedActivity removes
	 * the intent it returns.
	 */
	static Intent waitStarted(android.app.Activity activity) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	@Test
	public void firstStartGoesThroughInitMainAndBack() throws Exception {
		// In the init state MainActivity finishes in onCreate and hands over to InitMain, so
		// create alone is enough to see it.
		MainActivity.mStateApp = MainActivity.STATE_APP_INIT;
		MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(first.isFinishing());
		Intent toInit = shadowOf(first).getNextStartedActivity();
		assertEquals(InitMain.class.getName(), toInit.getComponent().getClassName());

		InitMain init = Robolectric.buildActivity(InitMain.class, toInit).setup().get();
		VideoView video = (VideoView) init.findViewById(R.id.videoInit);
		// Ending the intro video by hand is what moves InitMain on: it starts MainActivity and
		// sets the app state to main.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent back = waitStarted(init);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(MainActivity.STATE_APP_MAIN, MainActivity.mStateApp);

		MainActivity main = startMain(back);
		assertEquals(server.getUrl() + MainActivity.PAGE_PATH, web(main).getLastLoadedUrl());
	}

	@Test
	public void keyOnWebViewReachesPage() {
		MainActivity main = startMain(null);
		key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
		// DPAD_RIGHT is Android key code 22, so the page is sent keyControlSend('22'): the code
		// goes to the page as a decimal string.
		assertEquals("javascript:keyControlSend('22')", web(main).getLastEvaluatedJavascript());
		// A full Back press, down then up, through the activity; it leaves the activity running
		// with an alert showing instead of closing.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void secretSequenceTogglesLogPanel() {
		MainActivity main = startMain(null);
		assertFalse(main.findViewById(R.id.txtViewLog).isShown());
		// Entering arrKeyCheat once shows the log panel and entering it again hides it; this
		// relies on keyCheat starting at 0 from setUp.
		for (int code : MainActivity.arrKeyCheat)
			key(main, code);
		assertTrue(main.findViewById(R.id.txtViewLog).isShown());
		for (int code : MainActivity.arrKeyCheat)
			key(main, code);
		assertFalse(main.findViewById(R.id.txtViewLog).isShown());
	}

	@Test
	public void pageErrorShowsErrorPageAndRetryReloadsFailedPage() {
		MainActivity main = startMain(null);
		CordovaWebView view = main.appView;
		String page = web(main).getLastLoadedUrl();
		// the page's client, then the GUI client beside it
		for (WebViewClient client : new WebViewClient[] {web(main).getWebViewClient(), new GUICordovaWebViewClient(main)}) {
			// Each client takes the same sequence: the page starts, fails with code -2,
			// WebViewClient's host lookup error, and the error page is loaded in its place.
			client.onPageStarted(view, page, null);
			client.onReceivedError(view, -2, "net::ERR", page);
			assertEquals(ERROR_PAGE, web(main).getLastLoadedUrl());
			// The error page's own start is reported as the web view would; after it the retry
			// dialog is the latest alert.
			client.onPageStarted(view, ERROR_PAGE, null);

			AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
			// The positive button's reload runs through the main looper, so it is idled before the
			// URL is checked; the failed page, not the error page, is loaded.
			retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(page, web(main).getLastLoadedUrl());
		}
	}

	@Test
	public void pluginActionsAnswer() throws Exception {
		MainActivity main = startMain(null);
		// user.language answers with Utilities.mLanguage as a string, so 1 here ends the statement
		// with "1".
		Utilities.mLanguage = 1;
		assertTrue(exec(main, "user.language", "[]").endsWith(",\"1\");"));
		// The uid answer holds the MD5 text of MainActivity's device uid joined to its IP address.
		assertTrue(exec(main, "user.getUID", "[]")
				.contains(MD5.md5Text(MainActivity.uidDevice + MainActivity.ipAddress)));
		assertTrue(exec(main, "version.get", "[]").endsWith(",\"1.2\");"));

		// ',true, follows the callback id when the answer reports success; loading.show shows a
		// ProgressDialog that loading.hide dismisses.
		assertTrue(exec(main, "loading.show", "[]").contains("',true,"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		exec(main, "loading.hide", "[]");
		assertFalse(loading.isShowing());

		// user.exit asks first; the negative button keeps the activity running.
		exec(main, "user.exit", "[]");
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());

		String url = server.getUrl() + "/key/index.html?page=2";
		// location.address loads the URL in the value field of the first argument object.
		assertTrue(exec(main, "location.address", "[{\"value\":\"" + url + "\"}]").contains("',true,"));
		assertEquals(url, web(main).getLastLoadedUrl());
		// on the Vitamio route too, with the player screen closed
		Utilities.USE_VITAMIO = true;
		// A null mVideoActivity is the case with no player screen open; the URL must still reach
		// the web view.
		MainActivity.mVideoActivity = null;
		url = server.getUrl() + "/key/index.html?page=3";
		assertTrue(exec(main, "location.address", "[{\"value\":\"" + url + "\"}]").contains("',true,"));
		assertEquals(url, web(main).getLastLoadedUrl());
	}

	@Test
	public void pagePlaysMovieAndChannelInThePlayers() throws Exception {
		MainActivity main = startMain(null);
		// movies.play with movie id, access token and episode opens FullPlayerActivity and hides
		// mainView while it runs; BackMain shows it again.
		assertTrue(exec(main, "movies.play", "[{\"movieID\":1001,\"accesstoken\":\"demo-token\",\"episode\":1}]").contains("',true,"));
		assertEquals(FullPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.INVISIBLE, MainActivity.mainView.getVisibility());
		assertFalse(MainActivity.isSyn);
		main.BackMain();
		assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());

		// tv.play with a channel id opens the TV player instead.
		exec(main, "tv.play", "[{\"channelID\":2,\"accesstoken\":\"demo-token\"}]");
		assertEquals(FullPlayerActivityTV.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playerSettingsSavedAndReadBackByInitMain() throws Exception {
		MainActivity main = startMain(null);
		Utilities.mLanguage = 0;
		Utilities.USE_UI_OPTION_CONTROLLER = 1;
		exec(main, "user.setting", "[]");
		Intent intent = shadowOf(main).getNextStartedActivity();
		_SettingActivity setting = Robolectric.buildActivity(_SettingActivity.class, intent).setup().get();
		setting.findViewById(R.id.radioLangEN).performClick();
		setting.findViewById(R.id.radioUI2).performClick();
		SeekBar bright = (SeekBar) setting.findViewById(R.id.brightness_progress);
		// The listener is called directly as a drag would; progress 8 is read back by InitMain as
		// brightness 0.8.
		shadowOf(bright).getOnSeekBarChangeListener().onProgressChanged(bright, 8, true);
		// Back closes the settings screen; the choices must be stored by then for InitMain to find
		// them.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(setting.isFinishing());

		// Statics are set back to other values before InitMain runs, so matching values afterwards
		// can only come from what the settings screen stored.
		Utilities.mLanguage = 0;
		Utilities.USE_UI_OPTION_CONTROLLER = 1;
		Utilities.mBright = -1f;
		Robolectric.buildActivity(InitMain.class).setup();
		assertEquals(1, Utilities.mLanguage);
		assertEquals(2, Utilities.USE_UI_OPTION_CONTROLLER);
		assertEquals(0.8f, Utilities.mBright, 0.001f);
	}

	@Test
	public void subtitleSettingsSavedAndReadBackByInitMain() throws Exception {
		MainActivity main = startMain(null);
		// An argument with value 1 opens the subtitle screen, SettingActivity, rather than
		// _SettingActivity used above.
		exec(main, "user.setting", "[{\"value\":1}]");
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		setting.findViewById(R.id.cbSubLanguageEN).performClick();
		setting.findViewById(R.id.cbSubSizeLage).performClick();
		setting.findViewById(R.id.ivGreen).performClick();

		// Reset as in the test above, so InitMain must read the three clicked choices back from
		// storage as codes 1, 2 and 4.
		Utilities.mLanguageSub = 0;
		Utilities.mSubSize = 1;
		Utilities.mSubColor = 0;
		Robolectric.buildActivity(InitMain.class).setup();
		assertEquals(1, Utilities.mLanguageSub);
		assertEquals(2, Utilities.mSubSize);
		assertEquals(4, Utilities.mSubColor);
	}

	@Test
	public void pushPostsNotificationForMovieNotYetAnnounced() {
		Context app = RuntimeEnvironment.getApplication();
		// Movie 7 is recorded as already announced under MovieIDAdded0 in NotificationAdded, so
		// the push below carries one known and one new movie.
		app.getSharedPreferences("NotificationAdded", 0).edit().putInt("MovieIDAdded0", 7).commit();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra(C2DMMessageReceiver.NAME_MOVIE_NEW_MESSAGE, "[{\"id\":7,\"name\":\"Cũ\"},{\"id\":8,\"name\":\"Mới\"}]");
		// The receiver is called directly with the C2DM receive action and the new movies as a
		// JSON array of id and name.
		new C2DMMessageReceiver().onReceive(app, push);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications use the movie id as their id: none for the announced 7, one for 8 with its
		// name as text.
		assertNull(shadowOf(nm).getNotification(7));
		Notification n = shadowOf(nm).getNotification(8);
		assertNotNull(n);
		assertEquals("Mới", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent carries the movie id; MainActivity opened with it loads the main page
		// with MovieID=8 as its query.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(8, open.getIntExtra(C2DMMessageReceiver.NAME_MOVIE_NEW_ID, -1));

		MainActivity main = startMain(open);
		assertEquals(server.getUrl() + MainActivity.PAGE_PATH + "?MovieID=8", web(main).getLastLoadedUrl());
	}
}
