/*
 * Plays a queue of ads and then a film on a SurfaceView through MediaPlayer. It tracks the state
 * the player has reached and the state callers asked for, so a play or seek requested early takes
 * effect in onPrepared. The first start() opens the ad at mIndexAdv. Ad completion moves to the
 * next ad or to the film, and an ad error also falls back to the film. When the film is prepared,
 * the controller and subtitles are wired once, the pending seek is applied and playback starts.
 * Losing the surface saves the position, releases the player, and the next surfaceCreated reopens
 * the same URI.
 */
package com.gallaria.android.touch.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.gallaria.android.key.Api.Adver;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.video.MediaPlayerControl;
import com.gallaria.android.touch.Api.Api;
import com.gallaria.hdvietphonegap.touch.android.MainActivity;
import com.gallaria.hdvietphonegap.touch.android.VideoActivity;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

/**
 * Touch player surface on android.media.MediaPlayer. It plays the ads of setAdvPath from
 * mIndexAdv first, then the film of Api.m_playMovie (or the path of setVideoPath), and wires the
 * touch MediaController and TitleDisplay once the film is prepared. The player is opened at once
 * and the surface is attached when it exists; a lost surface releases it and keeps the position.
 */
public class VideoView extends SurfaceView implements MediaPlayerControl {
	// playback states; MediaController also shows a target of STATE_PLAYING as playing
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	public int mHeightNavigationBar = 0;
	public int mWidthNavigationBar = 0;
	/**
	 * False from a seekTo on a playable player until onSeekComplete reports the seek done.
	 */
	public boolean m_isSeekComplete = true;
	/**
	 * Set from getDuration() when the surface is lost during film playback; the reopen does not
	 * clear it.
	 */
	public int mDurationSuspend = -1;

	private Uri mUri;
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * What the player has actually reached; mTargetState is what callers asked for and survives
	 * release(false).
	 */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	/**
	 * Position in ms applied by onPrepared; it is cleared only when a seek completes, so a seek
	 * requested before preparation waits for the player.
	 */
	private int mSeekWhenPrepared = 0;
	/**
	 * Last positive film position, kept after release so a record can still be saved.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Cached duration in ms; -1 while unknown or when the player is not playable.
	 */
	private int mDuration = -1;
	private int mCurrentBufferPercentage = 0;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mDeltaTimeSub = 0;
	/**
	 * True while ads are queued or playing. It keeps positions at 0, skips the controller wiring
	 * and routes errors to the film.
	 */
	private boolean mIsPlayAdv = false;
	private ArrayList<Adver> mLstAdv;
	private int mIndexAdv = 0;
	/**
	 * Wall-clock ms when the film first opened, or the value VideoActivity set; 0 means not begun.
	 * Ad offsets are compared against the time elapsed since it.
	 */
	private long mTimeBeginPlay = 0;
	/**
	 * Set by the first prepared film and never cleared here, so the controller is wired only once
	 * per view.
	 */
	private boolean mAttached = false;
	/**
	 * True from surface loss until the reopened film is prepared.
	 */
	private boolean mSuspended = false;
	private MediaController mMediaController;
	private TitleDisplay mTitle;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	private void initVideoView() {
		getHolder().addCallback(mSHCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (getContext() instanceof Activity)
			((Activity) getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Starts from the video size and fits it inside the measure specs while keeping the aspect
		// ratio.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Cross-multiplying compares the ratios without division. For a 1280x720 video in
			// 1080x1080, 1280*1080 > 1080*720, so the height becomes 1080*720/1280 = 607.
			if (mVideoWidth * height > width * mVideoHeight)
				height = width * mVideoHeight / mVideoWidth;
			else if (mVideoWidth * height < width * mVideoHeight)
				width = height * mVideoWidth / mVideoHeight;
		}
		setMeasuredDimension(width, height);
	}

	public void setVideoPath(String path) {
		mUri = Uri.parse(path);
		openVideo();
	}

	/** Ads are opened by start(), after VideoActivity has set the index, seek and begin time. */
	public void setAdvPath(ArrayList<Adver> lstAdv) {
		mLstAdv = lstAdv;
		mIsPlayAdv = true;
	}

	public ArrayList<Adver> getListAdv() {
		return mLstAdv;
	}

	public void setIndexAdv(int index) {
		mIndexAdv = index;
	}

	public int getIndexAdv() {
		return mIndexAdv;
	}

	public void setTimeBeginPlay(long timeBegin) {
		mTimeBeginPlay = timeBegin;
	}

	public long getTimeBeginPlay() {
		return mTimeBeginPlay;
	}

	public void setStatusAdv(boolean isAdv) {
		mIsPlayAdv = isAdv;
	}

	public void setSeekWhenPrepared(int seek) {
		mSeekWhenPrepared = seek;
	}

	public int getSeekWhenPrepared() {
		return mSeekWhenPrepared;
	}

	public void setDeltaTimeSub(int deltaTime) {
		mDeltaTimeSub = deltaTime;
	}

	public int getDeltaTimeSub() {
		return mDeltaTimeSub;
	}

	public int getTargetState() {
		return mTargetState;
	}

	public int getCurrentState() {
		return mCurrentState;
	}

	public void setSubTitle(TitleDisplay title) {
		mTitle = title;
	}

	/**
	 * The controller must not be null, since SetVideoView is called on it at once.
	 */
	public void setMediaController(MediaController controller) {
		if (mMediaController != null)
			mMediaController.hide();
		mMediaController = controller;
		mMediaController.SetVideoView(this);
	}

	/** Opens the ad at mIndexAdv, or the film when no ad is left. */
	private void openAdv() {
		// A missing list or an index past the end means the ads are done.
		if (mLstAdv != null && mIndexAdv < mLstAdv.size()) {
			mUri = Uri.parse(mLstAdv.get(mIndexAdv).m_Source);
			openVideo();
		} else {
			playFilm();
		}
	}

	private void playFilm() {
		// Cleared before openVideo so that openVideo stamps the begin time and the listeners treat
		// this source as the film; Api.m_playMovie must be set.
		mIsPlayAdv = false;
		mUri = Uri.parse(Utilities.mIsHD ? Api.m_playMovie.GetLinkPlay() : Api.m_playMovie.GetLinkBackup());
		openVideo();
		// onPrepared starts the film because the target is playing.
		mTargetState = STATE_PLAYING;
	}

	private void openVideo() {
		if (mUri == null)
			return;
		// release(false) keeps the target state, so a pending play request survives the switch of
		// source.
		release(false);
		// Only the film sets the begin time, and only when none is set, so a reopen after surface
		// loss keeps the first value.
		if (!mIsPlayAdv && mTimeBeginPlay == 0)
			mTimeBeginPlay = System.currentTimeMillis();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setDataSource(getContext(), mUri);
			// With no surface yet, surfaceCreated hands it over later.
			if (mSurfaceHolder != null)
				mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			// Cleared so values of the previous source are not reported while the new one
			// prepares.
			mDuration = -1;
			mCurrentBufferPercentage = 0;
			mCurrentState = STATE_PREPARING;
		} catch (Exception ex) {
			// A bad URI or data source goes through the error listener, so a failing ad still
			// falls back to the film.
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/** Hands this view to the controller and the subtitles, anchored on the parent view. */
	private void attachMediaController() {
		if (mMediaController == null || mAttached)
			return;
		mAttached = true;
		// The parent is the anchor when it is a View, otherwise this view itself.
		View anchor = getParent() instanceof View ? (View) getParent() : this;
		if (mTitle != null)
			mTitle.setMediaPlayer(this);
		mMediaController.setMediaPlayer(this);
		mMediaController.setTitleDisplay(mTitle);
		// Subtitles are anchored and started only in the movies content state, not for TV
		// channels.
		if (MainActivity.mStateContent == MainActivity.STATE_MOVIES && mTitle != null) {
			mTitle.setAnchorView(anchor);
			mTitle.StartThread();
		}
		mMediaController.setAnchorView(anchor);
		mMediaController.show();
	}

	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			// A zero size (unknown or audio only) leaves the surface size unchanged.
			if (mVideoWidth != 0 && mVideoHeight != 0)
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			// An ad starts at once whatever the target is, and skips the controller, the saved
			// seek and the subtitle threads.
			if (mIsPlayAdv) {
				start();
				return;
			}
			// Computed before mSuspended is cleared. It is true only when a film that had already
			// wired the controller comes back after surface loss, and then the threads stopped in
			// surfaceDestroyed are restarted.
			boolean reopened = mSuspended && mAttached;
			mSuspended = false;
			attachMediaController();
			// The seek comes before start so playback resumes at the saved position.
			if (mSeekWhenPrepared > 0)
				seekTo(mSeekWhenPrepared);
			if (mTargetState == STATE_PLAYING)
				start();
			if (reopened) {
				mMediaController.setCountDiffPosition(0);
				mMediaController.setProgressSeekPrepared();
				mMediaController.StartThread();
				if (mTitle != null && MainActivity.mStateContent == MainActivity.STATE_MOVIES)
					mTitle.StartThread();
			}
		}
	};

	/**
	 * After an ad the next one plays when its offset has already passed since the film began;
	 * otherwise the film starts.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			if (mIsPlayAdv) {
				// For example, with the film begun 95000 ms ago, a next ad whose m_timeDuration is
				// 90000 plays, while one at 120000 gives way to the film; with no begin time,
				// elapsed is 0.
				int elapsed = mTimeBeginPlay > 0 ? (int) (System.currentTimeMillis() - mTimeBeginPlay) : 0;
				if (mIndexAdv < mLstAdv.size() - 1 && mLstAdv.get(mIndexAdv + 1).m_timeDuration <= elapsed) {
					mIndexAdv++;
					openAdv();
				} else {
					playFilm();
				}
				return;
			}
			// Both states are set, so start() replays from the end state and the controller shows
			// play.
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
			if (mMediaController != null)
				mMediaController.updatePausePlay();
		}
	};

	/** A failed ad gives way to the film; a failed film or channel asks to go back. */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			// An ad failure falls back to the film only when a film is set; otherwise the dialog
			// below shows.
			if (mIsPlayAdv && Api.m_playMovie != null) {
				playFilm();
				return true;
			}
			// The context is cast to Activity, so this view must live in one.
			final Activity activity = (Activity) getContext();
			// No dialog on a finishing activity; returning true still stops MediaPlayer from also
			// calling the completion listener.
			if (activity.isFinishing())
				return true;
			new AlertDialog.Builder(activity)
					.setTitle(R.string.VideoView_error_title)
					.setMessage(what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
							? R.string.VideoView_error_text_invalid_progressive_playback
							: R.string.VideoView_error_text_unknown)
					.setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The movie position is saved before leaving; TV channels have no
							// record.
							if (activity instanceof VideoActivity && MainActivity.mStateContent == MainActivity.STATE_MOVIES)
								((VideoActivity) activity).recordMovie();
							activity.finish();
							Intent intent = new Intent(activity, MainActivity.class);
							// CLEAR_TOP brings back the existing touch MainActivity and drops the
							// activities above it.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intent);
						}
					}).setCancelable(false).show();
			return true;
		}
	};

	private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			m_isSeekComplete = true;
			// Clearing the pending seek stops a later reopen from seeking to it again.
			mSeekWhenPrepared = 0;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
		}
	};

	private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = width;
			mVideoHeight = height;
			if (mVideoWidth != 0 && mVideoHeight != 0)
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
		}
	};

	/**
	 * A new surface is handed to the player, or reopens the source released when the surface went
	 * away (the film then seeks back to where it was).
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			// An existing player gets the new surface; a suspended one is reopened from mUri, and
			// the film then seeks to mSeekWhenPrepared.
			if (mMediaPlayer != null)
				mMediaPlayer.setDisplay(holder);
			else if (mSuspended)
				openVideo();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			if (mMediaPlayer == null)
				return;
			// Only a playable film saves its place; an ad reopens from its start.
			if (!mIsPlayAdv && isInPlaybackState()) {
				// A seek still in flight is kept rather than replaced by the older current
				// position.
				if (mSeekWhenPrepared == 0)
					mSeekWhenPrepared = getCurrentPosition();
				mDurationSuspend = getDuration();
			}
			// The controller and subtitle threads stop before release so they do not query a
			// released player.
			if (mMediaController != null) {
				mMediaController.StopThread();
				if (mTitle != null)
					mTitle.StopThread();
				mMediaController.hide();
			}
			mSuspended = true;
			release(false);
		}
	};

	public void ShowLoading() {
		if (mMediaController != null && mMediaController.getWaitingLoading() != null)
			mMediaController.getWaitingLoading().setVisibility(VISIBLE);
	}

	public void release(boolean cleartargetstate) {
		if (mMediaPlayer != null) {
			try {
				// reset before release; failures are ignored so the reference is always dropped.
				mMediaPlayer.reset();
				mMediaPlayer.release();
			} catch (Exception ex) {
			}
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			// true also forgets the play request; false lets a reopen resume it.
			if (cleartargetstate)
				mTargetState = STATE_IDLE;
		}
	}

	private boolean isInPlaybackState() {
		// Playable means PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a live player.
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	public void start() {
		// The first start with ads queued opens the ad at mIndexAdv; onPrepared plays it.
		if (mIsPlayAdv && mMediaPlayer == null) {
			mTargetState = STATE_PLAYING;
			openAdv();
			return;
		}
		// When not yet playable, only the target is recorded, and onPrepared starts playback.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		mTargetState = STATE_PLAYING;
	}

	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		mTargetState = STATE_PAUSED;
	}

	public int getDuration() {
		if (!isInPlaybackState())
			return mDuration = -1;
		if (mDuration <= 0)
			mDuration = mMediaPlayer.getDuration();
		return mDuration;
	}

	/** 0 until the duration is known; the last positive value stays in getLastPosition. */
	public int getCurrentPosition() {
		int pos = 0;
		// Ads and players with no duration report 0, so the controller and the saved record never
		// take an ad's position.
		if (isInPlaybackState() && !mIsPlayAdv && getDuration() > 0)
			pos = mMediaPlayer.getCurrentPosition();
		// A 0 does not overwrite the last position, so getLastPosition still holds it after
		// release.
		if (pos > 0)
			mCurrentPosition = pos;
		return pos;
	}

	public int getLastPosition() {
		return mCurrentPosition;
	}

	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			m_isSeekComplete = false;
			mMediaPlayer.seekTo(msec);
		}
		// Stored even while preparing, so onPrepared applies it.
		mSeekWhenPrepared = msec;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}

	/** The controller passes levels of 0..Utilities.mMaxVolume: they set the music stream. */
	public void setVolume(float leftVolume, float rightVolume) {
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// Only the left level is used, truncated to a stream index (7.9 gives 7), and the flags
		// are 0, so no volume UI shows.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftVolume, 0);
	}

	public void setFullscreen(boolean fullscreen) {
		if (!(getContext() instanceof Activity))
			return;
		// Toggles the activity window's fullscreen flag; a non-Activity context is left alone.
		if (fullscreen)
			((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Keys forwarded by the controller's window: Back reaches the activity. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getContext() instanceof Activity)
			return ((Activity) getContext()).onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
