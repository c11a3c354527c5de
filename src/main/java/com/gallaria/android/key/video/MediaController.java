package com.gallaria.android.key.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.customgallery.GridViewImageAdapter;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

/**
 * On-screen playback controls: play/pause, mute, 30 s jumps, seek, volume and brightness sliders,
 * subtitle, episode and season pickers, hidden again through mHandler.
 */
public class MediaController extends FrameLayout {
	private MediaPlayerControl mPlayer;
	private Context mContext;
	private ProgressBar mProgress;
	private View mRoot;
	public TitleDisplay mTitleDisplay;
	public ProgressBar mWaitingLoading;
	public ImageView mImgVolume;
	public LinearLayout mListSeason;
	public LinearLayout mLayoutSeason;
	private VerticalProgressBar mVolumeLevel;
	private boolean mShowing;
	private boolean mDragging;
	GridView mGridView;
	GridViewImageAdapter mGridViewAdapter;

	/**
	 * Holds the last thumb position the user dragged to, or -1 when no seek is pending. It is
	 * static, so every controller shares it.
	 */
	public static int progress_temp = 0;

	private float mMuteSavedVolume = 0.0f;

	private boolean isSeekAudio = false;

	public MediaController(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * State of Mediacontrol
	 */
	public final int TV_STATE_NORMAL = -1;

	public final int TV_STATE_CONTROL = 0;
	public final int TV_STATE_INFO = 1;
	public final int TV_STATE_SUB = 2;
	public final int TV_STATE_SLIDER = 3;
	public final int TV_STATE_SLIDER_VOLUME = 4;
	// // ----------- INFO STATE ----------- //
	public final int TV_EPI_INFO = 10;
	public final int TV_SUB_INFO = 20;
	public final int TV_SUB_INFO_ADVANDCE = 25;
	public final int TV_AUDION_INFO = 30;
	public final int TV_FILM_INFO = 40;

	// // ----------- SUBTITLE STATE ----------- //
	public final int TV_STATE_SUB_NORMAL = 0;
	public final int TV_STATE_SUB_SYNC = 1;
	public final int TV_STATE_SUB_COLOR = 2;
	public final int TV_STATE_SIZE_SUB = 3;

	// ----------- CONTROLLER ----------- //
	public final int TV_ITEM_CONTROL_PAUSE = 0;
	public final int TV_ITEM_CONTROL_INFO = 1;
	public final int TV_ITEM_CONTROL_SUB = 2;
	public final int TV_ITEM_CONTROL_BACK = 3;
	public final int TV_ITEM_CONTROL_LENGTH = 4;

	public final int TV_SUBSTATE_INFO = 0;
	public final int TV_SUBSTATE_RELATIVE = 1;
	public final int TV_SUBSTATE_EPISODE = 2;

	public final int MAX_COLUMN_RELATE = 3;

	/**
	 * TVstate Main and sub
	 */
	public int mTVState = TV_STATE_NORMAL;
	public final int TV_STATE_SHOW_CHANNEL = 1;

	/**
	 * Track the item focus
	 */
	public int mItem = 0;
	public int mTVSubstate = TV_SUBSTATE_INFO;

	private int posThumbSeek = 0;

	public int finalItemEpisode = -1;
	public int finalItemRelate = -1;
	public int finalItemSub = -1;

	private boolean isPauseFilm = false;
	boolean isChooseSeason = false;
	private int curentpostionsepi = 0;

	int INT_CONTROL = 1;
	int myLastVisiblePos = 0;

	private boolean isFullScreen = false;

	boolean isShowListSubtitle = false;
	boolean isShowProgessBarVolume = false;
	boolean isShowProgressBarBrightness = false;
	boolean isShowListEpisode = false;

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					doPauseResume();
					show();
				}
			});
		}
	};

	private View.OnClickListener mMuteListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A saved volume of 0 means "not muted". Muting at volume 0 saves 0, so the next click
			// mutes again instead of restoring.
			if (mMuteSavedVolume == 0) {
				// Stores the slider level as a 0 to 1 fraction: slider 60 is saved as 0.6 and
				// later restored as 60.
				mMuteSavedVolume = mVolumeLevel.getProgress() / 100f;
				mVolumeLevel.setProgress(0);
				mPlayer.setVolume(0f, 0f);
			} else {
				mVolumeLevel.setProgress((int) (mMuteSavedVolume * 100));
				mPlayer.setVolume(mMuteSavedVolume, mMuteSavedVolume);
				mMuteSavedVolume = 0.0f;
			}
			show();
		}
	};

	// User selected a episode to start playing
	private View.OnClickListener mChoosenEpisodeListener = new View.OnClickListener() {
		public void onClick(View v) {

			// mStateContent 2 selects a TV channel and 1 a film episode; other values ignore the
			// click.
			switch (MainActivity.mStateContent) {
			case 2: // TV
				ProccessSelectChannelTV(v);
				break;

			case 1: // film

				ProccessSelectEpisode(v.getId());
				break;
			}

		}

	};

	// User selected a new language subtitle
	/**
	 * Current subtitle
	 */
	private static TextView mCurBtnSub = null;
	private View.OnClickListener mChoosenLanguageSubtitle = new View.OnClickListener() {
		public void onClick(View v) {
			// The view id is the index into the subtitle list. Clicking the subtitle already in
			// use does nothing.
			if (v.getId() != mTitleDisplay.getCurrentSub()) {
				if (mCurBtnSub != null) {
					mCurBtnSub.setTextColor(Color.WHITE);
					mCurBtnSub.setBackgroundResource(0);
				}

				// findViewById on a view with its own id returns that view, so this is the clicked
				// button.
				mCurBtnSub = (TextView) v.findViewById(v.getId());
				mCurBtnSub.setTextColor(Color.BLACK);
				mCurBtnSub.setBackgroundResource(R.drawable.bg_episode);

				// Display
				mTitleDisplay.setCurrentSub(v.getId());
				mWaitingLoading.setVisibility(View.VISIBLE);
				// check link sub
				if (v.getId() == mTitleDisplay.getListTitleData().size() - 1) { // off
																				// sub
					mTitleDisplay.setTitle("");
				} else {

					// Subtitle data is fetched off the UI thread and loaded only once per entry;
					// the cursor is then set to the key at the current position.
					new Thread(new Runnable() { // load data sub
								public void run() {

									if (mTitleDisplay.getCurrentData().getLinkSub() != null) {

										if (!mTitleDisplay.getCurrentData()
												.getStatusLoaded()) {
											mTitleDisplay.getCurrentData()
													.LoadDataSub();
										}
										TitleData titleData = mTitleDisplay
												.getTitleData();
										if (titleData != null) {
											mTitleDisplay
													.setCurrentKeyTitle(titleData
															.getKeyOnTime(mVideoView
																	.getCurrentPosition()));
										}

									}

								}
							}).start();

				}

			}

		}

	};
	private View.OnClickListener mChoosenBackwardListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (mProgress != null && mProgress instanceof SeekBar) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						int progress = mVideoView.getCurrentPosition();
						// Jumps back 30 s and clamps at the start, so at 12,000 ms it seeks to 0.
						progress = progress - 30000;
						if (progress < 0) {
							progress = 0;
						}
						mWaitingLoading.setVisibility(View.VISIBLE);
						// Reset before every seek in this class.
						m_countDiffPosition = 0;
						mVideoView.seekTo(progress);
						// After a jump the subtitle cursor is moved to the nearest key around the
						// new position.
						TitleData titleData = mTitleDisplay.getTitleData();
                        if (titleData != null) {
							mTitleDisplay.setCurrentKeyTitle(titleData
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));
						}
					}
				});

			}

		}

	};
	private View.OnClickListener mChoosenForwardListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (mProgress != null && mProgress instanceof SeekBar) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						int progress = mVideoView.getCurrentPosition();
						progress = progress + 30000;
						// Jumps ahead 30 s but never past the duration.
						if (progress >= mVideoView.getDuration()) {
							progress = mVideoView.getDuration();
						}
						mWaitingLoading.setVisibility(View.VISIBLE);
						m_countDiffPosition = 0;
						mVideoView.seekTo(progress);

						TitleData titleData = mTitleDisplay.getTitleData();
                        if (titleData != null) {
							mTitleDisplay.setCurrentKeyTitle(titleData
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));
						}
					}
				});

			}

		}

	};
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;

			if (progress_temp >= 0 && mVideoView != null) {

				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						long duration = mVideoView.getDuration();
						// live TV without a known duration uses the total time
						if (MainActivity.mStateContent == 2 && duration <= 0) {
							duration = mTotalTime;
						}
						// The seek bar is read on a 0 to 1000 scale, so a 2 h film (7,200,000 ms)
						// at progress 250 seeks to 1,800,000 ms; the product is taken in long
						// because 7,200,000 × 1000 would overflow an int.
						long newposition = (duration * progress_temp) / 1000L;
						// Setting -1 marks the pending seek as used, so the check above skips the
						// seek on a later stop that had no user move in between.
						progress_temp = -1;
						m_countDiffPosition = 0;

						mVideoView.seekTo((int) newposition);
						TitleData titleData = mTitleDisplay.getTitleData();
						if (titleData != null) {
							mTitleDisplay.setCurrentKeyTitle(titleData
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));
						}
					}
				});

			}

			show();

			// Restarts the progress refresh loop that onStartTrackingTouch removed, leaving
			// exactly one message queued.
			mHandler.sendEmptyMessage(2);
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// Keeps the controller up for an hour, which in practice lasts until
			// onStopTrackingTouch calls show() again.
			show(3600000);

			mDragging = true;

			// By removing these pending progress messages we make sure
			// that a) we won't update the progress while the user adjusts
			// the seekbar and b) once the user is done dragging the thumb
			// we will post one of these messages to the queue again and
			// this ensures that there will be exactly one message queued up.
			mHandler.removeMessages(2);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes
				// to
				// the progress bar's position.
				return;
			}

			progress_temp = progress;

		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekVolumeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar bar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {

		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (fromuser) {
				Utilities.mVolume = progress;
				mPlayer.setVolume(progress, progress);
				return;
			}

		}
	};

	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekbar) {
			show();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekbar) {
			show(3600000);

		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekbar, int progress, boolean fromUser) {
			if (fromUser) {

				// Four volume icons split the range in quarters. With mMaxVolume 15 the step is 3:
				// 0 to 2 icon 1, 3 to 5 icon 2, 6 to 8 icon 3, 9 and up icon 4. Below 4, step is 0
				// and any non-zero level shows icon 4.
				int step = Utilities.mMaxVolume / 4;
				if (progress == 0) {

					mImgVolume.setImageResource(R.drawable.btn_volume_1);
				} else if (progress < step) {
					mImgVolume.setImageResource(R.drawable.btn_volume_1);
				} else if (progress < step * 2) {
					mImgVolume.setImageResource(R.drawable.btn_volume_2);
				} else if (progress < step * 3) {
					mImgVolume.setImageResource(R.drawable.btn_volume_3);
				} else {
					mImgVolume.setImageResource(R.drawable.btn_volume_4);
				}

				Utilities.mVolumeTV = progress;

				mPlayer.setVolume(progress, progress);
			}

		}
	};

	private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekbar) {
			show();

		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekbar) {
			show(3600000);

		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekbar, int progress, boolean fromUser) {
			if (fromUser) {

				WindowManager.LayoutParams lp = getWindow_2().getAttributes();

				// Slider steps are tenths of full brightness: 7 gives 0.7. 0 is raised to 0.1 so
				// the screen never drops to its lowest level.
				float fp = ((float) progress / 10);
				fp = fp <= 0 ? 0.1f : fp;
				Utilities.mBright = fp;
				lp.screenBrightness = fp;

				getWindow_2().setAttributes(lp);

			}
		}
	};

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			Log.i("", "");
			return false;

		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return true;
		}

	};

	// what == 1: hide the controller, what == 2: refresh the progress
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hide();
				break;
			case 2:
				int pos = setProgress();
				if (!mDragging && mShowing && mPlayer.isPlaying()) {
					// Aims the next refresh at the next whole second of playback; at position
					// 61,250 ms the delay is 750 ms. The loop ends while dragging, hidden or
					// paused, and must be restarted by sending message 2.
					sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
				}
				break;
			default:
				break;
			}
		}
	};

	public int m_countDiffPosition = 0;

	final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 512;
	final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 1024;
	final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;
	final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0;
	final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;
	final int SYSTEM_UI_FLAG_FULLSCREEN = 4;

	Runnable mNavHider = new Runnable() {
		@Override
		public void run() {
			setNavVisibility(false);
		}
	};

	Toast toast = null;

	// restores the focus on the selected item of the grid
	Handler nameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mGridView != null) {
				mGridView.setSelection(mGridViewAdapter.getIdxItemFocus());
				mGridView.smoothScrollToPosition(mGridViewAdapter.getIdxItemFocus());
				mGridView.requestFocus();
			}
		}
	};

	Runnable mHideSlider = new Runnable() {
		@Override
		public void run() {
			hideBoxSliderVolume();
			// The volume slider is always hidden; the other slider only in film mode.
			if (MainActivity.mStateContent == 1) // film
				hideBoxSlider();
		}
	};

	// restores the focus on the current episode of the list
	Handler nameHandlerListview = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ClearForcusCotrol();
			if (lvEPI != null) {
				lvEPI.setSelection(curentpostionsepi);
				lvEPI.requestFocus();
			}
		}
	};

	// builds the list of seasons above the episode box
	Handler SeasonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mListSeason.removeAllViews();
			LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.linearLayoutEpisode);
			int[] location = new int[2];
			layout.getLocationOnScreen(location);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layout.getWidth(),
					layout.getHeight() - 60);
			mLayoutSeason.setLayoutParams(lp);
			mLayoutSeason.setX(location[0]);
			// Places the season strip 70 px above the episode box, 60 px shorter than it.
			mLayoutSeason.setY(location[1] - 70);
			arrItemSeason = new TextView[Api.m_playMovie.getListSeason().size()];
			TextView txtSeason = (TextView) mRoot.findViewById(R.id.txtSeason);
			// show the "SEASON ..." part of the name, up to the closing parenthesis
			int index1 = Api.m_playMovie.GetMovieName().toUpperCase().lastIndexOf("SEASON");
			int index2 = Api.m_playMovie.GetMovieName().indexOf(')', index1);
			if (index1 > 0 && index2 > index1) {
				txtSeason.setText(Api.m_playMovie.GetMovieName().substring(index1, index2).toUpperCase());
			}
			for (int i = 0; i < Api.m_playMovie.getListSeason().size(); i++) {
				TextView txtSeason1 = new TextView(mContext);
				txtSeason1.setGravity(Gravity.CENTER);
				txtSeason1.setTextAppearance(mContext, R.style.largeText);
				index1 = Api.m_playMovie.getSeason(i).getMovieName().toUpperCase().lastIndexOf("SEASON");
				index2 = Api.m_playMovie.getSeason(i).getMovieName().indexOf(')', index1);
				if (index1 > 0 && index2 > index1) {
					txtSeason1.setText(Api.m_playMovie.getSeason(i).getMovieName().substring(index1, index2)
							.toUpperCase());
				} else {
					txtSeason1.setText(Api.m_playMovie.getSeason(i).getMovieName().toUpperCase());
				}
				txtSeason1.setTextColor(Color.WHITE);
				txtSeason1.setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				// Season ids start at 1, one above their index in arrItemSeason.
				txtSeason1.setId(i + 1);
				arrItemSeason[i] = txtSeason1;
				mListSeason.addView(txtSeason1);
			}
		}
	};

	View.OnKeyListener mOnkeyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {

			Utilities._println("onKeyDown_listener::" + keyCode);

			// Keys go to the video view; with none the event is not consumed.
			return mVideoView != null ? mVideoView.onKeyDown(keyCode, event) : false;
		}

	};

	private VideoView mVideoView;

	public TextView arrItemSeason[];
	boolean isetpos = false;
	public static int mTotalTime;
	private Handler mHandlerSeek;
	private Runnable mRunnableSeek = new Runnable() {
		public void run() {
			seektoPosition();
			try {

				// Retries seektoPosition once a second until isetpos is set.
				if (!isetpos) {
					mHandlerSeek.postDelayed(this, 1000);
				} else {
					mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);

				}
			} catch (Exception ex) {
			}
		}
	};

	private Handler mHandlerSeekAudio;
	private Runnable mRunnableSeekAudio = new Runnable() {
		public void run() {
			seektoPositionAudio();
			try {
				if (!isSeekAudio) {
					mHandlerSeekAudio.postDelayed(this, 1000);
				} else {
					mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeek);

				}
			} catch (Exception ex) {
			}
		}
	};
	private ListView lvEPI;

}
