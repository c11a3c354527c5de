/*
 * Drives key.VideoActivity the way the page does: the plugin bridge on MainActivity's web view is
 * called by reflection, and the activity this starts is built and given its surface by hand. The
 * main looper's clock is then advanced to play the adverts and the film. The media host reports a
 * fixed length for each source, so the advert and film timings below are exact. Remote keys go
 * through dispatchKeyEvent, the controller's private fields are read by reflection, and the page's
 * answer is read as the last JavaScript evaluated on its web view. Static app state is reset
 * around each test because it outlives the activities.
 */
package com.gallaria.hdvietphonegap.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dorvalor.app.phonegap.R;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.Online.HTTPConnection;
import com.gallaria.android.key.video.MediaController;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.android.key.video.VideoView;
import com.gallaria.stub.ApiServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The key player's jobs: key.VideoActivity as the page's movies.play starts it. */
@RunWith(RobolectricTestRunner.class)
public class KeyPlayerTest {
	/**
	 * Started fresh on a free port for each test.
	 */
	ApiServer server;
	/**
	 * The page's host: its web view carries the plugin bridge and receives the JavaScript the
	 * player sends back.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start(0);
		Api.SERVER_URL = server.getUrl();
		// The host plays what it is handed: adverts 5 s, films and channels 10 minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Adverts 1 and 2 last 5 s, so idle(5100) carries a test past one advert.
		for (int i = 1; i <= 2; i++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/media/ad/" + i),
					new ShadowMediaPlayer.MediaInfo(5000, 0));
		// Statics left by earlier tests would change the screen state and the resume point, so
		// they are set back first.
		MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
		MainActivity.m_RecordMoive = null;
		Utilities.mIsHD = true;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		// the app's statics outlive the test: back to their defaults
		Utilities.USE_VITAMIO = false;
		Utilities.mVolumeTV = -1f;
		MainActivity.mVideoActivity = null;
	}

	/** The page asks for a film on the plugin's Vitamio route; the started player screen is built and its surface made. */
	VideoActivity play(String movie) throws Exception {
		// Set before exec so the call takes the Vitamio route.
		Utilities.USE_VITAMIO = true;
		// The argument is the JSON array the page passes: one object with the movie, the token and
		// episode 1.
		Intent started = exec("movies.play", "[{\"movieID\":" + movie + ",\"accesstoken\":\"demo-token\",\"episode\":1}]");
		assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
		return open(started);
	}

	/** The page's plugin call; returns the activity it starts. */
	Intent exec(String action, String args) throws Exception {
		// The bridge is found among the web view's registered JavaScript interfaces, and its exec
		// is called by reflection with the service, action, callback id "p" and arguments.
		Object bridge = shadowOf((android.webkit.WebView) main.appView).getJavascriptInterface("CordovaNative");
		bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
				.invoke(bridge, "PlayerPlugin", action, "p", args);
		Intent started = null;
		// The plugin may answer off the main thread, so the looper is idled and polled up to 500
		// times, 10 ms apart, about 5 s in all; null comes back if nothing started.
		for (int i = 0; i < 500 && started == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(main).getNextStartedActivity();
			Thread.sleep(10);
		}
		return started;
	}

	VideoActivity open(Intent intent) {
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// The 600 ms let the activity's delayed setup run before a surface exists.
		idle(600);
		SurfaceView surface = activity.mVideo;
		// the host's part: the surface is made
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every registered callback, the player's included, hears surfaceCreated with the shadow's
		// holder.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		// Runs what surfaceCreated posted.
		idle(0);
		return activity;
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs what comes due; 0 runs only what is due
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The controller the player hands the remote's keys to. */
	static MediaController controller(VideoView video) throws Exception {
		// mMediaController is a private field of VideoView.
		java.lang.reflect.Field f = VideoView.class.getDeclaredField("mMediaController");
		f.setAccessible(true);
		return (MediaController) f.get(video);
	}

	static void key(VideoActivity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Runs the work that the key posted.
		idle(0);
	}

	String link(String movie, int episode) {
		// For example, link("1001", 1) is the server URL followed by /media/movie/1001/1.
		return server.getUrl() + "/media/movie/" + movie + "/" + episode;
	}

	@Test
	public void vitamioRoutePlaysAdvertThenMovieWithController() throws Exception {
		VideoActivity activity = play("1001");
		VideoView video = activity.mVideo;
		// The pre-roll advert plays first.
		assertTrue(video.getStatusAdv());
		// 5100 ms covers the 5 s advert, after which the film's link is open.
		idle(5100);
		assertEquals(link("1001", 1), String.valueOf(video.GetUriLink()));
		idle(2000);
		int position = video.getCurrentPosition();
		// 2 s of looper time must have played at least 2000 ms of the film.
		assertTrue(position >= 2000);
		// the controller's clock, kept by the subtitle overlay
		TextView time = (TextView) controller(video).getViewRootController().findViewById(R.id.textViewCurTime);
		assertEquals(com.gallaria.android.key.video.TitleDisplay.parseTime(position), time.getText().toString());
		// a touch on the seek thumb that does not move it leaves the film where it is
		android.widget.SeekBar seek = (android.widget.SeekBar) controller(video).getViewRootController().findViewById(R.id.mediacontroller_progress);
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		idle(0);
		// The position is not required to stay equal, because playing may advance it during the
		// idle.
		assertTrue(video.getCurrentPosition() >= position);
	}

	@Test
	public void remoteKeysWalkControlBarAndEpisodeChoiceAsksMainActivity() throws Exception {
		VideoActivity activity = play("1002");
		idle(5100);
		VideoView video = activity.mVideo;
		assertTrue(video.isPlaying());
		MediaController controller = controller(video);
		// Moves the controller's start time 3 s back so that keys fall outside its start-up
		// window.
		controller.mTimeStart -= 3000;
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// CENTER brings up the bar in state 3; LEFT and CENTER then lead to state 10, where DOWN
		// and CENTER pick the second episode.
		assertEquals(3, controller.mTVState);
		key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(10, controller.mTVState);
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		Thread.sleep(200); // the list moves on the controller's timer
		idle(0);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		ShadowWebView web = shadowOf((android.webkit.WebView) main.appView);
		// The player does not play the chosen episode itself: it asks the page for episode 2 of
		// movie 1002 through the main web view.
		assertEquals("playMovie('1002',2);", web.getLastEvaluatedJavascript());
	}

	/** The control bar after the start-up window: slider up, then n steps right. */
	static void bar(VideoActivity activity, MediaController controller, int right) {
		// The same 3 s shift as in the tests, then CENTER brings the slider up; each RIGHT moves
		// one item, and the last CENTER opens it.
		controller.mTimeStart -= 3000;
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < right; i++)
			key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void subtitleTrackLoadsAndItsCueShowsAtThePlayersTime() throws Exception {
		VideoActivity activity = play("1001");
		idle(5100);
		VideoView video = activity.mVideo;
		// Six steps right reach state 20, where CENTER picks the first subtitle track.
		bar(activity, controller(video), 6);
		assertEquals(20, controller(video).mTVState);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// The track loads on another thread, so the test waits up to 3 s in 10 ms sleeps.
		for (int i = 0; i < 300 && !activity.title.getCurrentData().getStatusLoaded(); i++)
			Thread.sleep(10);
		// 1500 ms lies inside the first cue.
		video.seekTo(1500);
		idle(200);
		TextView cue = (TextView) activity.title.findViewById(R.id.textView3);
		assertEquals("Good morning, Hanoi.", cue.getText().toString());
		// past the cue the line clears, and a seek back into it shows it again
		video.seekTo(4200);
		idle(200);
		assertEquals("", cue.getText().toString());
		video.seekTo(1500);
		idle(200);
		assertEquals("Good morning, Hanoi.", cue.getText().toString());
		// the cue before a gap (12-13 s), and a cue behind the current last one
		TitleData english = activity.title.getCurrentData();
		// 12500 ms falls in the gap, so the near lookup gives the cue before it, 2; the next
		// lookup from key 4 at 5000 ms goes back to cue 1.
		assertEquals(2, english.getNearKeyOnTime(12500));
		assertEquals(1, english.getNextKeyOnTime(4, 5000));
		// an encrypted file that ends with a newline loads too
		TitleData encrypted = new TitleData(null);
		// Track 1 of movie 1001, fetched straight from the server with a newline appended, fills a
		// TitleData made without a source.
		encrypted.SetContentData(new HTTPConnection(server.getUrl() + "/sub/1001/1.srt").getStringContent() + "\n");
		assertTrue(encrypted.getStatusLoaded());
	}

	@Test
	public void audioTrackSwitchReopensTheStreamAtThePosition() throws Exception {
		VideoActivity activity = play("1001");
		idle(5100);
		// After the advert, 8 s of the film play so that there is a position to keep.
		idle(8000);
		VideoView video = activity.mVideo;
		int before = video.getCurrentPosition();
		// Five steps right reach state 30, where DOWN and CENTER pick the second audio track.
		bar(activity, controller(video), 5);
		assertEquals(30, controller(video).mTVState);
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// The same film link reopens with the track index added as a query.
		assertEquals(link("1001", 1) + "?audioindex=1", String.valueOf(video.GetUriLink()));
		idle(1500);
		assertTrue(video.isPlaying());
		// The reopened stream is back at the earlier position or later.
		assertTrue(video.getCurrentPosition() >= before);
	}

	@Test
	public void leavingKeepsThePositionAndTheNextPlayResumesThere() throws Exception {
		VideoActivity activity = play("1001");
		idle(5100);
		// 20 s into the film: the position the record should keep.
		idle(20000);
		VideoView video = activity.mVideo;
		int left = video.getCurrentPosition();
		controller(video).mTimeStart -= 3000;
		// BACK asks before leaving, and the test answers yes on the latest dialog.
		key(activity, KeyEvent.KEYCODE_BACK);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());

		// A new play of the same movie must resume at or after the point where the first play
		// left.
		VideoActivity again = play("1001");
		idle(5100);
		idle(1500);
		assertTrue(again.mVideo.getCurrentPosition() >= left);
	}

	@Test
	public void midRollAdvertRestartsThePlayerAtItsOffset() throws Exception {
		VideoActivity activity = play("1001");
		idle(5100);
		idle(3000);
		VideoView video = activity.mVideo;
		// five minutes of the film have gone by
		video.setTimeBeginPlay(System.currentTimeMillis() - 300001);
		idle(100);
		// The player closes and starts itself again, with the advert index and the film's position
		// as extras.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, restart.getIntExtra("INDEX_ADV", 0));
		int last = restart.getIntExtra("LAST_POSITION", 0);
		assertTrue(last > 0);

		VideoActivity midRoll = open(restart);
		assertTrue(midRoll.mVideo.getStatusAdv());
		// the restart opens the mid-roll advert, not the pre-roll again
		java.lang.reflect.Field adv = VideoView.class.getDeclaredField("mMediaPlayerAdv");
		adv.setAccessible(true);
		// The advert player's data source shows which advert was opened.
		assertEquals("the advert opened: the second", DataSource.toDataSource(server.getUrl() + "/media/ad/2"),
				shadowOf((android.media.MediaPlayer) adv.get(midRoll.mVideo)).getDataSource());
		// After the 5 s advert the film reopens, and after 500 ms more it plays from the saved
		// position on.
		idle(5100);
		assertEquals(link("1001", 1), String.valueOf(midRoll.mVideo.GetUriLink()));
		idle(500);
		assertTrue(midRoll.mVideo.getCurrentPosition() >= last);
	}

	@Test
	public void subtitleLookFromTouchesSetsColourSizeAndDelay() throws Exception {
		VideoActivity activity = play("1001");
		idle(5100);
		VideoView video = activity.mVideo;
		MediaController controller = controller(video);
		android.view.View root = controller.getViewRootController();
		// A touch on the subtitle overlay brings up the controller in state 3, as CENTER on the
		// remote does.
		activity.title.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(3, controller.mTVState);
		root.findViewById(R.id.llCC).performClick();
		((android.view.ViewGroup) root.findViewById(R.id.llCCList)).getChildAt(0).performClick();
		for (int i = 0; i < 300 && !activity.title.getCurrentData().getStatusLoaded(); i++)
			Thread.sleep(10);
		root.findViewById(R.id.ivGreen).performClick();
		root.findViewById(R.id.tv_sub_size_35).performClick();
		// One click of the sync-up control gives a delay of 300 ms.
		root.findViewById(R.id.tvSubSynUp).performClick();
		assertEquals(300, video.getDeltaTimeSub());
		TextView cue = (TextView) activity.title.findViewById(R.id.textView3);
		video.seekTo(1200);
		idle(100);
		// With the 300 ms shift the cue is not yet shown at 1200 ms but is shown at 1400 ms, in
		// green.
		assertEquals("", cue.getText().toString());
		video.seekTo(1400);
		idle(100);
		assertEquals("Good morning, Hanoi.", cue.getText().toString());
		assertEquals(android.graphics.Color.GREEN, cue.getCurrentTextColor());
	}

	@Test
	public void playerClosedBeforeItsSetupIsDestroyed() {
		// Built without an intent and destroyed at once, before its delayed setup has run.
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().destroy().get();
		// Lets the delay pass.
		idle(600);
		// the setup that was due builds no player and starts no timer on the closed screen
		assertEquals(null, activity.mHandlerNavigation);
	}

	@Test
	public void volumeSliderFromTheRemoteSetsTheStreamVolume() throws Exception {
		VideoActivity activity = play("1001");
		idle(5100);
		MediaController controller = controller(activity.mVideo);
		android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// the first film plays at the stored level, not muted
		assertEquals(Utilities.mVolume, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		controller.mTimeStart -= 3000;
		// With the bar down, the first UP brings up the volume slider in state 4; the second UP
		// raises mVolumeTV by one, and the stream volume follows.
		key(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(4, controller.mTVState);
		int before = (int) Utilities.mVolumeTV;
		key(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(before + 1, (int) Utilities.mVolumeTV);
		assertEquals(before + 1, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
	}

	@Test
	public void channelListOnTheKeyRouteAsksForTheChosenChannel() throws Exception {
		// The channel takes the key route, not the Vitamio route.
		Utilities.USE_VITAMIO = false;
		// the page's tv.play fills the channel's play data
		exec("tv.play", "[{\"channelID\":2,\"accesstoken\":\"demo-token\"}]");
		Api.m_playMovie = null; // no film loaded before
		// With no film loaded, VideoActivity plays Api's channel.
		VideoActivity activity = open(new Intent(main, VideoActivity.class));
		idle(500);
		assertEquals(server.getUrl() + "/media/channel/2", String.valueOf(activity.mVideo.GetUriLink()));
		assertTrue(activity.mVideo.isPlaying());
		MediaController controller = controller(activity.mVideo);
		controller.mTimeStart -= 3000;
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// CENTER during a channel brings up state 1, the channel grid.
		assertEquals(1, controller.mTVState);
		// the grid lists the channels, 1 to 3, the one playing marked
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Two steps right and then select ask the page for channel 3.
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		ShadowWebView web = shadowOf((android.webkit.WebView) main.appView);
		assertEquals("playChannel(3);", web.getLastEvaluatedJavascript());
	}

	@Test
	public void backFromThePageKeepsThePositionInTheRecordForTheNextPlay() throws Exception {
		VideoActivity activity = play("1004");
		idle(5100);
		idle(20000);
		int left = activity.mVideo.getCurrentPosition();
		// The page's back call, not the remote's key, asks for the same confirmation.
		exec("movies.back", "[]");
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());

		// The record written on that exit gives the next play its starting position.
		VideoActivity again = play("1004");
		idle(5100);
		idle(500);
		assertTrue(again.mVideo.getCurrentPosition() >= left);
	}
}
