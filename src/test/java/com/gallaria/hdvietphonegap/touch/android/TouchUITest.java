/*
 * Drives the touch build's activities under Robolectric in landscape, against an ApiServer whose
 * config, categories and channels setUp loads through Api before each test. Tests follow the app's
 * hand-overs: InitMain to MainActivity, the catalogue web view to WaitingActivity, which fetches
 * play data and starts VideoActivity, then back to MainActivity. Each step is checked through
 * started intents, loaded URLs, dialogs and shared preferences. Playback runs on Robolectric's
 * shadow media player, so moving the looper clock moves the film and ends adverts. Statics on
 * MainActivity, WaitingActivity, VideoActivity, Api and Utilities carry state between these
 * screens and across tests, which is why setUp and tearDown reset them.
 */
package com.gallaria.hdvietphonegap.touch.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvalor.app.phonegap.R;
import com.gallaria.android.key.Api.RecordMovie;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.touch.Api.Api;
import com.gallaria.android.touch.Api.InfoConfig;
import com.gallaria.android.touch.video.MediaController;
import com.gallaria.android.touch.video.VideoView;
import com.gallaria.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

/** The touch UI's jobs, from its activities against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TouchUITest {
	ApiServer server;
	/**
	 * Application context, used for preferences, system services and resolving intents.
	 */
	Context ctx;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start(0);
		// Only the key package's Api gets the server URL; the touch Api calls below succeed
		// against this server with just that set.
		com.gallaria.android.key.Api.Api.SERVER_URL = server.getUrl();
		ctx = RuntimeEnvironment.getApplication();
		// the device's runtime sets the user agent; the host plays every source for ten seconds
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Pixel 8 Build/AP3A)");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Leftover state would change where MainActivity starts and what it loads: the link
		// history is emptied and the current links, last film, token and channel ids cleared.
		MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
		MainActivity.mStateContent = MainActivity.STATE_MOVIES;
		MainActivity.m_arrLinkSelect.clear();
		MainActivity.m_currentLinkFilm = MainActivity.m_curLinkMainView = "";
		MainActivity.mPreIDFilm = MainActivity.mPreAccessToken = MainActivity.mPreIDChannelTV = "";
		MainActivity.mIsBack = false;
		MainActivity.mUID = null;
		// Error codes stay until something clears them, and MainActivity reports a non-zero one on
		// start, as the error test shows, so all begin at 0.
		Api.valueErrorGetConfig = Api.valueErrorGetLstChannel = Api.valueErrorGetPlayMovies = Api.valueErrorGetPlayChannel = 0;
		Api.m_playMovie = null;
		Api.m_playChannel = null;
		VideoActivity.m_RecordMoive = null;
		// Player defaults the tests rely on: HD on, mp4 not forced, volume 5 of a maximum of 15,
		// brightness 0.5 as playerControls reads off the window.
		Utilities.mIsHD = true;
		Utilities.mForceMp4 = false;
		Utilities.mMaxVolume = 15;
		Utilities.mVolume = 5;
		Utilities.mBright = 0.5f;
		// Loaded here so each test starts with config, categories and channels in Api's statics; a
		// non-zero result fails setUp before the test body runs.
		assertEquals(0, Api.GetConfig());
		assertEquals(0, Api.GetListCategory());
		assertEquals(0, Api.GetListChannel());
	}

	@After
	public void tearDown() {
		server.stop();
		// Set back to -1 so values the settings and player tests write do not carry into the next
		// test.
		Utilities.mVolume = Utilities.mSizeSub = -1;
		Utilities.mBright = -1f;
	}

	/**
	 * Runs every task already due on the main looper without moving its clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the main looper's clock forward by ms and runs tasks falling due, which is how
	 * playback time passes for the shadow media player.
	 */
	static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next activity that a (worker thread of) the activity started. */
	static Intent started(Activity activity) throws InterruptedException {
		// Polls up to 200 times every 50 ms, ten seconds in all, with peek so nothing is taken off
		// the queue; then idles once so the starter's posted work finishes, and takes the intent,
		// or null if none came.
		for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++)
			Thread.sleep(50);
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static MainActivity startMain() {
		return start(MainActivity.class, null);
	}

	static WebView web(Activity main) {
		return (WebView) main.findViewById(R.id.webViewMain);
	}

	static String lastUrl(Activity main) {
		return shadowOf(web(main)).getLastLoadedUrl();
	}

	static WebViewClient client(Activity main) {
		return shadowOf(web(main)).getWebViewClient();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField only sees fields declared on the object's own class, not a superclass;
		// access is opened so private fields can be read.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static MediaPlayer player(VideoActivity video) throws Exception {
		// The player sits two private fields deep: VideoActivity's mVideo, then that view's
		// mMediaPlayer.
		return (MediaPlayer) field(field(video, "mVideo"), "mMediaPlayer");
	}

	static void assertPlays(String url, VideoActivity video) throws Exception {
		// Compares the data source the shadow player was given with the one built from url, naming
		// which source is playing.
		assertEquals(DataSource.toDataSource(url), shadowOf(player(video)).getDataSource());
	}

	@Test
	public void initMainPlaysIntroLoadsSettingsAndBootDataThenOpensMain() throws Exception {
		// Written before InitMain starts so the asserts below show InitMain reading brightness,
		// subtitle size, volume and HD from MyPrefsFile.
		ctx.getSharedPreferences("MyPrefsFile", 0).edit().putFloat("Brightting", 0.7f).putInt("SizeSub", 40)
				.putInt("VolumeLevel", 3).putBoolean("HD", true).commit();
		// Cleared because setUp already loaded them; non-null values afterwards show InitMain
		// fetched them again.
		Api.m_infoConfig = null;
		Api.m_lstCategory = null;
		MainActivity.mStateApp = MainActivity.STATE_APP_INIT;
		// the first entry hands over to InitMain
		MainActivity first = startMain();
		assertEquals(InitMain.class.getName(), started(first).getComponent().getClassName());

		InitMain init = start(InitMain.class, null);
		assertEquals(0.7f, Utilities.mBright, 0.001);
		assertEquals(40, Utilities.mSizeSub);
		assertEquals(3, Utilities.mVolume);
		android.widget.VideoView intro = (android.widget.VideoView) init.findViewById(R.id.videoInit);
		ShadowVideoView shadowIntro = shadowOf(intro);
		// The intro plays the raw movie_init resource through an android.resource URI built from
		// the package and resource id.
		assertEquals("android.resource://com.gallaria.hdvietphonegap/" + R.raw.movie_init, shadowIntro.getVideoURIString());
		// Completing the intro by hand hands over to MainActivity and sets the state to main.
		shadowIntro.getOnCompletionListener().onCompletion(null);
		assertEquals(MainActivity.class.getName(), started(init).getComponent().getClassName());
		assertEquals(MainActivity.STATE_APP_MAIN, MainActivity.mStateApp);
		assertNotNull(Api.m_infoConfig);
		assertEquals(2, Api.m_lstCategory.size());
		assertTrue(Api.m_lstDevice.contains("GT-I9300"));
		assertFalse(Utilities.mForceMp4);
	}

	@Test
	public void mainShowsCatalogueWithConfigLabels() {
		MainActivity main = startMain();
		// The movies section loads the config's wap link first, and the labels come from the
		// config's text.
		assertEquals(InfoConfig.m_WapLink, lastUrl(main));
		assertEquals("Phim", ((TextView) main.findViewById(R.id.txtMovies)).getText().toString());
		assertEquals("Thoát", ((TextView) main.findViewById(R.id.txtExit)).getText().toString());
		assertEquals("Thể loại", ((Button) main.findViewById(R.id.btnCategories)).getText().toString());
		// the page's load progress shows on the spinner
		View loading = main.findViewById(R.id.waitingLoading);
		// Progress below 100 shows the spinner; 100 hides it again.
		shadowOf(web(main)).getWebChromeClient().onProgressChanged(web(main), 40);
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(web(main)).getWebChromeClient().onProgressChanged(web(main), 100);
		assertEquals(View.INVISIBLE, loading.getVisibility());
	}

	@Test
	public void drawerOpensCategoryPageOrChannel() throws Exception {
		MainActivity main = startMain();
		LinearLayout list = (LinearLayout) main.findViewById(R.id.lstCategoryFilmButton);
		// The categories button fills and shows one button per category, two from the server;
		// choosing one loads its link, puts its name on the button and hides the list.
		main.findViewById(R.id.btnCategories).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getChildCount());
		list.getChildAt(1).performClick();
		assertEquals(Api.m_lstCategory.get(1).GetLink(), lastUrl(main));
		assertEquals("Tâm lý", ((Button) main.findViewById(R.id.btnCategories)).getText().toString());
		assertEquals(View.INVISIBLE, list.getVisibility());

		// In the TV section the same list holds three channel buttons; the third starts
		// WaitingActivity for channel 3.
		main.findViewById(R.id.imgBtnTV).performClick();
		assertEquals(InfoConfig.m_TVChannelLink, lastUrl(main));
		assertEquals(3, list.getChildCount());
		list.getChildAt(2).performClick();
		assertEquals(WaitingActivity.class.getName(), started(main).getComponent().getClassName());
		assertEquals(3, WaitingActivity.mIDChannelTV);
	}

	@Test
	public void bottomBarSwitchesPartsSettingsUiAndAsksExit() throws Exception {
		MainActivity main = startMain();
		// Each bottom bar item sets mStateContent and loads that section's link; home goes back to
		// the wap link.
		main.findViewById(R.id.llayout_TV).performClick();
		assertEquals(MainActivity.STATE_TV, MainActivity.mStateContent);
		assertEquals(InfoConfig.m_TVChannelLink, lastUrl(main));
		main.findViewById(R.id.llayout_movies).performClick();
		assertEquals(MainActivity.STATE_MOVIES, MainActivity.mStateContent);
		assertEquals(InfoConfig.m_WapLink, lastUrl(main));
		main.btn_Home_OnClick(null);
		assertEquals(InfoConfig.m_WapLink, lastUrl(main));
		main.findViewById(R.id.llayout_Channel).performClick();
		assertEquals(InfoConfig.m_Category, ((Button) main.findViewById(R.id.btnCategories)).getText().toString());

		// The exit item asks with the config's confirm text; the negative button keeps the
		// activity.
		main.llayout_Exit_Onclick(null);
		assertEquals(InfoConfig.m_ConfirmExit, message(dialog()));
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());

		// Signing out starts the key build's MainActivity and leaves its mStateApp at 1.
		main.findViewById(R.id.llayout_Signout).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(com.gallaria.hdvietphonegap.key.MainActivity.class.getName(),
				started(main).getComponent().getClassName());
		assertEquals(1, com.gallaria.hdvietphonegap.key.MainActivity.mStateApp);

		main = startMain();
		main.llayout_Setting_Onclick(null);
		assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void searchLoadsTheSearchPage() {
		MainActivity main = startMain();
		EditText text = (EditText) main.findViewById(R.id.editTextSearch);
		// The query is form-encoded onto the wap link's search path, so the space becomes +.
		text.setText("pho co");
		main.btnSearch_OnClick(text);
		assertEquals(InfoConfig.m_WapLink + "/search?q=pho+co", lastUrl(main));
		// Enter on the field searches too, and an empty field still loads the search path with an
		// empty q.
		text.setText("");
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(InfoConfig.m_WapLink + "/search?q=", lastUrl(main));
	}

	@Test
	public void playLinkAndDeepLinkGoToWaitingActivity() throws Exception {
		MainActivity main = startMain();
		// A play link is caught when the page starts loading. After the scheme, 1002_2;demo-token
		// splits into film 1002, episode 2 and token demo-token, with no resume. Without the
		// _episode part, as in the second link, mIsContinue is set.
		client(main).onPageStarted(web(main), "gallaria://1002_2;demo-token", null);
		assertEquals(WaitingActivity.class.getName(), started(main).getComponent().getClassName());
		assertEquals("1002", WaitingActivity.mIDFilm);
		assertEquals(2, WaitingActivity.mEpisode);
		assertEquals("demo-token", WaitingActivity.mAccesstokenFilm);
		assertFalse(WaitingActivity.mIsContinue);

		main = startMain();
		client(main).onPageStarted(web(main), "gallaria://1001;demo-token", null);
		assertNotNull(started(main));
		assertTrue(WaitingActivity.mIsContinue);

		// The manifest routes a browsable view intent of this scheme to MainActivity; started with
		// one, it switches to the TV section and opens channel 2 with its token.
		Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("gallaria://2;demo-token-2")).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(MainActivity.class.getName(), ctx.getPackageManager().resolveActivity(deepLink, 0).activityInfo.name);
		main = start(MainActivity.class, deepLink);
		assertEquals(WaitingActivity.class.getName(), started(main).getComponent().getClassName());
		assertEquals(MainActivity.STATE_TV, MainActivity.mStateContent);
		assertEquals(2, WaitingActivity.mIDChannelTV);
		assertEquals("demo-token-2", WaitingActivity.mAccesstokenChannelTV);
	}

	@Test
	public void advertLinkOpensOutside() throws Exception {
		MainActivity main = startMain();
		// With the wap page finished, an advert link opens outside through a view intent while the
		// web view stays on the wap link.
		client(main).onPageFinished(web(main), InfoConfig.m_WapLink);
		String ad = InfoConfig.m_lstAdverLink.get(0);
		client(main).onPageStarted(web(main), ad, null);
		Intent intent = started(main);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(ad, intent.getDataString());
		assertEquals(InfoConfig.m_WapLink, lastUrl(main));
	}

	@Test
	public void backWalksThePageHistory() {
		MainActivity main = startMain();
		String category = Api.m_lstCategory.get(0).GetLink();
		// Each finished page is pushed onto m_arrLinkSelect, three here; Back drops the top, loads
		// the one beneath and sets the section to match it.
		client(main).onPageFinished(web(main), InfoConfig.m_WapLink);
		client(main).onPageFinished(web(main), InfoConfig.m_TVChannelLink);
		client(main).onPageFinished(web(main), category);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(InfoConfig.m_TVChannelLink, lastUrl(main));
		assertEquals(MainActivity.STATE_TV, MainActivity.mStateContent);
		// The shadow web view only records loadUrl and never calls the client, so the reload's
		// finish is reported here as the page would.
		client(main).onPageFinished(web(main), InfoConfig.m_TVChannelLink);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(InfoConfig.m_WapLink, lastUrl(main));
		assertEquals(MainActivity.STATE_MOVIES, MainActivity.mStateContent);
		// With one page left, Back asks to exit instead of loading.
		assertEquals(1, MainActivity.m_arrLinkSelect.size());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(InfoConfig.m_ConfirmExit, message(dialog()));
	}

	@Test
	public void errorCodeAndForcedUpdateDialogsAndNotification() throws Exception {
		// A stored play error of 80 is shown when MainActivity starts; OK clears it to 0 once the
		// main looper runs.
		Api.valueErrorGetPlayMovies = 80;
		startMain();
		AlertDialog error = dialog();
		assertEquals("Can not connect server.Login false.Error 80", message(error));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, Api.valueErrorGetPlayMovies);

		// The update code makes MainActivity ask to install and post a notification whose intent
		// opens NotificationReceiverActivity; declining keeps the web view showing.
		Api.valueErrorGetConfig = Api.CODE_ERROR_OTA;
		MainActivity main = startMain();
		assertEquals("Bạn có muốn cài đặt version mới?", message(dialog()));
		NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification update = shadowOf(notifications).getNotification(MainActivity.NOTIFICATION_UPDATE_VERSION);
		assertEquals(NotificationReceiverActivity.class.getName(),
				shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(View.VISIBLE, web(main).getVisibility());

		// Started alone, the receiver asks again; accepting opens the app's store page and
		// finishes the receiver.
		NotificationReceiverActivity receiver = start(NotificationReceiverActivity.class, null);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.gallaria.app.android",
				started(receiver).getDataString());
		assertTrue(receiver.isFinishing());
	}

	/** The device's Google services id, as the gservices provider answers it. */
	public static class GServices extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI and selection and answers every query with one row, android_id set to
		 * 255; the other operations change nothing.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"key", "value"});
			c.addRow(new Object[] {"android_id", "255"});
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void profileLogIsSentAfterLogin() throws Exception {
		// The provider and READ_PHONE_STATE let MainActivity read the device id and operator;
		// 45204 is country code 452 and network code 04, which the log query must carry.
		Robolectric.setupContentProvider(GServices.class, "com.google.android.gsf.gservices");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45204");
		// A one-slot array lets the handler, on the server's thread, pass its query string back to
		// the test.
		final String[] query = new String[1];
		// Port 0 lets the system pick a free port, read back for m_LogLink.
		HttpServer log = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		log.createContext("/", ex -> { query[0] = ex.getRequestURI().getQuery(); ex.sendResponseHeaders(200, -1); ex.close(); });
		log.start();
		try {
			InfoConfig.m_LogLink = "http://localhost:" + log.getAddress().getPort() + "/log";
			MainActivity main = startMain();
			// With the provider answering 255, MainActivity's uid is expected to be ff.
			assertEquals("ff", MainActivity.mUID);
			// The log goes out after the login page, the wap page and a category page finish in
			// that order; it arrives on another thread, so the test polls up to five seconds.
			client(main).onPageFinished(web(main), server.getUrl() + Api.URL_WEBVIEW_LOGIN);
			client(main).onPageFinished(web(main), InfoConfig.m_WapLink);
			client(main).onPageFinished(web(main), Api.m_lstCategory.get(0).GetLink());
			for (int i = 0; i < 100 && query[0] == null; i++)
				Thread.sleep(50);
			assertTrue(query[0], query[0].contains("uid=ff") && query[0].contains("mcc=452") && query[0].contains("mnc=04"));
		} finally {
			log.stop(0);
		}
	}

	@Test
	public void waitingLoadsPlayDataWithResumeAndSubtitlesOrReturnsWithError() throws Exception {
		// Saved position of 5000 ms for episode 2 of film 1002; with mIsContinue true the player
		// resumes from it.
		RecordMovie record = new RecordMovie(ctx, 1002);
		record.setSeekEp(2, 5000);
		record.setRecordMovie();
		WaitingActivity.mIDFilm = "1002";
		WaitingActivity.mAccesstokenFilm = "demo-token";
		WaitingActivity.mIsContinue = true;
		WaitingActivity waiting = start(WaitingActivity.class, null);
		assertEquals(VideoActivity.class.getName(), started(waiting).getComponent().getClassName());
		assertEquals(2, Api.m_playMovie.GetCurrentEpisode());
		assertEquals(5000, VideoActivity.m_RecordMoive.getCurSeek());
		// The first two subtitle entries have their data loaded before VideoActivity starts.
		assertTrue(Api.m_playMovie.GetListTitleData().get(0).getStatusLoaded());
		assertTrue(Api.m_playMovie.GetListTitleData().get(1).getStatusLoaded());

		// a link to episode 3 takes that episode's saved position
		record.setSeekEp(3, 7000);
		record.setRecordMovie();
		// Cleared so the record checked below is the one this start built.
		VideoActivity.m_RecordMoive = null;
		WaitingActivity.mIsContinue = false;
		WaitingActivity.mEpisode = 3;
		waiting = start(WaitingActivity.class, null);
		assertEquals(VideoActivity.class.getName(), started(waiting).getComponent().getClassName());
		assertEquals(3, VideoActivity.m_RecordMoive.getCurEp());
		assertEquals(7000, VideoActivity.m_RecordMoive.getCurSeek());

		// A rejected token sends WaitingActivity back to the catalogue with play error 80 stored,
		// which MainActivity then shows.
		WaitingActivity.mAccesstokenFilm = "wrong";
		waiting = start(WaitingActivity.class, null);
		assertEquals(MainActivity.class.getName(), started(waiting).getComponent().getClassName());
		assertEquals(80, Api.valueErrorGetPlayMovies);

		// In the TV section WaitingActivity fetches the channel instead of a film.
		MainActivity.mStateContent = MainActivity.STATE_TV;
		WaitingActivity.mIDChannelTV = 2;
		WaitingActivity.mAccesstokenChannelTV = "demo-token-2";
		waiting = start(WaitingActivity.class, null);
		assertEquals(VideoActivity.class.getName(), started(waiting).getComponent().getClassName());
		assertEquals("Kênh 2", Api.m_playChannel.GetName());
	}

	VideoActivity playMovie(String id, Intent intent) throws Exception {
		// Fetches play data as WaitingActivity would; 0 means it came through.
		assertEquals(0, Api.GetPlayMovie(id, "demo-token", 1, 1280, 35));
		// Loads subtitle data for each entry except the last.
		for (int i = 0; i < Api.m_playMovie.GetListTitleData().size() - 1; i++)
			Api.m_playMovie.GetListTitleData().get(i).LoadDataSub();
		// Episode 1 resumes at 3000 ms unless the intent gives another position.
		VideoActivity.m_RecordMoive = new RecordMovie(ctx, Integer.parseInt(id), "demo-token");
		VideoActivity.m_RecordMoive.setSeekEp(1, 3000);
		VideoActivity video = start(VideoActivity.class, intent);
		// Lets the player's posted prepare and start run.
		idle();
		return video;
	}

	/** Straight to the film: no advert left to play. */
	static Intent noAdvert(int position) {
		// LAST_POSITION is where the film starts in ms; TIME_BEGIN starts the clock that times
		// mid-roll adverts.
		return new Intent().putExtra("INDEX_ADV", 2).putExtra("LAST_POSITION", position)
				.putExtra("TIME_BEGIN", System.currentTimeMillis());
	}

	@Test
	public void movieStartsWithPreRollThenFilmFromRecordedPosition() throws Exception {
		// A null intent starts with the first advert; its 10000 ms end within the 10500 ms idled,
		// and the film follows from at least the recorded 3000 ms.
		VideoActivity video = playMovie("1001", null);
		assertPlays(Api.m_playMovie.GetListAdver().get(0).m_Source, video);
		assertTrue(player(video).isPlaying());
		idleFor(10500);
		assertPlays(Api.m_playMovie.GetLinkPlay(), video);
		idle();
		assertTrue(player(video).isPlaying());
		assertTrue(player(video).getCurrentPosition() >= 3000);
		assertTrue(((VideoView) field(video, "mVideo")).getTimeBeginPlay() > 0);
	}

	@Test
	public void failedAdvertGivesWayToFilmAndFailedFilmReturnsToCatalogue() throws Exception {
		DataSource advert = DataSource.toDataSource(server.getUrl() + "/media/ad/1");
		// A null media info makes the shadow player fail on that source; only the first advert
		// fails, and the film plays in its place.
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(advert) ? null : new ShadowMediaPlayer.MediaInfo(10000, 0));
		VideoActivity video = playMovie("1001", null);
		assertPlays(Api.m_playMovie.GetLinkPlay(), video);
		assertTrue(player(video).isPlaying());

		// Now every source fails; starting straight at the film shows the unknown error, and OK
		// returns to MainActivity.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		video = playMovie("1001", noAdvert(0));
		AlertDialog error = dialog();
		assertEquals(ctx.getString(R.string.VideoView_error_text_unknown), message(error));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MainActivity.class.getName(), started(video).getComponent().getClassName());
	}

	@Test
	public void channelPlaysWithChannelList() throws Exception {
		MainActivity.mStateContent = MainActivity.STATE_TV;
		WaitingActivity.mIDChannelTV = 2;
		// Channel 2 is fetched directly; the controller then lists three channels and the first
		// opens WaitingActivity for channel 1.
		assertEquals(0, Api.GetPlayChannel(2, "demo-token-2", 1280, 35));
		VideoActivity video = start(VideoActivity.class, null);
		idle();
		assertPlays(Api.m_playChannel.GetLinkPlay(), video);
		assertTrue(player(video).isPlaying());
		MediaController controller = (MediaController) field(field(video, "mVideo"), "mMediaController");
		LinearLayout channels = (LinearLayout) controller.findViewById(R.id.listEpButton);
		assertEquals(3, channels.getChildCount());
		channels.getChildAt(0).performClick();
		assertEquals(WaitingActivity.class.getName(), started(video).getComponent().getClassName());
		assertEquals(1, WaitingActivity.mIDChannelTV);
		// Back in the player's window leaves for the catalogue
		controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), started(video).getComponent().getClassName());
	}

	@Test
	public void playerControls() throws Exception {
		WaitingActivity.mEpisode = 1;
		// The intent's LAST_POSITION of 4000 ms wins over the 3000 ms record.
		VideoActivity video = playMovie("1002", noAdvert(4000));
		VideoView view = (VideoView) field(video, "mVideo");
		MediaController controller = (MediaController) field(view, "mMediaController");
		MediaPlayer mp = player(video);
		assertPlays(Api.m_playMovie.GetLinkPlay(), video);
		assertTrue(mp.isPlaying());
		assertTrue(mp.getCurrentPosition() >= 4000);

		controller.findViewById(R.id.pause).performClick();
		idle();
		assertFalse(mp.isPlaying());
		controller.findViewById(R.id.play).performClick();
		idle();
		assertTrue(mp.isPlaying());

		SeekBar seek = (SeekBar) controller.findViewById(R.id.mediacontroller_progress);
		SeekBar.OnSeekBarChangeListener seeker = shadowOf(seek).getOnSeekBarChangeListener();
		seeker.onStartTrackingTouch(seek);
		// Progress 500 is expected to put the film at 5000 ms or later of the 10000 ms the media
		// lasts.
		seeker.onProgressChanged(seek, 500, true);
		seeker.onStopTrackingTouch(seek);
		idle();
		assertTrue(mp.getCurrentPosition() >= 5000);

		// subtitle list: two languages and "off"; the second is chosen
		controller.findViewById(R.id.subtitle).performClick();
		LinearLayout subtitles = (LinearLayout) controller.findViewById(R.id.listTitleButton);
		assertEquals(View.VISIBLE, subtitles.getVisibility());
		assertEquals(3, subtitles.getChildCount());
		subtitles.getChildAt(1).performClick();
		assertEquals(1, video.title.getCurrentSub());
		// delay
		controller.findViewById(R.id.btnIncrease).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(300, view.getDeltaTimeSub());
		assertEquals("0.3", ((TextView) controller.findViewById(R.id.txtValueDeltaSub)).getText().toString());
		// colour grid
		controller.findViewById(R.id.chkColorSub).performClick();
		assertEquals(View.VISIBLE, controller.findViewById(R.id.layoutChooseColorSub).getVisibility());
		// arrImgColor index 3 sets subtitle colour 3.
		controller.arrImgColor[3].performClick();
		assertEquals(3, video.title.getColorSub());
		// volume and brightness
		assertEquals(View.INVISIBLE, controller.findViewById(R.id.volumeBar).getVisibility());
		// Brightness 0.5 comes from Utilities.mBright set in setUp.
		assertEquals(0.5f, video.getWindow().getAttributes().screenBrightness, 0.001);
		controller.findViewById(R.id.adjust_volume).performClick();
		assertEquals(View.VISIBLE, controller.findViewById(R.id.volumeBar).getVisibility());
		// setProgressVolume sets the music stream volume itself, here 9 of the 15 in mMaxVolume.
		controller.setProgressVolume(9);
		assertEquals(9, ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		controller.findViewById(R.id.adjust_brightness).performClick();
		assertEquals(View.VISIBLE, controller.findViewById(R.id.brightnessBar).getVisibility());

		// episode list: episode 3 keeps this episode's position and loads the next
		controller.findViewById(R.id.moreEpisodes).performClick();
		LinearLayout episodes = (LinearLayout) controller.findViewById(R.id.listEpButton);
		assertEquals(3, episodes.getChildCount());
		// Read before leaving; the position is stored under 1002_1, film then episode, in
		// RecordMovie preferences, with 300 ms allowed.
		int position = mp.getCurrentPosition();
		episodes.getChildAt(2).performClick();
		assertEquals(WaitingActivity.class.getName(), started(video).getComponent().getClassName());
		assertEquals(3, WaitingActivity.mEpisode);
		assertEquals(position, ctx.getSharedPreferences("RecordMovie", 0).getInt("1002_1", 0), 300);
	}

	@Test
	public void backButtonKeepsThePosition() throws Exception {
		VideoActivity video = playMovie("1001", noAdvert(4000));
		// Two seconds of play after the 4000 ms start, so the stored position should be near 6000
		// ms.
		idleFor(2000);
		int position = player(video).getCurrentPosition();
		MediaController controller = (MediaController) field(field(video, "mVideo"), "mMediaController");
		controller.findViewById(R.id.backToBrowsing).performClick();
		assertEquals(MainActivity.class.getName(), started(video).getComponent().getClassName());
		assertEquals(position, ctx.getSharedPreferences("RecordMovie", 0).getInt("1001_1", 0), 300);
	}

	@Test
	public void backKeyKeepsThePosition() throws Exception {
		VideoActivity video = playMovie("1001", noAdvert(4000));
		idleFor(2000);
		int position = player(video).getCurrentPosition();
		MediaController controller = (MediaController) field(field(video, "mVideo"), "mMediaController");
		// Same as the test above, leaving by the Back key on the controller.
		controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), started(video).getComponent().getClassName());
		assertEquals(position, ctx.getSharedPreferences("RecordMovie", 0).getInt("1001_1", 0), 300);
	}

	@Test
	public void subtitlesClockAndMidRollAdvert() throws Exception {
		VideoActivity video = playMovie("1001", noAdvert(0));
		// At 2500 ms the clock shows whole seconds, 00:02, and the first subtitle line is on.
		idleFor(2500);
		MediaController controller = (MediaController) field(field(video, "mVideo"), "mMediaController");
		// the line sits above the controls while they show
		TextView line = (TextView) video.title.findViewById(controller.isShowing() ? R.id.textViewOrigin : R.id.textView3);
		assertEquals("Good morning, Hanoi.", line.getText().toString());
		assertEquals("00:02", ((TextView) controller.findViewById(R.id.textViewCurTime)).getText().toString());

		// five minutes into the film the next advert is due
		VideoView view = (VideoView) field(video, "mVideo");
		// Index 0 with a start 301000 ms back, five minutes and one second, makes the next advert
		// due; within 500 ms the player restarts with INDEX_ADV 1 and the same TIME_BEGIN.
		view.setIndexAdv(0);
		long begin = System.currentTimeMillis() - 301000;
		view.setTimeBeginPlay(begin);
		idleFor(500);
		Intent midRoll = started(video);
		assertEquals(1, midRoll.getIntExtra("INDEX_ADV", 0));
		assertEquals(begin, midRoll.getLongExtra("TIME_BEGIN", 0));
		// The new VideoActivity plays advert 1 for its 10000 ms and then returns to the film.
		VideoActivity again = start(VideoActivity.class, midRoll);
		idle();
		assertPlays(Api.m_playMovie.GetListAdver().get(1).m_Source, again);
		idleFor(10500);
		assertPlays(Api.m_playMovie.GetLinkPlay(), again);
	}

	@Test
	public void settingsAreSaved() throws Exception {
		SettingActivity settings = start(SettingActivity.class, null);
		SeekBar size = (SeekBar) settings.findViewById(R.id.sub_progress);
		// Subtitle size 56 and volume 12 are stored; 12 of mMaxVolume 15 shows as 80%.
		shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 56, true);
		SeekBar volume = (SeekBar) settings.findViewById(R.id.volume_progress);
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 12, true);
		assertEquals("80%", ((TextView) settings.findViewById(R.id.volumePercent)).getText().toString());
		// HD starts on from setUp, so one click stores false; backToMain saves and opens
		// MainActivity.
		settings.findViewById(R.id.chkHD).performClick();
		settings.findViewById(R.id.backToMain).performClick();
		assertEquals(MainActivity.class.getName(), started(settings).getComponent().getClassName());
		assertEquals(56, ctx.getSharedPreferences("MyPrefsFile", 0).getInt("SizeSub", 0));
		assertEquals(12, ctx.getSharedPreferences("MyPrefsFile", 0).getInt("VolumeLevel", 0));
		assertFalse(ctx.getSharedPreferences("MyPrefsFile", 0).getBoolean("HD", true));
	}
}
