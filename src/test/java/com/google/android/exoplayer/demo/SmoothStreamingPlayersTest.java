/*
 * Each test starts a local ApiServer on a free port and sets Api.SERVER_URL and the Utilities and
 * MainActivity statics before MainActivity is built, so every test begins from the same settings.
 * exec then calls the page's plugin bridge, the JavaScript interface that main's web view
 * registers as "CordovaNative", and idles the main looper until the web view evaluates the reply
 * for that call. The intent that main records is launched through start, which keeps the
 * controller in shown so that tearDown can pause, stop and destroy the player. waitState polls the
 * player's state view until it shows the expected text.
 */
package com.google.android.exoplayer.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvalor.app.phonegap.R;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.PlayMovie;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.gallaria.stub.ApiServer;
import com.google.android.exoplayer.demo.full.FullPlayerActivity;
import com.google.android.exoplayer.demo.fullTV.FullPlayerActivityTV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Smooth Streaming players that the keyboard page's movies.play and tv.play start. */
@RunWith(RobolectricTestRunner.class)
public class SmoothStreamingPlayersTest {
	ApiServer server;
	MainActivity main;
	/**
	 * The controller of the player last built by start; it stays null when a test starts no
	 * player.
	 */
	ActivityController<? extends Activity> shown;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, so the URL is read back from the server
		// rather than fixed.
		server = ApiServer.start(0);
		Api.SERVER_URL = server.getUrl();
		Utilities.USE_VITAMIO = false;
		Utilities.isPlay = false;
		// This is set on every run because manifestThatCannotBeFetchedShowsTheFailure turns it
		// off.
		Utilities.mIsHD = true;
		MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (shown != null)
			shown.pause().stop().destroy();
		server.stop();
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shown = controller;
		return controller.get();
	}

	/** Calls the plugin as the page does and returns the statement that answers the page. */
	String exec(String action, String args) throws Exception {
		WebView web = main.appView;
		// The reply id is "PlayerPlugin" plus the action, for example "PlayerPluginmovies.play",
		// so each call can be matched to its own callbackFromNative.
		String id = "PlayerPlugin" + action;
		// The shadow returns the interface as an Object, so its four-String exec is looked up by
		// reflection.
		Object bridge = shadowOf(web).getJavascriptInterface("CordovaNative");
		bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
				.invoke(bridge, "PlayerPlugin", action, id, args);
		// The loop gives up after 500 rounds of idling and sleeping 10 ms, about five seconds of
		// sleep in all.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String js = shadowOf(web).getLastEvaluatedJavascript();
			// Matching the quoted id followed by a comma keeps one action's reply from being taken
			// for another's.
			if (js != null && js.startsWith("cordova.callbackFromNative('" + id + "',"))
				return js;
			Thread.sleep(10);
		}
		throw new AssertionError("no answer to " + action);
	}

	/** Runs the main looper until the player's state view shows text, and returns it. */
	static String waitState(Activity player, String prefix) throws Exception {
		TextView state = (TextView) player.findViewById(R.id.player_state_view);
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (state.getText().toString().startsWith(prefix))
				return state.getText().toString();
			Thread.sleep(10);
		}
		throw new AssertionError("player state stays \"" + state.getText() + "\"");
	}

	@Test
	public void moviesPlayPlaysTheMovieManifestUntilStopAndBack() throws Exception {
		exec("movies.play", "[{\"movieID\":1001,\"accesstoken\":\"demo-token\",\"episode\":1}]");
		// main only records the intent, so the test checks its target and launches the player
		// itself.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FullPlayerActivity.class.getName(), intent.getComponent().getClassName());
		FullPlayerActivity player = start(FullPlayerActivity.class, intent);
		waitState(player, "ready");
		assertEquals(View.GONE, player.findViewById(R.id.shutter).getVisibility());

		// "',true," is the success flag that follows the quoted id in callbackFromNative.
		assertTrue(exec("movies.stop", "[]").contains("',true,"));
		waitState(player, "idle");

		player.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
		// Going back finishes the player and shows main's view again.
		assertEquals(View.VISIBLE, MainActivity.mainView.getVisibility());
	}

	@Test
	public void tvPlayPlaysTheChannelManifest() throws Exception {
		exec("tv.play", "[{\"channelID\":2,\"accesstoken\":\"demo-token\"}]");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FullPlayerActivityTV.class.getName(), intent.getComponent().getClassName());
		waitState(start(FullPlayerActivityTV.class, intent), "ready");
	}

	@Test
	public void manifestThatCannotBeFetchedShowsTheFailure() throws Exception {
		// the backup link has no manifest, and without HD the player takes it
		String link = server.getUrl() + "/media/movie/1001/1";
		// The backup's manifest path is /none/Manifest, which the server answers with 404, and the
		// player's failure text must name that status.
		Api.m_playMovie = new PlayMovie("Dòng sông", "1001", "demo-token", link, server.getUrl() + "/none",
				1, 1, "Tập", "Các tập", "Phụ đề");
		Utilities.mIsHD = false;
		FullPlayerActivity player = start(FullPlayerActivity.class, null);
		String state = waitState(player, player.getString(R.string.failed));
		// The state text is passed as the message so that a failed assertion shows it.
		assertTrue(state, state.contains("404"));
		assertEquals(View.VISIBLE, player.findViewById(R.id.shutter).getVisibility());
	}
}
