/*
 * Drives the on-screen playback controls of the video player in two modes chosen by
 * MainActivity.mStateContent. Mode 1 is a film: a control strip plus episode, season, subtitle and
 * audio lists, used by touch or remote keys. Mode 2 is a live channel: a channel grid and a volume
 * slider. The constructor builds a separate window around this view; setTitleDisplay must precede
 * setAnchorView, which inflates the mode's layout, wires the listeners and adds the window's decor
 * view over the anchor, and SetVideoView must precede setMediaPlayer, which reads the video
 * position. Key presses flow through proccessKeyDownForTV, which dispatches on mTVState to one
 * handler per open panel, while a 300 ms runnable polls the playback position to drive the loading
 * spinner and the seek bar. Volume, brightness, the pending seek and the total time live partly in
 * static fields of this class and of Utilities, so they outlast one controller.
 */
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
import android.util.AttributeSet;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import com.android.internal.policy.PolicyManager;
import com.facebook.android.Facebook;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import com.gallaria.android.key.customgallery.CustomGallery;
import android.widget.ScrollView;
import com.gallaria.android.key.Api.RelateFilm;
import java.util.Timer;
import java.util.TimerTask;
import android.widget.Button;
import android.graphics.PixelFormat;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.text.Html;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import com.gallaria.android.key.Api.ChannelTV;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class MediaController extends FrameLayout {
	/**
	 * Receives volume, fullscreen and canPause calls; set by setMediaPlayer, and the mute and
	 * volume listeners call it without a null check, so it must be set before those controls are
	 * used.
	 */
	private MediaPlayerControl mPlayer;
	/**
	 * Cast to Activity by the runOnUiThread calls and by getWindow_2, so the controller must be
	 * created with an Activity context.
	 */
	private Context mContext;
	private ProgressBar mProgress;
	/**
	 * Root of the inflated controller layout that the init methods search for views; the
	 * AttributeSet constructor points it at this view, and after the plain Context constructor it
	 * stays null until makeControllerView runs.
	 */
	private View mRoot;
	public TitleDisplay mTitleDisplay;
	public ProgressBar mWaitingLoading;
	public ImageView mImgVolume;
	public LinearLayout mListSeason;
	public LinearLayout mLayoutSeason;
	private VerticalProgressBar mVolumeLevel;
	/**
	 * Read by the decor touch listener and by the refresh loop in mHandler, which keeps
	 * rescheduling itself only while it is true.
	 */
	private boolean mShowing;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch of the seek bar; while set, the
	 * refresh loop in mHandler stops rescheduling so the bar does not jump under the user's
	 * finger.
	 */
	private boolean mDragging;
	GridView mGridView;
	GridViewImageAdapter mGridViewAdapter;

	/**
	 * Static pending seek target on the seek bar's 0 to 1000 scale, written by user drags; -1
	 * means no pending seek, and onStopTrackingTouch turns it into milliseconds and resets it to
	 * -1.
	 */
	public static int progress_temp = -1;

	/**
	 * Slider level saved by the mute button; kept as a float so it can be passed straight to
	 * setVolume, and compared with 0 to choose between muting and unmuting.
	 */
	private float mMuteSavedVolume = 0.0f;

	/**
	 * False while an audio-track switch still has to seek back to intCurentAudioSeek;
	 * seektoPositionAudio sets it true after the seek, which ends the one-second retry in
	 * mRunnableSeekAudio.
	 */
	private boolean isSeekAudio = false;

	/**
	 * The listener fields are built by their initializers before this body runs, so
	 * initFloatingWindow sees mGestureListener; mContext must be set first because every step
	 * there uses it.
	 */
	public MediaController(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * State of Mediacontrol
	 */
	public final int TV_STATE_NORMAL = -1;

	/**
	 * Values of mTVState; proccessKeyDownForTV switches on them to pick the key handler for the
	 * open panel, and TV_STATE_NORMAL (-1) means no panel is open.
	 */
	public final int TV_STATE_CONTROL = 0;
	public final int TV_STATE_INFO = 1;
	public final int TV_STATE_SUB = 2;
	public final int TV_STATE_SLIDER = 3;
	public final int TV_STATE_SLIDER_VOLUME = 4;
	// // ----------- INFO STATE ----------- //
	public final int TV_EPI_INFO = 10;
	/**
	 * Info codes also stored in mTVState: TV_EPI_INFO for the episode list, TV_SUB_INFO and
	 * TV_SUB_INFO_ADVANDCE for the subtitle list and its settings menu, TV_AUDION_INFO for the
	 * audio list and TV_FILM_INFO for the description panel.
	 */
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

	/**
	 * Values held in mMenuItem; the updateItem*StateInfo methods read mMenuItem[mTVSubstate] and
	 * treat 0, 1 and 2 as the info, related-items grid and episode panels.
	 */
	public final int TV_SUBSTATE_INFO = 0;
	public final int TV_SUBSTATE_RELATIVE = 1;
	public final int TV_SUBSTATE_EPISODE = 2;

	public final int MAX_COLUMN_RELATE = 3;

	/**
	 * TVstate Main and sub
	 */
	public int mTVState = TV_STATE_NORMAL;
	/**
	 * Channel-grid state for TV mode; it shares the value 1 with TV_STATE_INFO, is set by
	 * showTVBoxChannel and is matched in the TV branch of proccessKeyDownForTV.
	 */
	public final int TV_STATE_SHOW_CHANNEL = 1;

	/**
	 * Track the item focus
	 */
	public int mItem = 0;
	/**
	 * mTVSubstate indexes mMenuItem. mItem, just above, is the focused index in the channel or
	 * related grid, the episode list or the season list; in the season logic -1 stands for the
	 * season title row.
	 */
	public int mTVSubstate = TV_SUBSTATE_INFO;

	/**
	 * Select in the control-strip state acts only while this is non-negative.
	 */
	private int posThumbSeek = 0;

	public int finalItemEpisode = -1;
	public int finalItemRelate = -1;
	public int finalItemSub = -1;

	private boolean isPauseFilm = false;
	/**
	 * True while up, down and select move through and pick from arrItemSeason rather than
	 * arrItemEpisode.
	 */
	boolean isChooseSeason = false;
	/**
	 * Row of lvEPI that key navigation has reached; showListEpisode resets it to 0,
	 * proccessStateEPI moves and clamps it, and nameHandlerListview applies it to the list.
	 */
	private int curentpostionsepi = 0;

	/**
	 * Strip control that is highlighted and acted on by select, changed only through
	 * setstatuslayout: 0 none, 1 ll2 back 30 s, 2 ll3 play or pause, 3 ll4 exit, 4 ll5 forward 30
	 * s, 5 llSelectEpi episodes, 6 llCC subtitles, 7 llAudio film info, 8 llAudioNew audio tracks.
	 */
	int INT_CONTROL = 1;
	int myLastVisiblePos = 0;

	/**
	 * Flipped by each onFullScreen call after being passed, negated, to setFullscreen.
	 */
	private boolean isFullScreen = false;

	boolean isShowListSubtitle = false;
	/**
	 * Tracks whether the volume bars are showing; each panel opener hides the bars and clears this
	 * flag.
	 */
	boolean isShowProgessBarVolume = false;
	boolean isShowProgressBarBrightness = false;
	boolean isShowListEpisode = false;

	/**
	 * Does the pause or resume on the UI thread through runOnUiThread, which needs mContext to be
	 * an Activity; the same listener serves both the play and the pause buttons.
	 */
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

	/**
	 * Example: with the slider at 7, the first click stores 7.0, sets the bar to 0 and silences
	 * the player; the next click puts the bar back at 7, calls setVolume(7, 7) and stores 0 again.
	 * A slider already at 0 stores 0, so the next click takes the mute branch again.
	 */
	private View.OnClickListener mMuteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mMuteSavedVolume == 0) {
				// Stores the slider level as it is, the raw level the slider sets.
				mMuteSavedVolume = mVolumeLevel.getProgress();
				mVolumeLevel.setProgress(0);
				mPlayer.setVolume(0f, 0f);
			} else {
				mVolumeLevel.setProgress((int) mMuteSavedVolume);
				mPlayer.setVolume(mMuteSavedVolume, mMuteSavedVolume);
				mMuteSavedVolume = 0.0f;
			}
			show();
		}
	};

	// User selected a episode to start playing
	private View.OnClickListener mChoosenEpisodeListener = new View.OnClickListener() {
		// Episode buttons from addListEpisode carry ids from 1 upward and channel buttons from
		// addListTVChannel carry the channel id, so the view id alone tells the handler what was
		// picked.
		public void onClick(View v) {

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
	/**
	 * The clicked view's id is the subtitle index in mTitleDisplay's list; clicking the current
	 * subtitle does nothing, otherwise the previous button is unmarked and the new one marked
	 * through the static mCurBtnSub.
	 */
	private View.OnClickListener mChoosenLanguageSubtitle = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() != mTitleDisplay.getCurrentSub()) {
				if (mCurBtnSub != null) {
					mCurBtnSub.setTextColor(Color.WHITE);
					mCurBtnSub.setBackgroundResource(0);
				}

				mCurBtnSub = (TextView) v.findViewById(v.getId());
				mCurBtnSub.setTextColor(Color.BLACK);
				mCurBtnSub.setBackgroundResource(R.drawable.bg_episode);

				// Display
				mTitleDisplay.setCurrentSub(v.getId());
				// The spinner is shown before the switch; the last entry in the title list is the
				// off choice, which only clears the displayed line without loading anything.
				mWaitingLoading.setVisibility(View.VISIBLE);
				// check link sub
				if (v.getId() == mTitleDisplay.getListTitleData().size() - 1) { // off
																				// sub
					mTitleDisplay.setTitle("");
				} else {

					// Runs off the UI thread so that LoadDataSub, called only when the data is not
					// loaded yet, does not block the controls; afterwards the line for the current
					// video position is looked up so text appears without waiting for the next
					// cue.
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
	/**
	 * Steps back 30 000 ms, clamped at 0: at 95 000 ms the target is 65 000, at 12 000 it is 0.
	 * Resetting m_countDiffPosition makes mUpdate count moves afresh, and the subtitle line is
	 * re-synced with getNearKeyOnTime. Does nothing unless a seek bar was found.
	 */
	private View.OnClickListener mChoosenBackwardListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (mProgress != null && mProgress instanceof SeekBar) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						int progress = mVideoView.getCurrentPosition();
						progress = progress - 30000;
						if (progress < 0) {
							progress = 0;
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
	/**
	 * Steps forward 30 000 ms, clamped at the duration: in a 600 000 ms video at 590 000 the
	 * target is 600 000. The spinner, counter reset and subtitle re-sync follow the same order as
	 * the backward button.
	 */
	private View.OnClickListener mChoosenForwardListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (mProgress != null && mProgress instanceof SeekBar) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						int progress = mVideoView.getCurrentPosition();
						progress = progress + 30000;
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
	/**
	 * Dragging only records progress_temp; the seek happens once on release, so the player is not
	 * asked to seek on every thumb move.
	 */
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
							// Live channels report no duration, so the total that setProgress
							// stored, 10 hours when unknown, scales the bar there.
							duration = mTotalTime;
						}
						// duration is a long, so the product cannot overflow an int: a 3 600 000
						// ms film at progress 250 gives 3 600 000 × 250 / 1000 = 900 000 ms.
						long newposition = (duration * progress_temp) / 1000L;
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

			// What 2 restarts the refresh loop that onStartTrackingTouch removed, leaving one
			// refresh message queued.
			mHandler.sendEmptyMessage(2);
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// 3 600 000 ms, one hour, is passed as the show timeout so the controls stay up for
			// the whole drag.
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

	/**
	 * Horizontal volume bar; its level is stored in Utilities.mVolume, separate from the vertical
	 * slider's Utilities.mVolumeTV, and applied to both player channels.
	 */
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

	/**
	 * Also called directly by setProgressVolume with fromUser true, so programmatic volume changes
	 * update the icon, Utilities.mVolumeTV and the player the same way a drag does.
	 */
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

				// The icon changes at each quarter of the maximum: with mMaxVolume 15 the step is
				// 3, so 0–2 show the first icon, 3–5 the second, 6–8 the third and 9–15 the
				// fourth. With a maximum below 4 the step is 0 and every level above 0 shows the
				// fourth icon.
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

				// The slider level divided by 10 becomes the window brightness fraction, and 0 or
				// below is raised to 0.1: level 7 gives 0.7, level 0 gives 0.1.
				float fp = ((float) progress / 10);
				fp = fp <= 0 ? 0.1f : fp;
				Utilities.mBright = fp;
				lp.screenBrightness = fp;

				getWindow_2().setAttributes(lp);

			}
		}
	};

	/**
	 * Returning true from a tap marks the event as consumed by the detector, which makes
	 * onTouchEvent1 skip its show call; flings return false and count as unhandled.
	 */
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
			// Message 1 hides the controls. Message 2 refreshes the bar and, while playing,
			// showing and not dragged, queues itself for the next whole second of playback: at 12
			// 340 ms the delay is 1000 − 340 = 660 ms, landing near 13 000.
			switch (msg.what) {
			case 1:
				hide();
				break;
			case 2:
				int pos = setProgress();
				if (!mDragging && mShowing && mPlayer.isPlaying()) {
					sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Count of polls in mUpdate that saw the position move; every seek resets it, so the bar is
	 * refreshed only after more than three moved polls following the seek.
	 */
	public int m_countDiffPosition = 0;

	/**
	 * Bit values that setNavVisibility ORs into the view's system UI visibility mask.
	 */
	final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 512;
	final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 1024;
	final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;
	final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0;
	final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;
	final int SYSTEM_UI_FLAG_FULLSCREEN = 4;

	/**
	 * Hides the navigation and status bars; it is posted with a delay of a few seconds after user
	 * activity, so the bars come back only briefly.
	 */
	Runnable mNavHider = new Runnable() {
		@Override
		public void run() {
			setNavVisibility(false);
		}
	};

	/**
	 * A single toast instance, shared by the key handler during the start-up guard period.
	 */
	Toast toast = null;

	// restores the focus on the selected item of the grid
	Handler nameHandler = new Handler() {
		// Timer tasks run on the Timer's own thread, so they send an empty message here. This
		// handler, created on the UI thread with the controller, then moves the grid selection and
		// focus to the adapter's focused item.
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

	/**
	 * Posted 30 seconds after the volume slider opens or changes; in film mode it also closes the
	 * control strip.
	 */
	Runnable mHideSlider = new Runnable() {
		@Override
		public void run() {
			hideBoxSliderVolume();
			if (MainActivity.mStateContent == 1) // film
				hideBoxSlider();
		}
	};

	// restores the focus on the current episode of the list
	Handler nameHandlerListview = new Handler() {
		// Applies curentpostionsepi to lvEPI on the UI thread after the delay set by
		// proccessStateEPI, first clearing focus from the control strip so the list can take it.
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
		// Runs on the UI thread 800 ms after addListSeasonBox schedules it, by which time the
		// episode box has been laid out and its size and screen position can be read; the season
		// box gets the episode box's width and its height minus 60 px.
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
			// The season box is placed 70 px above the episode box's top on screen.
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
					// Season names without a bracketed part are shown whole, in upper case.
					txtSeason1.setText(Api.m_playMovie.getSeason(i).getMovieName().toUpperCase());
				}
				txtSeason1.setTextColor(Color.WHITE);
				txtSeason1.setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				// Ids run from 1, one above the item's position in arrItemSeason and in the season
				// list.
				txtSeason1.setId(i + 1);
				arrItemSeason[i] = txtSeason1;
				mListSeason.addView(txtSeason1);
			}
		}
	};

	/**
	 * Forwards keys that reach the root view to the video view, or reports them unhandled when
	 * none is set.
	 */
	View.OnKeyListener mOnkeyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {

			Utilities._println("onKeyDown_listener::" + keyCode);

			return mVideoView != null ? mVideoView.onKeyDown(keyCode, event) : false;
		}

	};

	/**
	 * Set by SetVideoView; most listeners and key handlers call it without a null check, so it
	 * must be set before the controls become usable.
	 */
	private VideoView mVideoView;

	/**
	 * Built by SeasonHandler, in the same order as the movie's season list.
	 */
	public TextView arrItemSeason[];
	/**
	 * False until seektoPosition has applied the saved resume position once; while false, the film
	 * setup posts mRunnableSeek and it keeps retrying every second.
	 */
	boolean isetpos = false;
	/**
	 * Static total length in milliseconds for the bar and the total-time label; setMediaPlayer
	 * seeds it and setProgress rewrites it on every refresh.
	 */
	public static int mTotalTime;
	private Handler mHandlerSeek;
	/**
	 * Retries seektoPosition every second until it sets isetpos, which happens once playback
	 * reports a position above 0.
	 */
	private Runnable mRunnableSeek = new Runnable() {
		public void run() {
			seektoPosition();
			try {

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
	/**
	 * Counterpart for an audio switch: retries seektoPositionAudio every second until isSeekAudio
	 * is set.
	 */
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

	/**
	 * Used when inflated from XML: this view is its own root and onFinishInflate builds the
	 * controls. This path does not call initFloatingWindow, so the window, decor and window
	 * manager fields stay null.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mContext = context;
	}

    /**
     * Replaces each listener field with a new instance of the same behaviour before
     * initFloatingWindow runs, because that method passes mGestureListener to the GestureDetector
     * and must get the final instance.
     */
    public MediaController(Context context, boolean useFastForward) {
        super(context);
        mPauseListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        doPauseResume();
                        show();
                    }
                });
            }
        };

        mMuteListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMuteSavedVolume == 0)
                {
                    // mMuteSavedVolume doubles as the mute flag: 0 means not muted. The bar's
                    // progress is saved as it is, the raw level the slider sets.
                    mMuteSavedVolume = mVolumeLevel.getProgress();
                    mVolumeLevel.setProgress(0);
                    mPlayer.setVolume(0, 0);
                } else
                {
                    // Unmute restores the bar, applies the level to both channels, and clears the
                    // flag.
                    mVolumeLevel.setProgress((int) mMuteSavedVolume);
                    mPlayer.setVolume(mMuteSavedVolume, mMuteSavedVolume);
                    mMuteSavedVolume = 0;
                }
                show();
            }
        };

        mChoosenEpisodeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (MainActivity.mStateContent) {
                case 1:
                    ProccessSelectEpisode(v.getId());
                    break;
                case 2:
                    ProccessSelectChannelTV(v);
                    break;
                default:
                    break;
                }
            }
        };

        mChoosenLanguageSubtitle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != mTitleDisplay.getCurrentSub())
                {
                    if (mCurBtnSub != null)
                    {
                        mCurBtnSub.setTextColor(Color.WHITE);
                        mCurBtnSub.setBackgroundResource(0);
                    }
                    mCurBtnSub = (TextView) v.findViewById(v.getId());
                    mCurBtnSub.setTextColor(Color.BLACK);
                    mCurBtnSub.setBackgroundResource(R.drawable.bg_episode);
                    mTitleDisplay.setCurrentSub(v.getId());
                    mWaitingLoading.setVisibility(View.VISIBLE);
                    if (v.getId() == mTitleDisplay.getListTitleData().size() - 1)
                    {
                        mTitleDisplay.setTitle("");
                    } else
                    {
                        new Thread(new Runnable() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void run() {
                                if (mTitleDisplay.getCurrentData().getLinkSub() != null)
                                {
                                    if (!mTitleDisplay.getCurrentData().getStatusLoaded())
                                    {
                                        mTitleDisplay.getCurrentData().LoadDataSub();
                                    }
                                    TitleData titleData = mTitleDisplay.getTitleData();
                                    if (titleData != null)
                                    {
                                        mTitleDisplay.setCurrentKeyTitle(titleData.getKeyOnTime(mVideoView
                                                .getCurrentPosition()));
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        };
        mChoosenBackwardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without seeking when no seek bar was found, as in the TV setup, which
                // never assigns mProgress.
                if (mProgress == null || !(mProgress instanceof SeekBar)) return;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int pos = mVideoView.getCurrentPosition();
                        pos -= 30000; // milliseconds;
                        if (pos < 0)
                        {
                            pos = 0;
                        }
                        mWaitingLoading.setVisibility(View.VISIBLE);
                        m_countDiffPosition = 0;
                        mVideoView.seekTo(pos);
                        TitleData titleData = mTitleDisplay.getTitleData();
                        if (titleData != null)
                        {
                            mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
                        }
                    }
                });
            }
        };

        mChoosenForwardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgress == null || !(mProgress instanceof SeekBar)) return;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int pos = mVideoView.getCurrentPosition();
                        pos += 30000; // milliseconds;
                        if (pos >= mVideoView.getDuration())
                        {
                            pos = mVideoView.getDuration();
                        }
                        mWaitingLoading.setVisibility(View.VISIBLE);
                        m_countDiffPosition = 0;
                        mVideoView.seekTo(pos);
                        TitleData titleData = mTitleDisplay.getTitleData();
                        if (titleData != null)
                        {
                            mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
                        }
                    }
                });
            }
        };

        mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                show(3600000);
                mDragging = true;
                mHandler.removeMessages(2);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (fromuser)
                {
                    progress_temp = progress;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                if (progress_temp >= 0 && mVideoView != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long duration = mVideoView.getDuration();
                            if (MainActivity.mStateContent == 2 && duration <= 0)
                                duration = MediaController.mTotalTime;
                            long newposition = (duration * progress_temp) / 1000L;
                            progress_temp = -1;
                            m_countDiffPosition = 0;
                            mVideoView.seekTo((int) newposition);
                            TitleData titleData = mTitleDisplay.getTitleData();
                            if (titleData != null)
                            {
                                mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView
                                        .getCurrentPosition()));
                            }
                        }
                    });
                }
                show();
                // Ensure that progress is properly updated in the future,
                // the call to show() does not guarantee this because it is a
                // no-op if we are already showing.
                mHandler.sendEmptyMessage(2);
            }
        };

        mSeekVolumeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (fromuser)
                {
                    Utilities.mVolume = progress;
                    mPlayer.setVolume(progress, progress);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };

        mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                show();
            }

            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                show(3600000);
            }

            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                {
                    int div = Utilities.mMaxVolume / 4;
                    if (progress == 0)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_1);
                    } else if (progress < div)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_1);
                    } else if (progress < 2 * div)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_2);
                    } else if (progress < 3 * div)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_3);
                    } else
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_4);
                    }
                    Utilities.mVolumeTV = progress;
                    mPlayer.setVolume(progress, progress);
                }
            }
        };
        mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                show();
            }

            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                show(3600000);
            }

            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                {
                    WindowManager.LayoutParams lp = getWindow_2().getAttributes();
                    float value = (float) progress / 10f;
                    if (value <= 0)
                    {
                        value = 0.1f;
                    }
                    Utilities.mBright = value;
                    lp.screenBrightness = value;
                    getWindow_2().setAttributes(lp);
                }
            }
        };
        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent arg0) {
                return true;
            }

            public void onLongPress(MotionEvent e) {
                return;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.i("", "");
                return false;
            }

            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        };

        mOnkeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Utilities._println("onKeyDown_listener::" + keyCode);
                return mVideoView != null ? mVideoView.onKeyDown(keyCode, event) : false;
            }
        };

        // repeats the seek every second until isetpos is set
        mRunnableSeek = new Runnable() {
            @Override
            public void run() {
                seektoPosition();
                try {
                    if (!isetpos) {
                        mHandlerSeek.postDelayed(this, 1000L);
                    } else {
                        mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
                    }
                } catch (Exception e) {
                }
            }
        };

        // repeats the audio seek every second until isSeekAudio is set
        mRunnableSeekAudio = new Runnable() {
            @Override
            public void run() {
                seektoPositionAudio();
                try {
                    if (!isSeekAudio) {
                        mHandlerSeekAudio.postDelayed(this, 1000L);
                    } else {
                        mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeek);
                    }
                } catch (Exception e) {
                }
            }
        };

        mContext = context;
        initFloatingWindow();
    }
    /**
     * Static position captured by setMediaPlayer; the setup variants set it to -1 once the views
     * exist.
     */
    public static int mInitCurTime;
    /**
     * Window built by initFloatingWindow around this view; its decor view is what the setup
     * methods add to the window manager over the anchor.
     */
    private Window mWindow;
    private View mDecor;
    private WindowManager mWindowManager;
    private View mAnchor;
    /**
     * Runs mUpdate; closeController sets it to null, which ends the 300 ms loop because mUpdate
     * reposts itself only while this is set.
     */
    public Handler mHandlerWaiting;
    private LinearLayout mGroupItems = null;
    private LinearLayout mLayoutLstEpisode = null;
    /**
     * Visibility flags for the top-right group, the social box and the related-items box; the show
     * and hide helpers keep them in step with the views.
     */
    boolean mIsShowGroupItems=true;
	//Dinh nghia cac nut item box social
    LinearLayout mGroupSocial = null;
    boolean mIsShowGroupSocial=false;
    
    ImageButton mImgButtonRelation, mImgButtonSocial;
    
    /**
     * Set once the controller views are built; setAnchorView and onFinishInflate check it so the
     * views are built once, and updateThumbVolume does nothing while it is false.
     */
    public boolean isInitSuccess=false;

    
    /**
     * Time the views were built, in epoch milliseconds; proccessKeyDownForTV ignores navigation
     * keys while it is 0 or less than 3 seconds old.
     */
    public long mTimeStart=0;
    RelativeLayout mLayoutBoxRelate;
    boolean mIsShowRelationFilm=false;
    private LinearLayout mVolumeBar_Bg;
  
    private GestureDetector mGestureDetector;

    // Hides the controller when the decor view is touched while it is showing
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Attached to the decor view; returns false so the touch still reaches the views below.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mShowing) {
                hide();
            }
            return false;
        }
    };
    
    /**
     * Builds the controls from the inflated hierarchy when the XML constructor set mRoot; the
     * setup is chosen by content mode and the key listener is attached to the root.
     */
    @Override
    public void onFinishInflate() {
        if (!isInitSuccess && mRoot != null) {

            if (MainActivity.mStateContent == 1) {
                initControllerViewBox(mRoot);
            } else if (MainActivity.mStateContent == 2) {
                initControllerViewBoxTV(mRoot);
            }
            mRoot.setOnKeyListener(mOnkeyListener);
            isInitSuccess = true;
        }
    }

    /**
     * Touches and clicks on the video view also route the hardware volume keys to the music stream
     * of the controller window, which needs mWindow from initFloatingWindow.
     */
    public void SetVideoView(VideoView video) {
        mVideoView = video;
        Log.e("display", "1) video    is  " + mVideoView.isHardwareAccelerated());
        mVideoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mWindow.setVolumeControlStream(
                        AudioManager.STREAM_MUSIC);
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mWindow.setVolumeControlStream(
                         AudioManager.STREAM_MUSIC);
                return false;
            }
        });
    }

    /**
     * Creates a separate title-less window with a transparent background through the platform's
     * internal PolicyManager and makes this view its content; nothing is shown here, since the
     * setup methods later add its decor view to the window manager. Focus goes to descendants
     * first so the buttons can take key focus.
     */
    private void initFloatingWindow() {
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindow = PolicyManager.makeNewWindow(mContext);
        mWindow.setWindowManager(mWindowManager, null, null);
        //Request Feature
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        //get Decor View
        mDecor = mWindow.getDecorView();
        //set on touch listener
        mDecor.setOnTouchListener(mTouchListener);
        //set contentView
        mWindow.setContentView(this);
        //set Background
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //set volume control stream
        mWindow.setVolumeControlStream( AudioManager.STREAM_MUSIC);
        //set focusable
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    
    /**
     * Reads mVideoView, so SetVideoView must be called first; the current position seeds both
     * mInitCurTime and mTotalTime, and initVolumeLevel applies the stored volume to the video.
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
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     * @param view The view to which to anchor the controller.
     */
    public void setAnchorView(View view) {
    	// Does nothing once the views are built. mAnchor is set before makeControllerView because
    	// the setup reads its size, screen location and window token; the navigation bar is hidden
    	// 4.5 s later and mTimeStart starts the 3-second key guard.
    	System.out.println("ggggggggggggg");
    	
    	if(!isInitSuccess){
    		
        mAnchor = view;
        Handler h =new Handler();
        if(h != null){
            h.removeCallbacks(mNavHider);
           h.postDelayed(mNavHider, 4500);
        }
           
        removeAllViews();
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
        		   LayoutParams.MATCH_PARENT,
        		   LayoutParams.MATCH_PARENT
        		);
        View v = makeControllerView();
        addView(v, frameParams);
        isInitSuccess = true;
        mTimeStart = System.currentTimeMillis();
        
        System.out.println("eeeeeeeeee");
    }
    }

    /**
     * Inflates the film or TV layout by content mode and runs the matching setup; for any other
     * mode mRoot keeps its previous value and no setup runs.
     */
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (MainActivity.mStateContent == 1) {
            mRoot = inflate.inflate(R.layout.media_controller_box, null);
            initControllerViewBox(mRoot);
        } else if (MainActivity.mStateContent == 2) {
            mRoot = inflate.inflate(R.layout.media_controller_box_tv, null);
            initControllerViewBoxTV(mRoot);
        }

        return mRoot;
    }

    public View getViewRootController() {
        return mRoot;
    }
    
    public void setCountDiffPosition(int value) {
        m_countDiffPosition = value;
	}

    
    /**
     * Each post starts its own 300 ms chain of mUpdate, so callers remove pending callbacks first,
     * as proccessStateAudio does.
     */
    public void StartThread() {
    	if(mHandlerWaiting != null){
    		if(mUpdate != null){
    			mHandlerWaiting.post(mUpdate);
    		}
    	}
    }
    
    
    public void StopThread() {
    	if(mHandlerWaiting != null){
    		if(mUpdate != null){
    			mHandlerWaiting.removeCallbacks(mUpdate);
    		}
    	}
    }
    
    public ProgressBar getWaitingLoading() {
        return mWaitingLoading;
    }

    /**
     * Stops the subtitle thread and ends the mUpdate loop for good by dropping both the handler
     * and the runnable, then records the movie and releases whichever player is active, the advert
     * one or the main one.
     */
    public void closeController() {
    	mTitleDisplay.ExitThread();
    	if(mHandlerWaiting != null){
    		mHandlerWaiting.removeCallbacks(mUpdate);
    		mUpdate =null;
    		mHandlerWaiting = null;
    	}

		MainActivity.recordMovie();
		
		if (mVideoView.getStatusAdv()) {
			mVideoView.releaseAdv(true);
		} else {
			mVideoView.release(true);
		}
    }
    
    /**
     * After closing, finishes the video activity and clears MainActivity's static reference to it.
     */
    public void btnBack_OnClick(View v) {
    	closeController();
    	MainActivity.hideProgressLoading();

		MainActivity.mVideoActivity.finish();
		MainActivity.mVideoActivity = null;
	}

    /**
     * Hides the top-right group and each box that opens from it; the social and related flags are
     * left as they were, so showGroupItems can reopen the boxes that were open.
     */
    private void hideGroupItems(){
    	mIsShowGroupItems = false;
    	
    	mGroupItems.setVisibility(View.INVISIBLE);
    	mGroupSocial.setVisibility(View.GONE);
    	mLayoutLstEpisode.setVisibility(View.GONE);
    	mLayoutBoxRelate.setVisibility(View.INVISIBLE);
    }
    
    private void showGroupItems(){
    	mIsShowGroupItems = true;
    	
    	mGroupItems.setVisibility(View.VISIBLE);
    	if(mIsShowGroupSocial){
    		showGroupSocial();
    	}
   
    	if(mIsShowRelationFilm){
    		showBoxRelationFilm();
    	}
    	
    }
    
    private void hideGroupSocial(){
    	mIsShowGroupSocial = false;
    	
    	mImgButtonSocial.setImageResource(Utilities.USE_UI_OPTION_CONTROLLER==2?R.drawable.btn_social2:R.drawable.btn_social);
    	mGroupSocial.setVisibility(View.GONE);
    }
    
    /**
     * Opening the social box closes the volume bars, the episode list and the related box, so one
     * panel is open at a time. In skin 2 the box is moved left of the social button by the box
     * image's intrinsic width.
     */
    private void showGroupSocial() {
    	
    	if (isShowProgessBarVolume) {
            isShowProgessBarVolume = false;
            InvisibleButton(mVolumeLevel);  
            InvisibleButton(mVolumeBar_Bg);    
        }
    	
        hideListEpisode();
    	mImgButtonSocial.setImageResource(Utilities.USE_UI_OPTION_CONTROLLER==2?R.drawable.btn_social2_active:R.drawable.btn_social_active);
        
        hideBoxRelationFilm();
		hideListEpisode();    
        mGroupSocial.setVisibility(View.VISIBLE);
        if (Utilities.USE_UI_OPTION_CONTROLLER == 2) {
        	LinearLayout ll = (LinearLayout) mRoot.findViewById( R.id.linearLayoutGroupSocial);
        	
        	// Place the social box to the left of the social button
        	int[] location = new int[2];

        	mImgButtonSocial.getLocationOnScreen(location);
        	ll.setX( location[0] - getResources().getDrawable(R.drawable.img_box_social2).getIntrinsicWidth());
        	
        }
        mIsShowGroupSocial = true;
        
    }
    /**
     * Restores the related button's normal icon for the current skin and hides the box.
     */
    public void hideBoxRelationFilm(){
    	mImgButtonRelation.setImageResource(Utilities.USE_UI_OPTION_CONTROLLER==2?R.drawable.btn_relation_film2:R.drawable.btn_relation_film);
    	mLayoutBoxRelate.setVisibility(View.INVISIBLE);
        mIsShowRelationFilm = false;
    }
    /**
     * Closes the volume bars, episode list and social box, so only the related box is open.
     */
    public void showBoxRelationFilm(){
    	if (isShowProgessBarVolume) {
            isShowProgessBarVolume = false;
            InvisibleButton(mVolumeLevel);  
            InvisibleButton(mVolumeBar_Bg);    
        }
    	mImgButtonRelation.setImageResource(Utilities.USE_UI_OPTION_CONTROLLER==2?R.drawable.btn_relation_film2_active:R.drawable.btn_relation_film_active);
    	hideListEpisode();
    	hideGroupSocial();
    	mLayoutBoxRelate.setVisibility(View.VISIBLE);
    	 mIsShowRelationFilm = true;
    }
    
  
    //Function post status on wall
    public void postStatusOnWall(String msg, String desc){
    // Posts a status to the user's feed through the Facebook SDK object set by setFaceBook; the
    // reply is only logged, and a null, empty or "false" reply is logged as blank. Exceptions are
    // printed and swallowed.
    Log.d("Tests", "Testing graph API wall post");

    try {
            Bundle parameters = new Bundle();
            parameters.putString("message", msg);
            parameters.putString("description", desc);

            String response = mFacebook.request("me/feed", parameters, "POST");
            Log.d("Tests", "got response: " + response);
            if (response == null || response.equals("") ||
                    response.equals("false")) {
            	Log.v("Error", "Blank response");
            }
    } catch(Exception e) {
            e.printStackTrace();
    }
}

    Facebook mFacebook;

	//Method include post an image.
	public void postPhotoOnWall(String msg, String desc){
	    // The same request sent to the photos edge, with the movie's poster link as the picture.
	    Log.d("Tests", "Testing graph API wall post");
	    try {
	            Bundle parameters = new Bundle();
	            parameters.putString("picture", Api.m_playMovie.getLinkPoster());
	            parameters.putString("message", msg);
	            parameters.putString("description", desc);
	            String response = mFacebook.request("me/photos", parameters, "POST");
	            Log.d("Tests", "got response: " + response);
	            if (response == null || response.equals("") ||
	                    response.equals("false")) {
	            	Log.v("Error", "Blank response");
	            }
	    } catch(Exception e) {
	            e.printStackTrace();
	    }
	}
	
   	 /**
   	  * Sends a form post to the Graph API feed endpoint with the access token from MainActivity
   	  * and the movie's poster, web link and the given text, and prints the status line and body.
   	  * If the poster bitmap is null, compress throws and the outer catch ends the call before any
   	  * request is made.
   	  */
   	 public void makeWallPost(String msg, String desc) {
	        	try {
	            	 //Poster image of the film
	                  Bitmap bi = Api.m_playMovie.getPosterFilm();

	                  //Flat it to an outputstream
	                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                  bi.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	                  //Get base64 of it
	                  Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	                  
	                  ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                  nameValuePairs.add(new BasicNameValuePair("access_token", MainActivity.mAccessTokenFB));
	                  nameValuePairs.add(new BasicNameValuePair("message", msg));
	                  nameValuePairs.add(new BasicNameValuePair("caption", " "));
	                  nameValuePairs.add(new BasicNameValuePair("description", desc));
	                  nameValuePairs.add(new BasicNameValuePair("picture", Api.m_playMovie.getLinkPoster() ));
	                  nameValuePairs.add(new BasicNameValuePair("link", Api.m_playMovie.getLinkWebFilm()));
	                  try {
	                      HttpClient httpclient = new DefaultHttpClient();
	                      HttpPost httppost = new HttpPost("https://graph.facebook.com/me/feed");
	                      httppost.setHeader("charset", "utf-8");
	                      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
	                      HttpResponse response = httpclient.execute(httppost);
	                      HttpEntity resEntity = response.getEntity();

	                      System.out.println(response.getStatusLine());
	                      if (resEntity != null) {
	                    	  
	                          System.out.println(EntityUtils.toString(resEntity));
	                      }
	                      if (resEntity != null) {
	                          // Consuming the entity releases the underlying connection.
	                          resEntity.consumeContent();
	                      }

	                  } catch (Exception e) {
	                      System.out.println("Error in http connection "+e.toString());
	                      
	                  }
	        	} catch (Exception e) {
	                System.out.println("Error in 222 "+e.toString());
	            }
	    }
	    	
	    	
	    
    /**
     * Runs makeWallPost on a new thread so the network call stays off the UI thread; only film
     * mode posts, with the movie name in the message and its plot as the description.
     */
    public void PostToFaceBook(){
    	Thread thread = new Thread( new Runnable() {
    		 public void run(){
            	 switch (MainActivity.mStateContent) {
				case 1:
					makeWallPost("Bạn đang xem phim "+Api.m_playMovie.GetMovieName() + " trên MovieSite.Nhiều phim hay đang chờ bạn trên http://moviesite.example",
		    				Api.m_playMovie.getPlotFilm());
					break;
				default:
					break;
				}
            	
            }
    	});
    	thread.start();
    }

	public void setFaceBook(Facebook faceBook) {
		mFacebook = faceBook;
	}

	/**
	 * The last exit confirmation dialog; kept so a back press while it is showing cancels it
	 * instead of opening another.
	 */
	public AlertDialog askDialog;
	private TextView mTxtTotalTime;
	private LinearLayout ll1;
	private LinearLayout llCC;
	private ImageButton mVolumeButton;
	private ImageButton mForwardButton;
	private ImageButton mBackwardButton;
	private ImageButton mPlayButton;
	private ImageButton mPauseButton;
	private LinearLayout mlayoutBoxTime;

	private LinearLayout mlistTitleButton;
	private LinearLayout mlistEpButton;

	private LinearLayout llayoutPause;

	private LinearLayout llayoutPlay;

	 CustomGallery mCustomGallery;

	ImageButton mImgButtonChangeUI;
	ImageButton mImgButtonStretch;
	TextView mtxtTitleContentFilm;
	TextView mtxtTitleInfoFilm;
	WebView mWebContentFilm;

	ImageButton mImgButtonDemon;
	TextView mTxtValueSynSub;
	ImageButton mImgButtonFaceBook;
	ImageButton mImgButtonTwitter;
	ImageButton mImgButtonFlick;
	ImageButton mImgButtonGoogle;
	ImageButton mImgButtonZing;

	private View.OnClickListener mBackPlayerClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btnBack_OnClick(v);
		}
	};

	/**
	 * Toggles the whole top-right group.
	 */
	private View.OnClickListener mTopRightControlListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mIsShowGroupItems) {
				hideGroupItems();
			} else {
				showGroupItems();
			}
		}
	};

	View.OnClickListener mSocialListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mIsShowGroupSocial) {
				hideGroupSocial();
			} else {
				showGroupSocial();
			}
		}
	};

	View.OnClickListener mRelationFilmListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mIsShowRelationFilm) {
				hideBoxRelationFilm();
			} else {
				showBoxRelationFilm();
			}
		}
	};

	View.OnClickListener mTwitterClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	View.OnClickListener mFlickCLickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	View.OnClickListener mGoogleClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	View.OnClickListener mZingClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Alternative setup for a layout with a web description, social buttons and a horizontal
	 * volume bar. It wires those views, starts the mUpdate loop, and in TV mode hides and nulls
	 * the pause and seek buttons so later null checks skip them. Needs mTitleDisplay, mAnchor and
	 * the current movie or channel.
	 */
	private void initControllerView2(View v) {
		mlayoutBoxTime = (LinearLayout) v.findViewById(R.id.llayoutBoxTime);
		mWebContentFilm = (WebView) v.findViewById(R.id.webViewInfoFilm);
		mWebContentFilm.setBackgroundColor(Color.TRANSPARENT);
		mWebContentFilm.getSettings().setDefaultTextEncodingName("utf-8");
		switch (MainActivity.mStateContent) {
		case 1:
			mCustomGallery = new CustomGallery(mRoot,(Activity) mContext,
					Api.m_playMovie.getListRelateFilm(),this);
			mWebContentFilm.loadData(Api.m_playMovie.getContentFilm(),
					"text/html; charset=utf-8", "UTF-8");
			ImageView imgPoster = (ImageView) mRoot
					.findViewById(R.id.imgPosterFilmInfo);
			// The poster is set only when one was loaded.
			if (Api.m_playMovie.getPosterFilm() != null) {
				imgPoster.setImageBitmap(Api.m_playMovie.getPosterFilm());
			}
			break;
		case 2:
			mCustomGallery = new CustomGallery(mRoot,(Activity) mContext,
					Api.m_playChannel.getListRelateChannel(),this);
			break;

		default:
			break;
		}
		mTxtValueSynSub = (TextView) v.findViewById(R.id.txtValueDeltaSub);
		mImgButtonDemon = (ImageButton) v.findViewById(R.id.imgButtonDemon);
		mLayoutBoxRelate = (RelativeLayout) v
				.findViewById(R.id.gallery_relative_layout);

		mWaitingLoading = (ProgressBar) v
				.findViewById(R.id.waitingLoading);
		mWaitingLoading.setVisibility(View.VISIBLE);

		llayoutPause = (LinearLayout) v.findViewById(R.id.lLayoutPause);
		mPauseButton = (ImageButton) v.findViewById(R.id.imgButtonPause);
		mPlayButton = ((ImageButton) v.findViewById(R.id.imgButtonPlay));
		llayoutPlay = (LinearLayout) v.findViewById(R.id.lLayoutPlay);

		mTxtTotalTime = (TextView) mRoot.findViewById(R.id.textViewTotalTime);

		mImgButtonChangeUI = (ImageButton) mRoot
				.findViewById(R.id.imgButtonChangeUI);
		if (mImgButtonChangeUI != null) {
			mImgButtonChangeUI.setOnClickListener(mChangeUIClickListenner);
		}

		ImageButton imgButton = (ImageButton) v
				.findViewById(R.id.imgButtonBackPlayer);
		if (imgButton != null) {
			imgButton.requestFocus();
			imgButton.setOnClickListener(mBackPlayerClickListenner);
		}

		imgButton = (ImageButton) v.findViewById(R.id.imgButtonTopRight);
		if (imgButton != null) {
			imgButton.requestFocus();
			imgButton.setOnClickListener(mTopRightControlListenner);
		}

		mImgButtonSocial = (ImageButton) v.findViewById(R.id.imgButtonSocial);
		if (mImgButtonSocial != null) {
			mImgButtonSocial.setOnClickListener(mSocialListenner);
		}
		mImgButtonRelation = (ImageButton) v
				.findViewById(R.id.imgButtonRelationFilm);
		if (mImgButtonRelation != null) {
			mImgButtonRelation.setOnClickListener(mRelationFilmListenner);
		}
		mtxtTitleContentFilm = (TextView) v
				.findViewById(R.id.textViewTitleContent);
		mtxtTitleContentFilm.setOnClickListener(mTxtTitleContentClickListenner);
		mtxtTitleInfoFilm = (TextView) v.findViewById(R.id.textViewTitleInfo);
		mtxtTitleInfoFilm.setOnClickListener(mTxtTitleInfoClickListenner);

		mImgButtonStretch = (ImageButton) v.findViewById(R.id.imgButtonZoom);
		if (mImgButtonStretch != null) {
			mImgButtonStretch.setOnClickListener(mStretchListenner);
		}

		mLayoutLstEpisode = (LinearLayout) mRoot
				.findViewById(R.id.linearLayoutListEp);
		mGroupItems = (LinearLayout) v.findViewById(R.id.linearLayoutGroupItems);
		mGroupSocial = (LinearLayout) v
				.findViewById(R.id.linearLayoutGroupSocial);

		mImgButtonFaceBook = (ImageButton) v
				.findViewById(R.id.imgButtonFacebook);
		if (mImgButtonFaceBook != null) {
			mImgButtonFaceBook.setOnClickListener(mFaceBookCLickListenner);
		}
		mImgButtonTwitter = (ImageButton) v.findViewById(R.id.imgButtonTwitter);
		if (mImgButtonTwitter != null) {
			mImgButtonTwitter.setOnClickListener(mTwitterClickListenner);
		}
		mImgButtonFlick = (ImageButton) v.findViewById(R.id.imgButtonFlick);
		if (mImgButtonFlick != null) {
			mImgButtonFlick.setOnClickListener(mFlickCLickListenner);
		}
		mImgButtonGoogle = (ImageButton) v.findViewById(R.id.imgButtonGoolge);
		if (mImgButtonGoogle != null) {
			mImgButtonGoogle.setOnClickListener(mGoogleClickListenner);
		}
		mImgButtonZing = (ImageButton) v.findViewById(R.id.imgButtonZing);
		if (mImgButtonZing != null) {
			mImgButtonZing.setOnClickListener(mZingClickListenner);
		}

		mHandlerWaiting = new Handler();
		// Starts the 300 ms position poll as soon as the views exist.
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
			// A maximum of 1000 makes bar units thousandths of the duration, which setProgress and
			// the seek listener both rely on.
			mProgress.setMax(1000);
		}
		mTitleDisplay.initRoot(mRoot);
		mVolumeLevel = (VerticalProgressBar) v.findViewById(R.id.volumeBar);
		if (mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar) {
			VerticalSeekBar volume = (VerticalSeekBar) mVolumeLevel;
			volume.setOnSeekBarChangeListener(mVolumeLevelListener);
			// A negative stored volume means none has been set; the bar then starts at half the
			// maximum.
			if (Utilities.mVolume < 0) {
				mVolumeLevel.setMax(Utilities.mMaxVolume);
				mVolumeLevel.setProgress(Utilities.mMaxVolume / 2);
			} else {
				mVolumeLevel.setMax(Utilities.mMaxVolume);
				mVolumeLevel.setProgress(Utilities.mVolume);
			}
		}

		ProgressBar mVolumeHor = (ProgressBar) v
				.findViewById(R.id.volume_progress);
		if (mVolumeHor != null && mVolumeHor instanceof SeekBar) {
			SeekBar seeker = (SeekBar) mVolumeHor;
			seeker.setOnSeekBarChangeListener(mSeekVolumeListener);
			seeker.setMax(Utilities.mMaxVolume);
			if (Utilities.mVolume < 0) {
				seeker.setProgress(Utilities.mMaxVolume / 2);
			} else {
				seeker.setProgress(Utilities.mVolume);
			}
		}

		mVolumeButton = (ImageButton) v.findViewById(R.id.imgButtonVolume);

		mlistTitleButton = (LinearLayout) v.findViewById(R.id.listTitleButton);
		mlistEpButton = (LinearLayout) v.findViewById(R.id.listEpButton);
		mBackwardButton = (ImageButton) v.findViewById(R.id.imgButtonBackward);
		mBackwardButton.setOnClickListener(mChoosenBackwardListener);
		mForwardButton = (ImageButton) v.findViewById(R.id.imgButtonForward);
		mForwardButton.setOnClickListener(mChoosenForwardListener);

		mVolumeBar_Bg = (LinearLayout) v.findViewById(R.id.volumeView);
		// add list button
		if (MainActivity.mStateContent == 1) {
			addListEpisode();
		} else if (MainActivity.mStateContent == 2) {
			addListTVChannel();
			// Nulling the buttons after hiding them makes setEnabled, scaleDrawables and
			// disableUnsupportedButtons skip them.
			mPauseButton.setVisibility(View.INVISIBLE);
			mPauseButton = null;
			mBackwardButton.setVisibility(View.INVISIBLE);
			mBackwardButton = null;
			mForwardButton.setVisibility(View.INVISIBLE);
			mForwardButton = null;
			mProgress.setVisibility(View.INVISIBLE);
			if (mTxtTotalTime != null) {
				mTxtTotalTime.setVisibility(View.GONE);
			}
			TextView txtView = (TextView) mRoot.findViewById(R.id.textViewCurTime);
			if (txtView != null) {
				txtView.setVisibility(View.GONE);
			}
		}

		// volume bars start hidden
		isShowProgessBarVolume = false;
		isShowProgressBarBrightness = false;
		InvisibleButton(mVolumeLevel);
		InvisibleButton(mVolumeBar_Bg);
		// Fewer than two subtitle entries hides the subtitle control; otherwise the preferred
		// language index is chosen.
		if (mTitleDisplay.getListTitleData() == null
				|| mTitleDisplay.getListTitleData().size() < 2) {
			InvisibleButton(llCC);
		}else {
			if(mTitleDisplay.getListTitleData().size() >= 2){
				mTitleDisplay.setCurrentSub(Utilities.mLanguageSub);
			}else{
				mTitleDisplay.setCurrentSub(0);
			}
		}

		try {
			if (Api.m_playMovie.getAudioDub() == 0) {
				InvisibleButton(ll1);
			}
		} catch (Exception e) {
		}


		// Anchors narrower than 768 px get controls shrunk to two thirds.
		if (mAnchor.getWidth() < 768) {
			scaleDrawables(true);
		} else {
			scaleDrawables(false);
		}
		setGUIMediaController();
		mInitCurTime = -1;

	}

	public boolean proccessKeyDownForTV(int keyCode, KeyEvent event) {
		// Central handler for remote-control keys; returns true only for volume up and down once
		// the guard period is over, and false in every other case.
		boolean isUsedKey = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			// Volume keys first read the system music-stream volume into Utilities.mVolumeTV and
			// move the bar and thumb to it, before any guard or state check.
			AudioManager audioManager = (AudioManager) MainActivity.mVideoActivity
					.getSystemService(Context.AUDIO_SERVICE);
			int current = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			Utilities.mVolumeTV = current;
			setProgressVolume((int) Utilities.mVolumeTV);
			updateThumbVolume((int) Utilities.mVolumeTV);
		}

		// keys are ignored for the first 3 seconds after start
		if (mRoot != null
				&& (mTimeStart != 0 && (System.currentTimeMillis() - mTimeStart) >= 3000L)) {
			// Past the 3-second guard, the handler is chosen by mode and mTVState: at mTimeStart +
			// 2500 ms a key still hits the guard branch, at + 3000 ms it is dispatched.
			if (MainActivity.mStateContent == 1) {
				switch (mTVState) {

				case TV_EPI_INFO:
					proccessStateEPI(keyCode, event);
					break;
				case TV_FILM_INFO:
					proccessStateFilmInfo(keyCode, event);
					break;
				case TV_STATE_NORMAL:
					proccessStateNormal(keyCode, event);
					break;
				case TV_STATE_SLIDER:
					 proccessStateSlider(keyCode, event);
					break;
				case TV_STATE_SLIDER_VOLUME:
					proccessStateSliderVolume(keyCode, event);
					break;
				case TV_SUB_INFO_ADVANDCE:
					proccessStateSUBAdvance(keyCode, event);
					break;
				case TV_SUB_INFO:
					proccessStateSUB(keyCode, event);
					break;
				case TV_AUDION_INFO:
					proccessStateAudio(keyCode, event);
					break;
				}
			} else
				switch (mTVState) {
				// TV mode has three key states: no panel, the channel grid and the volume slider.
				case TV_STATE_NORMAL:
					proccessStateNormalChannel(keyCode);
					break;
				case TV_STATE_SHOW_CHANNEL:
					proccessStateShowChannel(keyCode);
					break;
				case TV_STATE_SLIDER_VOLUME:
					proccessStateSliderVolume(keyCode, event);
					break;
				}
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				isUsedKey = true;
			} else {
				isUsedKey = false;
			}
		} else {
			// During the guard, back toggles the exit dialog and re-arms the navigation hider; any
			// other key shows the loading toast.
			if (isKeyBack(keyCode)) {
				if(askDialog != null && askDialog.isShowing()){
					askDialog.cancel();
				}else{
					Handler h = getHandler();
					if (h != null) {
						h.removeCallbacks(mNavHider);
						h.postDelayed(mNavHider, 3500L);
					}
					String Message = "Bạn có muốn thoát kênh này không?";
					if (MainActivity.mStateContent == 1) {
						Message = "Bạn có muốn thoát phim này không?";
					}
					askDialog = new AlertDialog.Builder(MainActivity.mVideoActivity).setTitle("Thoát phim")
							.setMessage(Message)
							.setPositiveButton("Có",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											exitFilm();
										}
									})
							.setNegativeButton("Không",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).setCancelable(true).show();
				}

			} else {
				System.out.println("3333333333::" + keyCode);
				// One Toast instance is reused with duration LENGTH_LONG. Cancelling before
				// show restarts it, so repeated presses do not queue up several toasts.
				if (toast == null) {
					// Long toast telling the user that data is still loading.
					toast = Toast.makeText(MainActivity.mVideoActivity,
							"Đang tải dữ liệu.Vui lòng chờ trong giây lát", Toast.LENGTH_LONG);
					toast.show();
				} else {
					toast.cancel();
					toast.show();
				}
				System.out.println("4444444444::" + keyCode);
			}
		}
		return isUsedKey;
	}
    public ImageView mImgThumbVolume;
    private int[] mMenuItem;
    public LinearLayout mLayoutTitleSeason;
    public ScrollView mScrollSeason;
	public TextView[] arrItemEpisode;
	ImageView ivUp,ivDown;
	Handler mHandlerHide;

	/**
	 * Key handler for the channel grid: left and right wrap around the list, down and up jump a
	 * row and stop at the ends, select plays the focused channel, and back closes the grid. Each
	 * move repaints focus through the adapter, and a Timer task 100 ms later has nameHandler
	 * resync the grid on the UI thread. The steps assume the adapter holds at least one channel.
	 */
	public void proccessStateShowChannel(int keyCode)
	{
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			hideTVBoxChannel();
			showBoxSliderVolume();
			break;
		default:
			{
				if(isKeySelect(keyCode))//key center
				{
					// The focused channel is requested before the current stream is released and
					// the loading view shown.
					MainActivity.mMainActivity.PlayChannel(Api.m_playChannel.getListRelateChannel().get(mItem).getID());
					mVideoView.release(true);
					mVideoView.showProgressLoading(mContext);
				}
				else if(isKeyLeft(keyCode))
				{
					mGridViewAdapter.RemoveFocus(mItem);
					ivDown.setImageResource(R.drawable.ic_down_acti);
					ivUp.setImageResource(R.drawable.ic_up);
					mItem--;
					// Adding the count before the modulo keeps the index non-negative: with 10
					// channels, left from 0 gives (−1 + 10) % 10 = 9.
					mItem=(mItem+mGridViewAdapter.getCount())%mGridViewAdapter.getCount();
					mGridViewAdapter.AddFocus(mItem);
					mGridView.smoothScrollToPosition(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						@Override
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 
				}
				else if(isKeyRight(keyCode))
				{
					mGridViewAdapter.RemoveFocus(mItem);
					ivDown.setImageResource(R.drawable.ic_down);
					ivUp.setImageResource(R.drawable.ic_up_acti);
					mItem++;
					// Right from the last channel wraps around: with 10 channels, 9 becomes 0.
					mItem%=mGridViewAdapter.getCount();
					mGridViewAdapter.AddFocus(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						@Override
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 	
				}
				else if(isKeyDown(keyCode))
				{	
					ivDown.setImageResource(R.drawable.ic_down_acti);
					ivUp.setImageResource(R.drawable.ic_up);
					mGridViewAdapter.RemoveFocus(mItem);
					// Down moves one row and stops at the last item: with 10 channels in 4
					// columns, 3 goes to 7, and 7 goes to 9 because 11 is past the end.
					if(mItem+mGridView.getNumColumns()>=mGridViewAdapter.getCount())
						mItem=mGridViewAdapter.getCount()-1;
					else
						mItem=(mItem+mGridView.getNumColumns())%mGridViewAdapter.getCount();	
					mGridViewAdapter.AddFocus(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						@Override
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 
				}
				else if(isKeyUp(keyCode))
				{
					ivDown.setImageResource(R.drawable.ic_down);
					ivUp.setImageResource(R.drawable.ic_up_acti);
					mGridViewAdapter.RemoveFocus(mItem);
					// Up from the first row goes to item 0; otherwise it moves back one row, so
					// with 4 columns 6 goes to 2.
					if(mItem<mGridView.getNumColumns())
						mItem=0;
					else
						mItem=(mItem-mGridView.getNumColumns()+mGridViewAdapter.getCount())%mGridViewAdapter.getCount();
					mGridViewAdapter.AddFocus(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 
			    }
				else if(isKeyBack(keyCode))
				{
					hideTVBoxChannel();
				}
				break;
			}
		}
	}
	/**
	 * Key handler for TV mode with no panel open: volume keys, up and down open the volume slider,
	 * select opens the channel grid, and back toggles the exit dialog.
	 */
	public void proccessStateNormalChannel(int keyCode)
	{
		switch (keyCode) 
		{
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
        	showBoxSliderVolume();
			break;
		default:
			{
				if(isKeyUp(keyCode)||isKeyDown(keyCode))
				{
					showBoxSliderVolume();
				}
				else if(isKeySelect(keyCode))
					showTVBoxChannel();
				else if(isKeyBack(keyCode))
				{
					if(askDialog!=null&&askDialog.isShowing())
					{
						askDialog.cancel();
					}
					else
					{
						Handler h = getHandler();
						if(h!=null) {
							h.removeCallbacks(mNavHider);
							h.postDelayed(mNavHider, 3500);
						}
						askDialog=new AlertDialog.Builder(MainActivity.mVideoActivity)
							.setTitle("Thoát")
							.setMessage("Bạn có muốn thoát kênh này không?")
							.setPositiveButton("Có", new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									exitFilm();
								}
							})
							.setNegativeButton("Không", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).setCancelable(true)
							.show();
					}
				}
			}
		}
	}
	/**
	 * Select covers Enter, the gamepad select button and the D-pad centre, so remotes and
	 * keyboards behave alike.
	 */
	public boolean  isKeySelect(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_ENTER||(keyCode==KeyEvent.KEYCODE_BUTTON_SELECT)||(keyCode == KeyEvent.KEYCODE_DPAD_CENTER);
	}
	/**
	 * Left and right accept both the D-pad keys and the soft keys.
	 */
	public boolean isKeyLeft(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_LEFT||(keyCode==KeyEvent.KEYCODE_SOFT_LEFT);
	}
	public boolean isKeyRight(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||(keyCode==KeyEvent.KEYCODE_SOFT_RIGHT);
	}
    public final boolean isKeyUp(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_UP;
	}
    public final boolean isKeyDown(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_DOWN;
	}
    public final boolean isKeyBack(int keyCode)
    {
    	return (keyCode==KeyEvent.KEYCODE_BACK);
    }
    public final boolean isKeyESCAPE(int keyCode)
    {
    	return keyCode==KeyEvent.KEYCODE_ESCAPE;
    }
    /**
     * Opens the volume slider and makes it the key state. The thumb is placed now and again after
     * 200 ms, once the box just shown has been laid out, because its position comes from view
     * heights and screen location. The 30-second auto-hide restarts on each call.
     */
    public void showBoxSliderVolume()
	{
		// state: volume slider shown
		mTVState = TV_STATE_SLIDER_VOLUME;
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.sliderVolume);
		ll.setVisibility(View.VISIBLE);

		mImgThumbVolume.setVisibility(View.VISIBLE);
		if (mVolumeLevel != null) {
			mVolumeLevel.setProgress((int) Utilities.mVolumeTV);
		}
		updateThumbVolume((int) Utilities.mVolumeTV);
		mHandlerHide.removeCallbacks(mHideSlider);
		mHandlerHide.postDelayed(mHideSlider, 30000);
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				updateThumbVolume((int) Utilities.mVolumeTV);
			}
		}, 200);
	}
	/**
	 * Returns to the no-panel state, whatever state opened the slider.
	 */
	public void hideBoxSliderVolume()
	{
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.sliderVolume);
		ll.setVisibility(View.INVISIBLE);
		if(mImgThumbVolume!=null)
		mImgThumbVolume.setVisibility(View.INVISIBLE);
		mTVState = TV_STATE_NORMAL;
	}
	/**
	 * Film-mode key handler with no panel open: select, left and right open the control strip; up,
	 * down and the volume keys open the volume slider; back toggles the exit dialog. It always
	 * returns false.
	 */
	public boolean proccessStateNormal( int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
			showBoxSliderVolume();
			break;
		default:
			{
				if(isKeySelect(keyCode))//key center
				{
					showBoxSlider();
				}
				else if(isKeyLeft(keyCode)||isKeyRight(keyCode))
				{
					showBoxSlider();
				}
				else if(isKeyUp(keyCode)||isKeyDown(keyCode))
				{
					showBoxSliderVolume();
				}
				else if(isKeyBack(keyCode))
				{
					if(askDialog!=null&&askDialog.isShowing())
					{
						askDialog.cancel();
					}
					else
					{
						Handler h = getHandler();
						if(h!=null) {
							h.removeCallbacks(mNavHider);
							h.postDelayed(mNavHider, 3500);
						}
						askDialog=new AlertDialog.Builder(MainActivity.mVideoActivity)
							.setTitle("Thoát phim")
							.setMessage("Bạn có muốn thoát phim này không?")
							.setPositiveButton("Có", new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									exitFilm();
								}
							})
							.setNegativeButton("Không", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).setCancelable(true)
							.show();
						}
				}
				break;
			}
		}
		return false;
	}
	
	/**
	 * Marks the panel that mMenuItem[mTVSubstate] names: 0 draws the episode box with a plain
	 * border, 1 restores the grid focus from the adapter, and 2 draws the episode box with the
	 * focus border.
	 */
	public void updateItemFocusHorizontalStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 0:
			mLayoutLstEpisode.setBackgroundResource(R.drawable.tv_layout_border);		
			break;
		case 1:
			mItem = mGridViewAdapter.getIdxItemFocus();
			mGridViewAdapter.AddFocus(mItem);		
			break;
		case 2:
			mLayoutLstEpisode.setBackgroundResource(R.drawable.tv_layout_border_focus);	
			break;
		default:
			break;
		}
	}

	/**
	 * The switch selector is the constant 2, so the episode and season branch is the one that
	 * runs.
	 */
	public void updateItemKeyUpStateInfo(int keyCode, KeyEvent event)
	{
		switch (2) 
		{
		case 1:
			mGridViewAdapter.RemoveFocus(mItem);
			if(mItem>=mGridView.getNumColumns())
				mItem-=mGridView.getNumColumns();
			else mItem=0;
			mGridViewAdapter.AddFocus(mItem);	
			new Timer().schedule(new TimerTask() {          
				@Override
				public void run() {
					nameHandler.sendEmptyMessage(0);
				}
			}, 100); 
			break;
		case 2:
			// Up from index 0 reaches -1, the season title row: if seasons exist, the title is
			// highlighted and an open season list is closed; without seasons the index wraps, so
			// with 5 episodes it goes to 4.
			if(mItem>=0)
			{
				mLayoutTitleSeason.setBackgroundResource(R.drawable.tv_btn_block_season);	
				if(isChooseSeason)
					arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				else arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				mItem--;
				if(mItem==-1&&Api.m_playMovie.getListSeason().size()>0)
				{
					mLayoutTitleSeason.setBackgroundResource(R.drawable.tv_btn_block_season_select);	
					if(isChooseSeason)
					{
						mRoot.findViewById(R.id.layoutScrollListSeason).setVisibility(View.INVISIBLE);
						mLayoutSeason.bringToFront();
						isChooseSeason = false;
					}
				}
				else
				{
					if(isChooseSeason)
					{
						mItem=(mItem+arrItemSeason.length)%arrItemSeason.length;
						arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
						// Wrapping to the last season scrolls to its top; a season straddling the
						// top edge of the visible area scrolls the list up by one item height.
						if(mItem==arrItemSeason.length-1)
							mScrollSeason.scrollTo(mScrollSeason.getScrollX(), arrItemSeason[mItem].getTop());
						else if(arrItemSeason[mItem].getTop()<=mScrollSeason.getScrollY()&&arrItemSeason[mItem].getBottom()>=mScrollSeason.getScrollY())
							mScrollSeason.scrollTo(mScrollSeason.getScrollX(), mScrollSeason.getScrollY()-arrItemSeason[mItem].getHeight());
					}
					else
					{
						mItem=(mItem+arrItemEpisode.length)%arrItemEpisode.length;
						arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Down from the title row (-1) goes to item 0; other items move on by one and wrap to 0 past
	 * the end of the season or episode array.
	 */
	public void updateItemKeyDownStateInfo(int keyCode, KeyEvent event)
	{
		switch (2) 
		{
		case 1:
			mGridViewAdapter.RemoveFocus(mItem);
			if(mItem<=mGridViewAdapter.getCount()-mGridView.getNumColumns())
				mItem+=mGridView.getNumColumns();
			else mItem=mGridViewAdapter.getCount()-1;
			mGridViewAdapter.AddFocus(mItem);	
			new Timer().schedule(new TimerTask() {          
				@Override
				public void run() {
					nameHandler.sendEmptyMessage(0);
				}
			}, 100);    
			break;
		case 2:
			{
				mLayoutTitleSeason.setBackgroundResource(R.drawable.tv_btn_block_season);	
				if(mItem>=0)
				{		
					if(isChooseSeason)
						arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
					else arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				}
				mItem++;
				if(isChooseSeason)
				{
					mItem%=arrItemSeason.length;
					arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
					// Wrapping to the first season scrolls to the top; an item whose bottom passes
					// the list's height scrolls it down by one item height.
					if(mItem==0)
						mScrollSeason.scrollTo(mScrollSeason.getScrollX(), arrItemSeason[0].getTop());
					else if(arrItemSeason[mItem].getBottom()>mScrollSeason.getHeight())
						mScrollSeason.scrollTo(mScrollSeason.getScrollX(), mScrollSeason.getScrollY()+arrItemSeason[mItem].getHeight());
				}
				else
				{
					mItem%=arrItemEpisode.length;
					arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
				}
			}
			break;
		default:
			break;
		}
	}

    /**
     * Select in the info panels. In the grid it requests the focused related film with episode 0.
     * In the episode panel, the title row (-1) opens the season list with the first season
     * focused, a focused season plays that season's film, and otherwise episode mItem + 1 of the
     * current film plays. Each play stops the subtitle thread, releases the video and records the
     * movie.
     */
    public void updateItemKeySelectStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 1:
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(Api.m_playMovie.getListRelateFilm().get(mItem).getID()), 0);
				mTitleDisplay.ExitThread();
				mVideoView.release(true);
				mVideoView.showProgressLoading(mContext);
				MainActivity.recordMovie();
			break;
		case 2:
			if(mItem==-1)
			{
				isChooseSeason = true;
				mItem = 0;
				LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.layoutScrollListSeason);
				ll.setVisibility(View.VISIBLE);
				mLayoutSeason.bringToFront();
				arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
			}
			else if(isChooseSeason)
			{
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(Api.m_playMovie.getListSeason().get(mItem).getMovieID()), 0);
				mTitleDisplay.ExitThread();
				mVideoView.release(true);
				try {
					mVideoView.showProgressLoading(mContext);
				} catch (Exception e) {
				System.out.println("eeeeeeeeeeee222:"+e.toString());
				}
				MainActivity.recordMovie();
			}
			else
			{
				MainActivity.mMainActivity.GetNextPlayEpisode(Api.m_playMovie.GetMovieID(), mItem+1);
				mTitleDisplay.ExitThread();
				mVideoView.release(true);
				try {
					mVideoView.showProgressLoading(mContext);
				} catch (Exception e) {
					System.out.println("eeeeeeeeeeee11:"+e.toString());
				}
				MainActivity.recordMovie();
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * Left in the grid moves focus one item left; at item 0 it switches to the previous panel with
     * wrap-around, so with 3 panels 0 goes to 2. In the other panels, left always switches panel.
     */
    public void updateItemKeyLeftStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 1:
			if(mItem==0)
			{
				mTVSubstate--;
				mTVSubstate = (mTVSubstate + mMenuItem.length) % mMenuItem.length;
				mGridViewAdapter.RemoveFocus(mItem);
			}
			else
			{	
				mGridViewAdapter.RemoveFocus(mItem);
				mItem--;
				mGridView.smoothScrollToPosition(mItem);
				mGridViewAdapter.AddFocus(mItem);
				new Timer().schedule(new TimerTask() {          
					@Override
					public void run() {
						nameHandler.sendEmptyMessage(0);
					}
				}, 100); 
			}
			break;
		case 0:
		case 2:
			mTVSubstate--;
			mTVSubstate = (mTVSubstate + mMenuItem.length) % mMenuItem.length;
			break;
		default:
			break;
		}
	}
    
    /**
     * Right mirrors left: past the grid's last item, or from the other panels, the next panel is
     * chosen with wrap-around.
     */
    public void updateItemKeyRightStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 1:
			if(mItem==mGridViewAdapter.getCount()-1)
			{
				mTVSubstate++;
				mTVSubstate %= mMenuItem.length;
			}
			else
			{	
				mGridViewAdapter.RemoveFocus(mItem);
				mItem++;
				mGridView.smoothScrollToPosition(mItem);
				mGridViewAdapter.AddFocus(mItem);
				new Timer().schedule(new TimerTask() {          
					@Override
					public void run() {
						nameHandler.sendEmptyMessage(0);
					}
				}, 100); 
			}
			break;
		case 0:
		case 2:
			mTVSubstate++;
			mTVSubstate %= mMenuItem.length;
			break;
		default:
			break;
		}
	}
    
    /**
	 * Update the postion of thumb after user change volume
	 * @param progress: value volume at that time.
	 */
	private void updateThumbVolume(int progress) {
		// Positions the volume thumb along the background bar and applies the level to the icon,
		// Utilities.mVolumeTV, the video view and the player. It does nothing until isInitSuccess
		// is true, which setAnchorView sets only after the views are built.
		if (mImgThumbVolume != null && isInitSuccess) {
			mImgThumbVolume.bringToFront();
			LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.bgVolume);
			int diff = ll.getHeight() - mImgThumbVolume.getHeight();
			// The thumb rises from the bottom in steps of (bar height) / (max + 2). With a 300 px
			// bar, a 20 px thumb and a maximum of 15, level 15 gives 280 − 15 × 300 / 17 = 16 and
			// level 8 gives 280 − 141 = 139. It reads Utilities.mVolumeTV rather than progress,
			// and callers pass that same value.
			int pos_y = diff - (((int) Utilities.mVolumeTV) * (diff + mImgThumbVolume.getHeight()))
					/ (Utilities.mMaxVolume + 2);
				int[] location = new int[2];
				ll.getLocationOnScreen(location);
				// Level 0 pins the thumb to the bottom of the bar.
				if (Utilities.mVolumeTV == 0)
					pos_y = ll.getHeight() - mImgThumbVolume.getHeight();
				mImgThumbVolume.setY(location[1] + pos_y);
				// Shifting right by one halves the spare width, centring the thumb horizontally.
				mImgThumbVolume.setX(location[0]
						+ ((ll.getWidth() - mImgThumbVolume.getWidth()) >> 1));
				int step = Utilities.mMaxVolume / 4;
				if (progress == 0)
					mImgVolume.setImageResource(R.drawable.btn_volume_1);
				else if (progress < step)
					mImgVolume.setImageResource(R.drawable.btn_volume_1);
				else if (progress < step * 2)
					mImgVolume.setImageResource(R.drawable.btn_volume_2);
				else if (progress < step * 3)
					mImgVolume.setImageResource(R.drawable.btn_volume_3);
				else mImgVolume.setImageResource(R.drawable.btn_volume_4);
			Utilities.mVolumeTV = progress;
			if(mVideoView!=null)
			mVideoView.setVolume(progress, progress);
			if(mPlayer!=null)
			mPlayer.setVolume(progress,progress);
		}
	}
	/**
	 * Set by ProccessSelectEpisode to the requested episode and reset to 0 by the audio switch.
	 */
	public static int mEpsodeFilm = 0; //0:khong load tap nao ca, n>0 la load tap thu n

	/**
	 * One entry per episode, positions 1-based, built by addListEpisodeBox and read by the list
	 * adapter and saveCurentPosmovieEnd.
	 */
	private ArrayList<EpiVO> listEpi;
	private LinearLayout llCCList;
	private TextView mCurrentThumb;
	private TextView tvCCStatus;
	private TextView tvAudioStatus;
	private LinearLayout llAudio;
	private LinearLayout llAudioList;
	private Button llSelectEpi;
	private ScrollView mScrollInfo;

	private TextView tvSubSize35;
	private TextView tvSubSize30;
	private TextView tvSubSize25;
	private TextView tvSubSize20;
	private TextView tvSubSynDown;
	private TextView tvSubSynUp;
	private TextView tvSubSynValue;
	private ImageView ivRed;
	private ImageView ivBlue;
	private ImageView ivPin;
	private ImageView ivWhilte;
	private ImageView ivGreen;
	private ImageView ivYello;

	/**
	 * Key handler for the control strip: select performs the control named by INT_CONTROL, left
	 * and right move the highlight, back closes the strip, and the volume keys swap it for the
	 * volume slider. It always returns false.
	 */
	public boolean proccessStateSlider(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			hideBoxSlider();
			showBoxSliderVolume();
			return false;
		}

		if (isKeySelect(keyCode) && posThumbSeek >= 0) {
			switch (INT_CONTROL) {
			case 1:
				// The same 30-second step back as the buttons, clamped at 0.
				int intseekto = mVideoView.getCurrentPosition() - 30 * 1000;
				if (intseekto < 0)
					intseekto = 0;
				mVideoView.seekTo(intseekto);
				break;

			case 2:
				// A playing video is paused, a paused one resumed.
				isPauseFilm = mVideoView.isPlaying();
				isPauseFilm = !isPauseFilm;
				if (!isPauseFilm) {
					isPauseFilm = false;
					mVideoView.pause();
				} else {
					isPauseFilm = true;
					mVideoView.start();
				}
				break;
			case 4:

				int intseektonnext = mVideoView.getCurrentPosition() + 30
						* 1000;
				mVideoView.seekTo(intseektonnext);
				break;

			// Opening the audio or subtitle list highlights its first row and clears the strip
			// highlight, so the list's state now owns the keys.
			case 8:
				if (tvAudioStatus.isEnabled()) {
					showListAudio();
					intCurentAduio = 0;
					LinearLayout llchirldAudio = (LinearLayout) llAudioList
							.getChildAt(intCurentAduio);
					try {
						llchirldAudio.setBackground(mContext
								.getResources().getDrawable(
										R.drawable.border_press));
					} catch (Exception ex) {
					}
					setstatuslayout(0);
				}
				break;

			case 6:
				if (tvCCStatus.isEnabled()) {
					showListSUB();
					intCurentSub = 0;
					LinearLayout llchirld = (LinearLayout) llCCList
							.getChildAt(intCurentSub);
					try {
						llchirld.setBackground(mContext.getResources()
								.getDrawable(R.drawable.border_press));
					} catch (Exception ex) {
					}
					setstatuslayout(0);
				}
				break;

			// Toggles the episode list; on opening, row 0 is selected and the list takes focus.
			case 5:
				if (mLayoutLstEpisode.isShown()) {
					hideListEpisode();
				} else {
					showListEpisode();
					lvEPI.setSelection(0);
					llSelectEpi.setBackgroundColor(mContext.getResources()
							.getColor(R.color.black));
					lvEPI.requestFocus();
					setstatuslayout(0);
				}

				break;
			case 7:
				showFilmInfo();
				setstatuslayout(0);
				break;

			// Exit confirmation; the message differs between film and channel mode.
			case 3:
				Handler h = getHandler();
				if (h != null) {
					h.removeCallbacks(mNavHider);
					h.postDelayed(mNavHider, 3500);
				}
				String Message = "Bạn có muốn thoát kênh này không?";
				if (MainActivity.mStateContent == 1) {
					Message = "Bạn có muốn thoát phim này không?";
				}
				askDialog = new AlertDialog.Builder(
						MainActivity.mVideoActivity)
						.setTitle("Thoát phim")
						.setMessage(Message)
						.setPositiveButton("Có",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										exitFilm();

									}
								})
						.setNegativeButton("Không",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).setCancelable(true).show();
				break;
			default:
				break;
			}
		}

		else if (isKeyLeft(keyCode)) {

			// Left moves 2→7, 3→2, 4→3, 6→8, 8→4, and 5 to 7 or 1 depending on whether the
			// film-info control is shown; from 1 and 7 it goes to the first shown of the film-info
			// (from 1 only), episode and subtitle controls, else to 4.
			switch (INT_CONTROL) {
			case 1:
				if (llAudio.isShown()) {
					setstatuslayout(7);

				} else {
					if (llSelectEpi.isShown()) {
						setstatuslayout(5);
					} else {
						if (llCC.isShown()) {
							setstatuslayout(6);
						} else {
							setstatuslayout(4);
						}
					}

				}
				break;
			case 2:
				setstatuslayout(7);
				break;
			case 3:
				setstatuslayout(2);
				break;
			case 4:
				setstatuslayout(3);
				break;
			case 5:
				if (llAudio.isShown()) {
					setstatuslayout(7);

				} else {
					setstatuslayout(1);
				}

				break;
			case 6:
				setstatuslayout(8);
				break;
			case 7:
				if (llSelectEpi.isShown()) {
					setstatuslayout(5);
				} else {
					if (llCC.isShown()) {
						setstatuslayout(6);
					} else {
						setstatuslayout(4);
					}
				}

				break;

			case 8:
				setstatuslayout(4);
				break;
			default:
				break;
			}

		}

		else if (isKeyRight(keyCode)) {

			// Right cycles 1→2→3→4→8→6→7→1; from 5 it goes to 7 when the film-info control is
			// shown, else to 2.
			switch (INT_CONTROL) {
			case 1:
				setstatuslayout(2);
				break;

			case 2:
				setstatuslayout(3);
				break;

			case 3:
				setstatuslayout(4);
				break;
			case 4:
				setstatuslayout(8);
				break;
			case 5:
				if (llAudio.isShown()) {
					setstatuslayout(7);

				} else {
					setstatuslayout(2);
				}

				break;

			case 6:
				setstatuslayout(7);
				break;
			case 7:
				setstatuslayout(1);
				break;
			case 8:
				setstatuslayout(6);
				break;
			default:
				break;
			}

		} else if (isKeyBack(keyCode)) {
			hideBoxSlider();
		}
		return false;
	}

	/**
	 * Key handler for the episode list: select plays the selected row (row 0 is episode 1) and
	 * closes the list; down and left move one row on, up and right one row back, with the new row
	 * applied 100 ms later through nameHandlerListview; back and escape close the list.
	 */
	public boolean proccessStateEPI(int keyCode, KeyEvent event) {

		if (isKeyBack(keyCode) || isKeyESCAPE(keyCode)) {
			hideListEpisode();
		} else if (isKeySelect(keyCode)) {
			int i = lvEPI.getSelectedItemPosition();
			curentpostionsepi = lvEPI.getSelectedItemPosition();
			ProccessSelectEpisode(i);
			hideListEpisode();

		} else if (isKeyDown(keyCode) || isKeyLeft(keyCode)) {
			curentpostionsepi++;
			// The row is held between 0 and the episode count.
			if (curentpostionsepi > listEpi.size())
				curentpostionsepi = listEpi.size();
			new java.util.Timer().schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					nameHandlerListview.sendEmptyMessage(0);
				}
			}, 100
			// the time you want to delay before running your TimerTask
			);
			ivDownEPI.setImageResource(R.drawable.ic_down_acti);
			ivUpEPI.setImageResource(R.drawable.ic_up);
		} else if (isKeyUp(keyCode) || isKeyRight(keyCode)) {

			curentpostionsepi--;
			if (curentpostionsepi < 0)
				curentpostionsepi = 0;
			new java.util.Timer().schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					nameHandlerListview.sendEmptyMessage(0);
				}
			}, 100
			// the time you want to delay before running your TimerTask
			);
			ivDownEPI.setImageResource(R.drawable.ic_down);
			ivUpEPI.setImageResource(R.drawable.ic_up_acti);
		}

		return false;
	}

	ImageView ivDownEPI;
	ImageView ivUpEPI;
	/**
	 * intCurentSub is the highlighted row of the subtitle list and intCurentSubSelected the chosen
	 * one, marked with the arrow; size index 1 and colour index 3 are the starting choices.
	 */
	private int intCurentSub = 0;
	private int intCurentSubSelected = 0;
	private int intCurentSubSizeSelect = 1;
	private int intCurentSubColorSelect = 3;

	/**
	 * Key handler for the subtitle settings menu: select applies whichever size, colour or timing
	 * view has focus and then repaints both highlights; up and down do nothing here; back or
	 * escape closes the menu.
	 */
	public void proccessStateSUBAdvance(int keyCode, KeyEvent e) {
		if (isKeySelect(keyCode)) {

			if (tvSubSize20.isFocused()) {
				intCurentSubSizeSelect = 0;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);

			} else if (tvSubSize25.isFocused()) {
				intCurentSubSizeSelect = 1;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);
			} else if (tvSubSize30.isFocused()) {
				intCurentSubSizeSelect = 2;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);

			} else if (tvSubSize35.isFocused()) {
				intCurentSubSizeSelect = 3;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);
			}

			/** Màu chữ phụ đề **/
			else if (ivRed.isFocused()) {
				intCurentSubColorSelect = 0;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
			} else if (ivBlue.isFocused()) {
				intCurentSubColorSelect = 1;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);

			} else if (ivPin.isFocused()) {
				intCurentSubColorSelect = 2;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
			} else if (ivWhilte.isFocused()) {
				intCurentSubColorSelect = 3;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
			} else if (ivGreen.isFocused()) {
				intCurentSubColorSelect = 4;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);

			} else if (ivYello.isFocused()) {
				intCurentSubColorSelect = 5;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
			}

			/** Điều chỉnh độ trê **/
			else if (tvSubSynDown.isFocused()) {
				int time = mVideoView.getDeltaTimeSub();
				// Each press shifts the subtitle delay by 300 ms and shows it in seconds with a
				// sign: from 0, down gives "-0.3 s" and up gives "+0.3 s".
				mVideoView.setDeltaTimeSub(time - 300);
				float sec = (float) mVideoView.getDeltaTimeSub() / 1000;
				String text = sec + " s";
				if (sec > 0) {
					text = "+" + text;
				}
				tvSubSynValue.setText(text);
			} else if (tvSubSynUp.isFocused()) {
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time + 300);
				float sec = (float) mVideoView.getDeltaTimeSub() / 1000;
				String text = sec + " s";
				if (sec > 0) {
					text = "+" + text;
				}
				tvSubSynValue.setText(text);
			}
			setSubColor(intCurentSubColorSelect);
			setSubSizeSelect(intCurentSubSizeSelect);
		} else if (isKeyDown(keyCode) || isKeyUp(keyCode)) {

		} else if (isKeyBack(keyCode) || isKeyESCAPE(keyCode)) {
			hideSubMenu();

		}
	}

	/**
	 * Key handler for the subtitle list. Select on the settings row, id 10, opens the settings
	 * menu; any other row becomes the subtitle, loaded on a background thread. Down and up move
	 * the highlight with wrap-around: with 3 rows, down from 2 goes to 0 and up from 0 goes to 2.
	 */
	public void proccessStateSUB(int keyCode, KeyEvent e) {
		if (isKeySelect(keyCode)) {
			if (llCCList.getChildAt(intCurentSub).getId() == 10) {
				hideListSUB();
				showSubMenu();
			} else {
				intCurentSubSelected = intCurentSub;
				mTitleDisplay.setCurrentSub(intCurentSub);
				Log.i("currentsub", ":" + intCurentSub);
				new Thread(new Runnable() {
					public void run() {
						if (mTitleDisplay.getCurrentData().getLinkSub() != null) {
							if (mTitleDisplay.getCurrentData()
									.getStatusLoaded() == false) {
								mTitleDisplay.getCurrentData().LoadDataSub();
							}
							TitleData titleData = mTitleDisplay.getTitleData();
							if (titleData != null)
								mTitleDisplay.setCurrentKeyTitle(titleData
										.getKeyOnTime(mVideoView
												.getCurrentPosition()));
						}
					}
				}).start();

				hideListSUB();
			}
		} else if (isKeyDown(keyCode)) {
			for (int i = 0; i < llCCList.getChildCount(); i++) {
				LinearLayout llchirld = (LinearLayout) llCCList.getChildAt(i);

				try {
					llchirld.setBackground(mContext.getResources().getDrawable(
							R.drawable.border));
				} catch (Exception ex) {
				}
			}

			intCurentSub++;
			if (intCurentSub == llCCList.getChildCount()) {
				intCurentSub = 0;
			}

			try {
				llCCList.getChildAt(intCurentSub).setBackground(
						mContext.getResources().getDrawable(
								R.drawable.border_press));
			} catch (Exception ex) {
			}

		} else if (isKeyUp(keyCode)) {
			for (int i = 0; i < llCCList.getChildCount(); i++) {
				LinearLayout llchirld = (LinearLayout) llCCList.getChildAt(i);

				try {
					llchirld.setBackground(mContext.getResources().getDrawable(
							R.drawable.border));
				} catch (Exception ex) {
				}
			}
			if (intCurentSub <= 0) {
				intCurentSub = llCCList.getChildCount();
			}
			intCurentSub--;
			try {
				llCCList.getChildAt(intCurentSub).setBackground(
						mContext.getResources().getDrawable(
								R.drawable.border_press));
			} catch (Exception ex) {
			}

		} else if (isKeyBack(keyCode)) {
			hideListSUB();

		}

	}

	private int intCurentAduio = 0;
	private int intCurentAudionSelected = 0;
	private int intCurentAudioSeek = 0;

	/**
	 * Key handler for the audio list. Select saves the current position, rebuilds the play link
	 * with the row's id as audio index, restarts the stream and the mUpdate poll, and starts a
	 * one-second retry that seeks back to the saved position once playback runs. Up and down move
	 * the highlight with wrap-around.
	 */
	public void proccessStateAudio(int keyCode, KeyEvent e) {
		if (isKeySelect(keyCode)) {
			// The spinner shows at once while the new track loads.
			mWaiting(0);
			isSeekAudio = false;
			mVideoView.getCurrentPosition();

			intCurentAudioSeek = mVideoView.getCurrentPosition();

			intCurentAudionSelected = intCurentAduio;
			hideListAudio();
			int curentlayout = llAudioList.getChildAt(intCurentAudionSelected)
					.getId();
			mEpsodeFilm = 0;
			String urlchapter = Api.m_playMovie.GetLinkPlay();
			// Only indexes 0 to 2 are stripped: a link ending "?audioindex=1" with row id 2 ends
			// in "?audioindex=2" afterwards.
			urlchapter = urlchapter.replace("?audioindex=1", "");
			urlchapter = urlchapter.replace("?audioindex=2", "");
			urlchapter = urlchapter.replace("?audioindex=0", "");

			Api.m_playMovie.setLinkPlay(urlchapter + "?audioindex="
					+ curentlayout);
			mHandlerWaiting.removeCallbacks(mUpdate);
			mVideoView.setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
			mHandlerWaiting.removeCallbacks(mUpdate);
			StartThread();
			mVideoView.setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());

			if (isSeekAudio == false) {
				// A new retry handler is made for each switch.
				mHandlerSeekAudio = new Handler();
				mHandlerSeekAudio.post(mRunnableSeekAudio);
			}
		} else if (isKeyDown(keyCode)) {

			for (int i = 0; i < llAudioList.getChildCount(); i++) {
				LinearLayout llchirld = (LinearLayout) llAudioList
						.getChildAt(i);
				try {
					llchirld.setBackground(mContext.getResources().getDrawable(
							R.drawable.border));
				} catch (Exception ex) {
				}
			}
			intCurentAduio++;

			if (intCurentAduio == llAudioList.getChildCount()) {
				intCurentAduio = 0;
			}
			try {
				llAudioList.getChildAt(intCurentAduio).setBackground(
						mContext.getResources().getDrawable(
								R.drawable.border_press));
			} catch (Exception ex) {
			}

		} else if (isKeyUp(keyCode)) {
			for (int i = 0; i < llAudioList.getChildCount(); i++) {
				LinearLayout llchirld = (LinearLayout) llAudioList
						.getChildAt(i);
				try {
					llchirld.setBackground(mContext.getResources().getDrawable(
							R.drawable.border));
				} catch (Exception ex) {
				}
			}

			if (intCurentAduio <= 0) {
				intCurentAduio = llAudioList.getChildCount();
			}
			intCurentAduio--;

			try {
				llAudioList.getChildAt(intCurentAduio).setBackground(
						mContext.getResources().getDrawable(
								R.drawable.border_press));
			} catch (Exception ex) {
			}

		} else if (isKeyBack(keyCode)) {
			hideListAudio();
		}
	}

	/**
	 * Key handler for the description panel: down and up scroll by 80 px, up clamped at 0 while
	 * ScrollView clamps the bottom itself; select or back closes it.
	 */
	public void proccessStateFilmInfo(int keyCode, KeyEvent e) {

		if (isKeySelect(keyCode)) {
			hideFilmInfo();

		} else if (isKeyDown(keyCode)) {
			int x = mScrollInfo.getScrollX();
			int y = mScrollInfo.getScrollY();
			y += 80;
			mScrollInfo.scrollTo(x, y);

		} else if (isKeyUp(keyCode)) {
			int x = mScrollInfo.getScrollX();
			int y = mScrollInfo.getScrollY();
			y -= 80;
			if (y <= 0)
				y = 0;
			mScrollInfo.scrollTo(x, y);

		} else if (isKeyBack(keyCode)) {
			hideFilmInfo();

		}

	}

	/**
	 * Key handler for the volume slider: up and down change Utilities.mVolumeTV by 1 within 0 to
	 * mMaxVolume, so at a maximum of 15 another up stays at 15. Each change restarts the 30-second
	 * auto-hide; back closes the slider.
	 */
	public void proccessStateSliderVolume(int keyCode, KeyEvent mKeyEvent) {
		if (isKeyUp(keyCode) || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			Utilities.mVolumeTV += 1;
			if (Utilities.mVolumeTV > Utilities.mMaxVolume) {
				Utilities.mVolumeTV = Utilities.mMaxVolume;
			}
			setProgressVolume((int) Utilities.mVolumeTV);
			updateThumbVolume((int) Utilities.mVolumeTV);

			mHandlerHide.removeCallbacks(mHideSlider);
			mHandlerHide.postDelayed(mHideSlider, 30 * 1000);

		} else if (isKeyDown(keyCode) || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			Utilities.mVolumeTV -= 1;
			if (Utilities.mVolumeTV < 0) {
				Utilities.mVolumeTV = 0;
			}
			setProgressVolume((int) Utilities.mVolumeTV);
			updateThumbVolume((int) Utilities.mVolumeTV);

			mHandlerHide.removeCallbacks(mHideSlider);
			mHandlerHide.postDelayed(mHideSlider, 30 * 1000);

		} else if (isKeyBack(keyCode)) {
			hideBoxSliderVolume();
		}
	}

	/**
	 * Shows a time label over the seek bar at the given position: in a 600 000 ms video at 150 000
	 * ms, pos is 250, and on an 800 px bar the label centre is 250 × 800 / 1000 = 200 px from the
	 * bar's left edge. Without a known duration the label sits at the left edge.
	 */
	public void updateThumbInSeekbar(int curentPos) {

		mCurrentThumb.setText(TitleDisplay.parseTime(curentPos));
		int[] currentLocation = new int[2];
		mProgress.getLocationOnScreen(currentLocation);
		if (mlayoutBoxTime != null) {
			int totalDuration = mVideoView.getDuration();
			if (totalDuration > 0) {
				long pos = 1000L * curentPos / totalDuration;

				float x = pos * mProgress.getWidth() / mProgress.getMax()
						+ currentLocation[0];

				mlayoutBoxTime.setX(x - (mlayoutBoxTime.getWidth() >> 1));
				mlayoutBoxTime.setY(currentLocation[1]
						- mlayoutBoxTime.getHeight());

			} else {
				mlayoutBoxTime.setX(currentLocation[0]
						- (mlayoutBoxTime.getWidth() >> 1));
				mlayoutBoxTime.setY(currentLocation[1]
						- mlayoutBoxTime.getHeight());
			}
		}
	}

	// Covers the TV box channel panel and the volume controls set up for it.
	public LinearLayout llTopTitle;
	/**
	 * The control strip layout; while it is open its height lifts the subtitles.
	 */
	public RelativeLayout mRelativeLayoutSlider;
	
	public void showBoxSlider()
	{
		// Opens the strip with the film-info control highlighted and lifts the subtitles above it.
		setstatuslayout(7);
		mTVState = TV_STATE_SLIDER;
		mRelativeLayoutSlider.setVisibility(View.VISIBLE);
		llTopTitle.setVisibility(View.VISIBLE);
		mTitleDisplay.setPaddingBottim(mRelativeLayoutSlider.getHeight());
		
	}
	
	/**
	 * With the episode list open, only the list is closed and the strip stays; otherwise the
	 * strip, top title and time label are hidden. Either way the state returns to no panel and
	 * subtitle padding goes back to 10.
	 */
	public void hideBoxSlider()
	{
		setstatuslayout(1);
		mTVState = TV_STATE_NORMAL;
		if(mLayoutLstEpisode.isShown())
		{
			mLayoutLstEpisode.setVisibility(View.GONE);
		}
		else
		{
			if(mRelativeLayoutSlider != null)
			{
				mRelativeLayoutSlider.setVisibility(View.GONE);
				llTopTitle.setVisibility(View.GONE);
				
			}
			
			if(mlayoutBoxTime != null)
			{
				mlayoutBoxTime.setVisibility(View.GONE);

			}
			
		}
		
		mTitleDisplay.setPaddingBottim(10);
		
	}
	
	/**
	 * Shows the channel grid and seek area, restores focus to the adapter's focused item and makes
	 * the grid the key state; a missing current channel leaves the name as it was.
	 */
	public void showTVBoxChannel()
	{
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.layoutControlChannel);
		ll.setVisibility(View.VISIBLE);
		llSeekBarTV.setVisibility(View.VISIBLE);
		try{
			tvChanelname.setText(Api.m_playChannel.GetName());
		}
		catch(Exception e){
			
		}
		
		
		mGridView.requestFocus();
		mGridView.setSelection(mGridViewAdapter.getIdxItemFocus());
		mGridViewAdapter.AddFocus(mGridViewAdapter.getIdxItemFocus());
		mTVState = TV_STATE_SHOW_CHANNEL;
	}
	/**
	 * Hides the channel grid and returns to the no-panel state.
	 */
	public void hideTVBoxChannel()
	{
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.layoutControlChannel);
		ll.setVisibility(View.INVISIBLE);
		llSeekBarTV.setVisibility(View.GONE);
		mTVState = TV_STATE_NORMAL;
	}
	private LinearLayout llSeekBarTV;
	TextView tvChanelname;
	
	/**
	 * TV-mode setup: a touch opens the channel grid, the grid lists the current channel's related
	 * channels and plays one on click, the decor window is added over the anchor, the volume bar
	 * starts from Utilities.mVolumeTV or half the maximum, and the mUpdate poll starts. Needs
	 * mAnchor attached to a window.
	 */
	private void initControllerViewBoxTV(View v) {
		v.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showTVBoxChannel();
				return false;
			}
		});
		mWaitingLoading = (ProgressBar)v.findViewById(R.id.waitingLoading);
		mWaitingLoading.setVisibility(View.VISIBLE);
		ivDown = (ImageView)v.findViewById(R.id.ivDown);
		
		ivUp = (ImageView) v.findViewById(R.id.ivUp);
		
		
		myLastVisiblePos = 0;
		// The grid's adapter wraps the related channels of the current channel.
		mGridViewAdapter = new GridViewImageAdapter(mContext, Api.m_playChannel.getListRelateChannel());
		mGridView = (GridView) v.findViewById(R.id.gridviewTV);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {						
							// A click plays the channel at that grid position and releases the
							// current stream; errors are swallowed.
							MainActivity.mMainActivity.PlayChannel(Api.m_playChannel.getListRelateChannel().get(position).getID());
							mVideoView.release(true);
							mVideoView.showProgressLoading(mContext);
						} catch (Exception e){
							
						}
					}
					
				});
		llSeekBarTV = (LinearLayout) v.findViewById(R.id.llseekbartv);
		tvChanelname = (TextView) v.findViewById(R.id.tvTitleChanel);
		llSeekBarTV.setVisibility(View.GONE);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
			
		});
		
		mGridView.setAdapter(mGridViewAdapter);
		mGridViewAdapter.notifyDataSetChanged();
		mGridView.invalidateViews();
		mGridView.setVerticalScrollBarEnabled(false);
		
		
		mHandlerHide = new Handler();
		
		
		mImgVolume = (ImageView) v.findViewById(R.id.imgViewVolume);
		int[] anchorpos = new int[2];
		mAnchor.getLocationOnScreen(anchorpos);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = mAnchor.getWidth();
		p.height = mAnchor.getHeight();
		// Width equals the anchor's, so x reduces to the anchor's left edge on screen; y 0 and
		// top-left gravity put the panel at the top.
		p.x = anchorpos[0] + mAnchor.getWidth()- p.width;
		p.y = 0;
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
	    // A panel window needs its parent's token; if the anchor has none yet, addView throws and
	    // the error is only printed.
	    p.token = mAnchor.getWindowToken();
	    p.windowAnimations = 0; 
	    try{
	    	if(mRoot!= null)
	    	{
	    		mRoot.setVisibility(View.VISIBLE);

	    	}
	    	mWindowManager.addView(mDecor, p);
	    }
	    catch(Exception e)
	    {
	    	System.out.println("error:::"+e.toString());

	    }
	    mImgThumbVolume = (ImageView) v.findViewById(R.id.imgThumbVolume);
	    mVolumeLevel    = (VerticalProgressBar) v.findViewById(R.id.volumeBar);
	    if (mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar) {
            ((VerticalSeekBar) mVolumeLevel).setOnSeekBarChangeListener(mVolumeLevelListener);
            // A negative stored TV volume starts the bar at half the maximum.
            if(Utilities.mVolumeTV < 0)
            {
            	mVolumeLevel.setMax(Utilities.mMaxVolume);
            	mVolumeLevel.setProgress(Utilities.mMaxVolume/2);
            }
            else
            {
            	mVolumeLevel.setMax(Utilities.mMaxVolume);
            	mVolumeLevel.setProgress((int)Utilities.mVolumeTV);
            }
	    }
		
	    setProgressVolume((int)Utilities.mVolumeTV);
	    updateThumbVolume((int)Utilities.mVolumeTV);
		
		mHandlerWaiting = new Handler();
		mHandlerWaiting.post(mUpdate);
		
	}

	/*
	 * Player control overlay: wires up the control views (touch handling, subtitle,
	 * audio, episode and season lists, seek buttons and volume) and adds the overlay window.
	 */
	private static String TAG = "MediaController";
	private TextView imageAudio;
	private LinearLayout linearLayoutInfo;
	private TextView txtViewDescFilm;
	TextView imageViewH264;
	TextView imageViewQuality;
	private LinearLayout ll2,ll3,ll4,ll5,ll6, llSubAdvenceOption;
	private LinearLayout llAudioNew;

	/**
	 * Film-mode setup: wires the strip's touch toggle, subtitle timing, size and colour options,
	 * the strip controls, the subtitle, audio and episode lists and the season box. It then adds
	 * the decor window over the anchor, starts the mUpdate poll and the resume-seek retry, and
	 * syncs the volume bar and thumb. If adding the window fails, the volume is still synced but
	 * neither poll starts.
	 */
	private void initControllerViewBox(View v) {

		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				// A touch opens the strip and briefly shows the navigation bar, or closes the
				// strip when it is open; returning false lets the touch continue.
				if(mRelativeLayoutSlider.isShown() == false){
					showBoxSlider();
					setNavVisibility(true);
				}else{
					hideBoxSlider();
				}				
				return false;
			 }
		});		
		
		tvAudioStatus = (TextView) v.findViewById(R.id.tvAudioStatus);
		tvCCStatus 	  = (TextView) v.findViewById(R.id.tvCCStatus);
		
		/**
		 * Subtitle timing: each click shifts the subtitles by 300 ms
		 */			
		tvSubSynDown = (TextView) v.findViewById(R.id.tvSubSynDown);
		tvSubSynDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click moves the subtitles 300 ms earlier; the label shows seconds, with a
				// plus sign when positive, so two clicks from 0 read "-0.6 s".
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time -300);
				String value =  (mVideoView.getDeltaTimeSub()/1000f) + " s" ;
				if(mVideoView.getDeltaTimeSub() > 0)
					value = "+" +value;
				tvSubSynValue.setText(value);
			}
		});
		
		tvSubSynUp = (TextView) v.findViewById(R.id.tvSubSynUp);
		tvSubSynUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves the subtitles 300 ms later, labelled the same way: one click from 0 reads
				// "+0.3 s".
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time +300);
				String value =  (mVideoView.getDeltaTimeSub()/1000f) + " s" ;
				if(mVideoView.getDeltaTimeSub() > 0)
					value = "+" +value;
				tvSubSynValue.setText(value);
			}
		});		
		
		tvSubSynValue 		= (TextView) v.findViewById(R.id.tvSubSynValue);
		
		
		/**
		 * Subtitle size selection:
		 *  0 : tvSubSize20
		 *	1 : tvSubSize25
		 *	2 : tvSubSize30
		 *	3 : tvSubSize35
		 */	
		
		tvSubSize20 		= (TextView) v.findViewById(R.id.tv_sub_size_20);
		// Each size option updates both the subtitle view and the highlight, keeping
		// intCurentSubSizeSelect in step with the key handler.
		tvSubSize20.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				intCurentSubSizeSelect = 0 ;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);
		 		setSubSizeSelect(intCurentSubSizeSelect);
			}
		});
		
		tvSubSize25 		= (TextView) v.findViewById(R.id.tv_sub_size_25);
		tvSubSize25.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				intCurentSubSizeSelect = 1 ;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);
		 		setSubSizeSelect(intCurentSubSizeSelect);
			}
		});	

		tvSubSize30 		= (TextView) v.findViewById(R.id.tv_sub_size_30);
		tvSubSize30.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				intCurentSubSizeSelect = 2 ;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);
		 		setSubSizeSelect(intCurentSubSizeSelect);
			}
		});		
		
		tvSubSize35 		= (TextView) v.findViewById(R.id.tv_sub_size_35);
		tvSubSize35.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				intCurentSubSizeSelect = 3 ;
				mTitleDisplay.setTextSize(intCurentSubSizeSelect);
		 		setSubSizeSelect(intCurentSubSizeSelect);
			}
		});						
		/**
		 * Subtitle color selection:
		 *  ivRed : 0
		 *  ivBlue : 1
		 *  ivPin  : 2
		 *  ivWhite : 3
		 *  ivGreen : 4
		 *  ivYello : 5
		 */	
		
		
		ivRed = (ImageView) v.findViewById(R.id.ivRed);
		// The colour options follow the same pattern with intCurentSubColorSelect.
		ivRed.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				intCurentSubColorSelect = 0 ;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
		 		setSubColor(intCurentSubColorSelect);
			}
		});	
		
		ivBlue = (ImageView) v.findViewById(R.id.ivBlue);
		ivBlue.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				intCurentSubColorSelect = 1 ;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
		 		setSubColor(intCurentSubColorSelect);
			}
		});			
		
		ivPin = (ImageView) v.findViewById(R.id.ivPin);
		ivPin.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				intCurentSubColorSelect = 2 ;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
		 		setSubColor(intCurentSubColorSelect);
			}
		});			
		
		ivWhilte = (ImageView) v.findViewById(R.id.ivWhite);
		ivWhilte.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				intCurentSubColorSelect = 3 ;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
		 		setSubColor(intCurentSubColorSelect);
			}
		});					
		
		ivGreen = (ImageView) v.findViewById(R.id.ivGreen);
		ivGreen.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				intCurentSubColorSelect = 4 ;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
		 		setSubColor(intCurentSubColorSelect);
			}
		});		
		
		ivYello = (ImageView) v.findViewById(R.id.ivYellow);
		ivYello.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				intCurentSubColorSelect = 5 ;
				mTitleDisplay.setColorSub(intCurentSubColorSelect);
		 		setSubColor(intCurentSubColorSelect);
			}
		});	
		
		
		
		mWaitingLoading	= (ProgressBar) v.findViewById(R.id.waitingLoading);
		mWaitingLoading.setVisibility(View.VISIBLE);
		
		ll1 = (LinearLayout)v.findViewById(R.id.ll1);
		
		ll2 = (LinearLayout)v.findViewById(R.id.ll2);
		
		ll3 = (LinearLayout)v.findViewById(R.id.ll3);
		
		ll4 = (LinearLayout)v.findViewById(R.id.ll4);
		
		ll5 = (LinearLayout)v.findViewById(R.id.ll5);
		
		ll6 = (LinearLayout)v.findViewById(R.id.ll6);
		
		llCC = (LinearLayout)v.findViewById(R.id.llCC);
		
		llSubAdvenceOption  = (LinearLayout)v.findViewById(R.id.llSubAdvenceOption);
		llSubAdvenceOption.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		linearLayoutInfo = (LinearLayout)v.findViewById(R.id.linearLayoutInfo);
		linearLayoutInfo.setVisibility(View.GONE);
		txtViewDescFilm = (TextView)v.findViewById(R.id.txtViewDescFilm);
		mScrollInfo = (ScrollView)v.findViewById(R.id.scrollViewDescFilm);
		imageAudio = (TextView)v.findViewById(R.id.imageAudio);
		// Toggles the subtitle list only while the subtitle status is enabled; closing
		// re-highlights the subtitle control, opening clears the strip highlight and makes row 0
		// current.
		llCC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(tvCCStatus.isEnabled()){
					if(llCCList.isShown()){
						hideListSUB();
						setstatuslayout(6);
					}else{
						showListSUB();	
						intCurentSub = 0;
						setstatuslayout(0);
					}				
				}
			}
		});
		llCCList  = (LinearLayout)v.findViewById(R.id.llCCList);
		
		llAudio = (LinearLayout)v.findViewById(R.id.llAudio);
		llAudio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		// Seek back 30 seconds
		ll2.setOnClickListener(new OnClickListener() {
			
			// The strip's seek back, clamped at 0.
			@Override
			public void onClick(View v) {

				int intseekto =  mVideoView.getCurrentPosition() - 30000;
				if(intseekto < 0){
					intseekto = 0;
				}
				mVideoView.seekTo(intseekto);
			}
		});			
		ll3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plays or pauses depending on whether the video is playing right now.
				isPauseFilm = mVideoView.isPlaying();
				isPauseFilm = !isPauseFilm;
				
				if(!isPauseFilm){
					isPauseFilm = false;
					mVideoView.pause();
				}else{
					isPauseFilm = true;
					mVideoView.start();
				}
			}
		});		
		
		ll4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Handler h =  getHandler();
				if (null != h) {
					h.removeCallbacks(mNavHider);
					h.postDelayed(mNavHider,3500);
				}						
				
				String Message = "Bạn có muốn thoát kênh này không?";
				if(MainActivity.mStateContent == 1){
					Message = "Bạn có muốn thoát phim này không?";	
				}

				askDialog = new AlertDialog.Builder(MainActivity.mVideoActivity)
						.setTitle("Thoát phim")
						.setMessage(Message)
						.setPositiveButton("Có",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										exitFilm();
									}
								})
						.setNegativeButton("Không",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).setCancelable(true).show();
			}
		});				
		// Seek forward 30 seconds
		ll5.setOnClickListener(new OnClickListener() {
			
			// Seeks 30 000 ms past the current position.
			@Override
			public void onClick(View v) {

				int intseektonnext =  mVideoView.getCurrentPosition() + 30000;
				mVideoView.seekTo(intseektonnext);
			}
		});			
 		
		llAudioNew = (LinearLayout)v.findViewById(R.id.llAudioNew);
 		// Toggles the audio list only when audio switching is enabled, mirroring the subtitle
 		// control.
 		llAudioNew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(tvAudioStatus.isEnabled()){
					if(llAudioList.isShown()){
						hideListAudio();
						setstatuslayout(7);
					}else{
						showListAudio();	
						intCurentAduio = 0;
						setstatuslayout(0);
					}				
				}		
			}
		});		
 		
		llAudioList  = (LinearLayout)v.findViewById(R.id.llAudioList);
		
		imageViewH264 = (TextView)v.findViewById(R.id.imageViewH264);
		imageViewQuality= (TextView)v.findViewById(R.id.imageViewQuality); 
		ivDownEPI = (ImageView)v.findViewById(R.id.ivDownEPI);
		ivUpEPI = (ImageView)v.findViewById(R.id.ivUpEPI);
		llSelectEpi = (Button)v.findViewById(R.id.llSelectEpi);
		llSelectEpi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showListEpisode();
				setstatuslayout(0);
			}
		});
		
		
		mTitleDisplay.initRoot(mRoot);
		mTVState = TV_STATE_NORMAL;
		mImgVolume = (ImageView) v.findViewById(R.id.imgViewVolume);
		
		mlayoutBoxTime = (LinearLayout) v.findViewById(R.id.llayoutBoxTime);
		mCurrentThumb = (TextView)v.findViewById(R.id.textViewCurThumb);
		mHandlerHide = new Handler();
		mlistEpButton = (LinearLayout)v.findViewById(R.id.listEpButton);
		
		mRelativeLayoutSlider = (RelativeLayout) v.findViewById(R.id.layOutSlider);	
		
		llTopTitle = (LinearLayout) v.findViewById(R.id.llTopTitle);	
		mTxtTotalTime = (TextView) mRoot.findViewById(R.id.textViewTotalTime);	
		
		mImgThumbVolume = (ImageView) v.findViewById(R.id.imgThumbVolume);
		
		mLayoutLstEpisode = (LinearLayout) v.findViewById(R.id.linearLayoutEpisode);	
		lvEPI = (ListView) v.findViewById(R.id.lvEPI);	
		lvEPI.setVerticalScrollBarEnabled(false);
		// Returns false so the list keeps its own key handling.
		lvEPI.setOnKeyListener(new View.OnKeyListener() 
		{ 
		  public boolean onKey(View v, int keyCode, KeyEvent event) 
		  { 
			 Toast.makeText(mContext, "_" + keyCode, Toast.LENGTH_LONG);
		     return false;
		  } 
		});	
		
		mLayoutSeason = (LinearLayout) v.findViewById(R.id.linearLayoutSeason);	
		mListSeason   = (LinearLayout) v.findViewById(R.id.listSeason);	
		mScrollSeason = (ScrollView)v.findViewById(R.id.scrollViewSeason );
		mLayoutTitleSeason = (LinearLayout) v.findViewById(R.id.linearTitleSeason);
		
		 
		// In film mode each part is built inside its own try, so a failure in one list does not
		// stop the others.
		switch(MainActivity.mStateContent)
			{
				case 1://Phim
					try {
						TextView txtView = (TextView) mRoot.findViewById(R.id.txtViewFullFilmName);
						txtView.setText(Api.m_playMovie.GetMovieName());
					} catch (Exception e) {
		    			if(Utilities.USE_DEBUG){
		    				Log.i(TAG,"initControllerViewBox : " +e.getMessage());
		    			}
					}
					try{
						addListEpisodeBox();	
					}catch(Exception ex){
						ex.getMessage();
					}
					try{
						addListRelativeBox();	
					}catch(Exception ex){
						ex.getMessage();
					}	
					try{
						addListSeasonBox();	
					}catch(Exception ex){
						ex.getMessage();
					}
					addInfoFilm();
					
					mTxtValueSynSub   = (TextView) mRoot.findViewById(R.id.txtValueDeltaSub);	
					// With more than two subtitle entries the preferred language is chosen, and
					// index 1 is also marked for the list arrow; exactly two chooses entry 0;
					// fewer disables the subtitle control.
					if((mTitleDisplay.getListTitleData() != null && mTitleDisplay.getListTitleData().size() >= 2)){		
						if(mTitleDisplay.getListTitleData().size() > 2){
							mTitleDisplay.setCurrentSub(Utilities.mLanguageSub);	
							if(Utilities.mLanguageSub == 1){
								intCurentSubSelected = 1;
							}
						}else{							
							mTitleDisplay.setCurrentSub(0);
						}						
					}else{
						llCC.setEnabled(false);
						tvCCStatus.setEnabled(false);
					}
					try{
						// Films without dubbing hide the audio label and disable the audio
						// control.
						if(Api.m_playMovie.getAudioDub() == 0){
							imageAudio.setVisibility(View.GONE);					
							llAudioNew.setEnabled(false);
							tvAudioStatus.setEnabled(false);
						}
					} catch(Exception ex) {

					}
					break;
				default:
					break;
			}

		// Overlay window placed over the anchor view
		int [] anchorpos = new int[2];
		mAnchor.getLocationOnScreen(anchorpos);				
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;		
		p.width = mAnchor.getWidth();		
		p.height = mAnchor.getHeight();
		p.x = anchorpos[0] + mAnchor.getWidth() - p.width;
		p.y = 0;
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.token = mAnchor.getWindowToken();
		p.windowAnimations = 0;
		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {			
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			mProgress.setMax(1000);
		}		
		
		/**
		 * ============================================================================
		 * ================= Volume level change ======================================
		 * ============================================================================
		 * */
		
		mVolumeLevel = (VerticalProgressBar) v.findViewById(R.id.volumeBar);
		if(mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar){
			VerticalSeekBar vol = (VerticalSeekBar)mVolumeLevel;
			vol.setOnSeekBarChangeListener(mVolumeLevelListener);
			if(Utilities.mVolumeTV < 0){
				mVolumeLevel.setMax(Utilities.mMaxVolume);
				mVolumeLevel.setProgress(Utilities.mMaxVolume/2);
			}else{
				mVolumeLevel.setMax(Utilities.mMaxVolume);
				mVolumeLevel.setProgress((int)Utilities.mVolumeTV);
			}
				
		}
		try{
		
		if(mRoot != null)
		{
			mRoot.setVisibility(View.VISIBLE);
		}		
		// If the overlay window cannot be added, the polls below are skipped and the method
		// returns after syncing the volume.
		mWindowManager.addView(mDecor,p);		
		
			mHandlerWaiting = new Handler();
			mHandlerWaiting.post(mUpdate);			
		
			mHandlerSeek = new Handler();
		}catch (Exception e)
		{
			System.out.println("error:::" + e.toString()) ;
			setProgressVolume((int)Utilities.mVolumeTV);
			updateThumbVolume((int)Utilities.mVolumeTV);
			return;
		}		
		try{
			// The resume seek is scheduled only while the saved position has not been applied.
			if(isetpos == false)
				mHandlerSeek.post(mRunnableSeek);
		}catch(Exception ex){
			
		}

		setProgressVolume((int)Utilities.mVolumeTV);
		updateThumbVolume((int)Utilities.mVolumeTV);
	}

    
    private ImageButton         mEpisodeButton;
    private EPIAdapters         adapter;



    
    /**
     * Only single-episode films with related entries fill the grid.
     */
    private void addListRelativeBox() {
        if (Api.m_playMovie.getListRelateFilm().size() != 0 && Api.m_playMovie.GetTotalEpisode() <= 1) {
             mGridViewAdapter = new GridViewImageAdapter(mContext, Api.m_playMovie.getListRelateFilm());
             mGridView.setAdapter(mGridViewAdapter);
            mGridView.setVerticalScrollBarEnabled(false);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                        int position, long id) {
                    
                } 
            });
        }

    }

    /**
     * Quality label from the HD field: "720" gives "720p", "1080" gives "1080p", and null, the
     * text "null" or any other value gives "SD". The description text is rendered from HTML.
     */
    private void addInfoFilm () {
        if (Api.m_playMovie.getHD() != null) {
            if (Api.m_playMovie.getHD().equals("null")) {
                imageViewQuality.setText("SD");
            } else if (Api.m_playMovie.getHD().equals("720")) {
                imageViewQuality.setText("720p");
            } else if (Api.m_playMovie.getHD().equals("1080")) {
                imageViewQuality.setText("1080p");
            } else {
                imageViewQuality.setText("SD");
            }
        } else {
            imageViewQuality.setText("SD");
        }
        
        imageViewH264.setText("AC3 5.1");
        
        txtViewDescFilm.setText(Html.fromHtml(Api.m_playMovie.getContentFilm()));
    }
    
    /**
     * Seasons appear only when the film has seasons and more than one episode; the box is built
     * 800 ms later on the UI thread through SeasonHandler, after the episode box is laid out.
     * Otherwise the season box is removed.
     */
    private void addListSeasonBox() {
        LinearLayout  layoutEp;
        layoutEp = (LinearLayout)mRoot.findViewById(R.id.linearLayoutEpisode);
        
        if (Api.m_playMovie.getListSeason().size() > 0 && Api.m_playMovie.GetTotalEpisode() > 1) {
            mScrollSeason.setVerticalScrollBarEnabled(false);
            new Timer().schedule(new TimerTask() {
                
                @Override
                public void run() {
                    SeasonHandler.sendEmptyMessage(0);
                }
            }, 800);
        } else {
            mLayoutSeason.setVisibility(View.GONE);
        }
    }
    private void addListEpisodeBox() {
        EpiVO episode;
        listEpi = new ArrayList<EpiVO>();
        if(Api.m_playMovie.GetTotalEpisode()>0){
        for (int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++) {
        	episode = new EpiVO();
        	// Names join the episode text in upper case with the 1-based number, so a text of "Ep
        	// " gives "EP 1", "EP 2".
        	String title = Api.m_playMovie.GetTextEpisode().toUpperCase() + (i + 1);
            episode.setName(title);
            episode.setPosition(i + 1);
            listEpi.add(episode);
        }
        adapter = new EPIAdapters(listEpi, mContext);
        lvEPI.setAdapter(adapter);
        lvEPI.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions are 1-based, so the row is turned back into a 0-based index;
				// ProccessSelectEpisode adds the 1 again.
				curentpostionsepi = listEpi.get(position).getPosition() - 1;
				try {
					ProccessSelectEpisode(listEpi.get(position).getPosition() - 1);
				} catch (Exception e) {
					ProccessSelectEpisode(listEpi.get(position).getPosition());

				}
			}
		});
        }
        else{
        	llSelectEpi.setVisibility(View.GONE);
        	hideListEpisode();
        	// Set after hideListEpisode because that call leaves the state at TV_STATE_SLIDER.
        	mTVState = TV_STATE_NORMAL;

        }
        
    }
    /**
     * Another setup for the layout with the web description and social buttons; it matches
     * initControllerView2 except that the poster is set without a null check, the TV branch hides
     * the time labels directly, and mEpisodeButton is looked up.
     */
    private void initControllerView(View v) {

        mWebContentFilm = (WebView)v.findViewById(R.id.webViewInfoFilm);
        mWebContentFilm.setBackgroundColor(Color.TRANSPARENT);
        mWebContentFilm.getSettings().setDefaultTextEncodingName("utf-8");
        
        // 1: film content, 2: TV channel
        switch (MainActivity.mStateContent) {
            case 1:
                mCustomGallery = new CustomGallery(mRoot, (Activity)mContext, Api.m_playMovie.getListRelateFilm(), this);
                mWebContentFilm.loadData(Api.m_playMovie.getContentFilm(), "text/html; charset=utf-8", "UTF-8");

                ImageView imgPoster = (ImageView)mRoot.findViewById(R.id.imgPosterFilmInfo);
                imgPoster.setImageBitmap(Api.m_playMovie.getPosterFilm());
                break;
            case 2:
                mCustomGallery = new CustomGallery(mRoot, (Activity)mContext, Api.m_playChannel.getListRelateChannel(), this);
                break;
    
            default:
                break;
        }
        mTxtValueSynSub = (TextView)v.findViewById(R.id.txtValueDeltaSub);
        mImgButtonDemon = (ImageButton)v.findViewById(R.id.imgButtonDemon);

        mLayoutBoxRelate = (RelativeLayout)v.findViewById(R.id.gallery_relative_layout);
        
        mWaitingLoading = (ProgressBar) v.findViewById(R.id.waitingLoading);
        mWaitingLoading.setVisibility(View.VISIBLE);
        
        mPauseButton = (ImageButton) v.findViewById(R.id.imgButtonPause);
        mPlayButton = (ImageButton) v.findViewById(R.id.imgButtonPlay);
        
        mTxtTotalTime = (TextView)mRoot.findViewById(R.id.textViewTotalTime);
        mImgButtonChangeUI = (ImageButton)mRoot.findViewById(R.id.imgButtonChangeUI);
        if (mImgButtonChangeUI != null) {
            mImgButtonChangeUI.setOnClickListener(mChangeUIClickListenner);
        }
        
 
       
        
        ImageButton imgButton = (ImageButton) v.findViewById(R.id.imgButtonBackPlayer);
        if (imgButton != null) {
            imgButton.requestFocus();
            
            imgButton.setOnClickListener(mBackPlayerClickListenner);
        }
        
        imgButton = (ImageButton) v.findViewById(R.id.imgButtonTopRight);
        if (imgButton != null) {
            imgButton.requestFocus();
            
            imgButton.setOnClickListener(mTopRightControlListenner);
        }
      
        mImgButtonSocial = (ImageButton)v.findViewById(R.id.imgButtonSocial);
        if (mImgButtonSocial != null) {
            mImgButtonSocial.setOnClickListener(mSocialListenner);
        }
        
        mImgButtonRelation = (ImageButton)v.findViewById(R.id.imgButtonRelationFilm);
        if (mImgButtonRelation != null) {
            mImgButtonRelation.setOnClickListener(mRelationFilmListenner);
        }
        
        mtxtTitleContentFilm = (TextView)v.findViewById(R.id.textViewTitleContent);
        mtxtTitleContentFilm.setOnClickListener(mTxtTitleContentClickListenner);
        
        mtxtTitleInfoFilm = (TextView)v.findViewById(R.id.textViewTitleInfo);
        mtxtTitleInfoFilm.setOnClickListener(mTxtTitleInfoClickListenner);

        mImgButtonStretch  = (ImageButton)v.findViewById(R.id.imgButtonZoom);
        if (mImgButtonStretch != null) {
            mImgButtonStretch.setOnClickListener(mStretchListenner);
        }
        mLayoutLstEpisode = (LinearLayout)mRoot.findViewById(R.id.linearLayoutListEp);
       
        mGroupItems = (LinearLayout)v.findViewById(R.id.linearLayoutGroupItems);
        
        mGroupSocial = (LinearLayout)v.findViewById(R.id.linearLayoutGroupSocial);
        
        mImgButtonFaceBook = (ImageButton)v.findViewById(R.id.imgButtonFacebook);
        if (mImgButtonFaceBook != null) {
            mImgButtonFaceBook.setOnClickListener(mFaceBookCLickListenner);
        }
        
        mImgButtonTwitter = (ImageButton)v.findViewById(R.id.imgButtonTwitter);
        if (mImgButtonTwitter != null) {
            mImgButtonTwitter.setOnClickListener(mTwitterClickListenner);
        }
        
        mImgButtonFlick = (ImageButton)v.findViewById(R.id.imgButtonFlick);
        if (mImgButtonFlick != null) {
            mImgButtonFlick.setOnClickListener(mFlickCLickListenner);
        }
        
        mImgButtonGoogle = (ImageButton)v.findViewById(R.id.imgButtonGoolge);
        if (mImgButtonGoogle != null) {
            mImgButtonGoogle.setOnClickListener(mGoogleClickListenner);
        }
        
        mImgButtonZing = (ImageButton)v.findViewById(R.id.imgButtonZing);
        if (mImgButtonZing != null) {
            mImgButtonZing.setOnClickListener(mZingClickListenner);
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
            mProgress.setMax(1000);
        }

        mTitleDisplay.initRoot(mRoot);
        mVolumeLevel = (VerticalProgressBar)v.findViewById(R.id.volumeBar);
        
        if (mVolumeLevel != null) {
            if (mVolumeLevel instanceof VerticalSeekBar) {
                VerticalSeekBar volume = (VerticalSeekBar)mVolumeLevel;
                volume.setOnSeekBarChangeListener(mVolumeLevelListener);
                if(Utilities.mVolume < 0)
                {
                	mVolumeLevel.setMax(Utilities.mMaxVolume);
                    mVolumeLevel.setProgress(Utilities.mMaxVolume/2);
                }
                else
                {
                    mVolumeLevel.setMax(Utilities.mMaxVolume);
                    mVolumeLevel.setProgress(Utilities.mVolume);
                }
              
            }
        }
        mVolumeButton = (ImageButton)v.findViewById(R.id.imgButtonVolume);
        mlistTitleButton = (LinearLayout)v.findViewById(R.id.listTitleButton);
        mlistEpButton = (LinearLayout)v.findViewById(R.id.listEpButton);
        //// many episode /////////
        mEpisodeButton = (ImageButton)v.findViewById(R.id.imgButtonEpisode);
        mBackwardButton = (ImageButton) v.findViewById(R.id.imgButtonBackward);
        mBackwardButton.setOnClickListener(mChoosenBackwardListener);
        mForwardButton = (ImageButton) v.findViewById(R.id.imgButtonForward);
        mForwardButton.setOnClickListener(mChoosenForwardListener);
        
        mVolumeBar_Bg = (LinearLayout)v.findViewById(R.id.volumeView);
        
        if (MainActivity.mStateContent == 1) {
        	addListEpisode();
        	
        }else if(MainActivity.mStateContent == 2){
        	addListTVChannel();
        	// TV channels have no pause, seek or time display
        	mPauseButton.setVisibility(View.INVISIBLE);
        	mPauseButton = null;
        	mBackwardButton.setVisibility(View.INVISIBLE);
        	mBackwardButton = null;
        	mForwardButton.setVisibility(View.INVISIBLE);
        	mForwardButton = null;
        	mProgress.setVisibility(View.INVISIBLE);
        	mTxtTotalTime.setVisibility(View.GONE);
        	mRoot.findViewById(R.id.textViewCurTime).setVisibility(View.GONE);
        }

        isShowProgessBarVolume = false;
        isShowProgressBarBrightness = false;
        InvisibleButton (mVolumeLevel);
        InvisibleButton (mVolumeBar_Bg);
        if(mTitleDisplay.getListTitleData() != null){
        	if(mTitleDisplay.getListTitleData().size() < 2){
	        	InvisibleButton (llCC);
	        	
	        }
        }else{
        	InvisibleButton (llCC);
        }
        try {
			if(Api.m_playMovie.getAudioDub() == 0){
				InvisibleButton ( ll1);
			}
		} catch (Exception e) {
		}
        if (mAnchor.getWidth() < 768) {
            scaleDrawables(true);
        } else {
            scaleDrawables(false);
        }
        setGUIMediaController();
        mInitCurTime = -1;

    }
   
    private void InvisibleWithTVChannel(){

    	mProgress.setVisibility(View.INVISIBLE);

    }

    /**
     * The host activity's window, whose brightness the brightness controls change; null without a
     * context.
     */
    private Window getWindow_2() {
        
        return mContext == null ? null : ((Activity) mContext).getWindow();
    }
    /**
     * Uses a default show timeout of 30 seconds.
     */
    public void show() {
    	show (30000);
    }
    
    /**
     * Disables pause when the player says it cannot pause; an IncompatibleClassChangeError from
     * the call is swallowed, leaving the button as it is.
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
    public ProgressBar getProgressBar(){
    	return mProgress;
    }
    public LinearLayout getLayoutBoxTime(){
    	return mlayoutBoxTime;
    }
    public void show(int timeout) {
        	
    }
 
    /**
     * Shrinks or restores the play, pause and episode buttons; outside skin 2 the vertical volume
     * bar is also set to its drawable's intrinsic height.
     */
    private void scaleDrawables(boolean small) {
        
        if (mPauseButton != null) {
            scaleImageButtonDrawables(mPauseButton, small);
        }
        if (mPlayButton != null) {
            scaleDrawable(mPlayButton, small);
        }
        if (mEpisodeButton != null) {
            scaleImageButtonDrawables(mEpisodeButton, small);
        }
        
        // Must use this for MDPI, HDPI devices
        if (Utilities.USE_UI_OPTION_CONTROLLER != 2) {
            scaleVerticalBar(mVolumeLevel);
        }
    }

    /**
     * Small mode sets the minimum size to two thirds of the layout size, so 90 × 60 gives 60 × 40;
     * otherwise the layout wraps its content.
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
    private void scaleImageButtonDrawables(ImageButton imgButton, boolean small) {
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

    private void scaleVerticalBar(VerticalProgressBar view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = view.getProgressDrawable().getIntrinsicHeight();
        view.setLayoutParams(lp);
    }

    /**
     * Small mode sets an exact size of two thirds of the drawable's minimum size, so 48 px gives
     * 32; a view without a drawable is left unchanged.
     */
    private void scaleDrawable(ImageView view, boolean small) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (small) {
            if (view.getDrawable() == null) {
                return;
            }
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

    public void hide()
    {
        
    }
    
    /**
     * Shows a pending seek on the bar as a share of mDurationSuspend: 300 000 of 1 200 000 ms
     * gives 250. The secondary progress is cleared.
     */
    public void    setProgressSeekPrepared(){
        if(mProgress!=null){
            if(mVideoView.getSeekWhenPrepared() > 0 && mVideoView.mDurationSuspend > 0){
                long pos = 1000L * mVideoView.getSeekWhenPrepared() / mVideoView.mDurationSuspend;
                mProgress.setProgress((int) pos);
            }
            if (mPlayer != null) {
                int percent = 0;
                mProgress.setSecondaryProgress(percent * 10);
            }
        }
    }
	/**
	 * The highlighted episode or channel button; static, so every controller instance shares it.
	 */
	private static TextView mCurBtnEpisode 		= null;


	/**
	 * Refreshes the seek bar and total time and returns the position used. The position is read
	 * only when the duration is known; live TV without one gets a 10-hour scale. A pending seek
	 * target is shown instead of the current position, so the bar jumps to the target at once.
	 * Example: 1 350 000 of 5 400 000 ms gives 250.
	 */
	public int setProgress() {
		int position = 0;
		int duration = mVideoView.getDuration();
		if (duration > 0) {
			position = mVideoView.getCurrentPosition();
		}
		if ((MainActivity.mStateContent== 2) && duration <= 0) {
			duration = 10 * 60 * 60 * 1000;
		}//hardcode: live TV without a known duration uses 10 hours
		
		// A position past the duration raises the duration to it, so the bar tops out at 1000
		// rather than overflowing its scale.
		if(duration < position)
			duration = position;

		mTotalTime = duration;
		//=============				
		if (mVideoView.getSeekWhenPrepared() > 0) {
			// While a seek to 900 000 ms is pending, the bar shows 900 000 whatever the player
			// reports.
			position = mVideoView.getSeekWhenPrepared();
		}
		//=============				
		if(mProgress != null) {
			if (duration > 0) {
				// The long cast keeps 1000 × position from overflowing an int once the position
				// passes about 2 147 483 ms.
				long pos = 1000 * (long) position / duration;
				mProgress.setProgress((int) pos);
			}
			mProgress.setSecondaryProgress(0);
		}
		if (mTxtTotalTime != null)
			mTxtTotalTime.setText(TitleDisplay.parseTime(mTotalTime));

		return position;
	}

	public void UpdateControllerWithNavigation() {
	}


	/**
	 * Touch handler: opens the strip in film mode or the channel grid in TV mode and shows the
	 * navigation bar, then lets the debug view or the gesture detector take the event, calling
	 * show when the detector does not consume it.
	 */
	public boolean onTouchEvent1(MotionEvent event) {
		if(MainActivity.mStateContent== 1)
			showBoxSlider();
		else if(MainActivity.mStateContent== 2)
			showTVBoxChannel();
		
		setNavVisibility(true); //show navigationtab
		UpdateControllerWithNavigation();
		boolean bfinishAction = true;

	    if(MainActivity.useShowDebugTest) //onTouch Debug
	    	MainActivity.mViewLog.onTouchEvent(event);
	    
	    if(MainActivity.useShowDebugTest)
	    {
			bfinishAction = super.onTouchEvent(event);
	    }
	    else
	    {
	    	System.out.println("BBBBBBB");
	    	if (!mGestureDetector.onTouchEvent(event))
	    	{
				show(); //show mediacontroller
	    	}
	    }
	    
	    // the event is consumed unless the debug view handles it
	    return bfinishAction;
	}

	
	
	/**
	 * Hiding sets the low-profile, hide-navigation and fullscreen bits; showing clears them all
	 * and schedules mNavHider 3.5 s later, so the bars reappear only briefly.
	 */
	public void setNavVisibility(boolean visible) {
		int newVis = 0;
		if (!visible) {
			newVis |= SYSTEM_UI_FLAG_LOW_PROFILE;
			newVis |= SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			newVis |= SYSTEM_UI_FLAG_FULLSCREEN;
		}
		
		if (visible) { /// to show navigationtab
		    // Schedule a runnable to remove the status and navigation bar after a few seconds.
		    final Handler h = getHandler();
		    if (h != null) {
		        h.removeCallbacks(mNavHider);
		        h.postDelayed(mNavHider, 3500L);
		    }
		}
		
		setSystemUiVisibility(newVis);
	}


	/**
	 * Trackball motion shows the controls and is reported unhandled.
	 */
	@Override public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	/**
	 * Each key event re-posts mNavHider. First key-downs go to the video view, and repeats go too
	 * while the strip is open, except back. super is not called, so child views and this view's
	 * own onKeyDown and onKeyUp get no keys through this dispatch.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		Utilities._DBG("dispatchKeyEvent::"+ event.getKeyCode());

		final Handler h = getHandler();
        if (h != null) {
            h.postDelayed(mNavHider, 3500L);
        }

		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
		{
            mVideoView.onKeyDown(event.getKeyCode(), event);
		}else if(event.getAction() == KeyEvent.ACTION_DOWN && mTVState==TV_STATE_SLIDER && event.getKeyCode()!=KeyEvent.KEYCODE_BACK){
			mVideoView.onKeyDown(event.getKeyCode(), event);
		}
		
	    return false;
	}

	//=========================================
	private void onFullScreen() {
		// Toggles fullscreen on the player and the local flag together.
		mPlayer.setFullscreen(!isFullScreen);
		isFullScreen = !isFullScreen;
	}
	//=========================================
	//=========================================
	private void ProccessSelectChannelTV(View v) 
	{
		// The button's id is a channel id; picking the current channel does nothing. Otherwise the
		// stream is released, the highlight moves, the channel is requested, mUpdate is stopped
		// and the list closed.
		if(v.getId()!= Api.m_playChannel.GetCurrentChannelTV()) 
		{
			mVideoView.release(true);			
			mWaitingLoading.setVisibility(View.VISIBLE);
			//set Background Color
			if(mCurBtnEpisode!=null){
				mCurBtnEpisode.setTextColor(Color.WHITE);
				mCurBtnEpisode.setBackgroundResource(0);
			}
			mCurBtnEpisode = (TextView) v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.BLACK);
			mCurBtnEpisode.setBackgroundResource(R.drawable.bg_episode);
			//==========================
			mVideoView.showProgressLoading(mContext);
			MainActivity.mMainActivity.PlayChannel(v.getId());
			
			mHandlerWaiting.removeCallbacks(mUpdate);
			hideListEpisode();
		}
	}
	//=========================================
	private void ProccessSelectEpisode(int index) {
		// index is 0-based, so the requested episode is index + 1, and picking the current episode
		// is ignored; the subtitle thread and mUpdate stop before the next episode is requested.
		int intEpisode = index+1;
		if(intEpisode !=Api.m_playMovie.GetCurrentEpisode()) {
			mVideoView.release(true);
			//call API
			MainActivity.recordMovie();
			mEpsodeFilm = intEpisode;
			
			mTitleDisplay.ExitThread();
			mHandlerWaiting.removeCallbacks(mUpdate);
	
			mVideoView.release(true);
			mVideoView.showProgressLoading(mContext);	
			MainActivity.recordMovie();
			MainActivity.mMainActivity.GetNextPlayEpisode(Api.m_playMovie.GetMovieID(),mEpsodeFilm);	
			
			hideListEpisode();
		}
	}
	//=========================================
	public void SelectFilmRelate(int id) {
			// id is an index into the related list; films start with episode -1, channels by their
			// id.
			mVideoView.showProgressLoading(mContext);	
			MainActivity.recordMovie();
			if(MainActivity.mStateContent== 1) {
				RelateFilm relate= Api.m_playMovie.getListRelateFilm().get(id);
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(relate.getID()), -1);
			}else {
				RelateFilm relate= Api.m_playChannel.getListRelateChannel().get(id);
				MainActivity.mMainActivity.PlayChannel(relate.getID());
			}
	}
	//=========================================
	public void setProgressVolume(int vol) {
		//volume bar
		if (mVolumeLevel != null) {
			// Sets the bar and then calls the volume listener with fromUser true, because a
			// programmatic setProgress reports fromUser false and would not update the icon,
			// Utilities.mVolumeTV or the player.
			if (mVolumeLevel instanceof VerticalSeekBar) {
				VerticalSeekBar seekerVolume = (VerticalSeekBar) mVolumeLevel;
				mVolumeLevel.setPressed(true);
				mVolumeLevel.setProgress(vol);
				//call onListesener
				seekerVolume.setProgress(vol);
				mVolumeLevelListener.onProgressChanged(seekerVolume,vol, true);
			}
			mVolumeLevel.refreshDrawableState();
		}
		//=====================	
	}
	
	public void updatePausePlay() {
	}

	private void initVolumeLevel() {
		// A negative stored volume is treated as unset and replaced by half the maximum. Only
		// mVolumeTV is applied to the player; while it is unset it starts from the stored volume.
		if (Utilities.mVolume < 0) {
			Utilities.mVolume = Utilities.mMaxVolume / 2;
		}
		// With a maximum of 15 and nothing stored, mVolume becomes 7 and mVolumeTV 7.0, so the
		// video plays at 7 on both channels.
		float curVolume = Utilities.mVolume;
		if (Utilities.mVolumeTV < 0)
			Utilities.mVolumeTV = curVolume;
		float volume = Utilities.mVolumeTV;
		mVideoView.setVolume(volume, volume);
	}

	private void doPauseResume() {
		// The subtitle thread is paused and resumed with the video, so lines do not advance during
		// a pause.
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				if (mTitleDisplay != null) {
					mTitleDisplay.StopThread();
				}
			} else {
				mVideoView.start();
				if (mTitleDisplay != null) {
					mTitleDisplay.StartThread();
				}
			}
			updatePausePlay();
		}
	}

	public void setBrightness(float value) {
		WindowManager.LayoutParams lp = getWindow_2().getAttributes();
		// A value of 0 or below is raised to 0.1.
		lp.screenBrightness = value <= 0.0F ? 0.1F : value;
		getWindow_2().setAttributes(lp);
	}

	public void setVolume(int volume) {
		mPlayer.setVolume(volume, volume);
	}

	@Override public void setEnabled(boolean enabled) {
		// Buttons nulled in TV mode are skipped.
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
	 * INVISIBLE keeps the view's space in the layout, so the controls around it do not move; null
	 * views are ignored.
	 */
	public void InvisibleButton(View v)
	{
		if(v!=null)
			v.setVisibility(View.INVISIBLE);
	}
	
	public void VisibleButton(View v) {
		if(v!=null)
			v.setVisibility(View.VISIBLE);
	}
	//==============================================
	//==============================================
	public void hideListEpisode() {
		// Returns to the control-strip state with no control highlighted; callers that want
		// another state set it afterwards.
		mTVState=TV_STATE_SLIDER;

		mLayoutLstEpisode.setVisibility(View.GONE);
		isShowListEpisode = false;
		//===========================
		setstatuslayout(0);
	}
	
	public void hideListSUB() {
		// Returns to the strip with the subtitle control highlighted.
		mTVState=TV_STATE_SLIDER;
		llCCList.setVisibility(View.GONE);
		setstatuslayout(6);
	}
	
	public void showListSUB() {
		// Rebuilds the rows on each opening: one per subtitle, with its index as id and the arrow
		// on the selected one, plus a settings row with id 10 after the last. An empty list adds
		// no rows at all, not even the settings row.
		if(llCCList!=null){
			llCCList.removeAllViews();
		}
		
		for(int i=0;i<mTitleDisplay.getListTitleData().size();i++){
			int widthpx = ViewGroup.LayoutParams.MATCH_PARENT;
			int heightpx = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			int widthpx1 = ViewGroup.LayoutParams.MATCH_PARENT;
			int heightpx1 = ViewGroup.LayoutParams.WRAP_CONTENT;
			ViewGroup.LayoutParams lp1 = new LayoutParams(widthpx, heightpx);
			ViewGroup.LayoutParams lpL = new LayoutParams(widthpx1, heightpx1);

			ImageView imgleft= new ImageView(mContext);
			imgleft.setImageResource(R.drawable.ic_left_chanel);
			imgleft.setPadding(10, 5, 5, 5);
			if(i==intCurentSubSelected){
				imgleft.setVisibility(View.VISIBLE);
			}else{
				imgleft.setVisibility(View.INVISIBLE);
			}
			TitleData title = mTitleDisplay.getListTitleData().get(i);		
			LinearLayout llsub = new LinearLayout(mContext);
			llsub.setLayoutParams(lp1);
			llsub.setId(i);
			llsub.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			llsub.setBackground(mContext.getResources().getDrawable(R.drawable.border));
			
			TextView tv = new TextView(mContext);
			tv.setLayoutParams(lpL);
			tv.setPadding(10, 5, 5, 5);
			tv.setTextColor(mContext.getResources().getColor(R.color.whilte));
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setText(title.getLanguage());
			
			View line = new View(mContext);
			line.setLayoutParams(new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			
			llsub.addView(imgleft);
			llsub.addView(tv);
			llCCList.addView(llsub);
			
			llsub.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click picks this subtitle by its id, loads it off the UI thread and closes
					// the list.
					intCurentSub = v.getId();
					intCurentSubSelected = intCurentSub;
					mTitleDisplay.setCurrentSub(intCurentSub);
					Thread t = new Thread(new Runnable() {
						public void run() {
							if(mTitleDisplay.getCurrentData().getLinkSub()!=null){
								if(!mTitleDisplay.getCurrentData().getStatusLoaded()){
									mTitleDisplay.getCurrentData().LoadDataSub();
								}
								TitleData titleData = mTitleDisplay.getTitleData();
								if (titleData != null)
						            mTitleDisplay.setCurrentKeyTitle(titleData.getKeyOnTime(mVideoView.getCurrentPosition()));
							}
						}
					});
					t.start();				
					hideListSUB();
				}
			});
			
			if(i==mTitleDisplay.getListTitleData().size()-1){
				LinearLayout llsub1 = new LinearLayout(mContext);
				llsub1.setLayoutParams(lp1);
				llsub1.setId(10);
				llsub1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				llsub1.setBackground(mContext.getResources().getDrawable(R.drawable.border));
				
				TextView tv1 = new TextView(mContext);
				tv1.setLayoutParams(lpL);
				tv1.setPadding(10, 5, 5, 5);
				tv1.setTextColor(mContext.getResources().getColor(R.color.whilte));
				tv1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv1.setText("Thiết lập khác");
				
				line.setLayoutParams(new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
				
				ImageView imgleft1= new ImageView(mContext);
				imgleft1.setImageResource(R.drawable.ic_left_chanel);
				imgleft1.setPadding(10, 5, 5, 5);
				imgleft1.setVisibility(View.INVISIBLE);
			
				llsub1.addView(imgleft1);
				llsub1.addView(tv1);
				llCCList.addView(llsub1);
				
				llsub1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideListSUB();
					}
				});
				
				// This listener replaces the one set just above, so the settings row closes the
				// list and opens the settings menu.
				llsub1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideListSUB();
						showSubMenu();
					}
				});
			}
		}
		
		mTVState=TV_SUB_INFO;
		if(isShowProgessBarVolume){
			isShowProgessBarVolume = false;
			
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg);
		}
		llCCList.setVisibility(View.VISIBLE);
	}
	
	public void hideListAudio() {
		// Returns to the strip with the audio-track control highlighted.
		mTVState=TV_STATE_SLIDER;
		llAudioList.setVisibility(View.GONE);
		setstatuslayout(8);
	}
	
	public void showListAudio() {
		// Rebuilds one row per audio track, with its index as id and the arrow on the selected
		// one; clicking a row switches track much as select does in proccessStateAudio.
		if(llAudioList!=null){
			llAudioList.removeAllViews();
		}
		
		for(int i=0;i<Api.m_playMovie.getAudioext().size();i++){
			int widthpx = ViewGroup.LayoutParams.MATCH_PARENT;
			int heightpx = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			int widthpx1 = ViewGroup.LayoutParams.MATCH_PARENT;
			int heightpx1 = ViewGroup.LayoutParams.WRAP_CONTENT;
			ViewGroup.LayoutParams lp1 = new LayoutParams(widthpx, heightpx);
			ViewGroup.LayoutParams lpL = new LayoutParams(widthpx1, heightpx1);

			ImageView imgleft= new ImageView(mContext);
			imgleft.setImageResource(R.drawable.ic_left_chanel);
			imgleft.setPadding(10, 5, 5, 5);
			if(i==intCurentAudionSelected){
				imgleft.setVisibility(View.VISIBLE);
			}else{
				imgleft.setVisibility(View.INVISIBLE);
			}
			AudioExt title = Api.m_playMovie.getAudioext().get(i);		
			LinearLayout llsub = new LinearLayout(mContext);
			llsub.setLayoutParams(lp1);
			llsub.setId(i);
			llsub.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			llsub.setBackground(mContext.getResources().getDrawable(R.drawable.border));
			
			TextView tv = new TextView(mContext);
			tv.setLayoutParams(lpL);
			tv.setPadding(10, 5, 5, 5);
			tv.setTextColor(mContext.getResources().getColor(R.color.whilte));
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setText(title.getLabel());
			
			View line = new View(mContext);
			line.setLayoutParams(new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			
			llsub.addView(imgleft);
			llsub.addView(tv);
			llsub.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isSeekAudio = false;
					intCurentAudioSeek = mVideoView.getCurrentPosition();
					intCurentAudionSelected = v.getId();
					hideListAudio();
					int curentlayout = v.getId();
					MainActivity.recordMovie();
					mEpsodeFilm =0;
					// The regex removes an existing audio index with any digits before the row's
					// index is appended.
					Api.m_playMovie.setLinkPlay(Api.m_playMovie.GetLinkPlay().replaceAll("\\?audioindex=\\d+", "")+"?audioindex="+curentlayout);					
					mHandlerWaiting.removeCallbacks(mUpdate);									
					mVideoView.setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
					
					if(!isSeekAudio){
						mHandlerSeekAudio = new Handler();
						mHandlerSeekAudio.post(mRunnableSeekAudio);
					}
				}
			});
			
			llAudioList.addView(llsub);
		}		
		
		mTVState=TV_AUDION_INFO;
		if(isShowProgessBarVolume){
			isShowProgessBarVolume = false;
			
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg);
		}
					
		llAudioList.setVisibility(View.VISIBLE);
	}

	public void showListEpisode() {
		// Opens the episode list at row 0 after closing the volume bars; with no episodes or
		// channels it returns without showing the list.
		curentpostionsepi= 0;
		mTVState=TV_EPI_INFO;
		if(isShowProgessBarVolume){
			isShowProgessBarVolume = false;
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg);
		}

		switch(MainActivity.mStateContent) {
			case 1:
				if(Api.m_playMovie.GetTotalEpisode()<=0 ) {
					return;
				}
				break;
			case 2:
				if(Api.m_lstChannel.size()<=0 ) {
					return;
				}
				break;
			}
			
		mLayoutLstEpisode.setVisibility(View.VISIBLE);
		isShowListEpisode = true;
	}

	
	/**
	 * Fills the title texts and hides sections that have nothing to show. Film mode shows the film
	 * and episode labels, picks one of two label sets by Utilities.mLanguage, and hides the
	 * subtitle, episode, related and dubbing sections when empty. TV mode hides subtitle, dubbing
	 * and info and shows the channel name. Titles are skipped when the movie or channel is
	 * missing.
	 */
	public void setGUIMediaController() {
		switch(MainActivity.mStateContent) {
		case 1:
			if(Api.m_playMovie==null)
				return;
			
			TextView txtView = (TextView) mRoot.findViewById(R.id.txtViewFullFilmName);
			txtView.setText(Api.m_playMovie.GetMovieName());
			
			TextView txtView1 = (TextView) mRoot.findViewById(R.id.txtNameFilm);
			txtView1.setText(Api.m_playMovie.GetTextEpisodes().toUpperCase());
			
			TextView txtView2 = (TextView) mRoot.findViewById(R.id.txtNameSub);
			txtView2.setText(Api.m_playMovie.GetTextSubtiles().toUpperCase());
			
			switch(Utilities.mLanguage){
				case 0:
					mtxtTitleContentFilm.setText("Nội Dung Phim");
					mtxtTitleInfoFilm.setText("Thông Tin Phim");
        			break;
				case 1:
					mtxtTitleContentFilm.setText("Film Content");
					mtxtTitleInfoFilm.setText("Film Information");
					break;
			}
			if(Api.m_playMovie.GetListTitleData().size()==0){
				LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.layoutSubtitle);
				layout.setVisibility(View.GONE);
			}
			
			if(Api.m_playMovie.GetTotalEpisode()<=1) {
				LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.layoutEpisode);
				layout.setVisibility(View.GONE);
			}
			
			if(Api.m_playMovie.getListRelateFilm().size()==0){
				LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.layoutRelateFilm);
				layout.setVisibility(View.GONE);
			}
			
			if(Api.m_playMovie.getAudioDub()==0){
				LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.layoutDemon);
				layout.setVisibility(View.GONE);
			}
						
			break;
		case 2:
			LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.layoutSubtitle);
			layout.setVisibility(View.GONE);
			
			LinearLayout layoutdemon = (LinearLayout) mRoot.findViewById(R.id.layoutDemon);
			layoutdemon.setVisibility(View.GONE);
			
			LinearLayout layoutinfo = (LinearLayout) mRoot.findViewById(R.id.layoutInfo);
			layoutinfo.setVisibility(View.GONE);
			
			if(Api.m_playChannel==null)
				return;
			
			TextView txtViewlive = (TextView) mRoot.findViewById(R.id.txtViewFullFilmName);
			txtViewlive.setText(Api.m_playChannel.GetName());
			
			TextView txtView1live = (TextView) mRoot.findViewById(R.id.txtNameFilm);
			switch(Utilities.mLanguage){
			case 0:
				txtView1live.setText("Kênh TV");
    			break;
			case 1:
				txtView1live.setText("Channel TV");
				break;
			}
			break;
		}		

	}

	/**
	 * One button per channel, with the channel id as its id and the current channel highlighted
	 * and stored in mCurBtnEpisode; a null list only clears the old buttons.
	 */
	public void addListTVChannel() {
		mlistEpButton.removeAllViews();
		if (Api.m_lstChannel == null)
			return;

		for (int i = 0; i < Api.m_lstChannel.size(); i++) {
			ChannelTV ch = Api.m_lstChannel.get(i);
			TextView txtChannel = new TextView(mContext);
			txtChannel.setGravity(Gravity.CENTER);
			txtChannel.setTextAppearance(mContext, android.R.attr.textAppearanceLarge);
			txtChannel.setText(ch.GetName());

			if (ch.GetID() != Api.m_playChannel.GetCurrentChannelTV()) {
				txtChannel.setTextColor(Color.WHITE);
				txtChannel.setBackgroundResource(0);
			} else {
				txtChannel.setTextColor(Color.BLACK);
				txtChannel.setBackgroundResource(R.drawable.bg_episode);
				mCurBtnEpisode = txtChannel;
			}
			txtChannel.setId(ch.GetID());
			txtChannel.setOnClickListener(mChoosenEpisodeListener);
			mlistEpButton.addView(txtChannel);
		}

		mlistEpButton.requestLayout();

		hideListEpisode();
	}

	/**
	 * One button per episode, each as wide as the episode background image, with ids from 1 and
	 * the current, 1-based, episode highlighted; the list is closed afterwards in both branches.
	 */
	public void addListEpisode() {
		mlistEpButton.removeAllViews();
		if (Api.m_playMovie.GetTotalEpisode() > 0) {
			for (int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++)
			{
				TextView txtEp = new TextView(mContext);
				txtEp.setGravity(Gravity.CENTER);

				// each episode button is as wide as the episode background image
				Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.bg_episode);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bm.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				txtEp.setLayoutParams(params);

				txtEp.setTextAppearance(mContext, R.style.largeText);

				txtEp.setText(Api.m_playMovie.GetTextEpisode() + (i + 1));

				if (i != Api.m_playMovie.GetCurrentEpisode() - 1) {
					txtEp.setTextColor(Color.WHITE);
					txtEp.setBackgroundResource(0);
				} else {
					txtEp.setTextColor(Color.BLACK);
					txtEp.setBackgroundResource(R.drawable.bg_episode);
					mCurBtnEpisode = txtEp;
				}
				txtEp.setId(i + 1);
				txtEp.setOnClickListener(mChoosenEpisodeListener);
				mlistEpButton.addView(txtEp);
			}

			mlistEpButton.requestLayout();

			hideListEpisode();
		} else {

			hideListEpisode();
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// With any panel open, the key goes to proccessKeyDownForTV on release; with none, to the
		// default handling.
		if (mTVState != TV_STATE_NORMAL)
			return proccessKeyDownForTV(keyCode, msg);
		else
			return super.onKeyUp(keyCode, msg);
	}

	/**
	 * Key-down is handled here only while the strip is open and the key is not back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Utilities._println("onKeyDown_Media::" + keyCode);

		if (mTVState == TV_STATE_SLIDER && keyCode != KeyEvent.KEYCODE_BACK)
			return proccessKeyDownForTV(keyCode, msg);
		else
			return super.onKeyDown(keyCode, msg);
	}

	public VideoView getVideoView() {
		return mVideoView;
	}

	public void hideEpi() {
		mTVState = TV_STATE_SLIDER;
		mLayoutLstEpisode.setVisibility(View.GONE);

	}

	public void showEpi() {
		mLayoutLstEpisode.setVisibility(View.VISIBLE);
		mTVState = TV_EPI_INFO;
		mLayoutLstEpisode.requestFocus();

	}

	public void ClearForcusCotrol() {
		mRelativeLayoutSlider.clearFocus();
		mRelativeLayoutSlider.setFocusable(true);

	}

	/**
	 * Paints the control for value red and every other strip control black, and stores value in
	 * INT_CONTROL; 0 leaves all black, and values outside 0 to 8 change nothing.
	 */
	public void setstatuslayout(int value) {
		switch (value) {
		case 0:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 1:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 2:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 3:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 4:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 5:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));

			break;
		case 6:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			break;
		case 7:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			break;
		case 8:
			INT_CONTROL = value;
			ll2.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll3.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll4.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			ll5.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llSelectEpi.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llCC.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudio.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			llAudioNew.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}

	public void saveCurentPosmovie() {
		// Stores the position under "Movie_<episode>_<trimmed id>": episode 2 of id " 123 " uses
		// "Movie_2_123". Errors are ignored.
		try {
			String key = Api.m_playMovie.GetMovieID().trim();
			String KeyAccess = "Movie_" + Api.m_playMovie.GetCurrentEpisode() + "_" + key;
			int curentpos = mVideoView.getCurrentPosition();
			FileSharedPreferences.setCurrentMovie(KeyAccess, curentpos);
		} catch (Exception ex) {

		}
	}

	/**
	 * While a next episode is listed, the current episode number is passed to
	 * ProccessSelectEpisode. Otherwise the saved position is reset to 0 and the app returns to the
	 * main screen.
	 */
	public void saveCurentPosmovieEnd() {

		// GetCurrentEpisode is 1-based but ProccessSelectEpisode takes a 0-based index, so passing
		// it plays the next episode: at episode 3 of 5 the index is 3, which plays episode 4.
		if (listEpi != null && Api.m_playMovie.GetCurrentEpisode() < listEpi.size()) {
			curentpostionsepi = Api.m_playMovie.GetCurrentEpisode();
			ProccessSelectEpisode(curentpostionsepi);
			hideListEpisode();

		} else {
			try {
				String key = Api.m_playMovie.GetMovieID().trim();
				// At the last episode the saved position is reset to 0, so the film starts from
				// the beginning next time.
				FileSharedPreferences.setCurrentMovie("Movie_" + Api.m_playMovie.GetCurrentEpisode() + "_" + key, 0);
			} catch (Exception ex) {

			}
			try {
				MainActivity.mMainActivity.BackMain();
				MainActivity.mStateApp = 2;
				MainActivity.mVideoActivity.finish();
				MainActivity.mVideoActivity = null;

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Waits until the video reports a position above 0, then seeks once to the saved position and
	 * sets isetpos, which stops mRunnableSeek. A saved 0 means no seek but still sets the flag; an
	 * exception before the flag leaves the retry running.
	 */
	public void seektoPosition() {
		if (mVideoView == null)
			return;

		if (mVideoView.getCurrentPosition() > 0) {
			if (!isetpos) {
				try {
					String key = Api.m_playMovie.GetMovieID().trim();
					String KeyAccess = "Movie_" + Api.m_playMovie.GetCurrentEpisode() + "_" + key;
					int position = FileSharedPreferences.getCurrentMovie(KeyAccess);

					if (position > 0)
						mVideoView.seekTo(position);

					isetpos = true;

				} catch (Exception e) {
				}

				try {
					mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
				} catch (Exception e1) {

				}

			} else
				mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
		}

	}

	/**
	 * The same single seek for an audio switch, to intCurentAudioSeek, setting isSeekAudio.
	 */
	public void seektoPositionAudio() {
		if (mVideoView == null)
			return;

		if (mVideoView.getCurrentPosition() > 0) {
			if (!isSeekAudio) {
				try {
					if (intCurentAudioSeek > 0)
						mVideoView.seekTo(intCurentAudioSeek);
					isSeekAudio = true;
				} catch (Exception e) {

				}

				try {
					mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeekAudio);
				} catch (Exception e1) {

				}
			} else
				mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeekAudio);
		}
	}

	/**
	 * 0 shows the spinner; any other value hides it.
	 */
	public void mWaiting(int value) {
		try {
			if (value == 0)
				mWaitingLoading.setVisibility(View.VISIBLE);
			else
				mWaitingLoading.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {

		}
	}

	public void showFilmInfo() {
		// Opens the description panel as a key state.
		mTVState = TV_FILM_INFO;
		linearLayoutInfo.setVisibility(View.VISIBLE);

	}

	public void hideFilmInfo() {
		// Back to the strip with the film-info control highlighted.
		linearLayoutInfo.setVisibility(View.GONE);
		mTVState = TV_STATE_SLIDER;
		setstatuslayout(7);
	}

	/**
	 * Returns a 1500 ms height animation that the caller must start: expanding grows from 0 to the
	 * measured height, collapsing shrinks to 0 and then sets GONE. At 200 px, expanding at time
	 * 0.25 gives 50 px. onMeasure is looked up by reflection on the view's own class only, so a
	 * class that does not declare it throws, and the method returns null.
	 */
	public static Animation expand(final View v, final boolean expand) {
		try {
			// measure the view through its own onMeasure to get its full height
			Method m = v.getClass().getDeclaredMethod(
					"onMeasure",
					new Class[] { int.class, int.class });
			m.setAccessible(true);
			m.invoke(
					v,
					new Object[] {
							MeasureSpec.makeMeasureSpec(((View) v.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) });

			final int initialHeight = v.getMeasuredHeight();

			if (expand) {
				v.getLayoutParams().height = 0;
			} else {
				v.getLayoutParams().height = initialHeight;
			}

			v.setVisibility(View.VISIBLE);

			Animation a = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					final int newHeight = expand ? (int) (initialHeight * interpolatedTime) : (int) (initialHeight * (1 - interpolatedTime));
					v.getLayoutParams().height = newHeight;
					v.requestLayout();

					if (interpolatedTime == 1 && !expand)
						v.setVisibility(View.GONE);
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			a.setDuration(1500);

			return a;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void showSubMenu() {
		// Opens the subtitle settings with the smallest size option focused and the current
		// choices highlighted.
		mTVState = TV_SUB_INFO_ADVANDCE;
		llSubAdvenceOption.setVisibility(View.VISIBLE);
		tvSubSize20.setFocusable(true);
		tvSubSize20.requestFocus();
		setSubColor(intCurentSubColorSelect);
		setSubSizeSelect(intCurentSubSizeSelect);

	}

	public void setSubSizeSelect(int value) {
		// Resets every size option to white, then marks the chosen one red; values outside 0 to 3
		// leave none marked.
		tvSubSize20.setTextColor(mContext.getResources().getColor(R.color.whilte));
		tvSubSize25.setTextColor(mContext.getResources().getColor(R.color.whilte));
		tvSubSize30.setTextColor(mContext.getResources().getColor(R.color.whilte));
		tvSubSize35.setTextColor(mContext.getResources().getColor(R.color.whilte));
		switch (value) {
		case 0:
			tvSubSize20.setTextColor(mContext.getResources().getColor(R.color.red));
			break;
		case 1:
			tvSubSize25.setTextColor(mContext.getResources().getColor(R.color.red));

			break;
		case 2:
			tvSubSize30.setTextColor(mContext.getResources().getColor(R.color.red));

			break;
		case 3:
			tvSubSize35.setTextColor(mContext.getResources().getColor(R.color.red));

			break;
		default:
			break;
		}
	}

	public void setSubColor(int value) {
		// The same pattern for colours: all plain images first, then the _sel image for the chosen
		// one.
		ivRed.setImageResource(R.drawable.red);
		ivBlue.setImageResource(R.drawable.blue);
		ivPin.setImageResource(R.drawable.pin);
		ivWhilte.setImageResource(R.drawable.white);
		ivGreen.setImageResource(R.drawable.green);
		ivYello.setImageResource(R.drawable.yellow);

		switch (value) {
		case 0:
			ivRed.setImageResource(R.drawable.red_sel);

			break;
		case 1:
			ivBlue.setImageResource(R.drawable.blue_sel);
			break;
		case 2:
			ivPin.setImageResource(R.drawable.pin_sel);
			break;
		case 3:
			ivWhilte.setImageResource(R.drawable.white_sel);

			break;
		case 4:
			ivGreen.setImageResource(R.drawable.green_sel);

			break;
		case 5:
			ivYello.setImageResource(R.drawable.yellow_sel);

			break;
		default:
			break;
		}

	}

	/**
	 * Closing the settings returns to the strip, not to the subtitle list.
	 */
	public void hideSubMenu() {

		llSubAdvenceOption.setVisibility(View.GONE);

		showBoxSlider();

	}

	public void exitFilm() {
		// The position is saved before leaving, so the next play can resume from it.
		saveCurentPosmovie();
		MainActivity.mStateApp = 2;
		MainActivity.mMainActivity.hideProgressLoading();
		MainActivity.mMainActivity.BackMain();
		MainActivity.mVideoActivity.finish();

	}

	/**
	 * Subtitle colours, indexed as the colour swatches and setSubColor are: red, blue, pink, white,
	 * green, yellow (3, white, is TitleDisplay's default).
	 */
	public static int[] arrColor = { Color.RED, Color.BLUE, 0xFFFFC0CB, Color.WHITE, Color.GREEN,
			Color.YELLOW };

	/**
	 * m_prePosition is the position at the last poll; m_countSamePosition counts consecutive polls
	 * in which it did not move.
	 */
	private int m_prePosition = 0;
	public int m_countSamePosition = 0;

	/**
	 * Polls playback every 300 ms on mHandlerWaiting: the loading spinner shows while a seek is
	 * pending or the position has not moved for more than three polls; after more than three
	 * moves a finished seek is cleared and the bar refreshed.
	 */
	public Runnable mUpdate = new Runnable() {
		public void run() {
			// A position stuck at 42 000 ms for four polls, about 1.2 s, makes the count 4 and
			// shows the spinner; after a seek, four moved polls clear a completed seek target and
			// refresh the bar. Needs mVideoView set.
			int curPosition = mVideoView.getCurrentPosition();
			if (m_prePosition == curPosition) {
				m_countSamePosition++;
			} else {
				m_countSamePosition = 0;
				m_countDiffPosition++;
			}
			m_prePosition = curPosition;
			if (m_countDiffPosition > 3) {
				m_countDiffPosition = 0;
				if (mVideoView.m_isSeekComplete)
					mVideoView.setSeekWhenPrepared(0);
				setProgress();
			}
			boolean waiting = mVideoView.getSeekWhenPrepared() != 0 || m_countSamePosition > 3;
			if (mWaitingLoading != null)
				mWaitingLoading.setVisibility(waiting ? View.VISIBLE : View.INVISIBLE);
			if (mHandlerWaiting != null)
				mHandlerWaiting.postDelayed(this, 300);
		}
	};

	// The player skin (Utilities.USE_UI_OPTION_CONTROLLER 1 or 2) is switched and redrawn.
	private View.OnClickListener mChangeUIClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			Utilities.USE_UI_OPTION_CONTROLLER = Utilities.USE_UI_OPTION_CONTROLLER == 2 ? 1 : 2;
			setGUIMediaController();
		}
	};

	private View.OnClickListener mFaceBookCLickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			PostToFaceBook();
		}
	};

	private View.OnClickListener mStretchListenner = new View.OnClickListener() {
		public void onClick(View v) {
			onFullScreen();
		}
	};

	// The two tabs of the film panel: the plot, or the film's information.
	private View.OnClickListener mTxtTitleContentClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			mtxtTitleContentFilm.setTextColor(getResources().getColor(R.color.title_content_color_highlight));
			mtxtTitleInfoFilm.setTextColor(getResources().getColor(R.color.title_info_color));
			mWebContentFilm.loadData(Api.m_playMovie.getContentFilm(), "text/html; charset=utf-8", "UTF-8");
		}
	};

	private View.OnClickListener mTxtTitleInfoClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			mtxtTitleContentFilm.setTextColor(getResources().getColor(R.color.title_content_color));
			mtxtTitleInfoFilm.setTextColor(getResources().getColor(R.color.title_info_color_highlight));
			mWebContentFilm.loadData(Api.m_playMovie.getHTMLInfoFilm(), "text/html; charset=utf-8", "UTF-8");
		}
	};

	/**
	 * List adapter for lvEPI: each row shows an episode name, with the arrow on the current
	 * episode; convertView is not reused, so every call inflates a new row, and item ids are all
	 * 0.
	 */
	private class EPIAdapters extends BaseAdapter {

		private ArrayList<EpiVO> list;

		private Context context;

		public EPIAdapters(ArrayList<EpiVO> arrayList, Context context) {
			list = arrayList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.row_list_epi, parent, false);

			ImageView ivCurentEPI = (ImageView) row
					.findViewById(R.id.ivEpiCurent);

			TextView title = (TextView) row.findViewById(R.id.textView1);
			title.setText(list.get(position).getName());

			if (list.get(position).getPosition() == Api.m_playMovie.GetCurrentEpisode()) {
				ivCurentEPI.setVisibility(View.VISIBLE);
			} else {
				ivCurentEPI.setVisibility(View.INVISIBLE);
			}

			return row;
		}

	}
}
