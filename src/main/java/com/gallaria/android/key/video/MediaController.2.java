package com.gallaria.android.key.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class MediaController extends FrameLayout {

	private MediaPlayerControl mPlayer;
	private Context mContext;
	private ProgressBar mProgress;

	private View mRoot;
	private boolean mShowing;
	private boolean mDragging;

	public static int mTotalTime;
	private VerticalProgressBar mVolumeLevel;
	private float mMuteSavedVolume = 0.0f;
	private static TextView mCurBtnSub = null;
	public static int progress_temp = 0;// progress khởi tạo
	private boolean isSeekAudio = false;
	public ProgressBar mWaitingLoading;
	public int m_countDiffPosition = 0;
	public TitleDisplay mTitleDisplay;
	// tv_mode
	public final int TV_STATE_NORMAL = -1;
	public final int TV_STATE_CONTROL = 0;
	public final int TV_STATE_INFO = 1;
	public final int TV_STATE_SUB = 2;
	public final int TV_STATE_SLIDER = 3;
	public final int TV_STATE_SLIDER_VOLUME = 4;

	// hiển thị thông tin tập phim
	public final int TV_EPI_INFO = 10;
	// state sub
	public final int TV_SUB_INFO = 20;
	public final int TV_SUB_INFO_ADVANDCE = 25;
	// state audio
	public final int TV_AUDION_INFO = 30;

	// state phim
	public final int TV_FILM_INFO = 40;

	// sub state normal
	public final int TV_STATE_SUB_NORMAL = 0;
	public final int TV_STATE_SUB_SYNC = 1;
	public final int TV_STATE_SUB_COLOR = 2;
	public final int TV_STATE_SIZE_SUB = 3;

	// control items
	public final int TV_ITEM_CONTROL_PAUSE = 0;
	public final int TV_ITEM_CONTROL_INFO = 1;
	public final int TV_ITEM_CONTROL_SUB = 2;
	public final int TV_ITEM_CONTROL_BACK = 3;
	public final int TV_ITEM_CONTROL_LENGTH = 4;
	// sub state info
	public final int TV_SUBSTATE_INFO = 0;
	public final int TV_SUBSTATE_RELATIVE = 1;
	public final int TV_SUBSTATE_EPISODE = 2;
	public final int MAX_COLUMN_RELATE = 3;

	public int mTVState = TV_STATE_NORMAL;
	public final int TV_STATE_SHOW_CHANNEL = 1;
	public int mItem = 0;
	public int mTVSubstate = 0;
	// gridview
	GridView mGridView;
	GridViewImageAdapter mGridViewAdapter;

	private VideoView mVideoView;
	private int posThumbSeek = 0;
	public int finalItemEpisode = -1;
	public int finalItemRelate = -1;
	public int finalItemSub = -1;
	Toast toast = null;

	Handler nameHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mGridView != null) {
				// Moves the grid's selection, scroll and focus to the adapter's focused item.
				mGridView.setSelection(mGridViewAdapter.getIdxItemFocus());
				mGridView.smoothScrollToPosition(mGridViewAdapter
						.getIdxItemFocus());
				mGridView.requestFocus();
			}
		}
	};

	Runnable mHideSlider = new Runnable() {
		public void run() {
			hideBoxSliderVolume();
			// The volume slider always hides. The other slider hides only when mStateContent is 1.
			if (MainActivity.mStateContent == 1) {
				hideBoxSlider();
			}
		}
	};

	// state episode
	private boolean isPauseFilm = false;
	private ListView lvEPI;
	public LinearLayout mLayoutSeason;
	public TextView[] arrItemSeason;
	boolean isChooseSeason = false;
	private int curentpostionsepi = 0;
	public ImageView mImgVolume;
	public LinearLayout mListSeason;

	Handler nameHandlerListview = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ClearForcusCotrol();

			if (lvEPI != null) {
				lvEPI.setSelection(curentpostionsepi);
				lvEPI.requestFocus();

			}

		}
	};

	int INT_CONTROL = 1;

	int myLastVisiblePos = 0;
	Handler SeasonHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mListSeason.removeAllViews();

			// set lại kích thước mLayoutSeason bằng kích thước linearLayoutEpisode

			LinearLayout linearLayoutEpisode = (LinearLayout) mRoot.findViewById(R.id.linearLayoutEpisode);
			int[] location = new int[2];
			linearLayoutEpisode.getLocationOnScreen(location);

			// The season overlay takes the episode panel's width and is 60 px shorter. It is
			// placed at the panel's screen position raised by 70 px.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(linearLayoutEpisode.getWidth(), linearLayoutEpisode.getHeight() - 60);
			mLayoutSeason.setLayoutParams(lp);
			mLayoutSeason.setX(location[0]);
			mLayoutSeason.setY(location[1] - 70);

			arrItemSeason = new TextView[Api.m_playMovie.getListSeason().size()];
			TextView txtSeason = (TextView) mRoot.findViewById(R.id.txtSeason);
			int indexS1 = Api.m_playMovie.GetMovieName().toUpperCase()
					.lastIndexOf("SEASON");
			int indexE1 = Api.m_playMovie.GetMovieName().indexOf(')',
					indexS1);

			// Takes the text from the last "SEASON" up to the next ')', e.g. "Name (Season 2)"
			// becomes "SEASON 2". A match at index 0 or a missing ')' leaves the label unchanged.
			if (indexS1 > 0 && indexE1 > indexS1)
				txtSeason.setText(Api.m_playMovie.GetMovieName()
						.substring(indexS1, indexE1).toUpperCase());

			for (int i = 0; i < Api.m_playMovie.getListSeason().size(); i++) {
				TextView txtSeason1 = new TextView(mContext);
				txtSeason1.setGravity(Gravity.CENTER);
				txtSeason1.setTextAppearance(mContext, R.style.largeText);
				int indexS2 = Api.m_playMovie.getSeason(i).getMovieName()
						.toUpperCase().lastIndexOf("SEASON");
				int indexE2 = Api.m_playMovie.getSeason(i).getMovieName()
						.indexOf(')', indexS2);


				// Same extraction as the header label. Without a match, the whole upper-cased name
				// is shown.
				if (indexS2 > 0 && indexE2 > indexS2)
					txtSeason1
							.setText(Api.m_playMovie.getSeason(i)
									.getMovieName()
									.substring(indexS2, indexE2)
									.toUpperCase());
				else
					txtSeason1.setText(Api.m_playMovie.getSeason(i)
							.getMovieName().toUpperCase());

				txtSeason1.setTextColor(Color.WHITE);
				txtSeason1.setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				// View ids are the season index plus one, so they start at 1.
				txtSeason1.setId(i + 1);
				arrItemSeason[i] = txtSeason1;
				mListSeason.addView(txtSeason1);
			}
		}

	};

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mContext = context;
	}

	// message 1 hides the controller, message 2 refreshes the progress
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
						msg = obtainMessage(2);
						// Schedules the next refresh at the next whole second of playback, e.g.
						// pos 12,340 ms gives a 660 ms delay. The loop stops while dragging, when
						// hidden or when paused, and resumes only when message 2 is sent again.
						sendMessageDelayed(msg, 1000 - (pos % 1000));
					}
					break;
				default:
					break;
			}
		}
	};

	// setting interface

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

	private boolean isFullScreen = false;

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

	private OnClickListener mMuteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A saved volume of 0 means "not muted". The saved value is a 0..1 fraction of the
			// 0..100 bar. If the bar is already at 0 when muting, nothing is saved, so the next
			// click mutes again instead of restoring.
			if (mMuteSavedVolume == 0.0f) {
				mMuteSavedVolume = mVolumeLevel.getProgress() / 100.0f;
				mVolumeLevel.setProgress(0);
				mPlayer.setVolume(0.0f, 0.0f);
			} else {
				mVolumeLevel.setProgress((int) (100 * mMuteSavedVolume));
				mPlayer.setVolume(mMuteSavedVolume, mMuteSavedVolume);
				mMuteSavedVolume = 0.0f;
			}
			show();
		}
	};

	private OnClickListener mChoosenEpisodeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// State 1 selects an episode by view id, state 2 selects a TV channel. Any other state
			// ignores the click.
			switch (MainActivity.mStateContent) {
				case 1:
					ProccessSelectEpisode(v.getId());
					break;
				case 2:
					ProccessSelectChannelTV(v);
					break;
			}
		}
	};
	private OnClickListener mChoosenLanguageSubtitle = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Choosing the subtitle already in use does nothing.
			if (v.getId() == mTitleDisplay.getCurrentSub()) {
				return;
			}
			if (mCurBtnSub != null) {
				mCurBtnSub.setTextColor(Color.WHITE);
				mCurBtnSub.setBackgroundResource(0);
			}
			// The view's own id is looked up, so this returns the clicked view itself.
			mCurBtnSub = (TextView) v.findViewById(v.getId());
			mCurBtnSub.setTextColor(Color.BLACK);
			mCurBtnSub.setBackgroundResource(R.drawable.bg_episode);

			mTitleDisplay.setCurrentSub(v.getId());
			mWaitingLoading.setVisibility(View.VISIBLE);
			// nếu bỏ cần phụ đề
			if (v.getId() == mTitleDisplay.getListTitleData().size() - 1) {
				mTitleDisplay.setTitle("");// clear
			} else {
				// Subtitle data is loaded off the UI thread, and only if not loaded yet. The
				// current line is then matched to the playback position.
				new Thread(new Runnable() {

					@Override
					public void run() {

						if (mTitleDisplay.getCurrentData().getLinkSub() != null) {
							if (!mTitleDisplay.getCurrentData()
									.getStatusLoaded())
								mTitleDisplay.getCurrentData().LoadDataSub();
							TitleData lastestTitle = mTitleDisplay
									.getTitleData();
							if (lastestTitle != null)
								mTitleDisplay.setCurrentKeyTitle(lastestTitle
										.getKeyOnTime(mVideoView
												.getCurrentPosition()));
						}

					}
				}).start();

			}
		}
	};

	private OnClickListener mChoosenBackwardListener = new OnClickListener() {
		public void onClick(View v) {
			if (mProgress == null || !(mProgress instanceof SeekBar))
				return;

			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {

					int progress = mVideoView.getCurrentPosition();

					// Jumps back 30 s, clamped at the start.
					progress = progress - 30000;
					if (progress < 0)
						progress = 0;

					mWaitingLoading.setVisibility(View.VISIBLE);
					m_countDiffPosition = 0;

					mVideoView.seekTo(progress);

					// update subtitle
					TitleData lastestTitle = mTitleDisplay.getTitleData();
					if (lastestTitle != null)
						mTitleDisplay.setCurrentKeyTitle(lastestTitle
								.getNearKeyOnTime(mVideoView
										.getCurrentPosition()));
				}
			});
		}
	};

	private OnClickListener mChoosenForwardListener = new OnClickListener() {
		public void onClick(View v) {
			if (mProgress == null || !(mProgress instanceof SeekBar))
				return;
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					int progress = mVideoView.getCurrentPosition();
					// Jumps forward 30 s, clamped at the duration.
					progress = progress + 30000;
					if (progress >= mVideoView.getDuration())
						progress = mVideoView.getDuration();

					mWaitingLoading.setVisibility(View.VISIBLE);
					m_countDiffPosition = 0;

					mVideoView.seekTo(progress);

					// update subtitle
					TitleData lastestTitle = mTitleDisplay.getTitleData();
					if (lastestTitle != null)
						mTitleDisplay.setCurrentKeyTitle(lastestTitle
								.getNearKeyOnTime(mVideoView
										.getCurrentPosition()));
				}
			});
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// Keeps the controller up for an hour while the thumb is held. Removing message 2
			// stops the periodic refresh from moving the thumb under the finger.
			show(3600000);

			mDragging = true;// drag
			mHandler.removeMessages(2);

		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}
			progress_temp = progress;// được kích hoạt khi kéo thanh progess
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;// drag

			if (progress_temp >= 0 && mVideoView != null) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						long duration = mVideoView.getDuration();

						// For TV content with no known duration, the seek scale falls back to
						// mTotalTime.
						if (MainActivity.mStateContent == 2 && duration <= 0)// TV
							duration = mTotalTime;

						// The seek bar runs from 0 to 1000, so the new position is a per-mille
						// share of the duration, e.g. 250 of a 3,600,000 ms film gives 900,000 ms.
						// The product is computed in long because 3,600,000 * 1000 already exceeds
						// the int range.
						long newposition = (duration * progress_temp) / 1000L;
						// Reset to -1 so the >= 0 check in onStopTrackingTouch skips the seek
						// until the user drags again. The field is static, so every controller
						// shares it.
						progress_temp = -1;
						m_countDiffPosition = 0;
						mVideoView.seekTo((int) newposition);

						// update subtitle
						TitleData lastestTitle = mTitleDisplay.getTitleData();
						if (lastestTitle != null)
							mTitleDisplay.setCurrentKeyTitle(lastestTitle
									.getNearKeyOnTime(mVideoView
											.getCurrentPosition()));

					}
				});
			}

			show();
			// Restarts the refresh loop that was stopped in onStartTrackingTouch.
			mHandler.sendEmptyMessage(2);
		}
	};
	private SeekBar.OnSeekBarChangeListener mSeekVolumeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (fromuser) {
				Utilities.mVolume = progress;
				mPlayer.setVolume(progress, progress);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
		}
	};

	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		// hiện progress bar volume
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			show();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			show(3600000);
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {

			if (fromUser) {

				// Integer quarters of the maximum pick the icon, e.g. a maximum of 15 gives 3: 0-2
				// is icon 1, 3-5 icon 2, 6-8 icon 3, 9 and up icon 4. With a maximum below 4 the
				// quarter is 0, so any non-zero level shows icon 4.
				int quater = Utilities.mMaxVolume / 4;
				if (progress == 0) {
					mImgVolume
							.setImageResource(R.drawable.btn_volume_1);
				} else if (progress < quater) {
					mImgVolume
							.setImageResource(R.drawable.btn_volume_1);
				} else if (progress < quater * 2) {
					mImgVolume
							.setImageResource(R.drawable.btn_volume_2);
				} else if (progress < quater * 3) {
					mImgVolume
							.setImageResource(R.drawable.btn_volume_3);
				} else {
					mImgVolume
							.setImageResource(R.drawable.btn_volume_4);
				}

				Utilities.mVolumeTV = progress;
				mPlayer.setVolume(progress, progress);
			}
		}
	};

	// brightness
	private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			show();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			show(3600000);
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				android.view.WindowManager.LayoutParams lp = getWindow_2()
						.getAttributes();
				// The bar maps to tenths of window brightness, e.g. 7 gives 0.7. Zero is raised to
				// 0.1 so the screen never goes fully dark.
				float value = progress / 10.0f;
				if (value <= 0) {
					value = 0.1f;
				}

				Utilities.mBright = value;
				lp.screenBrightness = value;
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
		public void onLongPress(MotionEvent e) {
			return;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			Log.i("", "");
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return true;
		}

	};

	boolean isShowListSubtitle = false;
	boolean isShowProgessBarVolume = false;
	boolean isShowProgressBarBrightness = false;
	boolean isShowListEpisode = false;

	View.OnKeyListener mOnkeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Utilities._println("onKeyDown_listener::" + keyCode);

			if (mVideoView != null) {
				// Key events are handled by the video view when one is attached. Otherwise they
				// are left unconsumed.
				return mVideoView.onKeyDown(keyCode, event);
			}
			return false;
		}
	};

	boolean isetpos = false;
	private Handler mHandlerSeek;
	private Runnable mRunnableSeek = new Runnable() {
		public void run() {
			seektoPosition();
			try {
				// Retries seektoPosition every second until isetpos becomes true.
				if (!isetpos)
					mHandlerSeek.postDelayed(this, 1000);
				else
					mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
			} catch (Exception e) {

			}

		}
	};

	private Handler mHandlerSeekAudio;
	private Runnable mRunnableSeekAudio = new Runnable() {
		public void run() {
			seektoPositionAudio();
			try {
				// Retries seektoPositionAudio every second until isSeekAudio becomes true.
				if (!isSeekAudio)
					mHandlerSeekAudio.postDelayed(this, 1000);
				else
					mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeek);
			} catch (Exception e) {

			}

		}
	};
}
