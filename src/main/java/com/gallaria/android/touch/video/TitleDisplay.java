/*
 * Draws subtitles and a playback-time label for a video in a floating window of its own, laid over
 * an anchor view, and passes touch, trackball and key input on to the MediaController. The
 * constructor builds the window, and `setMediaController`, `setListTitleData`, `initRoot` and
 * `setAnchorView` must then run before `StartTitle`, because the update loop reads all of them.
 * `StartTitle` posts one of two self-reposting runnables on a Handler: a time-only loop, or a
 * subtitle loop. The subtitle loop polls the VideoView position, shifts it by the subtitle delay,
 * finds the matching entry in the current TitleData, decodes it if needed and passes it to
 * `setTitle`. `StopThread` pauses either loop, while `ExitThread` discards the handler and both
 * runnables.
 */
package com.gallaria.android.touch.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.policy.PolicyManager;
import com.example.hdvdecoderandroid.HDVDecoder;
import com.gallaria.android.key.video.MediaPlayerControl;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.android.touch.Api.Api;
import com.gallaria.hdvietphonegap.touch.android.VideoActivity;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

public class TitleDisplay extends FrameLayout {

	/**
	 * Source of the VideoView and receiver of all forwarded input; it must be set before any loop
	 * tick, `setTitle` call or input event.
	 */
	private MediaController mMediaController;

	private Context mContext;
	private View mAnchor;
	/**
	 * First set by initRoot to the controller's root to find the time labels, then replaced by
	 * setAnchorView with the inflated subtitle layout.
	 */
	public View mRoot;
	private WindowManager mWindowManager;
	/**
	 * Bare window whose content is this view; its decor view is what showTitle adds to the
	 * WindowManager.
	 */
	private Window mWindow;
	private View mDecor;

	private TextView mTotalTime;
	private TextView mCurrentTime;

	/**
	 * Index of the subtitle entry inside the current TitleData track.
	 */
	private int mCurrentKeyTitle = 0;
	private int mCurrentSub = 0;

	/**
	 * Key id last rendered; -2 differs from every key the loop accepts (>= 0), so the first
	 * matched key always triggers a decode.
	 */
	private int mBackupId = -2;
	/**
	 * Decoded text for mBackupId, reused on later ticks while the key stays the same, so each key
	 * is decoded only once.
	 */
	private String mBackSub = "";

	/**
	 * Index into MediaController.arrColor; a negative value makes setTitle skip the font tag.
	 */
	private int mCurColor = 0;

	private ArrayList<TitleData> mTitleData;

	private TextView mTextView = null;
	private TextView mTextViewOrigin = null;

	private MediaPlayerControl mPlayer;
	private ImageView mImageViewSub;

	private Handler mHandler;
	private final boolean USE_SUB_BUFFER = false;

	public long preIndex = -1;

	public TitleDisplay(Context context) {
		super(context);

		mCurrentKeyTitle = 0;
		mContext = context;
		mTextView = null;
		mTextViewOrigin = null;
		initFloatingWindow();
		mPlayer = null;
		mImageViewSub = null;
	}

	/**
	 * Time-only loop, used when there is at most one subtitle track; it refreshes the label every
	 * 400 ms. A pending seek target from getSeekWhenPrepared is shown in preference to the live
	 * position, and 0 means there is none.
	 */
	private Runnable mUpdateTimer = new Runnable() {

		@SuppressWarnings("deprecation")
		public void run() {

			VideoView video = mMediaController.getVideoView();
			if (video != null) {
				PlayMidAdv();
				int curpos = video.getCurrentPosition();
				int maxpos = video.getSeekWhenPrepared();
				if (maxpos == 0) {
					maxpos = curpos;
				}

				mCurrentTime.setText(parseTime(maxpos));
			}
			mHandler.postDelayed(this, 400);

		}
	};

	/**
	 * Full loop, run every 300 ms, that updates the time label and then the subtitle for the
	 * current track.
	 */
	private Runnable mUpdate = new Runnable() {

		@SuppressWarnings("deprecation")
		public void run() {

			VideoView video = mMediaController.getVideoView();
			if (video != null) {
				PlayMidAdv();
				int curpos = video.getCurrentPosition();
				int maxpos = video.getSeekWhenPrepared();

				if (maxpos == 0) {
					maxpos = curpos;
				}

				// Returning here skips the repost below, so the loop stays stopped until
				// StartTitle posts it again.
				if (mCurrentTime == null) {
					return;
				}

				mCurrentTime.setText(parseTime(maxpos));

				// subtitle lookup uses the playback position shifted by the subtitle delay
				curpos += video.getDeltaTimeSub();
				// A negative subtitle delay can push the lookup time below zero, e.g. position
				// 1000 with delay -3000 gives -2000, which is clamped to 0.
				if (curpos < 0) {
					curpos = 0;
				}

				// Lookup happens only for a valid track index whose data has finished loading;
				// otherwise the shown text is left untouched.
				if (mCurrentSub < mTitleData.size()
						&& mTitleData.get(mCurrentSub).getStatusLoaded()) {
					int keyid = mTitleData.get(mCurrentSub).getKeyOnTime(
							curpos);
					if (keyid >= 0) {
						// Example: if key 12 matches on several ticks, the first tick decodes and
						// caches the text, and later ticks reuse mBackSub.
						if (mBackupId != keyid) {
							mBackupId = keyid;

							mCurrentKeyTitle = keyid;
							String sub = mTitleData.get(mCurrentSub)
									.getTitle(mCurrentKeyTitle).mTitle;
							// Encrypted entries are decoded with the key index and the movie id,
							// and newlines become <br> because setTitle renders through
							// Html.fromHtml, which ignores raw line breaks.
							if (mTitleData.get(mCurrentSub).NEWEST_ENCRYPT_SUB) {
								sub = HDVDecoder.decode(
										sub,
										keyid,
										Integer.parseInt(Api.m_playMovie
												.GetMovieID()));
								sub = sub.replace("\n", "<br>");
							}

							mBackSub = sub;
							setTitle(sub);

						} else {
							setTitle(mBackSub);
						}
					} else {
						// No entry covers this time, so the subtitle is cleared.
						setTitle("");
					}
				}
			}
			mHandler.postDelayed(this, 300);

		}
	};

	/**
	 * Chooses between the loops: null data or at most one track gets the time-only loop, otherwise
	 * the starting key is seeded from the nearest key to the current or pending position. The
	 * Handler is created lazily on the calling thread's Looper.
	 */
	public void StartTitle() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		if (mTitleData == null || mTitleData.size() <= 1) {
			mHandler.post(mUpdateTimer);
		} else {
			int currentPosition = -1;
			currentPosition = mMediaController.getVideoView()
					.getSeekWhenPrepared();
			if (currentPosition <= 0) {
				currentPosition = mMediaController.getVideoView()
						.getCurrentPosition();
			}
			if (currentPosition > 0) {
				int nearKey = mTitleData.get(mCurrentSub).getNearKeyOnTime(
						currentPosition);
				// A nearest key of 0 or less leaves mCurrentKeyTitle at its previous value.
				if (nearKey > 0) {
					mCurrentKeyTitle = nearKey;
				}
			}
			mHandler.post(mUpdate);
		}
	}

	/**
	 * Initialize root view from MediaController<BR>
	 * Any view in MediaController layout can use now.
	 *
	 * @param v
	 *            root view
	 */
	public void initRoot(View v) {
		mRoot = v;
		// These labels must be found before StartTitle, since both loops write to mCurrentTime.
		mCurrentTime = (TextView) mRoot.findViewById(R.id.textViewCurTime);
		mTotalTime = (TextView) mRoot.findViewById(R.id.textViewTotalTime);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Get Title Data for highlight in mediaController.
	 */
	public TitleData getTitleData() {
		// Returns null when the selected index is past the end of the track list.
		if (mTitleData.size() > mCurrentSub) {
			return mTitleData.get(mCurrentSub);
		} else {
			return null;
		}
	}

	/**
	 * Formats milliseconds as [h:]mm:ss with unpadded hours, e.g. 3725000 gives totalSeconds 3725,
	 * hour 1, minutes 2, seconds 5, which is "1:02:05", while 65000 gives "01:05".
	 */
	public synchronized static String parseTime(long miliseconds) {
		String ret = "";
		long totalSeconds = miliseconds / 1000;
		long hour = totalSeconds / 3600;
		if (hour > 0) {
			ret += hour;
			ret += ":";
		}
		long minutes = (totalSeconds - hour * 3600) / 60;
		if (minutes < 10) {
			ret += "0";
		}
		ret += minutes;

		ret += ":";
		if (totalSeconds % 60 < 10) {
			ret += "0";
		}

		ret += totalSeconds % 60;

		return ret;
	}

	public Runnable getRunnalbe() {
		return mUpdate;
	}

	/**
	 * Runs on every loop tick. It measures wall-clock time since playback began and, once the next
	 * ad's m_timeDuration is below that elapsed time, restarts VideoActivity with the next ad
	 * index, the last position and the original start time.
	 */
	public void PlayMidAdv() {

		VideoView video = mMediaController.getVideoView();
		long time_begin = video.getTimeBeginPlay();

		if (video != null && time_begin != 0
				&& video.getListAdv() != null) {
			long current_time = System.currentTimeMillis();
			int elapsed = (int) (current_time - time_begin);

			int index = video.getIndexAdv();
			// The size check ensures index + 1 exists before the next ad is read.
			if (video.getIndexAdv() < video.getListAdv().size() - 1 && video.getListAdv().get(index + 1).m_timeDuration < elapsed) {
				Intent i = new Intent(VideoActivity.mVideoActivity
						.getApplicationContext(), VideoActivity.class);
				i.putExtra("INDEX_ADV", index + 1);
				i.putExtra("LAST_POSITION", video.getLastPosition());
				i.putExtra("TIME_BEGIN", time_begin);

				VideoActivity.mVideoActivity.finish();
				VideoActivity.mVideoActivity.startActivity(i);
			}
		}
	}

	/**
	 * Unlike StopThread, this nulls the handler and both runnables, so the loops are discarded
	 * rather than just paused.
	 */
	public void ExitThread() {
		if (mHandler != null) {
			if (mUpdate != null)
				mHandler.removeCallbacks(mUpdate);
			if (mUpdateTimer != null) {
				mHandler.removeCallbacks(mUpdateTimer);
			}
		}
		mHandler = null;
		mUpdate = null;
		mUpdateTimer = null;
	}

	/**
	 * Removes pending ticks but keeps the runnables, so StartThread can resume the loop later.
	 */
	public void StopThread() {
		if (mHandler == null)
			return;
		mHandler.removeCallbacks(mUpdateTimer);
		mHandler.removeCallbacks(mUpdate);
	}

	public void StartThread() {
		StartTitle();
	}

	/**
	 * Initialize controller data from MediaController<BR>
	 * Any MediaController button can use now.
	 *
	 * @param controller
	 *            MediaController object
	 */
	public void setMediaController(MediaController controller) {
		mMediaController = controller;
	}

	/**
	 * Make floating window
	 */
	private void initFloatingWindow() {
		// The window created here is not visible until showTitle adds its decor view. The view is
		// made focusable so that key events reach dispatchKeyEvent.
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindow = PolicyManager.makeNewWindow(mContext);

		mWindow.setWindowManager(mWindowManager, null, null);
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		mDecor = mWindow.getDecorView();

		mWindow.setContentView(this);
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	/**
	 * Set Color subtitle
	 *
	 * @param color
	 *            index in the color array
	 */
	public void setColorSub(int color) {
		// Requires makeTextView to have run; both text views get the same color and a black shadow
		// offset by 2 pixels.
		mCurColor = color;
		mTextView.setTextColor(MediaController.arrColor[mCurColor]);
		mTextView.setShadowLayer(1, 2, 2, Color.BLACK);
		mTextViewOrigin.setTextColor(MediaController.arrColor[mCurColor]);
		mTextViewOrigin.setShadowLayer(1, 2, 2, Color.BLACK);
	}

	/**
	 * Get Color Sub
	 *
	 * @return index of color on color array
	 */
	public int getColorSub() {
		return this.mCurColor;
	}

	/**
	 * Invisible Sub
	 */
	public void invisibleSubTitle() {
		if (mTextView != null) {
			mTextView.setVisibility(View.INVISIBLE);
		}
		if (mTextViewOrigin != null) {
			mTextViewOrigin.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Set the view that acts as the anchor for the subtitle window.
	 *
	 * @param view
	 *            The view to which to anchor the subtitle window.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;

		// Inflates a fresh subtitle layout, replaces any earlier children with it and shows the
		// window. mCurrentTime keeps the reference found by initRoot.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mRoot = makeSubTitle();
		makeTextView(mRoot);
		removeAllViews();
		addView(mRoot, frameParams);
		showTitle();

	}

	public void setListTitleData(ArrayList<TitleData> data) {
		mTitleData = data;
	}

	public ArrayList<TitleData> getListTitleData() {
		return mTitleData;
	}

	/**
	 * Get current Title Data
	 *
	 * @return current Title Data object
	 */
	public TitleData getCurrentData() {
		// Returns null when the index is out of range.
		if (mCurrentSub >= mTitleData.size())
			return null;
		return mTitleData.get(mCurrentSub);
	}

	/**
	 * Set current Subtitle index
	 *
	 * @param index
	 *            the index of subtitle
	 */
	public void setCurrentSub(int index) {
		mCurrentSub = index;
	}

	/**
	 * Get current Subtitle index
	 *
	 * @return current Subtitle index
	 */
	public int getCurrentSub() {
		return mCurrentSub;
	}

	/**
	 * Set current keytitle index
	 *
	 * @param keyTitle
	 *            the index of KeyTitle
	 */
	public void setCurrentKeyTitle(int keyTitle) {
		mCurrentKeyTitle = keyTitle;
	}

	/**
	 * Get Current KeyTitle index
	 *
	 * @return current KeyTitle index
	 */
	public int getCurrentKeyTitle() {
		return mCurrentKeyTitle;
	}

	/**
	 * Find the subtitle views in the given root view
	 *
	 * @param root
	 *            root view of the title_touch layout
	 */
	public void makeTextView(View root) {
		mTextView = (TextView) root.findViewById(R.id.textView3);
		mTextViewOrigin = (TextView) root.findViewById(R.id.textViewOrigin);
		mTextView.setTextAppearance(root.getContext(), R.style.textBoder);
		mTextViewOrigin.setTextAppearance(root.getContext(), R.style.textBoder);
		mImageViewSub = (ImageView) root.findViewById(R.id.imgSubtitle);
	}

	/**
	 * The size is 28 plus the offset in dip, e.g. f = 4 gives 32 dip on both views.
	 */
	public void setTextSize(float f) {
		if (mTextView == null || mTextViewOrigin == null) {
			if (mRoot != null)
				mRoot = makeSubTitle();
			makeTextView(mRoot);
		}
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28 + f);
		mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28 + f);
	}

	/**
	 * set title text
	 *
	 * @param text
	 *            show text
	 */
	public void setTitle(String text) {
		if (mTextView == null || mTextViewOrigin == null) {
			if (mRoot != null)
				mRoot = makeSubTitle();
			makeTextView(mRoot);
		}
		// While the controller is hidden the text goes to mTextView, and while it is shown it goes
		// to mTextViewOrigin; the other view is cleared so that only one holds text.
		if (mMediaController.isShowing() == false) {
			if (mCurColor >= 0) {
				// toHexString gives eight digits only when the color's top byte is at least 0x10.
				// substring(2) drops the first two digits, and "FF" is prepended.
				String str = "<font color=\"FF"
						+ Integer.toHexString(
								MediaController.arrColor[mCurColor])
								.toUpperCase().substring(2) + "\">";
				mTextView.setText(Html.fromHtml(str + text + "</font>"));
			} else {
				mTextView.setText(Html.fromHtml(text));
			}
			if (mTextViewOrigin != null) {
				mTextViewOrigin.setText("");
			}
			mTextView.invalidate();
		} else {
			if (mCurColor >= 0) {
				String str = "<font color=\"FF"
						+ Integer.toHexString(
								MediaController.arrColor[mCurColor])
								.toUpperCase().substring(2) + "\">";
				mTextViewOrigin
						.setText(Html.fromHtml(str + text + "</font>"));
			} else {
				mTextViewOrigin.setText(Html.fromHtml(text));
			}
			if (mTextView != null) {
				mTextView.setText("");
			}
			mTextViewOrigin.invalidate();

		}

	}

	/**
	 * show subtitle<BR>
	 * This function make a new window for drawing subtitle.
	 */
	public void showTitle() {
		// Width and height are swapped so the window is never taller than wide, e.g. a 720x1280
		// anchor gives a 1280x720 window. x then shifts by 720-1280 = -560 and y by 1280-720 =
		// +560 relative to the anchor.
		int anchorPos[] = new int[2];
		mAnchor.getLocationOnScreen(anchorPos);

		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = mAnchor.getWidth();
		p.height = mAnchor.getHeight();
		if (p.width < p.height) {
			int temp = p.width;
			p.width = p.height;
			p.height = temp;
		}

		p.x = anchorPos[0] + (mAnchor.getWidth() - p.width);
		p.y = anchorPos[1] + (mAnchor.getHeight() - p.height);
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// FLAG_ALT_FOCUSABLE_IM keeps this window from interacting with the input method.
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.token = null;
		p.windowAnimations = 0;
		try {
			// A failure to add the window, for example when it is already added, is only printed.
			mWindowManager.addView(mDecor, p);
		} catch (Exception e) {
			System.out.println("EEEEEEEEEE" + "mDecor::" + e.toString());
		}
	}

	@SuppressLint("NewApi")
	public void UpdateControllerWithNavigation(boolean hasNavigation) {
		VideoView video = mMediaController.getVideoView();
		if (video != null) {

			if (hasNavigation) {
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) mDecor
						.getLayoutParams();
				p.height = mAnchor.getHeight() - video.mHeightNavigationBar;
				p.width = mAnchor.getWidth() - video.mWidthNavigationBar;
				mDecor.setLayoutParams(p);
			} else {
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) mDecor
						.getLayoutParams();
				p.height = mAnchor.getHeight();
				p.width = mAnchor.getWidth();
				mDecor.setLayoutParams(p);
			}

			mDecor.invalidate();

			mDecor.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Create View subtitle
	 *
	 * @return subtitle View
	 */
	private View makeSubTitle() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflate.inflate(R.layout.title_touch, null);
	}

	/**
	 * This check function for MediaController show. Show controller if you touch
	 * on screen
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is handed to the controller and reported as consumed.
		mMediaController.onTouchEvent(event);
		return true;
	}

	/**
	 * Call for Customize MediaController
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		mMediaController.onTrackballEvent(ev);
		return true;
	}

	final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller sees each key event first and its result is ignored, then normal dispatch
		// continues for this view.
		mMediaController.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mMediaController.onKeyDown(keyCode, event);
	}
}
