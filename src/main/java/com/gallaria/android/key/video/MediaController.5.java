package com.gallaria.android.key.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.customgallery.CustomGallery;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

/**
 * Player control overlay. It binds the on-screen controls and sends remote-control keys to a
 * handler chosen by mTVState. MainActivity.mStateContent 1 uses movie data from Api.m_playMovie,
 * and 2 uses channel data from Api.m_playChannel.
 */
public class MediaController extends FrameLayout {

	public TitleDisplay	  mTitleDisplay;
	public static int mInitCurTime;
	public AlertDialog askDialog;
	Toast	toast;

	/*
	 * state of tv player mTVState = -1: normal =1: channel list =3: related
	 * films slider =4: volume slider =10: episode list =20: subtitles =25:
	 * advanced subtitles =30: audio =40: film info
	 */

	public int mTVState;
	/**
	 * Reposted with a 3500 ms delay each time Back is pressed during the startup window. Any
	 * pending run is removed first, so only one is ever queued.
	 */
	Runnable mNavHider;
	public long mTimeStart = 0L;
	private Context mContext;
	private ProgressBar mProgress;
	private TextView mTxtTotalTime;
	private View mRoot;
	private VerticalProgressBar mVolumeLevel;
	private LinearLayout ll1;
	private LinearLayout llCC;
	private ImageButton mVolumeButton;
	private ImageButton mForwardButton;
	private ImageButton mBackwardButton;
	private ImageButton mPlayButton;
	private ImageButton mPauseButton;
	private LinearLayout mlayoutBoxTime;

	private LinearLayout mVolumeBar_Bg;

	private LinearLayout mlistTitleButton;
	private LinearLayout mlistEpButton;

	private View mAnchor;

	private LinearLayout llayoutPause;

	private LinearLayout llayoutPlay;

	public ProgressBar mWaitingLoading;

	public Handler mHandlerWaiting;

	 CustomGallery mCustomGallery;

	ImageButton mImgButtonChangeUI;
	ImageButton mImgButtonStretch;
	TextView mtxtTitleContentFilm;
	TextView mtxtTitleInfoFilm;
	WebView mWebContentFilm;

	ImageButton mImgButtonDemon;
	TextView mTxtValueSynSub;
	ImageButton mImgButtonSocial;
	ImageButton mImgButtonRelation;
	private LinearLayout mGroupItems = null;
	private LinearLayout mLayoutLstEpisode = null;
	LinearLayout mGroupSocial = null;
	ImageButton mImgButtonFaceBook;
	ImageButton mImgButtonTwitter;
	ImageButton mImgButtonFlick;
	ImageButton mImgButtonGoogle;
	ImageButton mImgButtonZing;
	RelativeLayout mLayoutBoxRelate;

	private View.OnClickListener mPauseListener;
	private View.OnClickListener mChoosenBackwardListener;
	private View.OnClickListener mChoosenForwardListener;
	private SeekBar.OnSeekBarChangeListener mSeekListener;
	private SeekBar.OnSeekBarChangeListener mSeekVolumeListener;
	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener;
	boolean isShowProgessBarVolume;
	boolean isShowProgressBarBrightness;

	private View.OnClickListener mBackPlayerClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btnBack_OnClick(v);
		}
	};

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
	 * Looks up and wires every control under v. mRoot, mAnchor, mTitleDisplay and the listener
	 * fields must already be set. setOnClickListener copies the field's current value, so a
	 * listener assigned after this call never reaches its button.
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
			// Seek progress uses a fixed 0 to 1000 scale, whatever the media length. For example,
			// 500 means halfway.
			mProgress.setMax(1000);
		}
		mTitleDisplay.initRoot(mRoot);
		mVolumeLevel = (VerticalProgressBar) v.findViewById(R.id.volumeBar);
		if (mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar) {
			VerticalSeekBar volume = (VerticalSeekBar) mVolumeLevel;
			volume.setOnSeekBarChangeListener(mVolumeLevelListener);
			// A negative Utilities.mVolume means no level has been stored yet. The bar then starts
			// at half of the maximum, rounded down by integer division; a maximum of 15 gives 7.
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
			// Uses the same default as the vertical bar so the two volume controls start at the
			// same level.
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
			mPauseButton.setVisibility(View.INVISIBLE);
			// The pause, backward and forward fields are nulled after being hidden. Code that runs
			// later in channel mode must null-check them, and mProgress stays non-null but
			// invisible.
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
		// The subtitle control is shown only when at least two subtitle entries exist. A null list
		// counts as none.
		if (mTitleDisplay.getListTitleData() == null
				|| mTitleDisplay.getListTitleData().size() < 2) {
			InvisibleButton(llCC);
		}else {
			if(mTitleDisplay.getListTitleData().size() >= 2){
				// Applies the stored subtitle language choice to the newly loaded list.
				mTitleDisplay.setCurrentSub(Utilities.mLanguageSub);
			}else{
				mTitleDisplay.setCurrentSub(0);
			}
		}

		// Hides the audio-dub control when the movie reports no dub. Any exception is swallowed
		// and leaves ll1 visible.
		try {
			if (Api.m_playMovie.getAudioDub() == 0) {
				InvisibleButton(ll1);
			}
		} catch (Exception e) {
		}


		// Anchor widths under 768 px use the scaled drawables. The anchor must already be laid
		// out, because a width of 0 also selects the scaled set.
		if (mAnchor.getWidth() < 768) {
			scaleDrawables(true);
		} else {
			scaleDrawables(false);
		}
		setGUIMediaController();
		// -1 marks the current time as not yet initialised for the new session.
		mInitCurTime = -1;

	}

	/**
	 * Handles a key-down from a remote. Volume up, down and mute always resync the on-screen
	 * volume from STREAM_MUSIC, even during the startup window. The method returns true only for
	 * volume up and down after the startup window, and false for every other key.
	 */
	public boolean proccessKeyDownForTV(int keyCode, KeyEvent event) {
		boolean isUsedKey = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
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
			if (MainActivity.mStateContent == 1) {
				// Movie mode dispatches on the mTVState values listed above. Unlisted states
				// ignore the key.
				switch (mTVState) {

				case 10:
					proccessStateEPI(keyCode, event);
					break;
				case 40:
					proccessStateFilmInfo(keyCode, event);
					break;
				case -1:
					proccessStateNormal(keyCode, event);
					break;
				case 3:
					 proccessStateSlider(keyCode, event);
					break;
				case 4:
					proccessStateSliderVolume(keyCode, event);
					break;
				case 25:
					proccessStateSUBAdvance(keyCode, event);
					break;
				case 20:
					proccessStateSUB(keyCode, event);
					break;
				case 30:
					proccessStateAudio(keyCode, event);
					break;
				}
			} else
				switch (mTVState) {
				case -1:
					proccessStateNormalChannel(keyCode);
					break;
				case 1:
					proccessStateShowChannel(keyCode);
					break;
				case 4:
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
			if (isKeyBack(keyCode)) {
				// A second Back while the exit dialog is showing cancels it instead of stacking
				// another dialog.
				if(askDialog != null && askDialog.isShowing()){
					askDialog.cancel();
				}else{
					Handler h = getHandler();
					if (h != null) {
						h.removeCallbacks(mNavHider);
						h.postDelayed(mNavHider, 3500L);
					}
					// The channel message is the default. It is replaced with the movie message
					// when mStateContent is 1.
					String Message = "Bạn có muốn thoát kênh này không?";
					if (MainActivity.mStateContent == 1) {
						Message = "Bạn có muốn thoát phim này không?";
					}
					// The dialog is stored in askDialog so a later Back can find and cancel it.
					// The negative button just closes it, and it can also be cancelled.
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
				// One Toast instance is reused with duration 1 (LENGTH_LONG). Cancelling before
				// show restarts it, so repeated presses do not queue up several toasts.
				if (toast == null) {
					toast = Toast.makeText(MainActivity.mVideoActivity,
							"Đang tải dữ liệu.Vui lòng chờ trong giây lát", 1);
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
}
