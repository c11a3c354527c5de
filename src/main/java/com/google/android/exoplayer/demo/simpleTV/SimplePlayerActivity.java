/*
 * Ties an ExoPlayer's life to the activity's life: onResume prepares a player and onPause releases
 * it, keeping the position so that the next player seeks back there. Preparing takes two steps:
 * preparePlayer starts an asynchronous renderer build tagged with a fresh callback, and
 * onRenderers creates the player only if that callback is still the current one when the renderers
 * arrive. The surface callbacks hand the surface to the video renderer whenever it is made or
 * destroyed. A static reference to the resumed instance lets stopPlayback reach it from another
 * thread.
 */
package com.google.android.exoplayer.demo.simpleTV;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dorvalor.app.phonegap.R;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

/**
 * Plays a Smooth Streaming link: SmoothStreamingRendererBuilder fetches and parses the link's
 * manifest and hands back a video and an audio renderer, which an ExoPlayer plays on the surface.
 * The player's state shows in player_state_view, a failure too. Subclasses give the link and
 * the layout.
 */
public class SimplePlayerActivity extends Activity implements SurfaceHolder.Callback,
		ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener {

	/** Builds the renderers of a link; the result comes back through the callback. */
	public interface RendererBuilder {
		void buildRenderers(RendererBuilderCallback callback);
	}

	/** Hears of one build; a build that a release has overtaken is ignored. */
	public final class RendererBuilderCallback {

		public void onRenderers(MediaCodecVideoTrackRenderer videoRenderer,
				MediaCodecAudioTrackRenderer audioRenderer) {
			// This is an identity check: releasePlayer clears callback and a newer preparePlayer
			// replaces it, so a late result from a stale build is dropped.
			if (this == callback) {
				SimplePlayerActivity.this.onRenderers(videoRenderer, audioRenderer);
			}
		}

		public void onRenderersError(Exception e) {
			if (this == callback) {
				SimplePlayerActivity.this.onRenderersError(e);
			}
		}
	}

	// the player on screen, for PlayerPlugin's movies.stop
	private static volatile SimplePlayerActivity mCurrent = null;

	private Handler mainHandler;
	private SurfaceView surfaceView;
	private View shutter;
	private TextView playerStateView;

	private ExoPlayer player;
	private RendererBuilderCallback callback;
	private MediaCodecVideoTrackRenderer videoRenderer;
	/**
	 * Saved when the player is released and used as the seek target of the next player; it stays 0
	 * until the first release.
	 */
	private long playerPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler(getMainLooper());
		setContentView(getLayoutId());
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.getHolder().addCallback(this);
		shutter = findViewById(R.id.shutter);
		playerStateView = (TextView) findViewById(R.id.player_state_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCurrent = this;
		preparePlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCurrent == this) {
			mCurrent = null;
		}
		releasePlayer();
	}

	@Override
	public void onBackPressed() {
		releasePlayer();
		MainActivity.mStateApp = 2;
		MainActivity.mMainActivity.BackMain();
		finish();
	}

	/** The layout, with root, surface_view, shutter and player_state_view. */
	protected int getLayoutId() {
		return R.layout.player_activity_simple;
	}

	/** The Smooth Streaming link; its manifest is the link + "/Manifest". */
	protected String getContentUrl() {
		return getIntent().getDataString();
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	/** Stops the player on screen, if there is one (from any thread). */
	public static boolean stopPlayback() {
		// Copied to a local so that the null check and the posted release act on the same instance
		// even if mCurrent changes meanwhile.
		final SimplePlayerActivity activity = mCurrent;
		if (activity == null) {
			return false;
		}
		// releasePlayer touches views and the player, so it runs on the UI thread; true only says
		// that a player activity was resumed, not that a player existed.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.releasePlayer();
			}
		});
		return true;
	}

	private void preparePlayer() {
		// Either a player exists or a build is in flight, so a repeated resume does nothing.
		if (player != null || callback != null) {
			return;
		}
		// The shutter covers the surface until STATE_READY hides it.
		shutter.setVisibility(View.VISIBLE);
		playerStateView.setText("");
		// The user agent is the package name plus the Android release, for example "<package>
		// (Linux;Android 14)".
		String userAgent = getPackageName() + " (Linux;Android " + Build.VERSION.RELEASE + ")";
		String url = getContentUrl();
		callback = new RendererBuilderCallback();
		new SmoothStreamingRendererBuilder(this, userAgent, url, url).buildRenderers(callback);
	}

	private void releasePlayer() {
		// Cleared first so that a build still running is ignored when it reports.
		callback = null;
		if (player != null) {
			playerPosition = player.getCurrentPosition();
			player.release();
			player = null;
			videoRenderer = null;
			// Sets the state view to idle directly after the player is gone.
			onPlayerStateChanged(false, ExoPlayer.STATE_IDLE);
		}
	}

	private void onRenderers(MediaCodecVideoTrackRenderer videoRenderer,
			MediaCodecAudioTrackRenderer audioRenderer) {
		callback = null;
		this.videoRenderer = videoRenderer;
		// Two renderers: one video, one audio.
		player = ExoPlayer.Factory.newInstance(2);
		player.addListener(this);
		// Seeks before prepare so that a re-created player starts at the saved position; on the
		// first play that position is 0.
		player.seekTo(playerPosition);
		player.prepare(videoRenderer, audioRenderer);
		player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
				surfaceView.getHolder().getSurface());
		player.setPlayWhenReady(true);
	}

	private void onRenderersError(Exception e) {
		callback = null;
		// No player is made; the message stays until the next preparePlayer clears the state view.
		playerStateView.setText(getString(R.string.failed) + ": " + e.getMessage());
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		String state;
		switch (playbackState) {
		case ExoPlayer.STATE_PREPARING:
			state = "preparing";
			break;
		case ExoPlayer.STATE_READY:
			state = "ready";
			// Only READY lifts the shutter; the next preparePlayer shows it again.
			shutter.setVisibility(View.GONE);
			break;
		// Any other state, idle included, is shown as idle.
		default:
			state = "idle";
			break;
		}
		playerStateView.setText(state);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface made after the player exists goes to the video renderer; before that,
		// onRenderers sends whatever surface the holder has.
		if (player != null) {
			player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
					holder.getSurface());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			// Detaches the surface from the video renderer before the surface goes away.
			player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
		}
	}
}
