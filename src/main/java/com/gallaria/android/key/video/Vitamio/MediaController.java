/*
 * Drives an on-screen control overlay for a VideoViewVitamio player. It hosts a seek bar, vertical
 * volume and brightness sliders, and scrollable episode, TV channel and subtitle lists, and turns
 * their clicks and drags into calls on the player, the title display and static state held in
 * MainActivity, Api and Utilities. A caller sets the video view, media player, title display and
 * anchor view; after that, the inflated layout in mRoot is the root that most view lookups go
 * through. Two handlers keep the UI current: mHandler refreshes the seek bar about once per second
 * while playing, and mUpdate polls the playback position every 300 ms to show a loading spinner
 * when playback stalls. MainActivity.mStateContent selects between the episode path (1) and the TV
 * channel path (2) throughout.
 */
package com.gallaria.android.key.video.Vitamio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.internal.policy.PolicyManager;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.ChannelTV;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

public class MediaController extends FrameLayout
{
	/**
	 * Player used for volume, pause state and buffer percentage; position and duration are read
	 * from mVideoView instead.
	 */
	private MediaPlayerControl mPlayer;
	private Context mContext;
	private View mAnchor;
	private ProgressBar mProgress;
	private TextView mTxtTotalTime;
	private ProgressBar mWaitingLoading;
	private boolean mShowing;
	private boolean mDragging;
	private ViewFlipper mRightButtons;
	private ImageButton mMuteButton;
	private ImageButton mPauseButton;
	private ImageButton mEpisodeButton;
	private ImageButton mSubtitleButton;

	private ImageButton mBackwardButton;

	private ImageButton mIncreaseTime;
	private ImageButton mDescreaseTime;

	public TitleDisplay mTitleDisplay;

	private static final int SHOW_PROGRESS = 2;
	/**
	 * Zero means not muted; any other value is the volume level to restore on the next mute click.
	 */
	private float mMuteSavedVolume = 0;

	private boolean mAutoPlay = false;
	private boolean mDoPauseResume = false;

	/**
	 * FADE_OUT hides the overlay; SHOW_PROGRESS refreshes the bar and re-posts itself while the
	 * user is not dragging, the overlay is showing and playback is running, so pausing or hiding
	 * ends the loop.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				int pos = setProgress();
				if (!mDragging && mShowing && mPlayer.isPlaying()) {
					// The delay lands the next refresh on the next whole second of position; for
					// example, pos 12,345 gives 1000 - 345 = 655 ms.
					sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
				}
				break;
			default:
				break;
			}
		}
	};

	private Window mWindow;
	private View mDecor;
	private WindowManager mWindowManager;
	private GestureDetector mGestureDetector;

	/**
	 * Static, so the highlighted subtitle button is shared by every controller instance; it is
	 * reset to white when another one is chosen.
	 */
	private static Button mCurBtnSub = null;
	/**
	 * Static highlighted entry of the episode or channel list, restyled when the selection changes
	 * and used by showListEpisode to scroll to it.
	 */
	private static TextView mCurBtnEpisode = null;

	private ImageButton mForwardButton;
	private VerticalProgressBar mVolumeLevel;
	private VerticalProgressBar mBrightnessLevel;
	private LinearLayout mVolumeBar_Bg1, mVolumeBar_Bg2;
	private LinearLayout mBrightnessBar_Bg1, mBrightnessBar_Bg2;	
	private ImageButton mVolumeButton;
	private ImageButton mBrightnessButton;
	
	private VideoViewVitamio mVideoView;
	private LinearLayout mlistTitleButton;	
	private LinearLayout mlistEpButton;	
	/**
	 * Child indices of the right-hand ViewFlipper for the volume and brightness panels.
	 */
	private static final int FLIPPER_CHILD_VOLUME = 0;
	private static final int FLIPPER_CHILD_BRIGHTNESS = 1;

	private static final int sDefaultTimeout = 5000;
	private static final int FADE_OUT = 1;

	/**
	 * Static, set by setMediaPlayer to the position at the moment the player is attached.
	 */
	public static int mInitCurTime = 0;
	/**
	 * Last duration used by setProgress; the seek listener falls back to it for live TV, where the
	 * video view reports no duration.
	 */
	public static int mTotalTime = 0;
	/**
	 * Static id of the last episode picked from the list, passed to MainActivity when requesting
	 * that episode.
	 */
	public static int mEpsodeFilm = 0;
	public static final int TIMER_OF_DAY = 86400;
	public static long mBeginTimer = 0;
	/**
	 * Each list row is taken as 61 px high, and at most five rows are shown before the list
	 * scrolls.
	 */
	private static final int HEIGHT_ITEM_SCROLL = 61;
	private static final int MAX_ROW_ITEM_SCROLL = 5;
	/**
	 * Latest user seek value on the 0..1000 bar scale, read later by the posted seek runnable.
	 */
	public static int progress_temp = 0;
	/**
	 * Handler that runs mUpdate; StopThread, btnBack_OnClick and the list selections remove
	 * mUpdate from it.
	 */
	public Handler mHandlerWaiting;
	/**
	 * Root of the controller layout: this view for the XML constructor, otherwise the view
	 * inflated by makeControllerView.
	 */
	private View mRoot;

	/**
	 * Programmatic constructor; builds the floating window whose content is this controller.
	 */
	public MediaController(Context context)
	{
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	public MediaController(Context context, boolean useFastForward)
	{
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * The XML-inflated controller is its own root, and onFinishInflate wires it up; the title
	 * display gets its root when setAnchorView inflates the layout. The other constructors leave
	 * mRoot null until then.
	 */
	public MediaController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mRoot = this;
		mContext = context;
		mGestureDetector = new GestureDetector(mContext, mGestureListener);
	}

	@Override
	public void onFinishInflate() {
		// mRoot is only set here for the XML-inflated case, so programmatic instances skip this
		// and are wired in makeControllerView.
		if (mRoot != null)
		{
			initControllerView(mRoot);
			mRoot.setOnKeyListener(mOnkeyListener);
		}
	}
	public void SetVideoView(VideoViewVitamio video) {
		mVideoView = video;
	}

	/**
	 * Creates a separate window that shows this controller, with no title and a transparent
	 * background, and routes the hardware volume keys to the music stream while it has focus.
	 */
	private void initFloatingWindow() {
		mGestureDetector = new GestureDetector(mContext, mGestureListener);
		mWindow = PolicyManager.makeNewWindow(mContext);
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mWindow.setWindowManager(mWindowManager, null, null);
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		mDecor = mWindow.getDecorView();
		// A touch on the window decor hides a showing overlay, as handled in mTouchListener.
		mDecor.setOnTouchListener(mTouchListener);
		mWindow.setContentView(this);
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}
	
	/**
	 * SetVideoView must run first, because this reads the current position from mVideoView; it
	 * also applies the saved volume from Utilities.mVolume to the player.
	 */
	public void setMediaPlayer(MediaPlayerControl player)
	{
		mPlayer = player;
		updatePausePlay();		
		initVolumeLevel();
		// Both statics start at the current position; setProgress later replaces mTotalTime with
		// the real duration.
		mInitCurTime = mVideoView.getCurrentPosition();
		mTotalTime = mInitCurTime;
	}

	public void setTitleDisplay(TitleDisplay titleDisplay)
	{
		mTitleDisplay = titleDisplay;
	}

	/**
	 * Every call rebuilds the controller layout; removeAllViews stops repeated calls from stacking
	 * copies of it.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);
	}

	/**
	 * Inflates media_controller without a parent, stores it as mRoot and hands it to the title
	 * display, so setTitleDisplay should run before this for the title display to get its root.
	 */
	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = inflate.inflate(R.layout.media_controller, null);
		initControllerView(mRoot);
		return mRoot;
	}

	/**
	 * Resets the count that mUpdate uses to decide when to refresh the progress bar; 0 makes it
	 * wait for four fresh position changes.
	 */
	public void setCountDiffPosition(int value) {
		m_countDiffPosition = value;
	}

	public void StartThread()
	{
	}

	public void StopThread() {
		if (mHandlerWaiting != null && mUpdate != null)
		{
			mHandlerWaiting.removeCallbacks(mUpdate);
		}
	}	
	
	public ProgressBar getWaitingLoading() {
		return mWaitingLoading;
	}	

	/**
	 * Tear-down order: stop the subtitle thread, stop the stall poller, record the movie, release
	 * the ad player or the main player, hide the loading indicator, then finish the video
	 * activity.
	 */
	public void btnBack_OnClick(View v) {
		mTitleDisplay.ExitThread();
		if(mHandlerWaiting!=null)
		{
			mHandlerWaiting.removeCallbacks(mUpdate);
			mUpdate = null;
			mHandlerWaiting = null;
		}
		
		MainActivity.recordMovie();
		
		// The ad player and the main player are released through separate calls, picked by the
		// video view's ad status.
		if(mVideoView.getStatusAdv())
		{
			mVideoView.releaseAdv(true);
		}
		else
			mVideoView.release(true);	
		MainActivity.hideProgressLoading();		
		MainActivity.mVideoActivity.finish();
	}

	/**
	 * The view argument is not read; the title display is given mRoot.
	 */
	private void initControllerView(View v) {
		if (mTitleDisplay != null)
			mTitleDisplay.initRoot(mRoot);
	}
	
	private void InvisibleWithTVChannel() {
		mProgress.setVisibility(INVISIBLE);	
	}

	/**
	 * Runs on the UI thread so the play state and the overlay change together after a tap on the
	 * pause button.
	 */
	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {			
			((Activity)mContext).runOnUiThread(new Runnable() 
			{		    	  						
        		   public void run()
        		   {
        			   doPauseResume();
        			   show();
        		   }
        	  });			
		}
	};

	/**
	 * Returns null without a context; callers such as setBrightness call getWindow on the result
	 * directly.
	 */
	private Window getActivityWindow() {
		return mContext == null ? null : ((Activity)mContext).getWindow();
	}

	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * If calling canPause raises IncompatibleClassChangeError, the pause button is left as it is.
	 */
	private void disableUnsupportedButtons() {
		try {
			if (mPlayer != null && !mPlayer.canPause()) {
				if (mPauseButton != null)
					mPauseButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
		}
	}

	public void show(int timeout) {
	}

	/**
	 * Resizes each control button that exists, then sets both vertical bars to their drawable
	 * height whatever the small flag is.
	 */
	private void scaleDrawables(boolean small) {
		if (mPauseButton != null)
			scaleImageButtonDrawables(mPauseButton, small);
		
		if(mBrightnessButton != null)
			scaleImageButtonDrawables(mBrightnessButton, small);
		
		
		if(mEpisodeButton !=null)
			scaleImageButtonDrawables(mEpisodeButton, small);
		
		if(mSubtitleButton !=null)
			scaleImageButtonDrawables(mSubtitleButton, small);

		scaleVerticalBar(mVolumeLevel);
		scaleVerticalBar(mBrightnessLevel);
	}

	/**
	 * In small mode the minimum size is two thirds of the layout size; for example, 90 px gives 60
	 * px. Otherwise the size reverts to WRAP_CONTENT.
	 */
	private void scaleImageButtonDrawables(Button btn, boolean small) {
		ViewGroup.LayoutParams lp = btn.getLayoutParams();
		if (small) {
			btn.setMinimumWidth(lp.width * 2 / 3);
			btn.setMinimumHeight(lp.height * 2 / 3);
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		btn.setLayoutParams(lp);
	}
	
	/**
	 * Same two-thirds rule as the Button overload, applied to an ImageButton; with integer
	 * division 50 px gives 33 px.
	 */
	private void scaleImageButtonDrawables(ImageButton imgButton, boolean small) {
		ViewGroup.LayoutParams lp = imgButton.getLayoutParams();
		if (small) {
			imgButton.setMinimumWidth(lp.width * 2 / 3);
			imgButton.setMinimumHeight(lp.height * 2 / 3);
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		imgButton.setLayoutParams(lp);
	}

	/**
	 * Only the height changes, to the intrinsic height of the progress drawable; the width keeps
	 * its layout value.
	 */
	private void scaleVerticalBar(VerticalProgressBar view)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		lp.height = view.getProgressDrawable().getIntrinsicHeight();
		view.setLayoutParams(lp);
	}
	
	/**
	 * In small mode, the size is two thirds of the drawable's minimum size; with no drawable the
	 * layout is left untouched.
	 */
	private void scaleDrawable(ImageView view, boolean small) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (small) {
			if (view.getDrawable() == null)
				return;
			lp.width = view.getDrawable().getMinimumWidth() * 2 / 3;
			lp.height = view.getDrawable().getMinimumHeight() * 2 / 3;

		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		view.setLayoutParams(lp);
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Does nothing until an anchor has been set.
	 */
	public void hide() {
		if (mAnchor == null)
			return;

		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
				
				// Removing a decor that is not attached throws IllegalArgumentException, which is
				// logged and ignored so mShowing is still cleared.
				mWindowManager.removeView(mDecor);
				if (mRoot != null)
				{			
					mRoot.setVisibility(INVISIBLE);	
				}
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			mShowing = false;
		}		
		
		// The volume and brightness panels are always closed and their toggle flags reset, even
		// when the overlay was already hidden.
		InvisibleButton(mBrightnessLevel);
		InvisibleButton(mVolumeLevel);
		InvisibleButton(mVolumeBar_Bg1);
		InvisibleButton(mVolumeBar_Bg2);
		InvisibleButton(mBrightnessBar_Bg1);
		InvisibleButton(mBrightnessBar_Bg2);
		isShowProgessBarVolume = false;
		isShowProgressBarBrightness = false;
	}	

	/**
	 * Expects mWaitingLoading to exist whenever mProgress does, since it is shown unconditionally
	 * inside this block.
	 */
	public void setProgressSeekPrepared()
	{	
		if (mProgress != null)
		{
			mWaitingLoading.setVisibility(VISIBLE);
			if(mVideoView.getSeekWhenPrepared() > 0)
			{
				if(mVideoView.mDurationSuspend > 0)
				{
					// Shows a pending seek target on the 0..1000 scale; for example, a seek to
					// 90,000 ms of 360,000 ms gives 250.
					long pos = 1000L * mVideoView.getSeekWhenPrepared() / mVideoView.mDurationSuspend;
					mProgress.setProgress((int) pos);
				}
			}
			if(mPlayer != null)
			{
				// Buffer percentage is scaled by 10 to match the 0..1000 bar; 40% gives 400.
				int percent = mPlayer.getBufferPercentage();		
				mProgress.setSecondaryProgress(percent * 10);	
			}
		}
	}

	/**
	 * Returns the position shown, used by mHandler to time the next refresh; returns 0 without a
	 * player or while the user drags.
	 */
	public int setProgress() {		
		if ( mPlayer == null || mDragging)
			return 0;
		
		int position = 0;
		
		// The position is only read when the duration is known, so a stream without duration stays
		// at position 0.
		int duration = mVideoView.getDuration();
		if(duration > 0)
		{
			position = mVideoView.getCurrentPosition();
		}		
		// live TV has no duration of its own
		if(MainActivity.mStateContent == 2 && duration <= 0)
		{
			duration = 36000000;
		}
		// Keeps the duration at least as large as the position, so the bar never passes 1000; for
		// live TV this can raise it above the ten-hour fallback of 36,000,000 ms.
		if(duration < position)
		{
			duration = position;
		}
		mTotalTime = duration;
		// A pending seek target takes precedence over the reported position, so the bar shows
		// where playback is heading.
		if(mVideoView.getSeekWhenPrepared() > 0)
		{
			position = mVideoView.getSeekWhenPrepared();
		}		
		
		if (mProgress != null) {
			if (duration > 0) {
				// For example, 30,000 ms into a 120,000 ms video gives 250 of 1000.
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}
		if (mTxtTotalTime != null)
			mTxtTotalTime.setText(" / "
					+ TitleDisplay.parseTime(mTotalTime));

		return position;
	}

	/**
	 * Every touch reveals the system navigation, shows the overlay and restarts the 3.5 second
	 * countdown that hides the navigation again.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		System.out.println("AAAAAAAA");
		setNavVisibility(true);	
		UpdateControllerWithNavigation();
		show();
		final Handler h = getHandler();
		if (h != null) {
			h.removeCallbacks(mNavHider);
			h.postDelayed(mNavHider, 3500);
		}
		return super.dispatchTouchEvent(e);
	}
	
	public void UpdateControllerWithNavigation()
	{		
	}
	
	/**
	 * The gesture detector sees every touch; show() runs only for events it does not consume, and
	 * a double tap is consumed by onDoubleTap. It always returns true so later events of the
	 * gesture keep arriving here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		setNavVisibility(true);	
		UpdateControllerWithNavigation();
		final Handler h = getHandler();
		if (h != null) {
			h.removeCallbacks(mNavHider);
			h.postDelayed(mNavHider, 3500);
		}			
		System.out.println("BBBBBBB");
		if(!mGestureDetector.onTouchEvent(event))
			show();
		return true;
	}
	/**
	 * Set on the floating window's decor; ACTION_DOWN hides a showing overlay, and returning false
	 * leaves the event unconsumed.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (mShowing)
				{
					hide();
				}
			}			
			return false;
		}	
	};
	
	/**
	 * Needs setAnchorView to have run, since it reads mRoot's layout params and mAnchor's height.
	 * After hiding the navigation, it matches the controller height to the anchor.
	 */
	Runnable mNavHider = new Runnable()
	{
		public void run()
		{
			setNavVisibility(false);
			
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
			p.height = mAnchor.getHeight();
			mRoot.setLayoutParams(p);
		}
	};
	/**
	 * Local int values passed to setSystemUiVisibility in setNavVisibility.
	 */
	final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
	
	final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;
	
	final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;	
	
	final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0;	
	
	final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;
	
	final int SYSTEM_UI_FLAG_FULLSCREEN = 4;

	/**
	 * The layout flags are always set, so content lays out as if the bars were hidden; the hide,
	 * low-profile and fullscreen flags are added only when hiding.
	 */
	void setNavVisibility(boolean visible)
	{		
		int newVis = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		
		if (!visible)
		{												
			newVis |= SYSTEM_UI_FLAG_HIDE_NAVIGATION 
					  | SYSTEM_UI_FLAG_LOW_PROFILE 
					  | SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// Showing reschedules mNavHider, so the navigation disappears 3.5 seconds after the last
		// call with true.
		if(visible)
		{
			final Handler h = getHandler();
			System.out.println("aaaaaaaaaaaaaaaaa"+h);
			if (h != null) 
			{					
				h.removeCallbacks(mNavHider);
				h.postDelayed(mNavHider, 3500);
			}
		}
		
		setSystemUiVisibility(newVis);			
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	/**
	 * Flips isFullScreen after asking the player for the opposite of the current state.
	 */
	private void onFullScreen()
	{
		mPlayer.setFullscreen(!isFullScreen);
		isFullScreen = !isFullScreen;
	}

	/**
	 * Play/pause, headset hook and space toggle playback only on the first key-down, so holding
	 * the key does not toggle repeatedly.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean down = true;		
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {			
			doPauseResume();
			show();
			if (mPauseButton != null)
				mPauseButton.requestFocus();
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updatePausePlay();
			}
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
				  keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys go straight to the normal dispatch without showing the overlay.
			down = super.dispatchKeyEvent(event);
		}
		else {
			// Back and Menu hide the overlay and are reported as handled without reaching super.
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_MENU) {
				hide();
			} else {
				show();
				down = super.dispatchKeyEvent(event);
			}

		}
		return down;
	}

	/**
	 * Acts only when the tapped view's id, which addListTVChannel sets to the channel id, differs
	 * from the channel now playing.
	 */
	private void ProccessSelectChannelTV(View v)
	{
		if (v.getId()!=Api.m_playChannel.GetCurrentChannelTV())
		{						
			mVideoView.release(true);
			mWaitingLoading.setVisibility(View.VISIBLE);	
			if(mCurBtnEpisode != null)
			{
				mCurBtnEpisode.setTextColor(Color.WHITE);
				mCurBtnEpisode.setBackgroundResource(0);
			}    		        		         	         	
			// View.findViewById returns the view itself when its own id matches, so this is the
			// tapped row.
			mCurBtnEpisode = (TextView) v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.BLACK);
			mCurBtnEpisode.setBackgroundResource(R.drawable.bg_episode);
        	MainActivity.mMainActivity.PlayChannel(v.getId());      
        	mHandlerWaiting.removeCallbacks(mUpdate);
        	hideListEpisode();
		}	
	}
	/**
	 * Acts only when the tapped id, a 1-based episode number set by addListEpisode, differs from
	 * the current episode.
	 */
	private void ProccessSelectEpisode(View v)
	{		 			
		if (v.getId()!=Api.m_playMovie.GetCurrentEpisode())
		{						
			mVideoView.release(true);									
			mWaitingLoading.setVisibility(View.VISIBLE);			        
			if(mCurBtnEpisode != null)
			{
				mCurBtnEpisode.setTextColor(Color.WHITE);
			}    		        		         	         	
			mCurBtnEpisode = (TextView) v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.YELLOW);						
			MainActivity.recordMovie();			
			// The episode number is stored statically before the next episode is requested from
			// MainActivity with the movie id.
			mEpsodeFilm = v.getId();
			mTitleDisplay.ExitThread();
			mHandlerWaiting.removeCallbacks(mUpdate);
			mVideoView.release(true);
			VideoViewVitamio.showProgressLoading(mContext);	
			MainActivity.mMainActivity.GetNextPlayEpisode(Api.m_playMovie.GetMovieID(),mEpsodeFilm );
			hideListEpisode();
		}	
	}
	// Shift the subtitle timing by 300 ms
	View.OnTouchListener mIncreaseTimeListener = new View.OnTouchListener()
	{
		// Each press adds 300 ms to the subtitle offset; releasing does nothing, and returning
		// false lets other handlers see the touch.
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time +300);
			}
			return false;
		}
	};	
	/**
	 * Each press subtracts 300 ms from the subtitle offset; three presses after +300 leave it at
	 * -600.
	 */
	View.OnTouchListener mDescreaseTimeListener= new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time-300);
			}
			return false;
		}
	};	

	/**
	 * Only a VerticalSeekBar is updated; the listener is called as if by the user so the icon,
	 * Utilities.mVolume and the player volume change together.
	 */
	public void setProgressVolume(int volume) {			
		if (mVolumeLevel != null)
		{			
			if(mVolumeLevel instanceof VerticalSeekBar)
			{
				VerticalSeekBar seekerVolume = (VerticalSeekBar)mVolumeLevel;
				mVolumeLevel.setPressed(true);
				mVolumeLevel.setProgress(volume);
				seekerVolume.setProgress(volume);
				mVolumeLevelListener.onProgressChanged(seekerVolume, volume, true);
			}			
			mVolumeLevel.refreshDrawableState();
		}
	}

	public void updatePausePlay() {					
	}	
	
	/**
	 * Requires mPlayer; the same Utilities.mVolume value goes to both channels.
	 */
	private void initVolumeLevel()
	{
		float volume = Utilities.mVolume;
		mPlayer.setVolume(volume, volume);
	}	
	/**
	 * Pausing stops the title display's thread and starting restarts it, so subtitles follow
	 * playback.
	 */
	private void doPauseResume() {
		if (mVideoView == null)
			return;
		if (mVideoView.isPlaying())
		{
			mVideoView.pause();
			if(mTitleDisplay!=null)
			{
				mTitleDisplay.StopThread(); 
			}
		}
		else
		{
			mVideoView.start();
			if(mTitleDisplay!=null)
			{
				mTitleDisplay.StartThread(); 
			}
		}
		updatePausePlay();		
	}

	/**
	 * Values of zero or below are raised to 0.1, so the screen never goes fully dark.
	 */
	public void setBrightness(float value) {
		WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
		lp.screenBrightness = value <= 0.0F ? 0.1F : value;
		getActivityWindow().setAttributes(lp);
	}

	public void setVolume(int volume) {
		mPlayer.setVolume(volume, volume);
	}

	/**
	 * Setting the pause button and progress bar first lets disableUnsupportedButtons turn the
	 * pause button back off when the player cannot pause.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}
		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	/**
	 * Keys on the root view go straight to the video view's key handling.
	 */
	View.OnKeyListener mOnkeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{			
			return mVideoView.onKeyDown(keyCode, event);
		}
	};
	
	private boolean isFullScreen					= false;
	
	private View.OnClickListener mMuteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mMuteSavedVolume == 0)
			{
				// A saved volume of 0 means "not muted". Muting stores the bar position, the raw
				// level the slider sets, and unmuting restores it and resets the
				// flag. If the bar is already at 0 when muting, the saved value is 0, so the next
				// click mutes again instead of restoring.
				mMuteSavedVolume = mVolumeLevel.getProgress();
				mVolumeLevel.setProgress(0);
				mPlayer.setVolume(0, 0);
			}
			else
			{
				mVolumeLevel.setProgress((int) mMuteSavedVolume);
				mPlayer.setVolume(mMuteSavedVolume,	mMuteSavedVolume);
				mMuteSavedVolume = 0;
			}
			show();
		}
	};
	
	/**
	 * Episode and channel rows share this listener; mStateContent decides which one the view id
	 * refers to.
	 */
	private View.OnClickListener mChoosenEpisodeListener = new View.OnClickListener() 
	{
		public void onClick(View v) {
			switch (MainActivity.mStateContent) {
			case 1:
				ProccessSelectEpisode(v);					
				break;
			case 2:			
				ProccessSelectChannelTV(v);
				break;			
			default:
				break;
			}
		}
	};	
	/**
	 * The view id is the subtitle index; selecting the current one only closes the list.
	 */
	private View.OnClickListener mChoosenLanguageSubtitle = new View.OnClickListener() 
	{
		public void onClick(View v)
		{
			if ((v.getId())!=mTitleDisplay.getCurrentSub())
			{
				if(mCurBtnSub != null)
					mCurBtnSub.setTextColor(Color.WHITE);					
				mCurBtnSub = (Button) v.findViewById(v.getId());
				mCurBtnSub.setTextColor(Color.YELLOW);
				
				mTitleDisplay.setCurrentSub(v.getId());				
				mWaitingLoading.setVisibility(View.VISIBLE);
				// The last entry of the title list clears the shown title instead of loading
				// subtitle data.
				if ((v.getId()) == mTitleDisplay.getListTitleData().size()-1){					
					mTitleDisplay.setTitle("");					
				}
				else
				{
					// Subtitle data is loaded off the UI thread, only once per entry, and the
					// current title is then matched to the playback position.
					new Thread(new Runnable()
					{
						public void run()
						{
							if(mTitleDisplay.getCurrentData().getLinkSub() != null)
							{
								if(!mTitleDisplay.getCurrentData().getStatusLoaded())
								{
									mTitleDisplay.getCurrentData().LoadDataSub();
								}
								TitleData titleData = mTitleDisplay.getTitleData();
								if(titleData!=null)
								{
									mTitleDisplay.setCurrentKeyTitle(titleData.getKeyOnTime(mVideoView.getCurrentPosition()));
								}
							}
						}
					}).start();
				}
			}
			hideListSubTitle();														
		}
	};		
	/**
	 * Jumps back 30 seconds, never below 0; at 20,000 ms the target is 0.
	 */
	private View.OnClickListener mChoosenBackwardListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (mProgress != null && mProgress instanceof SeekBar)
			{				
				((Activity)mContext).runOnUiThread(new Runnable() 
				{		    	  						
	        		   public void run()
					{
	        			    int progress = mVideoView.getCurrentPosition();
	        			    progress = progress - 30 * 1000;
	        				if(progress < 0)
	        				{
	        					progress = 0;
	        				}	        				 
	        				mWaitingLoading.setVisibility(View.VISIBLE);
				    		// Resetting the change count makes mUpdate wait for four fresh
				    		// positions before it refreshes the bar after the seek.
				    		m_countDiffPosition = 0;
						    mVideoView.seekTo(progress);					    	
						    TitleData titleData = mTitleDisplay.getTitleData();
							if(titleData!=null)
								mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));					    								
					}
	        	});				
			}									
		}
	};		
	/**
	 * Jumps ahead 30 seconds, capped at the duration; 590,000 ms in a 600,000 ms video seeks to
	 * 600,000.
	 */
	private View.OnClickListener mChoosenForwardListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			if (mProgress != null && mProgress instanceof SeekBar) {
				
				((Activity)mContext).runOnUiThread(new Runnable() 
				{		    	  						
	        		   public void run()
				   		{
	        			   int progress = mVideoView.getCurrentPosition();
	        			   progress = progress + 30 * 1000;	
				   		   if(progress >= mVideoView.getDuration())
				   		   {
				   			   progress = mVideoView.getDuration();
				   		   }				    				
				   		   mWaitingLoading.setVisibility(View.VISIBLE);
				   		   m_countDiffPosition = 0;				    				
				   		   mVideoView.seekTo(progress);
				   		   TitleData titleData = mTitleDisplay.getTitleData();
				   		   if(titleData!=null)
					   		   mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));				   		   							
						}
				});				
			}
		}
	};					
	/**
	 * Only movie content (state 1) has a subtitle list; the volume and brightness panels are
	 * closed first.
	 */
	private View.OnClickListener mShowListSubtitleListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			switch (MainActivity.mStateContent) {
			case 1:
				InvisibleButton(mBrightnessLevel);
				InvisibleButton(mBrightnessBar_Bg1);
				InvisibleButton(mBrightnessBar_Bg2);
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
	    		isShowProgessBarVolume = false;
				isShowProgressBarBrightness = false;
				if(isShowListSubtitle)
					hideListSubTitle();
				else {
					if(Api.m_playMovie.GetListTitleData().size() > 0)
						hideListEpisode();
					showListSubTitle();
				}						
				break;
			case 2:
				break;
			default:
				break;
			}				
		}
	};
	
	/**
	 * Closes the volume and brightness panels, then toggles the episode or channel list; a movie
	 * with episodes also closes the subtitle list.
	 */
	private View.OnClickListener mShowListEpisodeListener = new View.OnClickListener() 
	{
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
    		isShowProgessBarVolume = false;
			isShowProgressBarBrightness = false;
			if(isShowListEpisode)
				hideListEpisode();
			else
			{
				if(MainActivity.mStateContent == 1)
				{
					if(Api.m_playMovie != null && Api.m_playMovie.GetTotalEpisode()>0)
					{
						hideListSubTitle();
					}
				}
				showListEpisode();
			}				
		}
	};
	
	/**
	 * Panel toggle flags; the volume and brightness flags are flipped by their buttons and cleared
	 * by hide and the list buttons.
	 */
	boolean isShowListSubtitle = false;
	boolean isShowProgessBarVolume = false;
	boolean isShowProgressBarBrightness = false;
	boolean isShowListEpisode = false;		
	/**
	 * Null-tolerant visibility helper used for panels that may be missing from the layout.
	 */
	public void InvisibleButton(View v)
	{
		if (v != null)
		{
			v.setVisibility(View.INVISIBLE);
		}
	}	
	public void VisibleButton(View v)
	{
		if (v!= null)
		{
			v.setVisibility(View.VISIBLE);
		}
	}	
	public void hideListSubTitle()
	{
	}
	
	/**
	 * Shows the subtitle buttons only when the movie has title data.
	 */
	public void showListSubTitle()
	{	
		if(Api.m_playMovie.GetListTitleData().size() > 0)
			mlistTitleButton.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides both the list container and its ScrollView, found in mRoot.
	 */
	public void hideListEpisode()
	{
		mlistEpButton.setVisibility(View.INVISIBLE);
		ScrollView scroll = (ScrollView) mRoot.findViewById(R.id.scrollViewEpisode);
		scroll.setVisibility(View.INVISIBLE);
		isShowListEpisode = false;
	}
	
	/**
	 * Returns without showing anything when there are no episodes (state 1) or no channels (state
	 * 2).
	 */
	public void showListEpisode()
	{
		switch (MainActivity.mStateContent) {
		case 1:
			if(Api.m_playMovie.GetTotalEpisode() <= 0)
				return;				
			break;
		case 2:
			if(Api.m_lstChannel.size() <= 0)
				return;						
			break;
		default:
			break;
		}		
		mlistEpButton.setVisibility(View.VISIBLE);
		ScrollView scroll = (ScrollView) mRoot.findViewById(R.id.scrollViewEpisode);	
		scroll.setVisibility(View.VISIBLE);
		isShowListEpisode = true;
		// Scrolls so the highlighted entry is visible when the list opens.
		if(mCurBtnEpisode!=null)
		{
			scroll.scrollTo(mCurBtnEpisode.getLeft(), mCurBtnEpisode.getTop());
		}
	}
	
	
	/**
	 * Puts the movie name (state 1) or channel name (state 2) into the title text view of mRoot.
	 */
	public void setGUIMediaController()
	{
		switch (MainActivity.mStateContent)
		{
			case 1:
				
				if(Api.m_playMovie != null)
				{
					TextView txtView = (TextView) mRoot.findViewById(R.id.txtViewFullFilmName);
					txtView.setText(Api.m_playMovie.GetMovieName());
				}
				break;
			case 2:				
				if(Api.m_playChannel != null)
				{
					TextView txtView = (TextView) mRoot.findViewById(R.id.txtViewFullFilmName);
					txtView.setText(Api.m_playChannel.GetName());	
				}
				break;		
			default:
				break;
		}
	}
	
	/**
	 * Rebuilds the channel list from Api.m_lstChannel, one text row per channel, and leaves it
	 * hidden.
	 */
	public void addListTVChannel()
	{
		ScrollView scroll = (ScrollView) mRoot.findViewById(R.id.scrollViewEpisode);
		mlistEpButton.removeAllViews();
		
		if(Api.m_lstChannel!=null)
		{
			for(int i = 0; i < Api.m_lstChannel.size(); i++)
			{
				ChannelTV channel = Api.m_lstChannel.get(i);
				TextView txtChannel = new TextView(mContext);					
				txtChannel.setGravity(Gravity.RIGHT);
				txtChannel.setTextSize(10);
				txtChannel.setText(channel.GetName());
				// The playing channel gets black text on bg_episode and becomes mCurBtnEpisode;
				// the others are white with no background.
				if(channel.GetID() != Api.m_playChannel.GetCurrentChannelTV())
				{
					txtChannel.setTextColor(Color.WHITE);
					txtChannel.setBackgroundResource(0);
				}
				else
				{
					txtChannel.setTextColor(Color.BLACK);
					txtChannel.setBackgroundResource(R.drawable.bg_episode);
					mCurBtnEpisode = txtChannel;
				}
				// The channel id becomes the view id, which ProccessSelectChannelTV compares with
				// the playing channel.
				txtChannel.setId(channel.GetID());												
				txtChannel.setOnClickListener(mChoosenEpisodeListener);						
				mlistEpButton.addView(txtChannel);
				
			}						
			// 305 px is MAX_ROW_ITEM_SCROLL times HEIGHT_ITEM_SCROLL (5 x 61); shorter lists fit
			// exactly, so 3 channels give 183 px.
			if(Api.m_lstChannel.size() > MAX_ROW_ITEM_SCROLL)		
				scroll.getLayoutParams().height = 305;
			else
				scroll.getLayoutParams().height = Api.m_lstChannel.size() * HEIGHT_ITEM_SCROLL;
				
			mlistEpButton.requestLayout();		
			scroll.requestLayout();		
			hideListEpisode();
		}		
	}
	
	/**
	 * Rebuilds the episode list with one row per episode; it ends hidden whether or not episodes
	 * exist.
	 */
	public void addListEpisode()
	{
		ScrollView scroll = (ScrollView) mRoot.findViewById(R.id.scrollViewEpisode);
		mlistEpButton.removeAllViews();
		if(Api.m_playMovie.GetTotalEpisode() > 0)
		{
			for(int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++)
			{
				TextView txtEp = new TextView(mContext);	
				txtEp.setGravity(Gravity.RIGHT);
				txtEp.setTextSize(13);
				// The label is the movie's episode text followed by the 1-based number.
				txtEp.setText(Api.m_playMovie.GetTextEpisode()+(i + 1));
				
				// Row i holds episode i + 1, so the current episode is compared with index
				// GetCurrentEpisode() - 1.
				if(i != (Api.m_playMovie.GetCurrentEpisode() - 1))
				{
					txtEp.setTextColor(Color.WHITE);
					txtEp.setBackgroundResource(0);
				}
				else
				{					
					txtEp.setTextColor(Color.BLACK);
					txtEp.setBackgroundResource(R.drawable.bg_episode);
					mCurBtnEpisode = txtEp;
				}
				
				txtEp.setId(i + 1);
								
				txtEp.setOnClickListener(mChoosenEpisodeListener);						
				mlistEpButton.addView(txtEp);				
			}						
			// Same height rule as the channel list: five or fewer rows fit exactly, more are
			// capped at 305 px.
			if(Api.m_playMovie.GetTotalEpisode() > MAX_ROW_ITEM_SCROLL)		
				scroll.getLayoutParams().height = 305;
			else
				scroll.getLayoutParams().height = Api.m_playMovie.GetTotalEpisode() * HEIGHT_ITEM_SCROLL;
				
			mlistEpButton.requestLayout();		
			scroll.requestLayout();		
			hideListEpisode();
		}
		else
		{
			hideListEpisode();
		}
	}
	
	/**
	 * State for mUpdate: the last polled position and counts of consecutive unchanged and changed
	 * polls.
	 */
	private int m_prePosition = 0;
	public int m_countSamePosition = 0;
	public int m_countDiffPosition = 0;
		
	/**
	 * Polls every 300 ms. After four changed polls, it clears a finished pending seek and
	 * refreshes the bar; after four unchanged polls in a row (about 1.2 s), it shows the spinner.
	 */
	public Runnable mUpdate = new Runnable()
	{			
		public void run()
		{
			int curPosition = mVideoView.getCurrentPosition(); 
			if(m_prePosition == curPosition)
			{
				m_countSamePosition++;
			}
			else
			{
				m_countSamePosition = 0;				
				m_countDiffPosition ++;
			}
			m_prePosition = curPosition;
			// Reset on each refresh, so the bar is refreshed every fourth change in position.
			if(m_countDiffPosition > 3)
			{
				m_countDiffPosition = 0;			
				if (mVideoView.m_isSeekComplete)
				{
					mVideoView.setSeekWhenPrepared(0);
				}
				setProgress();
			}	
			if(mVideoView.getSeekWhenPrepared()!=0)
			{
				mWaitingLoading.setVisibility(View.VISIBLE);
			}
			else
			{
				mWaitingLoading.setVisibility(View.INVISIBLE);
			}
			// This check runs last, so its result is the spinner visibility left after each poll.
			if(m_countSamePosition > 3)
			{
				mWaitingLoading.setVisibility(View.VISIBLE);
			}
			else
			{
				mWaitingLoading.setVisibility(View.INVISIBLE);
			}	
			mHandlerWaiting.postDelayed(this, 300);	
		}
	};
	
	/**
	 * Key-downs go to the video view rather than to FrameLayout's handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mVideoView.onKeyDown(keyCode, event);
	}
	
	public VideoViewVitamio getVideoView()
	{
		return mVideoView;
	}

	public void addListSubTitle()
	{
	}

	private View.OnClickListener mBackClickListenner = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			btnBack_OnClick(v);
		}
	};

	/**
	 * Toggles the brightness panel, closing the volume panel and both lists first.
	 */
	private View.OnClickListener mBrightnessListener = new View.OnClickListener() {
		public void onClick(View v) 
		{
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			hideListSubTitle();
			hideListEpisode();
    		isShowProgessBarVolume = false;
			if(isShowProgressBarBrightness)
			{	
				InvisibleButton(mBrightnessBar_Bg1);
				InvisibleButton(mBrightnessBar_Bg2);
				InvisibleButton(mBrightnessLevel);				
			}
			else
			{
				VisibleButton(mBrightnessLevel);
				VisibleButton(mBrightnessBar_Bg1);
				VisibleButton(mBrightnessBar_Bg2);	
			}					
			mBrightnessButton.requestFocusFromTouch();
			isShowProgressBarBrightness = !isShowProgressBarBrightness;						
		}
	};
	/**
	 * Toggles the volume panel, closing the brightness panel and the subtitle list; opening it
	 * loads Utilities.mVolume into the slider.
	 */
	private View.OnClickListener mVolumeListener = new View.OnClickListener() {
		public void onClick(View v)
		{				
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			hideListSubTitle();	
			isShowProgressBarBrightness = false;
			if(isShowProgessBarVolume)
			{								
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
			}
			else
			{
				if (mVolumeLevel != null)
				{
					if(mVolumeLevel instanceof VerticalSeekBar)
					{
						mVolumeLevel.setProgress(Utilities.mVolume);
					}			
				}				
				
				VisibleButton(mVolumeLevel);
				VisibleButton(mVolumeBar_Bg1);
				VisibleButton(mVolumeBar_Bg2);
			}
			mVolumeButton.requestFocusFromTouch();
			isShowProgessBarVolume = !isShowProgessBarVolume;
		}
	};
	
	// While the user drags the thumb, mDragging stays true so that regular
	// progress updates don't make the position jump. Changes made without a
	// touch session (e.g. trackball) are applied directly.
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		// A one-hour timeout keeps the overlay up while dragging, and pending progress refreshes
		// are dropped.
		public void onStartTrackingTouch(SeekBar bar) {
			show(3600000);
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, final int progress, boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			// Stored statically, so a queued runnable seeks to the latest drag value when it runs,
			// not the value it was queued with.
			progress_temp = progress;
			((Activity)mContext).runOnUiThread(new Runnable() {	    	  						
        		   public void run() {
        			    mWaitingLoading.setVisibility(View.VISIBLE);						        				
    		        	// Live TV without a duration scales against mTotalTime, which setProgress
    		        	// sets to a ten-hour fallback or the current position.
    		        	long duration = mVideoView.getDuration();
    		        	if((MainActivity.mStateContent == 2) && duration <= 0)
    		        	{
    		        		duration = mTotalTime;
    		        	}														
				    	// Maps the 0..1000 bar to milliseconds; a value of 250 in a 600,000 ms
				    	// video seeks to 150,000.
				    	long newposition = (duration * progress_temp) / 1000L;
				    	m_countDiffPosition = 0;
					    mVideoView.seekTo((int) newposition);					    	
					    TitleData titleData = mTitleDisplay.getTitleData();
						if(titleData!=null)
							mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));					    								
				}	
        	});			    	
			
		}

		// Restarts the once-a-second refresh loop that onStartTrackingTouch stopped.
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			show();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};	
	
	/**
	 * Only user changes act: they set the icon, save the level in Utilities.mVolume and pass the
	 * raw progress to the player as its volume.
	 */
	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener()
	{
		public void onStopTrackingTouch(VerticalSeekBar seekBar)
		{
			show();			
		}
		public void onStartTrackingTouch(VerticalSeekBar seekBar)
		{
			show(3600000);
		}
		public void onProgressChanged(VerticalSeekBar seekBar,
				int progress, boolean fromUser)
		{
			if(!fromUser)
			{
				return;
			}
			// The icon splits the maximum volume into quarters; with a maximum of 15 the step is
			// 3, so 0-2 shows icon 1, 3-5 icon 2, 6-8 icon 3 and 9 or more icon 4.
			int TOTAL_BLOCK_VOLUME = Utilities.mMaxVolume;
    		
    		//Volume Icon when change progressbar volume
    		int step =  TOTAL_BLOCK_VOLUME / 4;
    		if(progress==0){mVolumeButton.setImageResource(R.drawable.btn_volume_1);}
    		else if(progress < step) {mVolumeButton.setImageResource(R.drawable.btn_volume_1);}
    		else if(progress < step * 2) {mVolumeButton.setImageResource(R.drawable.btn_volume_2);}
    		else if(progress < step * 3) {mVolumeButton.setImageResource(R.drawable.btn_volume_3);}
    		else {mVolumeButton.setImageResource(R.drawable.btn_volume_4);}
    		Utilities.mVolume = progress;
    		mPlayer.setVolume( progress, progress);    		
		}
	};
	/**
	 * Only user changes act; progress is read as tenths of full brightness and saved in
	 * Utilities.mBright.
	 */
	private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener()
	{
		public void onStopTrackingTouch(VerticalSeekBar seekBar)
		{			
			show();			
		}
		public void onStartTrackingTouch(VerticalSeekBar seekBar)
		{
			show(3600000);			
		}
		
		public void onProgressChanged(VerticalSeekBar seekBar,
				int progress, boolean fromUser)
		{
			//checking button in brightness
			if(!fromUser)
			{
				return;
			}
			// Progress 0-2 shows the dark icon, 8 or more the full icon, and 3-7 the half icon.
			if(progress<=2) {mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);}
    		else if(progress>=8) {mBrightnessButton.setImageResource(R.drawable.btn_brightness_fully);}
    		else {mBrightnessButton.setImageResource(R.drawable.btn_brightness_onhalf);}
			WindowManager.LayoutParams lp = getActivityWindow().getAttributes();					
			// For example, 5 gives 0.5; 0 would give 0.0 and is raised to 0.1.
			float brightness = progress / (float)10;
			if(brightness <= 0.0) {brightness = (float)0.1;}
			Utilities.mBright = brightness;
			lp.screenBrightness = brightness;
			getActivityWindow().setAttributes(lp);
		}
	}; 	
	//Tap double
	private GestureDetector.SimpleOnGestureListener mGestureListener=new GestureDetector.SimpleOnGestureListener()
	{
		// Consuming the double tap makes onTouchEvent skip show() for that event.
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{		
			return true;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			
		}		
	};
}
