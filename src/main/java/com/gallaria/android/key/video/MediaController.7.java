package com.gallaria.android.key.video;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;
import java.util.ArrayList;

/**
 * A FrameLayout that sends remote key presses to the handler for whichever panel is open. These
 * are the slider, episode list, subtitle, audio, info and volume panels.
 */
public class MediaController extends FrameLayout
{
	public static int mEpsodeFilm;
	private ArrayList<EpiVO> listEpi;
	private LinearLayout mLayoutLstEpisode = null;
	private LinearLayout llCCList;
	private TextView mCurrentThumb;
	private TextView tvCCStatus;
	private LinearLayout llCC;
	private TextView tvAudioStatus;
	private LinearLayout llAudio;
	private LinearLayout llAudioList;
	private Button llSelectEpi;
	private ListView lvEPI;
	private ScrollView mScrollInfo;
	Handler mHandlerHide;
	Runnable mHideSlider;
	Runnable mNavHider;
	private Context mContext;

	private VideoView mVideoView;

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
	private Handler mHandlerSeekAudio;
	private LinearLayout mlayoutBoxTime;
	private ProgressBar mProgress;
	public TitleDisplay mTitleDisplay;
	public Handler mHandlerWaiting;

	public AlertDialog askDialog;
	private int curentpostionsepi;

	/**
	 * Always returns false. Select acts on the control in INT_CONTROL: 1 rewind, 2 play or pause,
	 * 3 exit, 4 forward, 5 episodes, 6 subtitles, 7 info, 8 audio.
	 */
	public boolean proccessStateSlider(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			hideBoxSlider();
			showBoxSliderVolume();
			return false;
		}

		// Select has no effect while posThumbSeek is negative.
		if (isKeySelect(keyCode) && posThumbSeek >= 0) {
			switch (INT_CONTROL) {
			case 1:
				// Rewinds 30 s and never goes below zero; at 12000 ms the seek target is 0.
				int intseekto = mVideoView.getCurrentPosition() - 30 * 1000;
				if (intseekto < 0)
					intseekto = 0;
				mVideoView.seekTo(intseekto);
				break;

			case 2:
				// If the video was playing it is paused and isPauseFilm ends false. Otherwise
				// playback starts and it ends true.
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

				// Forward seek adds 30 s and has no upper clamp here.
				int intseektonnext = mVideoView.getCurrentPosition() + 30
						* 1000;
				mVideoView.seekTo(intseektonnext);
				break;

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

			case 3:
				// getHandler() returns null when the view is detached. The delay of the nav hider
				// is reset to 3500 ms so it restarts when the dialog opens.
				Handler h = getHandler();
				if (h != null) {
					h.removeCallbacks(mNavHider);
					h.postDelayed(mNavHider, 3500);
				}
				String Message = "Bạn có muốn thoát kênh này không?";
				// mStateContent 1 switches the prompt to film wording. Any other value keeps the
				// channel wording.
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

			// Moving left goes round the ring 1, 7, 8, 6, 4, 3, 2. Episode, subtitle and audio
			// buttons that are hidden are skipped.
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

			// Moving right goes round the ring 1, 2, 3, 4, 8, 6, 7. From 5 it goes to 7 if audio
			// is shown, otherwise to 2.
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

	public boolean proccessStateEPI(int keyCode, KeyEvent event) {

		// Back or escape closes the episode list without changing the episode.
		if (isKeyBack(keyCode) || isKeyESCAPE(keyCode)) {
			hideListEpisode();
		} else if (isKeySelect(keyCode)) {
			int i = lvEPI.getSelectedItemPosition();
			// Keeps the tracked position in step with the list before the episode is played.
			curentpostionsepi = lvEPI.getSelectedItemPosition();
			ProccessSelectEpisode(i);
			hideListEpisode();

		} else if (isKeyDown(keyCode) || isKeyLeft(keyCode)) {
			curentpostionsepi++;
			// The upper clamp is listEpi.size(), not size() - 1.
			if (curentpostionsepi > listEpi.size())
				curentpostionsepi = listEpi.size();
			// A Timer thread runs this task, so the list update goes through nameHandlerListview
			// and not straight to the views.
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
	Handler nameHandlerListview;
	private int intCurentSub = 0;
	private int intCurentSubSelected = 0;
	private int intCurentSubSizeSelect = 1;
	private int intCurentSubColorSelect = 3;

	public void proccessStateSUBAdvance(int keyCode, KeyEvent e) {
		if (isKeySelect(keyCode)) {

			if (tvSubSize20.isFocused()) {
				// Size indices 0 to 3 go with tvSubSize20 to tvSubSize35. Colour indices run 0 to
				// 5, red to yellow.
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
				// Each press moves the subtitle offset by 300 ms.
				mVideoView.setDeltaTimeSub(time - 300);
				// Shows the subtitle offset in seconds, with a plus sign only when it is positive.
				// 600 ms shows "+0.6 s", -300 ms shows "-0.3 s" and 0 shows "0.0 s".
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
			// The highlight for size and colour is reapplied after every select, including sync
			// changes.
			setSubColor(intCurentSubColorSelect);
			setSubSizeSelect(intCurentSubSizeSelect);
		} else if (isKeyDown(keyCode) || isKeyUp(keyCode)) {

		} else if (isKeyBack(keyCode) || isKeyESCAPE(keyCode)) {
			hideSubMenu();

		}
	}

	public void proccessStateSUB(int keyCode, KeyEvent e) {
		if (isKeySelect(keyCode)) {
			// A subtitle row with id 10 opens the advanced subtitle menu instead of selecting a
			// track.
			if (llCCList.getChildAt(intCurentSub).getId() == 10) {
				hideListSUB();
				showSubMenu();
			} else {
				intCurentSubSelected = intCurentSub;
				mTitleDisplay.setCurrentSub(intCurentSub);
				Log.i("currentsub", ":" + intCurentSub);
				// Subtitle data loads off the UI thread. The title key is then set for the current
				// position so the new track shows at once.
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
			// Moving down past the last row wraps to the first.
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
			// Moving up from the first row wraps to the last; with 3 rows, 0 becomes 2.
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
	private boolean isSeekAudio = false;
	private int posThumbSeek;

	public void proccessStateAudio(int keyCode, KeyEvent e) {
		if (isKeySelect(keyCode)) {
			mWaiting(0);
			isSeekAudio = false;
			mVideoView.getCurrentPosition();

			// Saves the playback position before the stream restarts so that mRunnableSeekAudio
			// can return to it.
			intCurentAudioSeek = mVideoView.getCurrentPosition();

			intCurentAudionSelected = intCurentAduio;
			hideListAudio();
			// The selected row's view id is used as the audio index in the play link.
			int curentlayout = llAudioList.getChildAt(intCurentAudionSelected)
					.getId();
			mEpsodeFilm = 0;
			String urlchapter = Api.m_playMovie.GetLinkPlay();
			// Removes any audioindex of 0, 1 or 2 first so only one index is appended. For example
			// "...?audioindex=1" with row id 2 becomes "...?audioindex=2".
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

			// isSeekAudio was set false above, so this post always happens in this path.
			if (isSeekAudio == false) {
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

			// Moving up from the first audio row wraps to the last row.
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
			// Scrolling up stops at the top. Scrolling down moves 80 px with no clamp here.
			if (y <= 0)
				y = 0;
			mScrollInfo.scrollTo(x, y);

		} else if (isKeyBack(keyCode)) {
			hideFilmInfo();

		}

	}

	public void proccessStateSliderVolume(int keyCode, KeyEvent mKeyEvent) {
		if (isKeyUp(keyCode) || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Volume moves one step per press and stays within 0 to Utilities.mMaxVolume.
			Utilities.mVolumeTV += 1;
			if (Utilities.mVolumeTV > Utilities.mMaxVolume) {
				Utilities.mVolumeTV = Utilities.mMaxVolume;
			}
			setProgressVolume((int) Utilities.mVolumeTV);
			updateThumbVolume((int) Utilities.mVolumeTV);

			// Each press restarts the 30 s timer that hides the volume slider.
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

	public void updateThumbInSeekbar(int curentPos) {

		mCurrentThumb.setText(TitleDisplay.parseTime(curentPos));
		int[] currentLocation = new int[2];
		mProgress.getLocationOnScreen(currentLocation);
		if (mlayoutBoxTime != null) {
			int totalDuration = mVideoView.getDuration();
			if (totalDuration > 0) {
				// Position as a fraction of the duration scaled to 1000; 30000 of 120000 ms gives
				// 250. The long keeps 1000 * position from overflowing an int.
				long pos = 1000L * curentPos / totalDuration;

				// With a bar 800 px wide and max 1000, a value of 250 puts x at the bar's left
				// edge plus 200. The division is integer before the float conversion.
				float x = pos * mProgress.getWidth() / mProgress.getMax()
						+ currentLocation[0];

				// Centres the time box on the thumb and puts it directly above the bar.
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

	private boolean isPauseFilm;

	/**
	 * The slider control that has focus, 1 to 8, with the meanings listed at proccessStateSlider.
	 */
	int INT_CONTROL;
	private Runnable mRunnableSeekAudio;

}
