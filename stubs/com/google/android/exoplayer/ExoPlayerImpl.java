/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.ExoPlayerImpl (not served by any
 * registry): holds the renderers, moves through preparing to ready, and keeps a clock that runs
 * while it plays. Nothing is decoded.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

	private final Handler handler = new Handler(Looper.myLooper());
	private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
	private final int rendererCount;
	private TrackRenderer[] renderers;
	private boolean playWhenReady;
	private int state = STATE_IDLE;
	private long positionMs;
	private long clockStartMs = -1;

	ExoPlayerImpl(int rendererCount) {
		this.rendererCount = rendererCount;
	}

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void prepare(TrackRenderer... renderers) {
		if (renderers.length != rendererCount) {
			throw new IllegalStateException(renderers.length + " renderers for " + rendererCount);
		}
		this.renderers = renderers;
		setState(STATE_PREPARING);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (state == STATE_PREPARING) {
					// Ready at once here, while ExoPlayer first prepares its renderers on a
					// playback thread.
					setState(STATE_READY);
				}
			}
		});
	}

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady != playWhenReady) {
			positionMs = getCurrentPosition();
			this.playWhenReady = playWhenReady;
			updateClock();
			notifyListeners();
		}
	}

	@Override
	public void seekTo(long positionMs) {
		this.positionMs = positionMs;
		updateClock();
	}

	@Override
	public long getCurrentPosition() {
		// Here position is just elapsed time while ready and playing; ExoPlayer takes it from its
		// renderers' clock.
		return clockStartMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - clockStartMs;
	}

	@Override
	public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
		// Messages run on the creating thread here; ExoPlayer hands them to components on its
		// playback thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.handleMessage(messageType, message);
			}
		});
	}

	@Override
	public void release() {
		positionMs = getCurrentPosition();
		renderers = null;
		handler.removeCallbacksAndMessages(null);
		state = STATE_IDLE;
		updateClock();
		listeners.clear();
	}

	private void setState(int state) {
		positionMs = getCurrentPosition();
		this.state = state;
		updateClock();
		notifyListeners();
	}

	private void updateClock() {
		clockStartMs = playWhenReady && state == STATE_READY ? SystemClock.elapsedRealtime() : -1;
	}

	private void notifyListeners() {
		final boolean playWhenReady = this.playWhenReady;
		final int state = this.state;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : listeners) {
					listener.onPlayerStateChanged(playWhenReady, state);
				}
			}
		});
	}
}
