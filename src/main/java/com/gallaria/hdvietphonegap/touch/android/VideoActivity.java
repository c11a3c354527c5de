/*
 * Plays a movie or a TV channel full screen once WaitingActivity has fetched its stream. onCreate
 * picks a layout and video view, then branches on MainActivity.mStateContent to proccessMovies or
 * proccessChannelTV. Those read the stream data held in the static Api.m_playMovie or
 * Api.m_playChannel, attach a TitleDisplay and a MediaController to the view and start playback;
 * when Utilities.mIsHD is false they show a dialog that leads back to MainActivity instead. The
 * static m_RecordMoive, shared with WaitingActivity, supplies the start position and receives the
 * last position on Back, and onDestroy saves user settings and releases the player.
 */
package com.gallaria.hdvietphonegap.touch.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gallaria.android.touch.Api.Api;
import com.gallaria.android.key.Api.RecordMovie;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.touch.video.MediaController;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.android.touch.video.TitleDisplay;
import com.gallaria.android.touch.video.VideoView;
import com.gallaria.android.key.video.Vitamio.VideoViewVitamio;
import com.dorvalor.app.phonegap.R;

import io.vov.vitamio.Vitamio;

import java.util.ArrayList;

public class VideoActivity extends Activity {

	private VideoView mVideo;
	public VideoViewVitamio mVideoVitamio;
	public int mWidth;
	public int mHeight;
	public int mWidthNavigationBar=0;
	public int mHeightNavigationBar=0;
	public int mRealWidth;
	public int mRealHeight;
	TitleDisplay title;
	com.gallaria.android.key.video.Vitamio.TitleDisplay titleVitamio;
	/**
	 * Set in onCreate; the dialog callbacks in proccessMovies and proccessChannelTV use it later
	 * to finish this activity and start MainActivity.
	 */
	public static VideoActivity mVideoActivity;
	/**
	 * WaitingActivity creates or reuses this record for the film being opened; it gives the start
	 * seek here and is written back by recordMovie.
	 */
	public static RecordMovie m_RecordMoive;
	
	/**
	 * Does nothing when Api.m_playMovie is null. Utilities.mForceMp4 clears mIsHD first, so with
	 * that flag set this method always ends in the error dialog; otherwise it configures whichever
	 * player Utilities.USE_VITAMIO selects.
	 */
	private void proccessMovies(){
		if (Api.m_playMovie != null) {
			if (Utilities.mForceMp4)
				Utilities.mIsHD = false;

			
			if (!Utilities.mIsHD) {
				// runOnUiThread runs the runnable at once when already on the UI thread, as when
				// called from onCreate, and posts it otherwise; setCancelable(false) leaves Ok as
				// the only way to close the dialog.
				mVideoActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						new AlertDialog.Builder(mVideoActivity)
								.setTitle(R.string.VideoView_error_title)
								.setMessage(
										"Thiết bị của bạn chưa tương thích với hệ thống MediaApp."
												+ "Vui lòng liên hệ mail support@mediaapp.example để được hỗ trợ?")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												mVideoActivity.finish();
												Intent myIntent = new Intent(
														mVideoActivity,
														MainActivity.class);
												// CLEAR_TOP removes any activities above an existing
												// MainActivity in the task rather than stacking a
												// new one on top.
												myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												mVideoActivity
														.startActivity(myIntent);
											}
										}).setCancelable(false).show();
					}
				});
			} else {
				if (!Utilities.USE_VITAMIO) {
					MainActivity.mIsRunWidget = false;
					mVideo.setFullscreen(true);
					mVideo.requestFocus();
					// The subtitle display and the player share one MediaController, and the
					// subtitle list comes from the movie WaitingActivity fetched.
					title = new TitleDisplay(this);
					MediaController controller = new MediaController(this);
					ArrayList<TitleData> lstTitleData = Api.m_playMovie
							.GetListTitleData();
					title.setMediaController(controller);
					title.setListTitleData(lstTitleData);
					mVideo.setSubTitle(title);
					mVideo.setMediaController(controller);
					// These extras carry ad state (INDEX_ADV, LAST_POSITION, TIME_BEGIN) only when
					// the launching intent supplies them; the launch from WaitingActivity adds no
					// extras, so there the seek comes from m_RecordMoive.
					Bundle extras = getIntent().getExtras();
					Api.sendActionTrackingPlay();

					// With at least one ad, the ad list goes to the player and start is called
					// without a setVideoPath in this branch.
					if (Api.m_playMovie.GetListAdver() != null
							&& Api.m_playMovie.GetListAdver().size() > 0) {
						mVideo.setAdvPath(Api.m_playMovie.GetListAdver());
						if (extras != null) {
							// Bundle.getInt and getLong return 0 for a missing key, so extras
							// lacking these keys start at ad index 0 and position 0.
							int indexAdv = extras
									.getInt("INDEX_ADV");
							int lastPos = extras
									.getInt("LAST_POSITION");
							long timeBegin = extras
									.getLong("TIME_BEGIN");
							mVideo.setIndexAdv(indexAdv);
							mVideo.setSeekWhenPrepared(lastPos);
							mVideo.setTimeBeginPlay(timeBegin);
						}
						if (extras != null) {
							int indexAdv = extras
									.getInt("INDEX_ADV");
							int lastPos = extras
									.getInt("LAST_POSITION");
							long timeBegin = extras
									.getLong("TIME_BEGIN");
							mVideo.setIndexAdv(indexAdv);
							mVideo.setSeekWhenPrepared(lastPos);
							mVideo.setTimeBeginPlay(timeBegin);
						} else if (m_RecordMoive != null)
							mVideo.setSeekWhenPrepared(m_RecordMoive
									.getCurSeek());

						mVideo.start();
					} else {
						if (Utilities.mIsHD)
							mVideo.setVideoPath(Api.m_playMovie.GetLinkPlay());
						else
							mVideo.setVideoPath(Api.m_playMovie.GetLinkBackup());
						
						// The seek comes from the record WaitingActivity loaded through
						// getRecordMovie or getSeekRecordMovie for the current episode.
						mVideo.setSeekWhenPrepared(m_RecordMoive.getCurSeek());
						mVideo.start();
					}
				} else { // USE VITAMIO
					// Same setup as the native branch, built from the Vitamio variants of the
					// view, TitleDisplay and MediaController.
					MainActivity.mIsRunWidget = false;
					mVideoVitamio.setFullscreen(true);
					mVideoVitamio.requestFocus();
					titleVitamio = new com.gallaria.android.key.video.Vitamio.TitleDisplay(this);
					com.gallaria.android.key.video.Vitamio.MediaController controller = new com.gallaria.android.key.video.Vitamio.MediaController(
							this);
					ArrayList<TitleData> lstTitleData = Api.m_playMovie
							.GetListTitleData();
					titleVitamio.setMediaController(controller);
					titleVitamio.setListTitleData(lstTitleData);
					mVideoVitamio.setSubTitle(titleVitamio);
					mVideoVitamio.setMediaController(controller);
					Bundle extras = getIntent().getExtras();
					if (Api.m_playMovie.GetListAdver() != null
							&& Api.m_playMovie.GetListAdver().size() > 0) {
						mVideoVitamio.setAdvPath(Api.m_playMovie.GetListAdver());
						if (extras != null) {
							int indexAdv = extras
									.getInt("INDEX_ADV");
							int lastPos = extras
									.getInt("LAST_POSITION");
							long timeBegin = extras
									.getLong("TIME_BEGIN");
							mVideoVitamio.setIndexAdv(indexAdv);
							mVideoVitamio.setSeekWhenPrepared(lastPos);
							mVideoVitamio.setTimeBeginPlay(timeBegin);
						}
						if (extras != null) {
							int indexAdv = extras
									.getInt("INDEX_ADV");
							int lastPos = extras
									.getInt("LAST_POSITION");
							long timeBegin = extras
									.getLong("TIME_BEGIN");
							mVideoVitamio.setIndexAdv(indexAdv);
							mVideoVitamio.setSeekWhenPrepared(lastPos);
							mVideoVitamio.setTimeBeginPlay(timeBegin);
						} else if (m_RecordMoive != null)
							mVideoVitamio.setSeekWhenPrepared(m_RecordMoive
									.getCurSeek());

						mVideoVitamio.start();
					} else {
						if (Utilities.mIsHD)
							mVideoVitamio.setVideoPath(Api.m_playMovie.GetLinkPlay());
						else
							mVideoVitamio.setVideoPath(Api.m_playMovie.GetLinkBackup());
							
						mVideoVitamio.setSeekWhenPrepared(m_RecordMoive.getCurSeek());
						mVideoVitamio.start();
					}
				}
			}
		}
	}
	
	/**
	 * Unlike proccessMovies, the mIsHD check comes before the null check on Api.m_playChannel, so
	 * the error dialog can appear even with no channel loaded. Channels get an empty subtitle list
	 * and ads turned off with setStatusAdv(false), and play the single GetLinkPlay link.
	 */
	private void proccessChannelTV(){
		if (!Utilities.mIsHD) {
			mVideoActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					new AlertDialog.Builder(mVideoActivity)
							.setTitle(R.string.VideoView_error_title)
							.setMessage(
									"Thiết bị của bạn chưa tương thích với hệ thống MediaApp.Vui lòng liên hệ mail support@mediaapp.example để được hỗ trợ?")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											mVideoActivity.finish();
											Intent myIntent = new Intent(
													mVideoActivity,
													MainActivity.class);
											myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											mVideoActivity
													.startActivity(myIntent);

										}
									}).setCancelable(false).show();
				}
			});
		} else {
			if (Api.m_playChannel != null) {
				if (!Utilities.USE_VITAMIO) {
					MainActivity.mIsRunWidget = false;
					mVideo.setFullscreen(true);
					mVideo.requestFocus();
					MediaController controller = new MediaController(this);
					title = new TitleDisplay(this);
					ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
					title.setListTitleData(lstTitleData);
					title.setMediaController(controller);
					mVideo.setStatusAdv(false);
					mVideo.setSubTitle(title);
					mVideo.setMediaController(controller);
					mVideo.setVideoPath(Api.m_playChannel.GetLinkPlay());
					mVideo.start();
				} else { // USE VITAMIO

					MainActivity.mIsRunWidget = false;
					mVideoVitamio.setFullscreen(true);
					mVideoVitamio.requestFocus();
					com.gallaria.android.key.video.Vitamio.MediaController controller = new com.gallaria.android.key.video.Vitamio.MediaController(
							this);
					titleVitamio = new com.gallaria.android.key.video.Vitamio.TitleDisplay(this);
					ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
					titleVitamio.setListTitleData(lstTitleData);
					titleVitamio.setMediaController(controller);
					mVideoVitamio.setStatusAdv(false);
					mVideoVitamio.setSubTitle(titleVitamio);
					mVideoVitamio.setMediaController(controller);
					mVideoVitamio.setVideoPath(Api.m_playChannel.GetLinkPlay());
					mVideoVitamio.start();
				}
			}
		}
	}
	
	/**
	 * The fullscreen flag and FEATURE_NO_TITLE are set before setContentView, which
	 * requestWindowFeature requires.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mVideoActivity = this;
		// This flag chooses the engine for the whole activity: both process methods test it again
		// to pick mVideo or mVideoVitamio, so the matching view has to be found before they run.
		Utilities.USE_VITAMIO = false;
		
		if (!Utilities.USE_VITAMIO) {
			setContentView(R.layout.touch_media);
			mVideo = (VideoView) findViewById(R.id.videoView);
			
			// 1 = movie, 2 = TV channel
			switch (MainActivity.mStateContent) {
				case MainActivity.STATE_MOVIES:
					proccessMovies();
					break;
				case MainActivity.STATE_TV:
					proccessChannelTV();
					break;
				default:
					break;
			}
		} else { // USE_VITAMIO
			
			Runnable runable = new Runnable() {

				@Override
				public void run() {
					// The library is initialized before its layout is inflated, and mVideoVitamio
					// must be set before the dispatch below uses it.
					Vitamio.initialize(mVideoActivity);
					setContentView(R.layout.touch_media_vitamio);
					mVideoVitamio = (VideoViewVitamio) findViewById(R.id.videoViewVitamio);
					
					switch (MainActivity.mStateContent) {
					case MainActivity.STATE_MOVIES:
						proccessMovies();
						break;
					case MainActivity.STATE_TV:
						proccessChannelTV();
						break;
					default:
						break;
					}
				}
			};
			this.runOnUiThread(runable);
		}
	}
	
	/**
	 * Saves the current brightness, subtitle size, volume and HD choice from Utilities under fixed
	 * keys in the private MyPrefsFile preferences.
	 */
	@SuppressWarnings("deprecation")
	public void setInfoSettingApp(){
		// commit writes synchronously, so the values are stored before
		// onDestroy continues.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (editor != null){
			editor.putFloat("Brightting", Utilities.mBright);
			editor.putInt("SizeSub", Utilities.mSizeSub);
			editor.putInt("VolumeLevel", Utilities.mVolume);
			editor.putBoolean("HD", Utilities.mIsHD);
			editor.commit();
		}	
	}

	/**
	 * Stores mVideo's last position against the current episode, then persists the record with
	 * setRecordMovie; WaitingActivity reads it back through getRecordMovie or getSeekRecordMovie.
	 */
	public void recordMovie() {
		if (m_RecordMoive != null) {
			m_RecordMoive.setSeekEp(m_RecordMoive.getCurEp(),
					mVideo.getLastPosition());
			m_RecordMoive.setRecordMovie();
		}
	}

	/**
	 * Settings are saved first; then the TitleDisplay thread is stopped before the player is
	 * released with release(true), and both references are cleared.
	 */
	@Override
	public void onDestroy() {
		Log.w("DDDDD", "Destroy/....");
		setInfoSettingApp();
		super.onDestroy();

		if (mVideo != null) {
			if (title != null) {
				title.ExitThread();
				title = null;
			}
			mVideo.release(true);
			mVideo = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back keeps the film's position and returns to MainActivity without CLEAR_TOP, and the
		// key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only movies record a position; TV channels just leave.
			if (MainActivity.mStateContent == MainActivity.STATE_MOVIES)
				recordMovie();
			finish();
			Intent myIntent = new Intent(this.getWindow().getDecorView()
					.getContext(), MainActivity.class);
			startActivity(myIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
