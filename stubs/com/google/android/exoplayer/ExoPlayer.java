/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.ExoPlayer (not served by any registry):
 * a plain player that holds its renderers and decodes nothing. State changes and messages are
 * posted on the thread that created it.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

	int STATE_IDLE = 1;
	int STATE_PREPARING = 2;
	/**
	 * ExoPlayer also defines STATE_BUFFERING (3) and STATE_ENDED (5); this stub never enters them.
	 */
	int STATE_READY = 4;

	interface Listener {
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
	}

	/** A renderer (or other part) that takes messages through {@link #sendMessage}. */
	interface ExoPlayerComponent {
		void handleMessage(int messageType, Object message);
	}

	final class Factory {
		private Factory() {
		}

		public static ExoPlayer newInstance(int rendererCount) {
			return new ExoPlayerImpl(rendererCount);
		}
	}

	void addListener(Listener listener);

	void prepare(TrackRenderer... renderers);

	void setPlayWhenReady(boolean playWhenReady);

	void seekTo(long positionMs);

	long getCurrentPosition();

	void sendMessage(ExoPlayerComponent target, int messageType, Object message);

	void release();
}
