/*
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (not served by any registry): the members the
 * project calls, handing playback on to the platform's android.media.MediaPlayer. Positions are
 * in milliseconds; listeners hear of this player.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.MediaPlayer.TrackInfo;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
	private boolean mPrepared;
	private int mAudioTrack;

	private OnPreparedListener mOnPrepared;
	private OnCompletionListener mOnCompletion;
	private OnErrorListener mOnError;
	private OnInfoListener mOnInfo;
	private OnBufferingUpdateListener mOnBufferingUpdate;
	private OnSeekCompleteListener mOnSeekComplete;
	private OnVideoSizeChangedListener mOnVideoSizeChanged;

	public MediaPlayer(Context context) {
		mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			public void onPrepared(android.media.MediaPlayer mp) {
				mPrepared = true;
				if (mAudioTrack > 0) {
					selectAudioTrack();
				}
				if (mOnPrepared != null) {
					mOnPrepared.onPrepared(MediaPlayer.this);
				}
			}
		});
		mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			public void onCompletion(android.media.MediaPlayer mp) {
				if (mOnCompletion != null) {
					mOnCompletion.onCompletion(MediaPlayer.this);
				}
			}
		});
		mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return mOnError != null && mOnError.onError(MediaPlayer.this, what, extra);
			}
		});
		mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return mOnInfo != null && mOnInfo.onInfo(MediaPlayer.this, what, extra);
			}
		});
		mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				if (mOnBufferingUpdate != null) {
					mOnBufferingUpdate.onBufferingUpdate(MediaPlayer.this, percent);
				}
			}
		});
		mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(android.media.MediaPlayer mp) {
				if (mOnSeekComplete != null) {
					mOnSeekComplete.onSeekComplete(MediaPlayer.this);
				}
			}
		});
		mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
				if (mOnVideoSizeChanged != null) {
					mOnVideoSizeChanged.onVideoSizeChanged(MediaPlayer.this, width, height);
				}
			}
		});
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		mPlayer.setDataSource(context, uri);
	}

	public void setDisplay(SurfaceHolder sh) {
		mPlayer.setDisplay(sh);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}

	public void prepareAsync() {
		mPrepared = false;
		mPlayer.prepareAsync();
	}

	public void start() {
		mPlayer.start();
	}

	public void pause() {
		mPlayer.pause();
	}

	public void stop() {
		mPlayer.stop();
	}

	public void reset() {
		mPrepared = false;
		mPlayer.reset();
	}

	public void release() {
		mPrepared = false;
		mPlayer.release();
	}

	public void seekTo(long msec) {
		// The position is narrowed to int for the platform player, so values past
		// Integer.MAX_VALUE milliseconds do not arrive unchanged.
		mPlayer.seekTo((int) msec);
	}

	public long getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public long getDuration() {
		return mPlayer.getDuration();
	}

	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public void setVolume(float leftVolume, float rightVolume) {
		mPlayer.setVolume(leftVolume, rightVolume);
	}

	/**
	 * Plays the index-th audio track of the source (0 is the first); before the source is
	 * prepared, the choice waits for it.
	 */
	public void setAudioTrack(int index) {
		mAudioTrack = index;
		if (mPrepared) {
			selectAudioTrack();
		}
	}

	private void selectAudioTrack() {
		try {
			TrackInfo[] tracks = mPlayer.getTrackInfo();
			int n = 0;
			for (int i = 0; i < tracks.length; i++) {
				if (tracks[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO && n++ == mAudioTrack) {
					mPlayer.selectTrack(i);
					return;
				}
			}
		} catch (RuntimeException e) {
			// the source has no track list to choose from: keep the track playing
		}
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPrepared = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletion = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnError = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfo = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdate = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekComplete = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChanged = listener;
	}
}
