/*
 * Drives a touch playback overlay for a VideoView. It inflates a controller layout and wires
 * play/pause, a per-mille seek bar, 30-second skips, volume and brightness sliders, subtitle
 * language, delay and colour pickers, and an episode or live-channel list. When built with a
 * Context only, it shows itself by adding its own panel window's decor over an anchor view. A
 * main-thread Handler schedules auto-hide and once-a-second progress refreshes, and a separate 300
 * ms poll toggles a loading spinner when the position stalls. State is shared through statics of
 * Utilities, MainActivity, Api and WaitingActivity. Call setVideoView and setTitleDisplay, then
 * setMediaPlayer and setAnchorView, because control setup reads all of them.
 */
package com.gallaria.android.touch.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.CheckBox;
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
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.InterstitialAd;
import com.google.ads.doubleclick.DfpAdView;
import com.gallaria.android.touch.Api.Api;
import com.gallaria.android.touch.Api.ChannelTV;
import com.gallaria.android.touch.Api.InfoConfig;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.android.key.video.MediaPlayerControl;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.hdvietphonegap.touch.android.MainActivity;
import com.gallaria.hdvietphonegap.touch.android.VideoActivity;
import com.gallaria.hdvietphonegap.touch.android.WaitingActivity;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

public class MediaController extends FrameLayout {
	/**
	 * Side length of the subtitle colour grid; addTableSubColor builds NUM_COLUM_COLOR ×
	 * NUM_COLUM_COLOR = 9 swatches, one per arrColor entry.
	 */
	public static final int NUM_COLUM_COLOR = 3;
	public TitleDisplay mTitleDisplay;
	/**
	 * Static, so shared by every instance: setMediaPlayer sets it to the current position, and
	 * initControllerView resets it to -1.
	 */
	public static int mInitCurTime;
	/**
	 * Static duration that setProgress last used for the bar. The seek listener falls back to it
	 * for live TV when the video view reports no duration.
	 */
	public static int mTotalTime;
	/**
	 * Auto-hide delay in milliseconds that show() uses for the FADE_OUT message.
	 */
	private static final int sDefaultTimeout = 5000;
	/**
	 * Message codes for mHandler: FADE_OUT calls hide(), and SHOW_PROGRESS refreshes the bar and
	 * reschedules itself.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	/**
	 * Pixel height of one row in the episode and subtitle scroll lists. At most
	 * MAX_ROW_ITEM_SCROLL rows are shown, so the list is capped at 5 × 61 = 305 px.
	 */
	private static final int HEIGHT_ITEM_SCROLL = 61;
	private static final int MAX_ROW_ITEM_SCROLL = 5;
	public static final int[] arrColor = { Color.WHITE, Color.GREEN,
			Color.BLUE, Color.YELLOW, Color.RED, Color.GRAY, Color.MAGENTA,
			Color.CYAN, Color.DKGRAY };
	/**
	 * Seconds in a day: 24 × 3600 = 86400.
	 */
	public static final int TIMER_OF_DAY = 24 * 3600;
	/**
	 * Static id of the episode last picked in ProccessSelectEpisode. The same value is handed to
	 * WaitingActivity.mEpisode.
	 */
	public static int mEpsodeFilm = 0;
	public ImageView[] arrImgColor;
	private MediaPlayerControl mPlayer;
	private Context mContext;
	private Window mWindow;
	private View mAnchor;
	private View mRoot;
	private ProgressBar mProgress;
	private ProgressBar mWaitingLoading;
	private ViewFlipper mRightButtons;
	private VerticalProgressBar mVolumeLevel = null;
	/**
	 * Acts both as a flag and as storage: 0 means not muted, and otherwise it holds the volume bar
	 * progress saved when mute was pressed.
	 */
	private float mMuteSavedVolume = 0;
	private VerticalProgressBar mBrightnessLevel = null;
	private ImageButton mMuteButton;
	/**
	 * Static buttons currently drawn in yellow in the episode/channel list and the subtitle list.
	 * They are reassigned when a list is rebuilt or an entry is picked, and the show* methods
	 * scroll to them.
	 */
	private static Button mCurBtnEpisode = null;
	private static Button mCurBtnSub = null;
	private Button mBtnIncrease;
	private Button mBtnDescrease;
	private TextView mTxtValueSynSub;
	public static long mBeginTimer = 0L;
	/**
	 * Seek position chosen by the user in per-mille, or -1 when no seek is pending.
	 * onProgressChanged writes it and onStopTrackingTouch consumes it and resets it.
	 */
	public static int progress_temp = -1;
	private LinearLayout mVolumeBar_Bg1;
	private LinearLayout mVolumeBar_Bg2;
	private LinearLayout mBrightnessBar_Bg1;
	private LinearLayout mBrightnessBar_Bg2;
	private boolean mShowing;
	private boolean mDragging;
	private ImageButton mPauseButton;
	private static final int FLIPPER_CHILD_VOLUME = 0;
	private static final int FLIPPER_CHILD_BRIGHTNESS = 1;
	private ImageButton mVolumeButton;
	private ImageButton mBrightnessButton;
	private ImageButton mBackwardButton;
	private ImageButton mForwardButton;
	private boolean mAutoPlay = false;
	private boolean mDoPauseResume = false;
	private Button mSubtitleButton;
	private TextView mTxtTotalTime;
	private Button mEpisodeButton;
	private ImageButton mPlayButton;
	private VideoView mVideoView;
	private GestureDetector mGestureDetector;
	private WindowManager mWindowManager;
	private View mDecor;
	private LinearLayout mlistTitleButton;
	private LinearLayout mlistEpButton;
	/**
	 * Attached to the floating window's decor. A touch-down on the decor while the controller is
	 * showing hides it. The listener returns false, so the event still reaches the views.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mShowing) {
					hide();
				}
			}
			return false;
		}
	};

	/**
	 * Must be called before setMediaPlayer and before any control setup, since those read
	 * mVideoView without a null check.
	 */
	public void SetVideoView(VideoView video) {
		mVideoView = video;
	}

	/**
	 * Used when the controller is inflated from XML. mRoot is the view itself and no floating
	 * window or gesture detector is created; onFinishInflate then wires the controls on this view.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mContext = context;
	}

	/**
	 * Builds the floating window that show() later attaches to the window manager.
	 */
	public MediaController(Context context, boolean useFastForward) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	public MediaController(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * Only runs the setup when mRoot is set, which happens in the XML constructor. It also routes
	 * key events on the root to the video view.
	 */
	@Override
	public void onFinishInflate() {
		if (mRoot != null) {
			initControllerView(mRoot);
			mRoot.setOnKeyListener(mOnkeyListener);
		}
	}

	/**
	 * Creates a separate window through the platform's internal PolicyManager, with this view as
	 * its content. show() adds the window's decor to the window manager, and hide() removes it.
	 * The gesture detector that onTouchEvent consults is created only on this path. The background
	 * is transparent so the video shows through, and the volume keys drive the music stream while
	 * the window has focus.
	 */
	private void initFloatingWindow() {
		mGestureDetector = new GestureDetector(mContext, mGestureListener);

		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindow = PolicyManager.makeNewWindow(mContext);
		mWindow.setWindowManager(mWindowManager, null, null);
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		mDecor = mWindow.getDecorView();
		mDecor.setOnTouchListener(mTouchListener);
		mWindow.setContentView(this);
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// While the media controller is up, the volume control keys should
		// affect the media stream type
		setFocusable(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	/**
	 * Needs mVideoView already set. It syncs the pause/play buttons, pushes the saved
	 * Utilities.mVolume to the player, and records the current position into both static time
	 * fields.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
		initVolumeLevel();
		mInitCurTime = mVideoView.getCurrentPosition();
		mTotalTime = mInitCurTime;
	}

	public void setTitleDisplay(TitleDisplay titleDisplay) {
		mTitleDisplay = titleDisplay;
	}

	/**
	 * Replaces every child with a freshly inflated controller that fills this frame. mAnchor is
	 * assigned first because initControllerView reads the anchor's width to choose the drawable
	 * scale.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);

	}

	/**
	 * Inflates without a parent, so mRoot becomes the new layout tree rather than this view, and
	 * initControllerView looks up every control within it.
	 */
	protected View makeControllerView() {
		LayoutInflater inflate;
		inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		System.out.println("222221aaaaaaaaaaaaaaa:");
		mRoot = inflate.inflate(R.layout.media_controller_touch, null);
		System.out.println("111aaaaaaaaaaaaaaa:");
		initControllerView(mRoot);
		return mRoot;

	}

	/**
	 * Resets the counter that mUpdate uses to detect a moving position; the seek handlers set it
	 * to 0 the same way before each seek.
	 */
	public void setCountDiffPosition(int value) {
		m_countDiffPosition = value;
	}

	/**
	 * Restarts the 300 ms spinner poll. This does nothing once btnBack_OnClick has cleared the
	 * handler and runnable.
	 */
	public void StartThread() {
		if (mHandlerWaiting != null) {
			if (mUpdate != null) {
				mHandlerWaiting.post(mUpdate);
			}
		}
	}

	public void StopThread() {
		if (mHandlerWaiting != null) {
			if (mUpdate != null) {
				mHandlerWaiting.removeCallbacks(mUpdate);
			}
		}
	}

	public ProgressBar getWaitingLoading() {
		return mWaitingLoading;
	}

	/**
	 * Leaves playback. It releases the video, hides subtitles and shows the loading indicator.
	 * When MainActivity.HasItem is false, it requests an interstitial ad and the ad listener later
	 * returns to MainActivity. Otherwise it finishes the video activity at once and opens
	 * MainActivity with CLEAR_TOP. In both cases the controller is hidden.
	 */
	public void ShowFullAds() {

		mVideoView.release(true);
		if (mTitleDisplay != null) {
			mTitleDisplay.invisibleSubTitle();
		}
		mVideoView.ShowLoading();
		AddGoolgeInterstitialAd();
		if (!MainActivity.HasItem) {
			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
		} else {
			Intent myIntent = new Intent(VideoActivity.mVideoActivity,
					MainActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			VideoActivity.mVideoActivity.finish();
			VideoActivity.mVideoActivity.startActivity(myIntent);
		}

		if (mRoot != null) {
			mRoot.setVisibility(INVISIBLE);
		}
	}

	private InterstitialAd interstitial;

	/**
	 * A new interstitial replaces the field on each call, so onReceiveAd only shows the ad when it
	 * belongs to this latest instance. A failed load and a dismissed ad both lead back to
	 * MainActivity the same way.
	 */
	void AddGoolgeInterstitialAd() {
		interstitial = new InterstitialAd(VideoActivity.mVideoActivity,
				MainActivity.MY_AD_UNIT_ID);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				if (ad == interstitial) {
					interstitial.show();
				}
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				Intent myIntent = new Intent(VideoActivity.mVideoActivity,
						MainActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VideoActivity.mVideoActivity.finish();
				VideoActivity.mVideoActivity.startActivity(myIntent);
			}

			@Override
			public void onDismissScreen(Ad arg0) {
				Intent myIntent = new Intent(VideoActivity.mVideoActivity,
						MainActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VideoActivity.mVideoActivity.finish();
				VideoActivity.mVideoActivity.startActivity(myIntent);
			}
		});
	}

	/**
	 * Stops the subtitle thread, then removes the spinner poll for good: it nulls both handler and
	 * runnable, so StartThread no longer restarts it. It then calls recordMovie, switches the app
	 * state to main, and leaves through ShowFullAds.
	 */
	public void btnBack_OnClick(View v) {
		mTitleDisplay.ExitThread();
		if (mHandlerWaiting != null) {
			mHandlerWaiting.removeCallbacks(mUpdate);
			mUpdate = null;
			mHandlerWaiting = null;
		}
		VideoActivity.mVideoActivity.recordMovie();
		MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
		ShowFullAds();
	}

	private View.OnClickListener mBackClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			btnBack_OnClick(v);
		}
	};

	DfpAdView adView;

	/**
	 * The banner is shown and reloaded only when MainActivity.HasItem is false and a banner view
	 * exists; otherwise its container is made invisible. The load runs through runOnUiThread, so
	 * mContext must be an Activity.
	 */
	public void LoadRequestAds() {

		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.googleAds);
		if (!MainActivity.HasItem && adView != null) {
			ll.setVisibility(VISIBLE);
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {

					AdRequest adRequest = new AdRequest();
					adView.loadAd(adRequest);

				}

			});

		} else
			ll.setVisibility(INVISIBLE);

	}

	/**
	 * Called on every control setup. It empties the ad container before adding a new banner view,
	 * so repeated setups do not stack banners, and then requests the first load.
	 */
	public void AdsGoogle(View v) {

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.googleAds);
		ll.removeAllViews();
		adView = new DfpAdView((Activity) mContext, AdSize.BANNER,
				MainActivity.MY_AD_UNIT_ID);
		ll.addView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		LoadRequestAds();
	}

	/**
	 * Wires every control found in v. mTitleDisplay and mAnchor must already be set, because this
	 * calls initRoot and setTextSize on the first and reads the second's width. Each call starts
	 * the spinner poll on a new Handler. For live TV, the pause and play references are nulled
	 * afterwards, so later code that checks for null skips them.
	 */
	private void initControllerView(View v) {

		mWaitingLoading = (ProgressBar) v.findViewById(R.id.waitingLoading);
		mWaitingLoading.setVisibility(VISIBLE);

		mPauseButton = (ImageButton) v.findViewById(R.id.pause);
		mPlayButton = (ImageButton) v.findViewById(R.id.play);
		ImageButton imgButton = (ImageButton) v
				.findViewById(R.id.backToBrowsing);
		mTxtTotalTime = (TextView) mRoot.findViewById(R.id.textViewTotalTime);
		AdsGoogle(v);
		if (imgButton != null) {
			imgButton.requestFocus();
			imgButton.setOnClickListener(mBackClickListenner);
		}

		mHandlerWaiting = new Handler();
		mHandlerWaiting.post(mUpdate);

		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);

		}
		if (mPlayButton != null) {
			mPlayButton.requestFocus();
			mPlayButton.setOnClickListener(mPauseListener);
		}

		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			// The bar works in per-mille. For example, position 30,000 ms of 120,000 ms gives 1000
			// × 30000 / 120000 = 250.
			mProgress.setMax(1000);
		}
		try {
			Thread.sleep(200);
		} catch (Exception ex) {
		}
		mTitleDisplay.initRoot(mRoot);
		System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

		mVolumeLevel = (VerticalProgressBar) v.findViewById(R.id.volumeBar);
		mBrightnessLevel = (VerticalProgressBar) v.findViewById(R.id.brightnessBar);
		if (mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar) {
			VerticalSeekBar volume = (VerticalSeekBar) mVolumeLevel;
			volume.setOnSeekBarChangeListener(mVolumeLevelListener);
			// A negative saved volume means nothing has been stored yet, so the bar starts at half
			// the maximum, e.g. 15 / 2 = 7.
			if (Utilities.mVolume < 0) {
				mVolumeLevel.setMax(Utilities.mMaxVolume);
				mVolumeLevel.setProgress(Utilities.mMaxVolume / 2);
			} else {
				mVolumeLevel.setMax(Utilities.mMaxVolume);
				mVolumeLevel.setProgress(Utilities.mVolume);
			}
		}
		System.out.println("111111111111111111");
		// A negative saved size means no user choice, so subtitles default to 32.
		if (Utilities.mSizeSub < 0) {
			mTitleDisplay.setTextSize(32.0f);
		} else
			mTitleDisplay.setTextSize(Utilities.mSizeSub);

		System.out.println("22222222222222222222222");
		if (mBrightnessLevel != null
				&& mBrightnessLevel instanceof VerticalSeekBar) {
			VerticalSeekBar brightness = (VerticalSeekBar) mBrightnessLevel;
			brightness.setOnSeekBarChangeListener(mBrightnessLevelListener);
			// Switches the system brightness mode to manual before per-window brightness is set.
			// Writing this setting needs the WRITE_SETTINGS permission, which the app does not
			// hold, so the mode then stays; the window brightness below applies either way.
			try {
				Settings.System.putInt(mContext.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			} catch (SecurityException ex) {
			}
			// Brightness uses tenths: the bar runs 0..10 and window brightness is progress / 10.
			// With nothing saved, both start at 2 and 0.2. A saved 0.55 gives (int) 5.5 = 5 on the
			// bar, while the window keeps 0.55.
			mBrightnessLevel.setMax(10);
			if (Utilities.mBright < 0) {
				mBrightnessLevel.setProgress(2);
				WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
				lp.screenBrightness = 0.2f;
				getActivityWindow().setAttributes(lp);
			} else {
				mBrightnessLevel
						.setProgress((int) (Utilities.mBright * 10.0f));
				WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
				lp.screenBrightness = Utilities.mBright;
				getActivityWindow().setAttributes(lp);
			}
		}
		System.out.println("33333333333333333333333333");
		mBrightnessButton = (ImageButton) v
				.findViewById(R.id.adjust_brightness);
		if (mBrightnessButton != null) {
			mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
			mBrightnessButton.setOnClickListener(mBrightnessListener);
		}

		mVolumeButton = (ImageButton) v.findViewById(R.id.adjust_volume);
		if (mVolumeButton != null) {
			mVolumeButton.setOnClickListener(mVolumeListener);
		}
		mBtnDescrease = (Button) v.findViewById(R.id.btnDescrease);
		mBtnIncrease = (Button) v.findViewById(R.id.btnIncrease);

		mBtnDescrease.setOnTouchListener(mDescreaseSubListener);
		mBtnIncrease.setOnTouchListener(mIncreaseSubListener);

		mTxtValueSynSub = (TextView) v.findViewById(R.id.txtValueDeltaSub);

		mlistTitleButton = (LinearLayout) v.findViewById(R.id.listTitleButton);
		mlistEpButton = (LinearLayout) v.findViewById(R.id.listEpButton);
		mSubtitleButton = (Button) v.findViewById(R.id.subtitle);
		mSubtitleButton.setOnClickListener(mShowListSubtitleListener);
		mEpisodeButton = (Button) v.findViewById(R.id.moreEpisodes);
		mEpisodeButton.setOnClickListener(mShowListEpisodeListener);

		mBackwardButton = (ImageButton) v.findViewById(R.id.backward);
		mBackwardButton.setOnClickListener(mChoosenBackwardListener);
		mBackwardButton.setVisibility(INVISIBLE);

		mForwardButton = (ImageButton) v.findViewById(R.id.forward);
		mForwardButton.setOnClickListener(mChoosenForwardListener);
		mForwardButton.setVisibility(INVISIBLE);

		mVolumeBar_Bg1 = (LinearLayout) v.findViewById(R.id.VolumeBar_Bg1);
		mVolumeBar_Bg2 = (LinearLayout) v.findViewById(R.id.VolumeBar_Bg2);
		mBrightnessBar_Bg1 = (LinearLayout) v
				.findViewById(R.id.BrightnessBar_Bg1);
		mBrightnessBar_Bg2 = (LinearLayout) v
				.findViewById(R.id.BrightnessBar_Bg2);
		System.out.println("4444444444444444444444");
		TextView txtViewLiveTV = (TextView) mRoot
				.findViewById(R.id.txtViewLiveTV);

		// Movies get subtitle and episode lists. Live TV hides the pause, play, progress and time
		// views and shows the live label instead, and the episode list is filled with channels.
		if (MainActivity.mStateContent == MainActivity.STATE_MOVIES) {
			addListSubTitle();
			addListEpisode();
			txtViewLiveTV.setVisibility(View.GONE);

		} else if (MainActivity.mStateContent == MainActivity.STATE_TV) {
			hideListSubTitle();
			mSubtitleButton.setVisibility(INVISIBLE);
			mSubtitleButton.setText("Live");
			addListTVChannel();
			mPauseButton.setVisibility(INVISIBLE);
			mPlayButton.setVisibility(INVISIBLE);
			// After these are nulled, updatePausePlay returns early and doPauseResume skips its
			// button swap, so nothing can show these buttons again for live TV.
			mPauseButton = null;
			mPlayButton = null;
			mProgress.setVisibility(INVISIBLE);
			mTxtTotalTime.setVisibility(View.GONE);
			TextView txtViewCurTime = (TextView) mRoot
					.findViewById(R.id.textViewCurTime);
			txtViewCurTime.setVisibility(View.GONE);
			txtViewLiveTV.setVisibility(View.VISIBLE);

		}
		System.out.println("555555555555555555");
		isShowProgessBarVolume = false;
		isShowProgressBarBrightness = false;
		InvisibleButton(mVolumeLevel);
		InvisibleButton(mBrightnessLevel);
		InvisibleButton(mVolumeBar_Bg1);
		InvisibleButton(mVolumeBar_Bg2);
		InvisibleButton(mBrightnessBar_Bg1);
		InvisibleButton(mBrightnessBar_Bg2);
		System.out.println("666666666666666666666");
		// The subtitle button stays only when there are at least two subtitle entries.
		if (mTitleDisplay.getListTitleData() == null
				|| (mTitleDisplay.getListTitleData() != null && mTitleDisplay
						.getListTitleData().size() < 2))
			InvisibleButton(mSubtitleButton);
		// An anchor narrower than 768 px shrinks buttons and bars to two thirds; wider anchors use
		// wrap_content.
		if (mAnchor.getWidth() < 768) {
			scaleDrawables(true);
		} else {
			scaleDrawables(false);
		}
		System.out.println("77777777777777");
		setGUIMediaController();
		System.out.println("8888888888888");
		mInitCurTime = -1;
	}

	/**
	 * Hides the seek bar together with its background image.
	 */
	private void InvisibleWithTVChannel() {
		mProgress.setVisibility(INVISIBLE);
		ImageView bgProgress = (ImageView) mRoot.findViewById(R.id.bgProgress);
		bgProgress.setVisibility(INVISIBLE);
	}

	/**
	 * Casts mContext to Activity; returns null only when there is no context.
	 */
	private Window getActivityWindow() {
		return mContext == null ? null : ((Activity) mContext).getWindow();
	}

	/**
	 * Shows the controller with the default 5-second auto-hide.
	 */
	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Disables only the pause button, and only when the player reports it cannot pause. An
	 * IncompatibleClassChangeError from a player lacking canPause is ignored.
	 */
	private void disableUnsupportedButtons() {
		try {
			if (mPlayer != null && !mPlayer.canPause()
					&& (mPauseButton != null)) {
				mPauseButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {

		}
	}

	/**
	 * When not yet showing and the anchor is portrait (width < height), this returns at once, and
	 * no refresh or fade-out is scheduled. Otherwise it updates the icons, attaches the decor as
	 * an anchor-sized panel at the anchor's screen position, refreshes progress, and re-arms the
	 * fade-out. A timeout of 0 schedules no new fade-out and leaves any already-queued one in
	 * place.
	 */
	public void show(int timeout) {
		if (!mShowing && mAnchor != null) {
			if (mAnchor.getWidth() < mAnchor.getHeight())
				return;
			if (mBrightnessButton != null) {
				// Icon thresholds on the 0..1 brightness: up to 0.2 is dark, 0.8 and up is full,
				// and anything between is half.
				if (Utilities.mBright <= 0.2)
					mBrightnessButton
							.setImageResource(R.drawable.btn_brightness_dark);
				else if (Utilities.mBright >= 0.8)
					mBrightnessButton
							.setImageResource(R.drawable.btn_brightness_fully);
				else
					mBrightnessButton
							.setImageResource(R.drawable.btn_brightness_onhalf);
			}
			if (mVolumeButton != null) {
				// The volume icon is picked by quarters of the maximum. With a maximum of 15, step
				// = 3: 0 is mute, 1–2 is level 1, 3–5 is level 2, 6–8 is level 3, and 9 or more is
				// level 4.
				int step = Utilities.mMaxVolume / 4;
				if (Utilities.mVolume == 0)
					mVolumeButton.setImageResource(R.drawable.btn_volume_mute);
				else if (Utilities.mVolume < step)
					mVolumeButton.setImageResource(R.drawable.btn_volume_1);
				else if (Utilities.mVolume < step * 2)
					mVolumeButton.setImageResource(R.drawable.btn_volume_2);
				else if (Utilities.mVolume < step * 3)
					mVolumeButton.setImageResource(R.drawable.btn_volume_3);
				else
					mVolumeButton.setImageResource(R.drawable.btn_volume_4);
				// This also pushes the saved volume to the video view through the slider listener.
				setProgressVolume(Utilities.mVolume);
			}
			setProgress();
			if (mPauseButton != null) {
				mPauseButton.requestFocus();
			}
			disableUnsupportedButtons();
			int[] anchorpos = new int[2];
			mAnchor.getLocationOnScreen(anchorpos);

			WindowManager.LayoutParams p = new WindowManager.LayoutParams();
			p.gravity = Gravity.TOP | Gravity.LEFT;
			p.width = mAnchor.getWidth();
			p.height = mAnchor.getHeight();
			// The window is exactly the anchor's size, so both offsets add 0 and the panel sits at
			// the anchor's top-left corner on screen.
			p.x = anchorpos[0] + (mAnchor.getWidth() - p.width);
			p.y = anchorpos[1] + (mAnchor.getHeight() - p.height);
			p.format = PixelFormat.TRANSLUCENT;
			p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			p.token = null;
			p.windowAnimations = 0;
			// An exception from addView is swallowed, and mShowing is set either way.
			try {
				mWindowManager.addView(mDecor, p);
			} catch (Exception ex) {

			}
			mShowing = true;
		}
		updatePausePlay();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}

	}

	/**
	 * Applies the same small/large choice to the fixed buttons and the bar images. Both vertical
	 * bars are sized to their drawables whatever the flag says.
	 */
	private void scaleDrawables(boolean small) {
		if (mPauseButton != null) {
			scaleImageButtonDrawables(mPauseButton, small);
		}

		if (mBrightnessButton != null) {
			scaleImageButtonDrawables(mBrightnessButton, small);
		}

		if (mEpisodeButton != null) {
			scaleImageButtonDrawables(mEpisodeButton, small);
		}

		if (mSubtitleButton != null) {
			scaleImageButtonDrawables(mSubtitleButton, small);
		}

		ImageView imgView = (ImageView) mRoot.findViewById(R.id.ImgView_MainBar);
		if (imgView != null) {
			scaleDrawable(imgView, small);
		}
		ImageView imgBgProgress = (ImageView) mRoot.findViewById(R.id.bgProgress);
		if (imgBgProgress != null) {
			scaleDrawable(imgBgProgress, small);
		}

		scaleVerticalBar(mVolumeLevel);
		scaleVerticalBar(mBrightnessLevel);

	}

	/**
	 * Small mode sets a minimum of two thirds of the laid-out size, e.g. a 90 × 60 px button gets
	 * a 60 × 40 px minimum. Large mode switches both dimensions to wrap_content.
	 */
	private void scaleImageButtonDrawables(Button btn, boolean small) {
		ViewGroup.LayoutParams lp = btn.getLayoutParams();
		if (small) {
			btn.setMinimumWidth((lp.width * 2) / 3);
			btn.setMinimumHeight((lp.height * 2) / 3);
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		btn.setLayoutParams(lp);
	}

	/**
	 * ImageButton version with the same rule as the Button overload above.
	 */
	private void scaleImageButtonDrawables(ImageButton imgButton,
			boolean small) {
		ViewGroup.LayoutParams lp = imgButton.getLayoutParams();
		if (small) {
			imgButton.setMinimumWidth((lp.width * 2) / 3);
			imgButton.setMinimumHeight((lp.height * 2) / 3);
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		imgButton.setLayoutParams(lp);

	}

	/**
	 * Sets the bar's height to its progress drawable's intrinsic height and keeps its width.
	 */
	private void scaleVerticalBar(VerticalProgressBar view) {
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = view.getProgressDrawable().getIntrinsicHeight();
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Small mode sizes the view to two thirds of the drawable's minimum size, e.g. 300 × 45
	 * becomes 200 × 30. When there is no drawable, the view is left unchanged.
	 */
	private void scaleDrawable(ImageView view, boolean small) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (small) {
			if (view.getDrawable() == null)
				return;
			lp.width = (view.getDrawable().getMinimumWidth() * 2) / 3;
			lp.height = (view.getDrawable().getMinimumHeight() * 2) / 3;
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
	 * Does nothing without an anchor. Otherwise it reloads the banner ad, detaches the decor if
	 * showing (a decor that is already detached only logs a warning), and always closes both
	 * sliders and clears their open flags.
	 */
	public void hide() {
		if (mAnchor != null) {
			if (mRoot != null)
				LoadRequestAds();

			if (mShowing) {
				try {
					mHandler.removeMessages(SHOW_PROGRESS);
					mWindowManager.removeView(mDecor);
				} catch (IllegalArgumentException ex) {
					Log.w("MediaController", "already removed");
				}
				mShowing = false;
			}
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			isShowProgessBarVolume = false;
			isShowProgressBarBrightness = false;
		}
	}

	/**
	 * Used by both the pause and the play button. It toggles playback and calls show() to restart
	 * the auto-hide timer.
	 */
	private OnClickListener mPauseListener = new OnClickListener() {
		public void onClick(View v) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					doPauseResume();
					show();
				}
			});
		}
	};
	/**
	 * If the bar was already at 0 when mute was pressed, the saved value stays 0, so the next
	 * press mutes again instead of restoring.
	 */
	private OnClickListener mMuteListener = new OnClickListener() {
		public void onClick(View v) {
			if (mMuteSavedVolume == 0) {
				mMuteSavedVolume = mVolumeLevel.getProgress();
				mVolumeLevel.setProgress(0);
				mPlayer.setVolume(0, 0);
			} else {
				mVolumeLevel.setProgress((int) mMuteSavedVolume);
				mPlayer.setVolume(mMuteSavedVolume, mMuteSavedVolume);
				mMuteSavedVolume = 0;
			}
			show();
		}
	};
	/**
	 * Swatch view ids equal their index in arrImgColor, so the id moves the focus border from the
	 * old colour to the new one.
	 */
	private OnClickListener mChoosenColorSubtitle = new OnClickListener() {
		public void onClick(View v) {
			arrImgColor[mTitleDisplay.getColorSub()]
					.setBackgroundResource(R.drawable.tv_layout_border_color);
			mTitleDisplay.setColorSub(v.getId());
			arrImgColor[mTitleDisplay.getColorSub()]
					.setBackgroundResource(R.drawable.tv_layout_border_color_focus);
		}
	};

	/**
	 * The same listener serves both list kinds, and the content state decides whether an id is an
	 * episode number or a channel id.
	 */
	private OnClickListener mChoosenEpisodeListener = new OnClickListener() {
		public void onClick(View v) {
		
			switch (MainActivity.mStateContent) {
			case MainActivity.STATE_MOVIES:
				ProccessSelectEpisode(v);
				break;
			case MainActivity.STATE_TV:
				ProccessSelectChannelTV(v);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Button ids are indices into the subtitle list, and clicking the active one only closes the
	 * list. The last index clears the shown text. Any other index loads its data on a background
	 * thread if not yet loaded, then jumps to the entry for the current position.
	 */
	private OnClickListener mChoosenLanguageSubtitle = new OnClickListener() {
		public void onClick(View v) {
			if (v.getId() != mTitleDisplay.getCurrentSub()) {

				Api.sendActionSwitchSubtitle();
				if (mCurBtnSub != null)
					mCurBtnSub.setTextColor(Color.WHITE);
				// findViewById on a view whose own id matches returns that view, so this is the
				// clicked button.
				mCurBtnSub = (Button) v.findViewById(v.getId());
				mCurBtnSub.setTextColor(Color.YELLOW);
				mTitleDisplay.setCurrentSub(v.getId());
				mWaitingLoading.setVisibility(VISIBLE);

				if (v.getId() == mTitleDisplay.getListTitleData().size() - 1) {
					mTitleDisplay.setTitle("");
				} else {
					new Thread(new Runnable() {
						public void run() {
							if (mTitleDisplay.getCurrentData().getLinkSub() != null) {
								if (!mTitleDisplay.getCurrentData()
										.getStatusLoaded())
									mTitleDisplay.getCurrentData().LoadDataSub();
								TitleData titleData = mTitleDisplay
										.getTitleData();
								if (titleData != null)
									mTitleDisplay.setCurrentKeyTitle(titleData
											.getKeyOnTime(mVideoView
													.getCurrentPosition()));
							}
						}
					}).start();

				}

			}
			hideListSubTitle();
		}
	};
	/**
	 * Jumps back 30 seconds and clamps at 0, e.g. 12,000 ms becomes 0. The spinner counter is
	 * reset, and the subtitle is re-synced to the nearest entry. It runs only when the progress
	 * view is a SeekBar.
	 */
	private OnClickListener mChoosenBackwardListener = new OnClickListener() {
		public void onClick(View v) {
			if (mProgress != null && mProgress instanceof SeekBar) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						int progress = mVideoView.getCurrentPosition();
						progress = progress - 30 * 1000;
						if (progress < 0)
							progress = 0;
						mWaitingLoading.setVisibility(VISIBLE);
						m_countDiffPosition = 0;
						mVideoView.seekTo(progress);
						TitleData titleData = mTitleDisplay.getTitleData();
						if (titleData != null)
							mTitleDisplay.setCurrentKeyTitle(titleData
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));
					}
				});
			}
		}
	};
	/**
	 * Jumps forward 30 seconds and clamps at the duration, e.g. 100,000 ms with a 110,000 ms
	 * duration becomes 110,000.
	 */
	private OnClickListener mChoosenForwardListener = new OnClickListener() {
		public void onClick(View v) {
			if (mProgress != null && mProgress instanceof SeekBar) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						int progress = mVideoView.getCurrentPosition();
						progress = progress + 30 * 1000;

						if (progress >= mVideoView.getDuration())
							progress = mVideoView.getDuration();

						mWaitingLoading.setVisibility(VISIBLE);

						m_countDiffPosition = 0;
						mVideoView.seekTo(progress);
						TitleData titleData = mTitleDisplay.getTitleData();
						if (titleData != null)
							mTitleDisplay.setCurrentKeyTitle(titleData
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));
					}
				});
			}
		}
	};
	/**
	 * Only movies react. Both sliders close first, and opening the subtitle list closes the
	 * episode list when the movie has subtitle data.
	 */
	private OnClickListener mShowListSubtitleListener = new OnClickListener() {
		public void onClick(View v) {
			if (MainActivity.mStateContent == MainActivity.STATE_MOVIES) {
				InvisibleButton(mBrightnessLevel);
				InvisibleButton(mBrightnessBar_Bg1);
				InvisibleButton(mBrightnessBar_Bg2);
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
				isShowProgessBarVolume = false;
				isShowProgressBarBrightness = false;
				if (isShowListSubtitle) {
					hideListSubTitle();
				} else {
					if (Api.m_playMovie.GetListTitleData().size() > 0)
						hideListEpisode();
					showListSubTitle();
				}

			} else if (MainActivity.mStateContent == MainActivity.STATE_TV) {

			}
		}
	};

	/**
	 * Closes both sliders, then toggles the episode/channel list. For movies with episodes,
	 * opening it closes the subtitle list.
	 */
	private OnClickListener mShowListEpisodeListener = new OnClickListener() {
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			isShowProgessBarVolume = false;
			isShowProgressBarBrightness = false;
			if (isShowListEpisode) {
				hideListEpisode();
			} else {
				if (MainActivity.mStateContent == MainActivity.STATE_MOVIES) {
					if (Api.m_playMovie != null) {
						if (Api.m_playMovie.GetTotalEpisode() > 0)
							hideListSubTitle();
					}
				}
				showListEpisode();

			}
		}
	};

	/**
	 * Hides the list, its title, its scroll view and the delay readout, and clears the open flag.
	 */
	public void hideListSubTitle() {

		Button btnTitleSub = (Button) mRoot.findViewById(R.id.btnTitleSub);
		btnTitleSub.setVisibility(INVISIBLE);
		mlistTitleButton.setVisibility(INVISIBLE);
		ScrollView scroll = (ScrollView) mRoot.findViewById(R.id.scrollView);
		scroll.setVisibility(INVISIBLE);

		mTxtValueSynSub.setVisibility(INVISIBLE);

		isShowListSubtitle = false;
	}

	/**
	 * Does nothing when the movie has no subtitle entries. Otherwise it reveals the list with the
	 * delay readout and scrolls to the highlighted language.
	 */
	public void showListSubTitle() {

		if (Api.m_playMovie.GetListTitleData().size() > 0) {
			Button btnTitleSub = (Button) mRoot.findViewById(R.id.btnTitleSub);
			btnTitleSub.setText(InfoConfig.m_Subtitles);
			btnTitleSub.setVisibility(VISIBLE);
			mlistTitleButton.setVisibility(VISIBLE);
			ScrollView scroll = (ScrollView) mRoot
					.findViewById(R.id.scrollView);
			scroll.setVisibility(VISIBLE);
			isShowListSubtitle = true;
			if (mCurBtnSub != null) {
				scroll.scrollTo(mCurBtnSub.getLeft(), mCurBtnSub.getTop());
			}

			mTxtValueSynSub.setVisibility(VISIBLE);
		}
	}

	public void hideListEpisode() {

		mlistEpButton.setVisibility(INVISIBLE);
		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollViewEpisode);
		scroll.setVisibility(INVISIBLE);
		Button btnTitleEp = (Button) mRoot.findViewById(R.id.btnTitleEp);
		btnTitleEp.setVisibility(INVISIBLE);

		isShowListEpisode = false;
	}

	/**
	 * Returns without showing anything when the movie has no episodes or the channel list is
	 * empty. For any other content state it shows the list without setting a title.
	 */
	public void showListEpisode() {

		switch (MainActivity.mStateContent) {
		case MainActivity.STATE_MOVIES:
			if (Api.m_playMovie.GetTotalEpisode() > 0) {
				Button btnTitle = (Button) mRoot.findViewById(R.id.btnTitleEp);
				btnTitle.setText(InfoConfig.m_Episodes);
				btnTitle.setVisibility(VISIBLE);
			} else
				return;
			break;
		case MainActivity.STATE_TV:
			if (Api.m_lstChannel.size() > 0) {
				Button btnTitle = (Button) mRoot.findViewById(R.id.btnTitleEp);
				btnTitle.setText("Kênh TV");
				btnTitle.setVisibility(VISIBLE);
			} else
				return;
			break;
		default:
			break;
		}

		mlistEpButton.setVisibility(VISIBLE);
		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollViewEpisode);
		scroll.setVisibility(VISIBLE);

		isShowListEpisode = true;
		if (mCurBtnEpisode != null) {
			scroll.scrollTo(mCurBtnEpisode.getLeft(), mCurBtnEpisode.getTop());
		}
	}

	/**
	 * Opening brightness closes the volume slider and both lists. The ternary below simply negates
	 * the open flag.
	 */
	private OnClickListener mBrightnessListener = new OnClickListener() {
		public void onClick(View v) {
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			hideListSubTitle();
			hideListEpisode();
			isShowProgessBarVolume = false;
			if (isShowProgressBarBrightness) {
				InvisibleButton(mBrightnessBar_Bg1);
				InvisibleButton(mBrightnessBar_Bg2);
				InvisibleButton(mBrightnessLevel);

			} else {

				VisibleButton(mBrightnessLevel);
				VisibleButton(mBrightnessBar_Bg1);
				VisibleButton(mBrightnessBar_Bg2);

			}
			mBrightnessButton.requestFocusFromTouch();
			isShowProgressBarBrightness = !isShowProgressBarBrightness == true ? true
					: false;
		}
	};

	/**
	 * Opening the volume slider first syncs it to the saved Utilities.mVolume, and closes the
	 * brightness slider and the subtitle list.
	 */
	private OnClickListener mVolumeListener = new OnClickListener() {
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			hideListSubTitle();

			isShowProgressBarBrightness = false;
			if (isShowProgessBarVolume) {
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
			} else {
				if (mVolumeLevel != null
						&& mVolumeLevel instanceof VerticalSeekBar) {
					mVolumeLevel.setProgress(Utilities.mVolume);
				}
				VisibleButton(mVolumeLevel);
				VisibleButton(mVolumeBar_Bg1);
				VisibleButton(mVolumeBar_Bg2);
			}
			mVolumeButton.requestFocusFromTouch();
			isShowProgessBarVolume = !isShowProgessBarVolume == true ? true
					: false;

		}
	};
	/**
	 * Each touch-down adds 300 ms to the subtitle delay, and the readout shows it in seconds, e.g.
	 * 600 ms shows 0.6. Returning false lets the button still handle the touch.
	 */
	View.OnTouchListener mIncreaseSubListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time + 300);
				final float unit = 1000.0f;
				float sec = mVideoView.getDeltaTimeSub() / unit;
				mTxtValueSynSub.setText("" + sec);

			}
			return false;
		}
	};

	/**
	 * Each touch-down subtracts 300 ms; the value can go negative, e.g. -300 shows -0.3.
	 */
	View.OnTouchListener mDescreaseSubListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time - 300);

				final float unit = 1000.0f;
				float sec = mVideoView.getDeltaTimeSub() / unit;
				mTxtValueSynSub.setText("" + sec);
			}
			return false;
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		// While dragging, the controller stays up for an hour, and the progress refresh stops so
		// it cannot overwrite the thumb.
		public void onStartTrackingTouch(SeekBar bar) {
			show(3600000);
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		// Only user drags are stored; setProgress calls are ignored.
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser)
				return;
			progress_temp = progress;
		}

		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;

			if (progress_temp >= 0) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						mWaitingLoading.setVisibility(VISIBLE);
						long duration = mVideoView.getDuration();

						if (MainActivity.mStateContent == MainActivity.STATE_TV) {

							if (duration <= 0)
								duration = mTotalTime;
						}

						// Converts per-mille to milliseconds, e.g. 250 × 7,200,000 / 1000 =
						// 1,800,000. For live TV with no duration, mTotalTime is usually the
						// ten-hour value from setProgress, so 250 gives 9,000,000.
						long newposition = (progress_temp * duration)
								/ 1000L;

						// Cleared before the seek, so a later release without dragging does not
						// seek again.
						progress_temp = -1;
						m_countDiffPosition = 0;
						mVideoView.seekTo((int) newposition);
						TitleData titleData = mTitleDisplay.getTitleData();
						if (titleData != null)
							mTitleDisplay.setCurrentKeyTitle(titleData
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));
					}
				});
			}
			// Restores the normal timeout and restarts the refresh that was stopped when the drag
			// began.
			show();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			show();
		}

		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			show(3600000);
		}

		// Picks the icon with the same quarter steps as show(), saves the raw progress to
		// Utilities.mVolume, and passes it straight to the video view as both channel volumes.
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser)
				return;
			int step = Utilities.mMaxVolume / 4;
			if (progress == 0)
				mVolumeButton.setImageResource(R.drawable.btn_volume_1);
			else if (progress < step)
				mVolumeButton.setImageResource(R.drawable.btn_volume_1);
			else if (progress < step * 2)
				mVolumeButton.setImageResource(R.drawable.btn_volume_2);
			else if (progress < step * 3)
				mVolumeButton.setImageResource(R.drawable.btn_volume_3);
			else
				mVolumeButton.setImageResource(R.drawable.btn_volume_4);
			Utilities.mVolume = progress;
			try {
				mVideoView.setVolume(progress, progress);
				Thread.sleep(5);
			} catch (Exception ex) {
			}
		}
	};

	private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			show();
		}

		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			show(3600000);
		}

		// Maps 0..10 to window brightness in tenths, e.g. 7 gives 0.7 and the half icon. The value
		// is saved to Utilities.mBright, which show() and the next setup read.
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser)
				return;
			if (progress <= 2)
				mBrightnessButton
						.setImageResource(R.drawable.btn_brightness_dark);
			else if (progress >= 8)
				mBrightnessButton
						.setImageResource(R.drawable.btn_brightness_fully);
			else
				mBrightnessButton
						.setImageResource(R.drawable.btn_brightness_onhalf);
			WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
			float value = progress / 10.0f;
			// never let the screen go fully dark
			if (value <= 0)
				value = 0.1f;
			Utilities.mBright = value;
			lp.screenBrightness = value;
			getActivityWindow().setAttributes(lp);
		}
	};

	/**
	 * Moves the bar and then calls the slider listener directly with fromUser true. The icon,
	 * Utilities.mVolume and the video view volume are updated just as if the user had dragged it.
	 */
	public void setProgressVolume(int volume) {
		if (mVolumeLevel != null) {
			if (mVolumeLevel.getVisibility() == View.VISIBLE) {
				mVolumeLevel.requestFocus();
			}
			if (mVolumeLevel instanceof VerticalSeekBar) {
				VerticalSeekBar seekerVolume = (VerticalSeekBar) mVolumeLevel;
				mVolumeLevel.setPressed(true);
				mVolumeLevel.setProgress(volume);
				seekerVolume.setProgress(volume);
				mVolumeLevelListener.onProgressChanged(seekerVolume, volume,
						true);
				seekerVolume.invalidate();
				seekerVolume.refreshDrawableState();

			}
			mVolumeLevel.refreshDrawableState();
			mVolumeLevel.invalidate();

		}

	}

	/**
	 * Returns early when any of the views is missing. The video counts as playing if it is playing
	 * now, targets playing, or is in the playing state. A pending seek while playing also shows
	 * the spinner.
	 */
	public void updatePausePlay() {
		if (mRoot == null || mPauseButton == null || mPlayButton == null
				|| mVideoView == null)
			return;

		// state 3 is "playing" in VideoView
		if (mVideoView.isPlaying()
				|| mVideoView.getTargetState() == VideoView.STATE_PLAYING
				|| mVideoView.getCurrentState() == VideoView.STATE_PLAYING) {
			if (mVideoView.getSeekWhenPrepared() > 0)
				mWaitingLoading.setVisibility(VISIBLE);
			mPauseButton.setVisibility(VISIBLE);
			mPlayButton.setVisibility(GONE);
		} else {
			mPauseButton.setVisibility(GONE);
			mPlayButton.setVisibility(VISIBLE);
		}
	}

	/**
	 * Needs mPlayer set; it passes Utilities.mVolume unchanged as both channel volumes.
	 */
	private void initVolumeLevel() {
		float volume = Utilities.mVolume;
		mPlayer.setVolume(volume, volume);
	}

	/**
	 * Pausing also stops the subtitle thread and resuming restarts it, so subtitles stay in step
	 * with playback.
	 */
	private void doPauseResume() {
		if (mVideoView == null)
			return;

		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			if (mPauseButton != null && mPlayButton != null) {
				mPauseButton.setVisibility(GONE);
				mPlayButton.setVisibility(VISIBLE);
			}
			if (mTitleDisplay != null) {
				mTitleDisplay.StopThread();
			}
		} else {
			mVideoView.start();
			if (mPauseButton != null && mPlayButton != null) {
				mPauseButton.setVisibility(VISIBLE);
				mPlayButton.setVisibility(GONE);
			}
			if (mTitleDisplay != null) {
				mTitleDisplay.StartThread();
			}

		}
		updatePausePlay();
	}

	/**
	 * Runs on the thread that constructed the controller.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				if (!mDragging && mShowing && mPlayer.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					// Aligns refreshes to whole seconds of playback, e.g. position 12,345 gives a
					// delay of 1000 - 345 = 655 ms. It keeps going only while shown, not dragging
					// and playing.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	};

	/**
	 * State for mUpdate: the last position polled, and counts of consecutive polls with the same
	 * or a changed position.
	 */
	private int m_prePosition = 0;
	public int m_countSamePosition = 0;
	public int m_countDiffPosition = 0;

	/**
	 * Polls every 300 ms. More than 3 changed positions means playback is moving: once the seek
	 * has completed the pending seek is cleared and the bar refreshed. More than 3 unchanged polls
	 * (about 1.2 s) counts as a stall.
	 */
	public Runnable mUpdate = new Runnable() {
		public void run() {
			int curPosition = mVideoView.getCurrentPosition();
			if (m_prePosition == curPosition) {
				m_countSamePosition++;
			} else {
				m_countSamePosition = 0;
				m_countDiffPosition++;
			}

			m_prePosition = curPosition;

			// Nếu liên tục thay đổi giá trị current position thì ngừng thay đổi
			// progress seek suspend
			if (m_countDiffPosition > 3) {
				m_countDiffPosition = 0;
				if (mVideoView.m_isSeekComplete) {
					mVideoView.setSeekWhenPrepared(0);
				}
				setProgress();
			}

			if (mVideoView.getSeekWhenPrepared() != 0) {
				mWaitingLoading.setVisibility(VISIBLE);
			} else {
				mWaitingLoading.setVisibility(INVISIBLE);
			}

			// This check runs last, so on each pass it decides the spinner's final visibility.
			if (m_countSamePosition > 3) {
				mWaitingLoading.setVisibility(VISIBLE);
			} else {
				mWaitingLoading.setVisibility(INVISIBLE);
			}

			mHandlerWaiting.postDelayed(this, 300);
		}

	};
	public Handler mHandlerWaiting;

	/**
	 * While a seek is pending, places the bar at the target, e.g. 60,000 of 240,000 ms gives 250.
	 * The buffer percentage is scaled to per-mille, e.g. 40 % gives 400.
	 */
	public void setProgressSeekPrepared() {
		if (mProgress != null) {
			mWaitingLoading.setVisibility(VISIBLE);
			if (mVideoView.getSeekWhenPrepared() > 0
					&& mVideoView.mDurationSuspend > 0) {
				long pos = 1000L * mVideoView.getSeekWhenPrepared()
						/ mVideoView.mDurationSuspend;
				mProgress.setProgress((int) pos);
			}
			if (mPlayer != null) {
				int percent = mPlayer.getBufferPercentage();
				mProgress.setSecondaryProgress(percent * 10);
			}
		}
	}

	/**
	 * Returns the position it displayed, or 0 with no player or while dragging. The position is
	 * read only when the duration is positive, so live TV without a duration stays at 0. A
	 * duration shorter than the position is raised to it, and a pending seek target replaces the
	 * position. For example, a 90,000 ms target of 3,600,000 ms shows 25.
	 */
	public int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = 0;
		int duration = mVideoView.getDuration();

		if (duration > 0) {
			position = mVideoView.getCurrentPosition();
		}

		// live channels report no duration: assume ten hours
		if (MainActivity.mStateContent == MainActivity.STATE_TV) {
			if (duration <= 0)
				duration = 36000000;
		}

		if (duration < position)
			duration = position;

		mTotalTime = duration;

		if (mVideoView.getSeekWhenPrepared() > 0) {
			position = mVideoView.getSeekWhenPrepared();
		}

		if (mProgress != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}

		if (mTxtTotalTime != null)
			mTxtTotalTime.setText(" / " + TitleDisplay.parseTime(mTotalTime));

		return position;
	}

	/**
	 * Local copies of system UI visibility bits, combined in setNavVisibility and tested in
	 * UpdateControllerWithNavigation.
	 */
	final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x200;

	final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x400;

	final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 0x00000002;

	final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000000;

	final int SYSTEM_UI_FLAG_LOW_PROFILE = 0x00000001;

	final int SYSTEM_UI_FLAG_FULLSCREEN = 0x00000004;

	/**
	 * Restarts the 4.5-second timer that hides the navigation bar again.
	 */
	public void callBackHideNav() {
		handlerNavigation.removeCallbacks(mNavHider);
		handlerNavigation.postDelayed(mNavHider, 4500);
	}

	Handler handlerNavigation = new Handler();

	/**
	 * A gesture the detector consumes, such as a double tap, only reveals navigation. Any other
	 * touch restarts the nav-hide timer, resizes the controller and shows it. The event is always
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mGestureDetector.onTouchEvent(event))
			setNavVisibility(true);
		else {
			handlerNavigation.removeCallbacks(mNavHider);
			handlerNavigation.postDelayed(mNavHider, 4500);
			UpdateControllerWithNavigation();
			show();
		}
		return true;
	}

	/**
	 * Every touch that reaches this view first reveals navigation, resizes the controller and
	 * shows it, before the children receive it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {

		setNavVisibility(true);
		UpdateControllerWithNavigation();
		show();

		return super.dispatchTouchEvent(e);
	}

	Runnable mNavHider = new Runnable() {
		@Override
		public void run() {
			setNavVisibility(false);
			UpdateControllerWithNavigation();
		}
	};

	/**
	 * With the low-profile bit clear (SYSTEM_UI_FLAG_LAYOUT_STABLE is 0 here), the root shrinks by
	 * the navigation bar's size; otherwise it fills the anchor. The title display is told only
	 * when it has subtitle data.
	 */
	public void UpdateControllerWithNavigation() {
		int flag = getSystemUiVisibility();
		LayoutParams p = (LayoutParams) mRoot.getLayoutParams();
		if ((flag & SYSTEM_UI_FLAG_LOW_PROFILE) == SYSTEM_UI_FLAG_LAYOUT_STABLE) {
			p.height = mAnchor.getHeight() - mVideoView.mHeightNavigationBar;
			p.width = mAnchor.getWidth() - mVideoView.mWidthNavigationBar;
			mRoot.setLayoutParams(p);
			if (mTitleDisplay.getListTitleData().size() > 0)
				mTitleDisplay.UpdateControllerWithNavigation(true);
		} else {
			if (mTitleDisplay.getListTitleData().size() > 0)
				mTitleDisplay.UpdateControllerWithNavigation(false);
			p.height = mAnchor.getHeight();
			p.width = mAnchor.getWidth();
			mRoot.setLayoutParams(p);
		}
	}

	/**
	 * Acts only when the video view reports a navigation bar. Hiding adds hide, low-profile and
	 * fullscreen bits. Showing arms the timer that hides it again.
	 */
	void setNavVisibility(boolean visible) {

		if (mVideoView.mWidthNavigationBar > 0
				|| mVideoView.mHeightNavigationBar > 0) {
			int newVis = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			if (!visible) {
				newVis |= SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| SYSTEM_UI_FLAG_LAYOUT_STABLE
						| SYSTEM_UI_FLAG_LOW_PROFILE
						| SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (visible) {
				callBackHideNav();
			}
			setSystemUiVisibility(newVis);
			UpdateControllerWithNavigation();
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	/**
	 * A first press of headset hook, play/pause or space toggles playback. Stop pauses if playing.
	 * Volume keys pass through unchanged. Back and menu hide the controller and are consumed. Any
	 * other key shows it and then dispatches normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			show();
			if (mPauseButton != null)
				mPauseButton.requestFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {

			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updatePausePlay();
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			hide();
			return true;
		} else {

			show();
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Flips the player's fullscreen state and the local flag together, so they stay in step.
	 */
	private void onFullScreen() {
		mPlayer.setFullscreen(!isFullScreen);
		isFullScreen = !isFullScreen;
	}

	/**
	 * Open flags for the four overlays; the click listeners test them to toggle open and closed.
	 */
	private boolean isFullScreen = false;
	boolean isShowListSubtitle = false;
	boolean isShowProgessBarVolume = false;
	boolean isShowProgressBarBrightness = false;
	boolean isShowListEpisode = false;

	/**
	 * Returning true for a double tap makes onTouchEvent take its navigation-only branch.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

	};

	/**
	 * Ignores the channel already playing. Otherwise it releases the video, highlights the button,
	 * hands the channel id to WaitingActivity, stops the poll, and replaces this activity with
	 * WaitingActivity.
	 */
	private void ProccessSelectChannelTV(View v) {

		if (v.getId() != Api.m_playChannel.GetCurrentChannelTV()) {
		
			mVideoView.release(true);
			mWaitingLoading.setVisibility(VISIBLE);
			if (mCurBtnEpisode != null)
				mCurBtnEpisode.setTextColor(Color.WHITE);
			mCurBtnEpisode = (Button) v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.YELLOW);

			WaitingActivity.mIDChannelTV = v.getId();
			mHandlerWaiting.removeCallbacks(mUpdate);
			VideoActivity.mVideoActivity.finish();
			Intent myIntent = new Intent(v.getContext(), WaitingActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			VideoActivity.mVideoActivity.startActivity(myIntent);
			hideListEpisode();

		}

	}

	/**
	 * Ignores the episode already playing. Otherwise it records the current movie, stores the
	 * 1-based episode for WaitingActivity with continuation off, stops the subtitle thread and the
	 * poll, and replaces this activity with WaitingActivity.
	 */
	private void ProccessSelectEpisode(View v) {

		if (v.getId() != Api.m_playMovie.GetCurrentEpisode()) {
			Api.sendActionTrackingPlay();
			
			mVideoView.release(true);
			mWaitingLoading.setVisibility(VISIBLE);
			if (mCurBtnEpisode != null)
				mCurBtnEpisode.setTextColor(Color.WHITE);
			mCurBtnEpisode = (Button) v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.YELLOW);
			VideoActivity.mVideoActivity.recordMovie();
			mEpsodeFilm = v.getId();
			WaitingActivity.mIsContinue = false;
			WaitingActivity.mEpisode = mEpsodeFilm;
			mTitleDisplay.ExitThread();
			mHandlerWaiting.removeCallbacks(mUpdate);
			VideoActivity.mVideoActivity.finish();
			Intent myIntent = new Intent(v.getContext(), WaitingActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			VideoActivity.mVideoActivity.startActivity(myIntent);
			hideListEpisode();

		}

	}

	/**
	 * Enables or disables only pause and the seek bar, then applies canPause again so a player
	 * that cannot pause keeps pause disabled.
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
	 * Null-safe hide; INVISIBLE keeps the view's layout space, unlike GONE.
	 */
	public void InvisibleButton(View v) {

		if (v == null)
			return;
		v.setVisibility(View.INVISIBLE);

	}

	public void VisibleButton(View v) {

		if (v == null)
			return;
		v.setVisibility(View.VISIBLE);

	}

	/**
	 * Names of 30 or more characters keep their first 28 plus "...", e.g. 35 characters become 31.
	 * Movies hide the episode button for at most one episode and the subtitle button for at most
	 * one track.
	 */
	public void setGUIMediaController() {
		switch (MainActivity.mStateContent) {
		case MainActivity.STATE_MOVIES:
			if (Api.m_playMovie != null) {
				TextView txtView = (TextView) mRoot
						.findViewById(R.id.titleFilm);
				String shortName = Api.m_playMovie.GetMovieName();
				if (shortName.length() >= 30) {
					shortName = shortName.substring(0, 28);
					shortName = shortName + "...";
				}
				txtView.setText(shortName);

				Button btn = (Button) mRoot.findViewById(R.id.moreEpisodes);
				btn.setText(InfoConfig.m_Episodes);
				if (Api.m_playMovie.GetTotalEpisode() <= 1)
					btn.setVisibility(INVISIBLE);

				Button btnSubtitle = (Button) mRoot.findViewById(R.id.subtitle);
				btnSubtitle.setText(InfoConfig.m_Subtitles);
				if (Api.m_playMovie.GetListTitleData() == null
						|| Api.m_playMovie.GetListTitleData().size() <= 1) {
					btnSubtitle.setVisibility(INVISIBLE);
				}

			}
			break;
		case MainActivity.STATE_TV:
			if (Api.m_playChannel != null) {
				TextView txtView = (TextView) mRoot
						.findViewById(R.id.titleFilm);
				String shortName = Api.m_playChannel.GetName();
				if (shortName.length() >= 30) {
					shortName = shortName.substring(0, 28);
					shortName = shortName + "...";
				}
				txtView.setText(shortName);

				Button btn = (Button) mRoot.findViewById(R.id.moreEpisodes);
				btn.setText("Kênh TV");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Button ids are channel ids, and the button matching WaitingActivity.mIDChannelTV is
	 * highlighted. The scroll height is capped: 8 channels give 5 × 61 = 305 px and 3 give 183 px.
	 * The list starts closed.
	 */
	public void addListTVChannel() {
		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollViewEpisode);
		mlistEpButton.removeAllViews();
		Button btnTitleEp = (Button) mRoot.findViewById(R.id.btnTitleEp);
		btnTitleEp.setText("Kenh");
		btnTitleEp.setVisibility(INVISIBLE);

		if (Api.m_lstChannel != null) {
			for (int i = 0; i < Api.m_lstChannel.size(); i++) {
				ChannelTV channel = Api.m_lstChannel.get(i);
				Button btn = new Button(mContext);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(10);
				btn.setText(channel.GetName());
				if (channel.GetID() != WaitingActivity.mIDChannelTV)
					btn.setTextColor(Color.WHITE);
				else {
					btn.setTextColor(Color.YELLOW);
					mCurBtnEpisode = btn;
				}
				btn.setId(channel.GetID());

				btn.setOnClickListener(mChoosenEpisodeListener);
				btn.setBackgroundResource(R.drawable.btn_item_category_normal);
				mlistEpButton.addView(btn);
			}

			if (Api.m_lstChannel.size() > MAX_ROW_ITEM_SCROLL)
				scroll.getLayoutParams().height = MAX_ROW_ITEM_SCROLL
						* HEIGHT_ITEM_SCROLL;
			else
				scroll.getLayoutParams().height = HEIGHT_ITEM_SCROLL
						* Api.m_lstChannel.size();

			mlistEpButton.requestLayout();
			scroll.requestLayout();
			hideListEpisode();
		}
	}

	/**
	 * Button ids are 1-based episode numbers, and WaitingActivity.mEpisode is compared as 1-based,
	 * so the loop's i matches mEpisode - 1. The list always ends up hidden.
	 */
	public void addListEpisode() {
		ScrollView scroll = (ScrollView) mRoot
				.findViewById(R.id.scrollViewEpisode);
		mlistEpButton.removeAllViews();
		Button btnTitleEp = (Button) mRoot.findViewById(R.id.btnTitleEp);
		btnTitleEp.setText(InfoConfig.m_Episodes);
		btnTitleEp.setVisibility(INVISIBLE);
		if (Api.m_playMovie.GetTotalEpisode() > 0) {
			for (int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++) {
				Button btn = new Button(mContext);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(12);
				btn.setText(InfoConfig.m_Episode + (i + 1));
				if (i != WaitingActivity.mEpisode - 1)
					btn.setTextColor(Color.WHITE);
				else {
					btn.setTextColor(Color.YELLOW);
					mCurBtnEpisode = btn;
				}
				btn.setId(i + 1);

				btn.setOnClickListener(mChoosenEpisodeListener);
				btn.setBackgroundResource(R.drawable.btn_item_category_normal);
				mlistEpButton.addView(btn);
			}

			if (Api.m_playMovie.GetTotalEpisode() > MAX_ROW_ITEM_SCROLL)
				scroll.getLayoutParams().height = MAX_ROW_ITEM_SCROLL
						* HEIGHT_ITEM_SCROLL;
			else
				scroll.getLayoutParams().height = HEIGHT_ITEM_SCROLL
						* Api.m_playMovie.GetTotalEpisode();

			mlistEpButton.requestLayout();
			scroll.requestLayout();
			hideListEpisode();
		} else {
			hideListEpisode();
		}

	}

	/**
	 * Back stops the subtitle thread and the poll, without clearing them. Every key is then
	 * forwarded to the video view, which gives the result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			mTitleDisplay.ExitThread();
			if (mHandlerWaiting != null && mUpdate != null) {
				mHandlerWaiting.removeCallbacks(mUpdate);
			}

		}
		return mVideoView.onKeyDown(keyCode, event);
	}

	/**
	 * Set on the root in onFinishInflate, it forwards keys to the video view.
	 */
	OnKeyListener mOnkeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return mVideoView.onKeyDown(keyCode, event);
		}
	};

	public VideoView getVideoView() {
		return mVideoView;
	}

	/**
	 * Hides the subtitle colour panel; the colour checkbox's listener below calls it when
	 * unchecked.
	 */
	public void hideColorSubControl() {
		LinearLayout chooseBkSub = (LinearLayout) mRoot
				.findViewById(R.id.layoutChooseColorSub);
		chooseBkSub.setVisibility(INVISIBLE);
	}

	public void showColorSubControl() {
		LinearLayout chooseSub = (LinearLayout) mRoot
				.findViewById(R.id.layoutChooseColorSub);
		chooseSub.setVisibility(VISIBLE);
	}

	/**
	 * Fills a 3 × 3 grid whose index i × 3 + j covers arrColor, e.g. row 2, column 1 gives 7
	 * (cyan). Each swatch is a 50 × 50 bitmap filled with its colour, and its id is that index.
	 * The first swatch starts with the focus border.
	 */
	public void addTableSubColor() {
		LinearLayout layoutColorSub = (LinearLayout) mRoot
				.findViewById(R.id.layoutColorSub);
		layoutColorSub.removeAllViewsInLayout();
		arrImgColor = new ImageView[arrColor.length];
		for (int i = 0; i < NUM_COLUM_COLOR; i++) {
			LinearLayout ll = new LinearLayout(mContext);

			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(50, 50);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < NUM_COLUM_COLOR; j++) {
				ImageView img = new ImageView(mContext);
				Bitmap bm = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
				bm.eraseColor(arrColor[i * NUM_COLUM_COLOR + j]);
				img.setImageBitmap(bm);
				img.setBackgroundResource(R.drawable.tv_layout_border_color);
				img.setId(i * NUM_COLUM_COLOR + j);
				img.setOnClickListener(mChoosenColorSubtitle);
				ll.addView(img, p);
				arrImgColor[(i * NUM_COLUM_COLOR + j)] = img;
			}
			layoutColorSub.addView(ll);
		}
		arrImgColor[0]
				.setBackgroundResource(R.drawable.tv_layout_border_color_focus);
	}

	private OnClickListener mChkColorClickListenner = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (((CheckBox) v).isChecked()) {
				showColorSubControl();
			} else {
				hideColorSubControl();
			}

		}
	};

	/**
	 * Button ids are subtitle indices, and the active one is highlighted. The colour picker is
	 * added only when MainActivity.HasItem is true. The scroll height counts one extra row: 3
	 * tracks give 4 × 61 = 244 px, and 5 tracks give 6 rows, which is capped at 305 px. The list
	 * starts closed.
	 */
	public void addListSubTitle() {
		ArrayList<TitleData> list = mTitleDisplay.getListTitleData();
		ScrollView scroll = (ScrollView) mRoot.findViewById(R.id.scrollView);
		Button btnTitleSub = (Button) mRoot.findViewById(R.id.btnTitleSub);
		btnTitleSub.setText(InfoConfig.m_Subtitles);
		btnTitleSub.setVisibility(INVISIBLE);
		if (list != null) {
			if (list.size() > 0) {
				if (MainActivity.HasItem) {
					addTableSubColor();
					CheckBox chkBox = (CheckBox) mRoot
							.findViewById(R.id.chkColorSub);
					chkBox.setOnClickListener(mChkColorClickListenner);
					chkBox.setVisibility(VISIBLE);
				}

				for (int i = 0; i < list.size(); i++) {
					TitleData title = list.get(i);
					Button button = new Button(mContext);
					button.setTextSize(12);
					button.setText(title.getLanguage());
					button.setId(i);
					button.setOnClickListener(mChoosenLanguageSubtitle);
					if (i != mTitleDisplay.getCurrentSub())
						button.setTextColor(Color.WHITE);
					else {
						button.setTextColor(Color.YELLOW);
						mCurBtnSub = button;
					}
					button.setBackgroundResource(R.drawable.btn_item_category_normal);
					mlistTitleButton.addView(button);

				}
				if ((list.size() + 1) > MAX_ROW_ITEM_SCROLL)
					scroll.getLayoutParams().height = MAX_ROW_ITEM_SCROLL
							* HEIGHT_ITEM_SCROLL;
				else
					scroll.getLayoutParams().height = HEIGHT_ITEM_SCROLL
							* (list.size() + 1);

				mlistTitleButton.requestLayout();
				scroll.requestLayout();
				hideListSubTitle();
			} else
				hideListSubTitle();
		}
	}
}
