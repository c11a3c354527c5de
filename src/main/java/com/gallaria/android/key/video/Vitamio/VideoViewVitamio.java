/*
 * A SurfaceView that plays a list of ads and then a main movie or channel stream on one surface,
 * using two Vitamio MediaPlayer instances. Both players share the same mCurrentState and
 * mTargetState fields, and the mIsPlayAdv flag decides which player the surface callbacks, volume
 * and touch handling act on. The surface callback drives startup: surfaceCreated opens the main
 * player, resumes a suspended one, or starts the ad list. surfaceDestroyed suspends the main
 * player or releases the ad player. Ad completion or error switches to the main link. Main-player
 * errors raise dialogs offering a backup link, a retry from the last position, or an exit that
 * finishes the activity held in MainActivity.mVideoActivity.
 */
package com.gallaria.android.key.video.Vitamio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.Metadata;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallaria.android.key.Api.Adver;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.gallaria.hdvietphonegap.key.VideoActivity;
import com.dorvalor.app.phonegap.R;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements MediaPlayerControl so the MediaController can drive start, pause and seekTo and read
 * position, duration and buffering through this view rather than through a player directly.
 */
public class VideoViewVitamio extends SurfaceView implements MediaPlayerControl {
	public static final int DELTA_TIME = 300;
	// remote control key codes
	public static final int KEY_DOWN = 40;
	public static final int KEY_LEFT = 37;
	public static final int KEY_MENU = 6;
	public static final int KEY_OK = 41;
	public static final int KEY_RIGHT = 39;
	public static final int KEY_UP = 38;
	// on-screen menu states
	public static final int STATE_SHOW_CHOOSE_EPISODE = 5;
	public static final int STATE_SHOW_CHOOSE_LANGUAGE = 3;
	public static final int STATE_SHOW_DETAIL_FILM = 4;
	public static final int STATE_SHOW_MENU = 2;
	public static final int STATE_VIDEO_INIT = 0;
	public static final int STATE_VIDEO_NORMAL = 1;

	private String TAG = "VideoView";
	// settable by the client
	private Uri mUri=null;
	/**
	 * Wall-clock milliseconds recorded by the first openVideo call while it is still 0, or set
	 * through setTimeBeginPlay. Ad completion subtracts it from the current time to decide whether
	 * the next ad is already due.
	 */
	private long mTimeBeginPlay=0;
	private MediaPlayer mMediaPlayerAdv=null;
	/**
	 * Index into mLstAdv of the ad being played. OpenVideoAdv reads it, and ad completion advances
	 * it by one.
	 */
	private int mIndexAdv=0;
	/**
	 * True while the ad sequence owns the surface. Package-private so AskBackPositiveListener can
	 * choose releaseAdv over release. setAndPlayVideoPath, the ad listeners and OpenVideoAdv's
	 * fallbacks clear it.
	 */
	boolean mIsPlayAdv=true;
	private ArrayList<Adver> mLstAdv;

	// all possible internal states
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;
	public static final int STATE_SUSPEND = 6;
	public static final int STATE_RESUME = 7;
	public static final int STATE_SUSPEND_UNSUPPORTED = 8;

	// mCurrentState is a VideoView object's current state.
	// mTargetState is the state that a method caller intends to reach.
	// For instance, regardless the VideoView object's current state,
	// calling pause() intends to bring the object to a target state
	// of STATE_PAUSED.
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	/**
	 * Static, so every instance shares these values. proccessKeyVideoNormal steps mVolumeTV
	 * between 0 and mMaxVolumeTV (10).
	 */
	public static int mVolumeLeftTV=0 , mVolumeRightTV=0,mVolumeTV=0,mMaxVolumeTV=10;
	public static int mSizeSubTV=0;
	public static int mMaxSizeSub=10;
	// All the stuff we need for playing and showing a video
	public SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Any positive value makes start() seek again. seekTo stores every requested position here,
	 * and only mSeekCompleteListener resets it to 0. setVideoURI clears it, while
	 * setAndPlayVideoPath keeps it, so the retry paths can resume at a position.
	 */
	private int mSeekWhenPrepared = 0;  // recording the seek position while preparing
	/**
	 * Ad position saved by surfaceDestroyed. The ad prepared listener seeks to it and
	 * mSeekAdvCompleteListener clears it. While it is nonzero, surfaceChanged does not start the
	 * ad itself.
	 */
	private int mSeekAdvWhenPrepared = 0;  // recording the seek position while preparing
	/**
	 * Last percentage reported by the buffering listener. openVideo and setMediaController reset
	 * it to 0.
	 */
	private int mCurrentBufferPercentage;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	/**
	 * A field, separate from the isPlaying() method. It is set true by seekTo when the player was
	 * playing, or by onPrepared when a resume seek is pending. mSeekCompleteListener restarts
	 * playback whenever it is true.
	 */
	boolean isPlaying;
	private MediaController mMediaController;
	private final int DETAIL_SPACING_LINE = 10;
	private final int DETAIL_LINE_HEIGHT = 16;
	/**
	 * Worked example: the ads are [a0, a1] and mTimeBeginPlay was set 40000 ms ago.
	 * a1.m_timeDuration of 30000 is at most 40000, so a1 is opened next. If mTimeBeginPlay is
	 * still 0, elapsed time counts as 0, so the next ad plays only if its m_timeDuration is 0 or
	 * less. Otherwise the main link is opened.
	 */
	private MediaPlayer.OnCompletionListener mCompletionAdvListener = new  MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        	// Releasing first is required because OpenVideoAdv builds a new player only while
        	// mMediaPlayerAdv is null. This call also sets the target to PLAYING, so the next
        	// prepared listener starts playback.
        	releaseAdvForPlayFilm(true);
        	int timeSpeed=0;
        	if(mTimeBeginPlay>0)
        	{
        		timeSpeed=(int) (System.currentTimeMillis()-mTimeBeginPlay);
        	}

        	if(mIndexAdv<mLstAdv.size()-1 && mLstAdv.get(mIndexAdv+1).m_timeDuration<=timeSpeed)
        	{
        		mIndexAdv=mIndexAdv+1;
				OpenVideoAdv();
        		requestLayout();
        		invalidate();
        	}
        	else
        	{
        		mIsPlayAdv=false;
				// Utilities.mIsHD chooses the primary link over the backup one. Api.m_playMovie
				// must be non-null here.
				if(Utilities.mIsHD)
					setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
				else
					setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
        	}
        }
    };
    /**
     * Any ad error abandons the remaining ads and goes straight to the main video. Returning true
     * reports the error to the player as handled.
     */
    private MediaPlayer.OnErrorListener mErrorAdvListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        	Utilities._println("ERRRRRRRRRRR1");
        	releaseAdvForPlayFilm(true);
        	mIsPlayAdv=false;
			if(Utilities.mIsHD)
				setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
			else
				setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
            return true;
        }
    };
    /**
     * Sets the shared state to PREPARED first, so isInPlayAdvbackState becomes true. The ad is
     * started here when the target is PLAYING and either the video size is unknown or the surface
     * already has the video's size. Otherwise setFixedSize causes a surfaceChanged call, which
     * starts it.
     */
    MediaPlayer.OnPreparedListener mPreparedAdvListener=new  MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
        	mCurrentState=STATE_PREPARED;
        	Utilities._println("mPreparedAdvListener");
            if (mOnPreparedAdvListener != null) {
               mOnPreparedAdvListener.onPrepared(mMediaPlayerAdv);
            }

            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Ad position saved when the surface was destroyed. seekToAdv pauses and seeks, and
            // mSeekAdvCompleteListener then clears it and restarts the ad.
            int seekToPosition = mSeekAdvWhenPrepared;
            float leftVolume=mSetLeftVolumeWhenPrepared,rightVolume=mSetRightVolumeWhenPrepared;
            // Only a positive level is pending: setVolume leaves these at 0 once it has applied
            // them, and -1 means no level was ever set.
            if(leftVolume>0 || rightVolume>0)
       	 		setVolume(leftVolume, rightVolume);

            if (mVideoWidth != 0 && mVideoHeight != 0) {
         	   getHolder().setFixedSize( mVideoWidth, mVideoHeight);
                if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
             	   if(mTargetState == STATE_PLAYING)
             	   {
	             		Utilities._println("start111111Prepaired");
	             		startAdv();
             	   }
                }
             } else {
	             	if (mTargetState == STATE_PLAYING) {
	             		Utilities._println("start222222prepaired");
	             		startAdv();
	             	}
             }
             if (seekToPosition > 0) {
            	 seekToAdv(seekToPosition);
             }
        }
    };
    /**
     * Zero sizes are ignored. setFixedSize resizes the surface to the video, and the resize comes
     * back through surfaceChanged, whose size match gates starting playback. onMeasure also reads
     * the same two fields.
     */
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener=new  MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        	mVideoWidth = mp.getVideoWidth();
        	mVideoHeight = mp.getVideoHeight();
             if (mVideoWidth != 0 && mVideoHeight != 0) {
                 getHolder().setFixedSize(mVideoWidth, mVideoHeight);
             }
        }
    };
    /**
     * Writes the same shared mVideoWidth and mVideoHeight as the main player's listener, so
     * whichever player reports last sets the surface size.
     */
    MediaPlayer.OnVideoSizeChangedListener mSizeChangedAdvListener =new  MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        	mVideoWidth = mp.getVideoWidth();
        	mVideoHeight = mp.getVideoHeight();
             if (mVideoWidth != 0 && mVideoHeight != 0) {
                 getHolder().setFixedSize(mVideoWidth, mVideoHeight);
             }
        }
    };
    /**
     * False from a seekTo call until its completion callback arrives. getStatusFinishSeek exposes
     * it.
     */
    public boolean m_isSeekComplete=true;
    MediaPlayer.OnSeekCompleteListener mSeekAdvCompleteListener =new  MediaPlayer.OnSeekCompleteListener() {
        // After any ad seek the saved ad position is cleared and the ad is always restarted.
        public void onSeekComplete(MediaPlayer mp) {
        	System.gc();
        	mSeekAdvWhenPrepared = 0;
        	startAdv();
        }
    };
    /**
     * Clears the pending seek so later start() calls do not seek again. If the isPlaying field is
     * set, it restarts the player, refreshes the controller and moves the subtitle to the key
     * nearest the new position. This branch assumes mMediaController and mTitle are both set.
     */
    MediaPlayer.OnSeekCompleteListener mSeekCompleteListener =new  MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
        	m_isSeekComplete=true;
            mSeekWhenPrepared = 0;
            if (mOnSeekCompleteListener != null) {
            	mOnSeekCompleteListener.onSeekComplete(mp);
            }
        	if(isPlaying)
        	{
        		mMediaPlayer.start();
            	mMediaController.updatePausePlay();
            	if(mMediaController.isShowing())
            	{
            		mMediaController.setProgress();
            	}
            	TitleData currentData=mTitle.getTitleData();
            	if (currentData != null)
            		mTitle.setCurrentKeyTitle(currentData.getNearKeyOnTime(getCurrentPosition()));
        	}
        }
    };
    /**
     * Order matters: notify the client listener, read the video size, apply any pending volume,
     * and mark the state PREPARED before start(). start() acts only once isInPlaybackState, which
     * excludes IDLE and PREPARING, is true.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
        	System.gc();
           Utilities._println("mPreparedListener");
           Metadata data =null;
           if (data != null) {
               mCanPause = !data.has(Metadata.PAUSE_AVAILABLE)
                       || data.getBoolean(Metadata.PAUSE_AVAILABLE);
               mCanSeekBack = !data.has(Metadata.SEEK_BACKWARD_AVAILABLE)
                       || data.getBoolean(Metadata.SEEK_BACKWARD_AVAILABLE);
               mCanSeekForward = !data.has(Metadata.SEEK_FORWARD_AVAILABLE)
                       || data.getBoolean(Metadata.SEEK_FORWARD_AVAILABLE);
           } else {
               // Pause and both seek directions are reported as available.
               mCanPause = mCanSeekBack = mCanSeekForward = true;
           }
           if (mOnPreparedListener != null) {
              mOnPreparedListener.onPrepared(mMediaPlayer);
           }

           mVideoWidth = mp.getVideoWidth();
           mVideoHeight = mp.getVideoHeight();

           int seekToPosition = 0;
           float leftVolume=mSetLeftVolumeWhenPrepared,rightVolume=mSetRightVolumeWhenPrepared;
           if(leftVolume>0 || rightVolume>0)
     	 		setVolume(leftVolume, rightVolume);
           // Must precede start() below, because start() does nothing until the state has left
           // PREPARING.
           mCurrentState = STATE_PREPARED;
           if (mVideoWidth != 0 && mVideoHeight != 0) {
        	   getHolder().setFixedSize(mVideoWidth, mVideoHeight);
               if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
            	   // We didn't actually change the size (it was already at the size
                   // we need), so we won't get a "surface changed" callback, so
                   // start the video here instead of in the callback.
	               	if (mTargetState == STATE_PLAYING) {
		                	start();
		                	if (mMediaController != null) 
		                	{
		                		mMediaController.show();
		                	}
	               	}else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0))
	                {
	                	//Media Controller
	                	if (mMediaController != null) 
	                	{
	                		mMediaController.show(0);
	                	}
	                }
            }
           } else {
	             	// With an unknown size there is no surfaceChanged to wait for, so playback
	             	// starts here when requested.
	             	if (mTargetState == STATE_PLAYING) {
	             		start();
	             	}
           }

           // Called now that the state is PREPARED, so mDuration is read from the player and
           // cached for later callers.
           getDuration();
           // Needs mMediaPlayer to be non-null, which it is here. This wires the controller and
           // subtitles and shows the controller.
           attachMediaController();
           
           // Resume position pending, for example after suspend or an error retry. Setting the
           // isPlaying field makes mSeekCompleteListener restart playback after the seek. The seek
           // is issued only if the player already started above. Otherwise start() or
           // surfaceChanged issues it later. mMediaController is dereferenced without a null
           // check.
           if(mSeekWhenPrepared!=0)
           {
        	   isPlaying=true;
        	   mMediaController.m_countSamePosition=6;
        	   mMediaController.m_countDiffPosition=0;
        	   mMediaController.setProgressSeekPrepared();
	           mMediaController.updatePausePlay();
	           mMediaController.show();
        	   System.gc();
	           if(isPlaying())
	           {
	        	   seekTo(mSeekWhenPrepared);
	           }
	           try{
	        	   System.gc();
	           }catch(Exception ex)
	           {
	        	   
	           }
	          
           }
           
           if(mMediaController != null)
	        	   mMediaController.setEnabled(true);
         }
      };
      // Listen for the playback completing
      private MediaPlayer.OnCompletionListener mCompletionListener =
              new MediaPlayer.OnCompletionListener(){
    	  // There are two paths. In the ERROR state it shows one error dialog whose button exits
    	  // the activity. Otherwise it marks playback complete, notifies the client and, for a
    	  // movie with more episodes, stops the controller's update runnable and subtitle thread
    	  // and asks MainActivity for the next episode.
    	  public void onCompletion(MediaPlayer mp) 
          {
    		  Utilities._println("complete::::::::"+mCurrentState);
    		  // Captured for showProgressLoading, which keeps this context to dismiss the dialog
    		  // later.
    		  Context context = mContext;
              if (mCurrentState == STATE_ERROR ) {
                  // A dialog needs a window, so nothing is shown while the view is detached.
                  if (getWindowToken() != null) {
                      getContext().getResources();

                      messageId = R.string.VideoView_error_text_unknown;
                      // isShowDialogError lets only one dialog appear at a time.
                      // MainActivity.mVideoActivity must be non-null here.
                      if(!isShowDialogError && !MainActivity.mVideoActivity.isFinishing())
                      {
                      isShowDialogError=true;
                      // Posted to the UI thread because AlertDialog must be built and shown on a
                      // thread with a Looper.
                      MainActivity.mVideoActivity.runOnUiThread(new Runnable() {
						public void run() {
							  	Utilities._println("Error can not play");
			                    new AlertDialog.Builder(MainActivity.mVideoActivity)
			                             .setTitle(R.string.VideoView_error_title)
			                             .setMessage(messageId)
			                             .setNegativeButton("OK",
			                              new DialogInterface.OnClickListener(){
			                        public void onClick(DialogInterface dialog, int whichButton){
			                            // The exit button reports completion to the client,
			                            // releases the player and clears the target, stops the
			                            // subtitle thread, then finishes the activity and drops
			                            // the static reference.
			                            mCurrentState = STATE_ERROR;
				                        if (mOnCompletionListener != null )
                                         {
                                            mOnCompletionListener.onCompletion(mMediaPlayer); 
				                         }
			                              release(true);
			                              mTitle.ExitThread();
			                               MainActivity.mVideoActivity.finish();
			                               MainActivity.mVideoActivity=null;
			                        }
			                        })
			                        .setCancelable(false)
			                        .show();
			                    
						  }
                       });
	                  }
                  }
              } else {
  				//compelete
  				mCurrentState = STATE_PLAYBACK_COMPLETED;
  				mTargetState = STATE_PLAYBACK_COMPLETED;
  				 if (mMediaController != null) {
  				      mMediaController.hide();
  				 }
  				 
                  if (mOnCompletionListener != null) {
                     mOnCompletionListener.onCompletion(mMediaPlayer);
                  }
	              //Play Next Episode
                  if(isInPlaybackState() && !isShowDialogError && !errorPlayFilm)
                  {
                	  // Content type 1 is the movie branch that reads Api.m_playMovie. Example:
                	  // episode 3 of 10 requests episode 4, while episode 10 of 10 requests
                	  // nothing.
                	  if(MainActivity.mStateContent==1 && Api.m_playMovie!=null && Api.m_playMovie.GetCurrentEpisode()<Api.m_playMovie.GetTotalEpisode())
                	  {
                		  MediaController.mTotalTime=0;
                		  // Removing the pending update runnable and nulling both fields keeps the
                		  // controller's timer from firing while the next episode loads.
                		  if(mMediaController.mHandlerWaiting!=null && mMediaController.mUpdate!=null)
                			  mMediaController.mHandlerWaiting.removeCallbacks(mMediaController.mUpdate);
                		  
                		  mMediaController.mUpdate=null;
                		  mMediaController.mHandlerWaiting=null;
                		  mMediaController.mTitleDisplay.ExitThread();
                		  showProgressLoading(context);
                		  MainActivity.mMainActivity.GetNextPlayEpisode(Api.m_playMovie.GetMovieID(), Api.m_playMovie.GetCurrentEpisode()+1, Api.m_playMovie.GetAccessToken());
                		 
                	  }
                  }
              }
          }
      };
      /**
       * Set once the current stream has failed. Channel mode sets it on every error, and the HD
       * dialog sets it before offering a lower quality. When true, a later error shows the retry
       * or exit dialog and the next episode is not loaded.
       */
      boolean errorPlayFilm=false;
      /**
       * Only logs what and extra. Returning false leaves the info event unconsumed.
       */
      MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener(){
    	  public boolean onInfo(MediaPlayer mp, int what, int extra){
    		  Log.d(TAG, "Error Info: " + what + "," + extra);
    		  return false;
    	  }
      };
      // Find Error Handler
      boolean isShowDialogError=false;
      /**
       * Marks both states ERROR. While a dialog is already showing, nothing else happens and false
       * is returned. HD movie errors with code 1 or 700 get a three-button dialog. Otherwise, if
       * attached to a window, a retry or exit dialog appears only once errorPlayFilm is true. A
       * non-HD movie's first error therefore shows nothing and returns false. openVideo reports
       * open failures here with code 1.
       */
      private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
    	    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
    	        boolean handled=false;
    	        Log.d(TAG, "Error1111111: " + framework_err + "," + impl_err);
    	        Utilities._println("isShowDialogError::"+isShowDialogError);
    	        Utilities._println("errorPlayFilm::"+errorPlayFilm);
    	        mCurrentState = STATE_ERROR;
    	        mTargetState = STATE_ERROR;
    	        if(!isShowDialogError)
    	        {
    	        	 // Channel mode records the failure at once, so channels never get the HD
    	        	 // dialog and go straight to retry or exit.
    	        	 if(MainActivity.mStateContent==2)
    	        	 {
    	        		 errorPlayFilm=true;
    	        	 }
	    	        if((framework_err==1 || framework_err==700) && Utilities.mIsHD &&
	    	        		  !errorPlayFilm && !MainActivity.mVideoActivity.isFinishing()) 
	    	        {
	    	        		// Both flags are set before posting, so a second error arriving before
	    	        		// the dialog shows is stopped by the isShowDialogError guard.
	    	        		errorPlayFilm=true;
	    	        		isShowDialogError=true;
	    	        		MainActivity.mVideoActivity.runOnUiThread(new Runnable() {
								public void run() {
							    	new AlertDialog.Builder(MainActivity.mVideoActivity)
			                     .setTitle(R.string.VideoView_error_title)
			                     .setMessage("Mạng chậm hoặc thiết bị không hổ trợ HD.Bạn có muốn xem với chất lượng thấp hơn?")
			                     .setPositiveButton("Có",
			                      new DialogInterface.OnClickListener(){
			                		public void onClick(DialogInterface dialog, int which) {
			                			// Clearing isShowDialogError lets a later error show a
			                			// dialog. Keeping errorPlayFilm true makes that later
			                			// dialog the retry or exit one.
			                			errorPlayFilm=true;
			                			isShowDialogError=false;
			                			switch (MainActivity.mStateContent) {
									        case 1:
									            Utilities._println("Error play movie");
									            // Switches only when a backup link exists. Otherwise
									            // the dialog closes and the view stays in the ERROR
									            // state.
									            if(Api.m_playMovie.GetLinkBackup()!=null && !Api.m_playMovie.GetLinkBackup().equals(mUri))
									            {
									            	release(true);
				                					Toast.makeText(MainActivity.mVideoActivity, "Chờ trong giây lát để xem!", Toast.LENGTH_LONG).show();
				                					setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
				                					// Assigned after the open call. Preparation is
				                					// asynchronous, so onPrepared reads this value and
				                					// resumes at the last position recorded by
				                					// getCurrentPosition.
				                					mSeekWhenPrepared=mCurrentPosition;
									            }	
									            break;
									        case 2:
									        	if(Api.m_playChannel.GetLinkBackup()!=null && !Api.m_playChannel.GetLinkBackup().equals(mUri))
									        	{
										        	Toast.makeText(MainActivity.mVideoActivity, "Chờ trong giây lát để xem!", Toast.LENGTH_LONG).show();
										        	release(true);
										        	setAndPlayVideoPath(Api.m_playChannel.GetLinkBackup());
									        	}	
									            break;
										   }
							     }
					         })
					         .setNeutralButton("Thử lại",
					           new DialogInterface.OnClickListener(){
					           public void onClick(DialogInterface dialog, int whichButton){
					            	// Retries the primary movie link from the last good position.
					            	// The player is released and nulled directly because openVideo
					            	// returns early while mMediaPlayer is non-null. Channel mode
					            	// never reaches this button, since it sets errorPlayFilm
					            	// before this dialog's condition is checked.
					            	setSeekWhenPrepared(getLastPosition());
					              	errorPlayFilm=false;
	             	                mMediaPlayer.release();
	             	                mMediaPlayer = null;
	             	                setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
					                }
					            })                     		
			                     .setNegativeButton("Không",
				                              new DialogInterface.OnClickListener(){
				                        public void onClick(DialogInterface dialog, int whichButton){
				                        	// Saves progress through MainActivity.recordMovie,
				                        	// then notifies the client, releases the player, stops
				                        	// subtitles and finishes the activity.
				                        	MainActivity.recordMovie();
				                            mCurrentState = STATE_ERROR;
				                            isShowDialogError=false;
					                        if (mOnCompletionListener != null)
					                        {
			                                   mOnCompletionListener.onCompletion(mMediaPlayer);
					                        }
				                            release(true);
				                            mTitle.ExitThread();
				                            MainActivity.mVideoActivity.finish();
				                          	MainActivity.mVideoActivity=null;
				                            
				                            }
				                        })
				                        .setCancelable(false)
				                        .show();
	                            }
	    	                    });
	    	        }
	    	        else
	    	        {
		    	        if (getWindowToken() != null) {
		    	            getContext().getResources();
		    	           
		    	            // Code 200 selects the progressive-playback message, and every other
		    	            // code selects the generic one.
		    	            if(framework_err==200)
		    	            {
		    	            	messageId = R.string.VideoView_error_text_invalid_progressive_playback;
		    	            }
		    	            else
			    	        {
			    	        	 messageId = R.string.VideoView_error_text_unknown;
			    	        }
		    	        	    // A retry or exit dialog appears only after a failure has been
		    	        	    // recorded in errorPlayFilm and while the activity is not
		    	        	    // finishing.
		    	        	    if(errorPlayFilm==true && !MainActivity.mVideoActivity.isFinishing())
		    	        	    {
		    	        	    	isShowDialogError=true;
		    	        	    	MainActivity.mVideoActivity.runOnUiThread(new Runnable() {
										
										public void run() {
											  	Utilities._println("Error can not play");
							                    new AlertDialog.Builder(MainActivity.mVideoActivity)
							                             .setTitle(R.string.VideoView_error_title)
							                             .setMessage(messageId)
							  					 		.setNeutralButton("Thử lại",
										                         new DialogInterface.OnClickListener(){
										                         public void onClick(DialogInterface dialog, int whichButton){
										                        	setSeekWhenPrepared(getLastPosition());
										            	 		    mMediaPlayer.release();
								             	                    mMediaPlayer = null;
								             	                 	// Retries the primary link for the current content
								             	                 	// type, channel or movie, resuming at
								             	                 	// getLastPosition.
								             	                 	setAndPlayVideoPath(MainActivity.mStateContent==2 ? Api.m_playChannel.GetLinkPlay() : Api.m_playMovie.GetLinkPlay());
										                         }
										                 	 })
										                 	 
							                             .setNegativeButton("Thoát",
										                              new DialogInterface.OnClickListener(){
										                        public void onClick(DialogInterface dialog, int whichButton){
										                        	MainActivity.recordMovie();
										                            mCurrentState = STATE_ERROR;
											                        if (mOnCompletionListener != null)
											                        {
									                                   mOnCompletionListener.onCompletion(mMediaPlayer);
											                        }
										                            release(true);
										                            mTitle.ExitThread();
										                            MainActivity.mVideoActivity.finish();
										                          	MainActivity.mVideoActivity=null;
										                          	
										                            }
										                        })
										                        .setCancelable(false)
										                        .show();
  								                    
											  }
		  				                       });
		    	        	    	// Set right after posting, before the user answers, so the
		    	        	    	// player sees the error as handled.
		    	        	    	handled=true;
		    	        	    }
		    	        	
		    	        } else {
		    	        	
		    	            /* Without a window there is no place to show a dialog,
		    	             * so only hide the controller and inform the listener.
		    	             */
		    	          if (mMediaController != null) {
		    	             mMediaController.hide();
		    	          }
		
		    	          if (mOnErrorListener != null) {
		    	             mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err);
		    	          }
		    	          handled=true;
		    	      }
	    	        }
    	        }
                  		
    	        
           return handled;
    	  }
      };
      /**
       * A field because the dialog Runnable reads it later on the UI thread.
       */
      int messageId;
      private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
              new MediaPlayer.OnBufferingUpdateListener(){
    	  public void onBufferingUpdate(MediaPlayer mp, int percent){
              // Stored so getBufferPercentage can answer without asking the player, then forwarded
              // to any client listener.
              mCurrentBufferPercentage = percent;
              if (mOnBufferingUpdateListener != null) {
                 mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
              }
    	  }
      };
      SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
      {
    	  // Records the new surface size. In ad mode, it starts the ad when the target is PLAYING
    	  // and the surface matches the video size, unless an ad seek is pending, in which case
    	  // seek completion starts it. In main mode, it first applies a pending resume seek and
    	  // refreshes the controller, then starts under the same target and size checks.
    	  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    	  {
    		  mSurfaceWidth = w;
    		  mSurfaceHeight = h;
    		  boolean isValidState = (mTargetState == STATE_PLAYING);
    		  // Example: the prepared listener calls setFixedSize(1280, 720) and the surface
    		  // reports 1280x720 here, so this is true. Any other size waits for a later call.
    		  boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
    		  if(mIsPlayAdv)
    		  {
    			  if (mMediaPlayerAdv != null && isValidState && hasValidSize) {
    				  // Zero (applied) and -1 (never set) are read as no pending volume.
    				  if(mSetLeftVolumeWhenPrepared>0 || mSetRightVolumeWhenPrepared>0)
    					  setVolume(mSetLeftVolumeWhenPrepared, mSetRightVolumeWhenPrepared);
    				  Utilities._println("surfaceChanged");
    				  if(mSeekAdvWhenPrepared==0)
    					  startAdv();
    			  }
    		  }
    		  else
    		  {
    			  Utilities._println("surfaceCha::"+mSeekWhenPrepared);
    			  if(mSeekWhenPrepared!=0)
    			  {
    				  if(isPlaying())
    				  {
    					  Utilities._println("seek to seek");
    					  seekTo(mSeekWhenPrepared);
    				  }
    				  if(mMediaController != null)
    				  {
    					  mMediaController.m_countSamePosition=6;
    					  mMediaController.m_countDiffPosition=0;
    					  mMediaController.setProgressSeekPrepared();
    					  mMediaController.updatePausePlay();
    					  mMediaController.show();
    				  }
    			  }
    			  if (mMediaPlayer != null && isValidState && hasValidSize) {
    				  if(mSetLeftVolumeWhenPrepared>0 || mSetRightVolumeWhenPrepared>0)
    					  setVolume(mSetLeftVolumeWhenPrepared, mSetRightVolumeWhenPrepared);
    				  Utilities._println("surfaceChanged2222222");
    				  start();
    				  if (mMediaController != null) {
    					  if (mMediaController.isShowing())
    						  mMediaController.hide();
    					  mMediaController.show();
    				  }
    			  }
    		  }
    	  }

    	  // Content type 1 needs Api.m_playMovie and type 2 needs Api.m_playChannel, otherwise the
    	  // holder is not even stored. Other values fall through and continue.
    	  public void surfaceCreated(SurfaceHolder holder)
    	  {
    		  // nothing to play yet for the current content type
    		  switch (MainActivity.mStateContent) {
    		  	case 1:
    		  		if(Api.m_playMovie==null)
    		  			return;
    		  		break;
    		  	case 2:
    		  		if(Api.m_playChannel==null)
    		  			return;
    		  		break;
    		  }
    		  mSurfaceHolder = holder;
    		  if(!mIsPlayAdv)
    		  {
    			  // Main mode needs mMediaController to be set, because it is dereferenced without
    			  // a check.
    			  mMediaController.m_countSamePosition=6;
    			  mMediaController.m_countDiffPosition=0;
    			  // A suspended player is reattached only when resume() was called while the
    			  // surface was gone, since that case set the target to RESUME. In every other
    			  // case openVideo runs, and it returns early if a player already exists.
    			  if (mMediaPlayer != null && mCurrentState == STATE_SUSPEND && mTargetState == STATE_RESUME) {
    				  mMediaPlayer.setDisplay(mSurfaceHolder);
    				  Utilities._println("surfaceDestroyed222222");
    				  resume();
    			  } else {
    				  Utilities._println("surfaceDestroyed333333333333");
    				  openVideo();
    			  }
    			  mMediaController.StartThread();
    			  if(mMediaController.mTitleDisplay!=null)
    				  mMediaController.mTitleDisplay.StartThread();
    		  }
    		  else if(mMediaPlayerAdv != null)
    		  {
    			  // The ad player survived a suspend, so it is pointed at the new surface and
    			  // resumed.
    			  mMediaPlayerAdv.setDisplay(mSurfaceHolder);
    			  resumeAdv();
    		  }
    		  else
    		  {
    			  // No ad player yet, so the ad at mIndexAdv is opened. Preparation completes
    			  // asynchronously, so setting the target afterwards still lets the prepared
    			  // listener start the ad.
    			  setAdvPath(mLstAdv);
    			  mTargetState = STATE_PLAYING;
    		  }
    	  }

    	  // Main mode stops the controller and subtitle threads and suspends, which saves the
    	  // movie position. Ad mode pauses and saves the ad position, then releases the ad player.
    	  // When the surface comes back, surfaceCreated finds no ad player, reopens the same ad,
    	  // and its prepared listener seeks to the saved position.
    	  public void surfaceDestroyed(SurfaceHolder holder)
    	  {
    		  mSurfaceHolder = null;
    		  if(!mIsPlayAdv)
    		  {
    			  if (mMediaController != null) {
    				  mMediaController.StopThread();
    				  if(mMediaController.mTitleDisplay!=null)
    					  mMediaController.mTitleDisplay.StopThread();
    				  mMediaController.hide();
    			  }
    			  Utilities._println("surfaceDestroyed111111");
    			  suspend();
    		  }
    		  else
    		  {
    			  if(mMediaPlayerAdv!=null)
    			  {
    				  mMediaPlayerAdv.pause();
    				  mSeekAdvWhenPrepared=(int) mMediaPlayerAdv.getCurrentPosition();
    			  }
    			  // The state field is shared with the main player, so a SUSPEND state keeps the
    			  // ad player alive.
    			  if (mCurrentState != STATE_SUSPEND)
    				  releaseAdv(true);
    		  }
    	  }
      };
      /**
       * 
       * Register a callback to be invoked when the media file
       * is loaded and ready to go.
       * 
       * @param l The callback that will be run
       */
      public void setOnPreparedListener(MediaPlayer.OnPreparedListener l)
      {
    	  	// The same client listener is notified for both the ad player and the main player.
    	  	mOnPreparedListener = l;
    	  	mOnPreparedAdvListener=l;
      }
      
      /**
       * Register a callback to be invoked when playback completes.
       * 
       * @param l The callback that will be run
       */
      public void setOnCompletionListener(MediaPlayer.OnCompletionListener l)
      {
    	  	mOnCompletionListener = l;
      }
    
      /**
       * Register a callback to be invoked when an error occurs
       * during playback or setup.
       * 
       * @param l The callback that will be run
       */
      public void setOnErrorListener(MediaPlayer.OnErrorListener l)
      {
    	  	mOnErrorListener = l;
      }
      private MediaPlayer.OnPreparedListener mOnPreparedListener;
      private MediaPlayer.OnPreparedListener mOnPreparedAdvListener;
      private int mDuration;
      private MediaPlayer.OnCompletionListener mOnCompletionListener;
      private MediaPlayer.OnErrorListener mOnErrorListener;
      private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
          /**
           * Last positive position returned by getCurrentPosition. It survives errors and is used
           * to resume after a retry or a switch to the backup link.
           */
          private int mCurrentPosition;
      private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
          private TitleDisplay mTitle;
          private Context mContext;
         	private boolean mCanPause;
         	private boolean mCanSeekBack;
      private boolean mCanSeekForward;
      
      private int mVideoWidth;
      private int mVideoHeight;
      /**
       * Pending volume for the next prepared or surfaceChanged call. Only positive values count as
       * pending. setVolume stores -1 after applying a level and then raises it to 0, so 0 means
       * nothing is waiting.
       */
      private float mSetLeftVolumeWhenPrepared;
      private float mSetRightVolumeWhenPrepared;
      /**
       * Only this constructor stores mContext. With the others, mContext stays null until
       * setContext, and openVideo returns early while it is null.
       */
      public VideoViewVitamio(Context context) {
         super(context);
         mContext=context;
         initVideoView();
      }

    public VideoViewVitamio(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initVideoView();
    }
    public void setContext(Context cont)
    {	 
    	mContext=cont;
    }
	public int getCurrentState()
	{
		return mCurrentState;
	}
	public void setStatusAdv(boolean isSuccess)
	{
		mIsPlayAdv=isSuccess;
	}
	public boolean getStatusAdv()
	{
		return mIsPlayAdv;
	}
	public int getTargetState()
	{
		return mTargetState;
	}
	private int mDeltaTimeSynSub=0;
	public void setDeltaTimeSub(int deltaTime)
	{
		mDeltaTimeSynSub=deltaTime;
	}
	public int getDeltaTimeSub()
	{
		return mDeltaTimeSynSub;
	}
    public VideoViewVitamio(Context context, AttributeSet attrs){
      this(context, attrs, 0);
      initVideoView();
    }
    /**
     * Fits the video's aspect ratio inside the default size. Example: a 1920x1080 video in a
     * 1000x1000 space gives 1920*1000 > 1000*1080, so height becomes 1000*1080/1920 = 562. Before
     * the video size is known, the default size is used unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
         int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
         int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
         if (mVideoWidth > 0 && mVideoHeight > 0) {
	  
	    if ( mVideoWidth * height  > width * mVideoHeight ) {
	        height = width * mVideoHeight / mVideoWidth;
	    } else if ( mVideoWidth * height  < width * mVideoHeight ) {
	        width = height * mVideoWidth / mVideoHeight;
	    }
         }
         setMeasuredDimension(width, height);
    }
 	/**
 	 * Example: desired 800 with AT_MOST 600 gives 600, EXACTLY 600 gives 600, and UNSPECIFIED
 	 * gives 800.
 	 */
 	public int resolveAdjustedSize(int desiredSize, int measureSpec) 
 	{
         int result = desiredSize;
         final int specMode = MeasureSpec.getMode(measureSpec);
         final int specSize = MeasureSpec.getSize(measureSpec);
         
         switch (specMode)
         {
             case MeasureSpec.UNSPECIFIED:
                 /* Parent says we can be as big as we want. Just don't be larger
                  * than max size imposed on ourselves.
                  */
                 result = desiredSize;
                 break;
                 
             case MeasureSpec.AT_MOST:
                 /* Parent says we can be as big as we want, up to specSize.
                  * Don't be larger than specSize, and don't be larger than
                  * the max size imposed on ourselves.
                  */
                 result = Math.min(desiredSize, specSize);
                 break;
                 
             case MeasureSpec.EXACTLY:
                 // No choice. Do what we are told.
                 result = specSize;
                 break;
         }
         return result;
    }
    /**
     * Null while no video activity is registered, so the brightness updates in openVideo and
     * OpenVideoAdv are skipped.
     */
    private Window getActivityWindow()
	 {
		 return MainActivity.mVideoActivity==null?null:MainActivity.mVideoActivity.getWindow();
	 }
    
    /**
     * Inflates the full-screen layout once for setFullscreen, registers the surface callback and
     * takes focus so key events reach this view. The volume-stream call runs only when mContext is
     * already an Activity, which holds only for the one-argument constructor.
     */
    public void initVideoView() { 
    	 mDurationSuspend=-1;
    	 mFullScreenLayout=(ViewGroup)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fullscreen, null);
    	 MainActivity.mStateApp=2;
         mVideoWidth = 0;
         mVideoHeight = 0;
         getHolder().addCallback(mSHCallback);
         getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
         setFocusable(true);
         setFocusableInTouchMode(true);
         requestFocus();
         mCurrentState = STATE_IDLE;
         mTargetState  = STATE_IDLE;
         if (mContext instanceof Activity) {
        	 ((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
         }
    }
    /**
     * Static, so every instance shares one loading dialog. hideProgressLoading posts the dismiss
     * to the UI thread of the context that showed it.
     */
    static ProgressDialog progDailog =null;
    private static Context mContextDialog=null;
	public static void showProgressLoading(Context mContext) {
		mContextDialog=mContext;
		progDailog =ProgressDialog.show(mContext, "","please wait download....", true);
	}
	/**
	 * The stored context must be an Activity, because it is cast to post the dismiss.
	 */
	public static void hideProgressLoading() {
		if (progDailog != null && mContextDialog!=null) {
			((Activity)mContextDialog).runOnUiThread(new Runnable() {
				public void run() {
					progDailog.dismiss();
				}
			});
		}
	}
   public void setVideoPath(String path) {
      setVideoURI(Uri.parse(path));
   }
   /**
    * Leaves ad mode, resets the video size, sets both states to IDLE and turns Utilities.mVolumeTV
    * into a pending volume before opening. mSeekWhenPrepared is kept, so the error retries can
    * resume at a position. The final start() only records the PLAYING target, because the player
    * is still PREPARING. The prepared listener then starts it.
    */
   public void setAndPlayVideoPath(String path) { 
	   mIsPlayAdv=false;
	      requestFocus();
	      mVideoWidth = 0;
	      mVideoHeight = 0;
	      getHolder().addCallback(mSHCallback);
	      getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	      setFocusable(true);
	      setFocusableInTouchMode(true);
	      requestFocus();
	      
	      mCurrentState = STATE_IDLE;
	      mTargetState  = STATE_IDLE;
		  mUri=Uri.parse(path);
		  mSetLeftVolumeWhenPrepared=Utilities.mVolumeTV;
		  mSetRightVolumeWhenPrepared=Utilities.mVolumeTV;
	      // Returns early if mMediaPlayer still exists, so callers release the old player first.
	      openVideo();
	      try {
				requestLayout();
			} catch (Exception e) {
		}
	    invalidate();
	    start();
    }
   /**
    * Stores the list and opens the ad at mIndexAdv, queuing the TV volume so the ad's prepared
    * listener applies it.
    */
   public void setAdvPath(ArrayList<Adver> lstAdv)
   {
   	  	mSetLeftVolumeWhenPrepared=Utilities.mVolumeTV;
		mSetRightVolumeWhenPrepared=Utilities.mVolumeTV;
   		mLstAdv=lstAdv;
   		mIsPlayAdv=true;
   		OpenVideoAdv();
   		requestLayout();
   	    invalidate();
   }
   public long getTimeBeginPlay()
   {
   	   return mTimeBeginPlay;
   }
   public void setTimeBeginPlay(long timeBegin)
   {
   		mTimeBeginPlay=timeBegin;
   }
   public int getIndexAdv()
   {
   	   return mIndexAdv;
   }
   public void setIndexAdv(int index)
   {
   	 mIndexAdv=index;
   }
   public ArrayList<Adver> getListAdv()
   {
   		return mLstAdv;
   }
   /**
    * Builds the ad player only while none exists, so callers release first. An empty list or an
    * index past the end skips straight to the main link. Example: with 2 ads and mIndexAdv 2, the
    * main video opens. Any exception also falls back to the main link, or finishes the activity
    * when there is no movie.
    */
   public void OpenVideoAdv() { 
		hideProgressLoading();
		setNavVisibility(false);
		if(!mIsPlayAdv)
		{
			mMediaPlayerAdv=null;
		}
		else
		{
			if(getActivityWindow() != null)
			{
				WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
				lp.screenBrightness = Utilities.mBrightTV;//[0.0 -1.0]
				getActivityWindow().setAttributes(lp);
			}
			try {
					
					if( mLstAdv!=null && mLstAdv.size()>0 && mIndexAdv<mLstAdv.size()){
						// Broadcasts the standard music-service pause command so other audio stops
						// before the ad plays.
						Intent i = new Intent("com.android.music.musicservicecommand"); 
						i.putExtra("command", "pause");
						getContext().sendBroadcast(i);
						Toast.makeText(MainActivity.mVideoActivity, "Chờ trong giây lát để xem!", Toast.LENGTH_LONG).show();
						if(mMediaPlayerAdv==null)
						{
							 mMediaPlayerAdv = new MediaPlayer(mContext);
							 mMediaPlayerAdv.setDataSource(getContext(), Uri.parse(mLstAdv.get(mIndexAdv).m_Source));
							 System.gc();
							 mMediaPlayerAdv.setOnVideoSizeChangedListener(mSizeChangedAdvListener);
							 mMediaPlayerAdv.setOnSeekCompleteListener(mSeekAdvCompleteListener);
							 mMediaPlayerAdv.setOnCompletionListener(mCompletionAdvListener);
							 mMediaPlayerAdv.setAudioTrack(0);
							 mMediaPlayerAdv.setDisplay(mSurfaceHolder);
							 mMediaPlayerAdv.setOnErrorListener(mErrorAdvListener);
							 mMediaPlayerAdv.setScreenOnWhilePlaying(true);
							 mMediaPlayerAdv.setOnPreparedListener(mPreparedAdvListener);
							 mMediaPlayerAdv.prepareAsync();
						}	
					}
					else
					{
						mIsPlayAdv=false;
						if(Utilities.mIsHD)
							setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
						else
							setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
					}
			 }
		      catch (Exception ex)
		      {
		    	  releaseAdvForPlayFilm(true);
		    	  mIsPlayAdv=false;
		    	  System.out.println("errorororo:"+ex.toString());
		    	  if(Api.m_playMovie==null)
		    	  {
		    			 if(mTitle!=null)
		    				 mTitle.ExitThread();
		           		 MainActivity.mVideoActivity.finish();
		           		 MainActivity.mVideoActivity=null;
      			 }
		    	  else
		    	  {
			    	  if(Utilities.mIsHD)
							setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
					  else
							setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
		    	  }		
		      }
		}
	}
   public Uri GetUriLink()
   {
	   return mUri;
   }   
   /**
    * Unlike setAndPlayVideoPath, this clears any pending resume position, so the new URI starts
    * from the beginning.
    */
   public void setVideoURI(Uri uri)
   {
	      mUri = uri;	
	      mSeekWhenPrepared = 0;	  	      
	      mSetLeftVolumeWhenPrepared=Utilities.mVolumeTV;
	      mSetRightVolumeWhenPrepared=Utilities.mVolumeTV;
	      openVideo();
		  try {
				requestLayout();
			} catch (Exception e) {
			}
		  invalidate();
   }

   /**
    * Errors are swallowed. If stop or release throws, mMediaPlayer stays assigned and the states
    * are left unchanged.
    */
   public void stopPlayback() { 
	   if (mMediaPlayer != null) {
		   try {
			  mMediaPlayer.stop();
			  mMediaPlayer.release();
			  mMediaPlayer = null;
		      mCurrentState = STATE_IDLE;
		      mTargetState  = STATE_IDLE;
		   } catch (Exception ex) {
		   }
		}
	}
	
	/**
	 * Requires a known duration, which means the player has been prepared.
	 */
	public void setAudio(int id) {
		if (mMediaPlayer != null && getDuration() > 0)
			mMediaPlayer.setAudioTrack(id);
	}

   /**
    * Returns silently without a URI, a surface or a context, in ad mode, or when a player already
    * exists. Otherwise it sets brightness, records the start time once, pauses other music,
    * creates the player with all listeners and prepares it asynchronously. The target state is
    * kept, so a target of PLAYING set earlier is honoured in onPrepared.
    */
   public void openVideo() {
	   setNavVisibility(false);
      if (mUri == null || mSurfaceHolder == null || mIsPlayAdv || mMediaPlayer!=null ||  mContext==null)
         return;
      if(getActivityWindow() != null)
		{
			WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
			lp.screenBrightness = Utilities.mBrightTV;//[0.0 -1.0]
			getActivityWindow().setAttributes(lp);
		}
      	if(mTimeBeginPlay==0)
      		mTimeBeginPlay=System.currentTimeMillis();
		Intent i = new Intent("com.android.music.musicservicecommand"); 
		i.putExtra("command", "pause");
		getContext().sendBroadcast(i);
		Toast.makeText(MainActivity.mVideoActivity, "Chờ trong giây lát để xem!", Toast.LENGTH_LONG).show();
      try {
    	  System.out.println("link play::"+mUri);

		mMediaPlayer = new MediaPlayer(mContext);
         mMediaPlayer.setDataSource(getContext(), mUri);
         System.gc();
         mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
         mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
         // A fresh open forgets the cached duration. With a resume seek pending, the cached value
         // is kept.
         if(mSeekWhenPrepared==0)
        	 mDuration=-1;
         mMediaPlayer.setOnCompletionListener(mCompletionListener);
         mMediaPlayer.setOnErrorListener(mErrorListener);
         mMediaPlayer.setOnInfoListener(mInfoListener);
         mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
         mCurrentBufferPercentage = 0;
         mMediaPlayer.setDisplay(mSurfaceHolder);
         mMediaPlayer.setAudioTrack(0);
         mMediaPlayer.setScreenOnWhilePlaying(true);
         mMediaPlayer.setOnPreparedListener(mPreparedListener);
         mMediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
         mCurrentState = STATE_PREPARING;
      } catch (IOException ex) {
         Log.w(TAG, "Unable to open content: " + mUri, ex);
         mCurrentState = STATE_ERROR;
         mTargetState = STATE_ERROR;
         // The player created above stays assigned after this failure, so later openVideo calls
         // return early until release or a retry button clears it.
         mErrorListener.onError(mMediaPlayer, 1, 0);
         return;
      } catch (IllegalArgumentException ex) {
         Log.w(TAG, "Unable to open content: " + mUri, ex);
         mCurrentState = STATE_ERROR;
         mTargetState = STATE_ERROR;
         mErrorListener.onError(mMediaPlayer, 1, 0);
         return;
      }
   }
   
   public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l)
   {
	   mOnBufferingUpdateListener=l;
   }
   public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l)
   {
	   mOnSeekCompleteListener=l;
   }
   public void setSubTitle(TitleDisplay title)
   {
	   mTitle=title;
   }
   /**
    * Hides any previous controller before replacing it and gives the new one a reference back to
    * this view.
    */
   public void setMediaController(MediaController controller) {
      if (mMediaController != null) {
         mMediaController.hide();
      }
      mMediaController = controller;
      mMediaController.SetVideoView(this);
      mCurrentBufferPercentage = 0;
   }

   /**
    * Does nothing until both the player and the controller exist. Subtitles get their anchor and
    * thread only in movie mode, and exceptions from anchoring are logged rather than thrown.
    */
   public void attachMediaController() {
      if (mMediaPlayer != null && mMediaController!=null) {
    	 if(mTitle!=null)
         	mTitle.setMediaPlayer(this);
         
         mMediaController.setMediaPlayer(this);
         mMediaController.setTitleDisplay(mTitle);
         // Anchors to the parent view when there is one, otherwise to this view.
         View anchorView = this.getParent() instanceof View ?
                (View)this.getParent() : this;
   
        try{
        	if(MainActivity.mStateContent==1 && mTitle!=null)
        	{
        		System.gc();
        		mTitle.setAnchorView(anchorView);
        		mTitle.StartThread();
        		Utilities._println("start thread");
        	}
          }catch(Exception ex)
          {
              System.out.println("errrrr:"+ex.toString());
          }
          
          try{
        	mMediaController.setAnchorView(anchorView);  
          }catch(Exception ex)
          {
        	  System.out.println("errrrraaaaaaaa:"+ex.toString());
          }
         mMediaController.setEnabled(isInPlaybackState());
         mMediaController.show();
      }
   }
   public boolean getStatusFinishSeek()
   {
	   return m_isSeekComplete;
   }
   public int getSeekWhenPrepared()
   {
	   return mSeekWhenPrepared;
   }
   public void setSeekWhenPrepared(int seek)
   {
	    mSeekWhenPrepared=seek;
   }
   /**
    * Used between an ad and the main video. Unlike releaseAdv, it sets the target to PLAYING so
    * the next player starts once prepared. It zeroes the surface and video sizes so the ad's sizes
    * are not compared against the new video.
    */
   private void releaseAdvForPlayFilm(boolean setTargetState){
    	if (mMediaPlayerAdv != null) {
    			try {
    				 mMediaPlayerAdv.reset();
    				 mMediaPlayerAdv.release();
    		         mMediaPlayerAdv = null;
    		         mCurrentState = STATE_IDLE;
    		         mSurfaceWidth = 0;
	                 mSurfaceHeight = 0;
    		         mVideoHeight = 0;
    		         mVideoWidth = 0;
    		         if (setTargetState) {
    		            mTargetState  = STATE_PLAYING;
    		         }
    		      }catch (Exception ex) {
    			}
         }
    }
    /**
     * Passing false keeps the target state, as resumeAdv and the surface callbacks use it.
     * Exceptions are swallowed and may leave the player assigned.
     */
    public void releaseAdv(boolean cleartargetstate){
    	if (mMediaPlayerAdv != null) {
    			try {
    				 mMediaPlayerAdv.pause();
    				 mMediaPlayerAdv.stop(); 
    				 mMediaPlayerAdv.reset();
    				 mMediaPlayerAdv.release();
    		         mMediaPlayerAdv = null;
    		         mCurrentState = STATE_IDLE;
    		         if (cleartargetstate) {
    		            mTargetState  = STATE_IDLE;
    		         }
    		      }catch (Exception ex) {
    			}
         }
    }
   /**
    * Passing false keeps the target, as suspend does when suspending is not supported, so a
    * reopened player still starts. Pausing first is done only when the player is actually playing.
    */
   public void release(boolean cleartargetstate){
      if (mMediaPlayer != null) {
    	 try {			
			 if(isPlaying()) mMediaPlayer.pause();
			 
			 mMediaPlayer.stop(); 
			 mMediaPlayer.reset();
			 mMediaPlayer.release();
	         mMediaPlayer = null;
	         mCurrentState = STATE_IDLE;
	         if (cleartargetstate) {
	            mTargetState  = STATE_IDLE;
	         }
	      }catch (Exception ex) {
		}
      }
   }
   /**
    * Returns false without calling the superclass, so normal dispatch does not deliver touches to
    * onTouchEvent.
    */
   @Override
   public boolean dispatchTouchEvent (MotionEvent e)
  	{
  		System.out.println("111111111AAAAAAAA");
  		return false;
  	}
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
	   System.out.println("1111111111BBBBBBBBB");
	   // During ads, a tap opens the m_Link of the first ad in the list, whichever ad is playing.
	   // During main playback, a tap toggles the controller.
	   if(mIsPlayAdv)
	   {
		   if (isInPlayAdvbackState()) {
			   Uri uri = Uri.parse(mLstAdv.get(0).m_Link);
			   MainActivity.mVideoActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		   }
	   }
	   else if (isInPlaybackState() && mMediaController != null) {
		   toggleMediaControlsVisiblity();
	   }
	   return false;
   }
  
   @Override
   public boolean onTrackballEvent(MotionEvent ev) {
      if (isInPlaybackState() && mMediaController != null) {
         toggleMediaControlsVisiblity();
      }
      return false;
   }
   public int getVolume()
   {
	    AudioManager audioManager = (AudioManager)MainActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
	    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
   }
   /**
    * Resets the subtitle key to 0 before switching tracks, so the new track is searched from its
    * first key.
    */
   public void setSubTitleDisplay(int curSub)
   {
	   mTitle.setCurrentKeyTitle(0);
	   mTitle.setCurrentSub(curSub);
   }
   View mFloatingMenu;
   View mFloatingEpisode;
   View mFloatingDetail;
   //Language 
   View mFloatingLanguage;
   TextView txtViewDetailFilm;
   TextView txtViewTitleFilm;
   /**
    * Inflates and attaches the menu overlay once, loading a web page with JavaScript enabled.
    * Later calls only make it visible again, and mContext is replaced by the video activity.
    */
   public void showFloatingMenu() {
       if (mFloatingMenu != null) {
           mFloatingMenu.setVisibility(View.VISIBLE);
       } else {

           FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                   FrameLayout.LayoutParams.WRAP_CONTENT,
                   FrameLayout.LayoutParams.WRAP_CONTENT);
   
           frameParams.gravity = Gravity.CENTER  ;

           mContext = MainActivity.mVideoActivity;
           mFloatingMenu = ((LayoutInflater) mContext
                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                   .inflate(R.layout.tv_menu, null);
           WebView menu = (WebView) mFloatingMenu.findViewById(R.id.webViewMenu);
           menu.getSettings().setJavaScriptEnabled(true);
           menu.getSettings().setBuiltInZoomControls(true);
           menu.loadUrl("http://menu.example/android/html/osd.php?id=3093");
           ((Activity) mContext).addContentView(mFloatingMenu, frameParams);
      

       }

   }
   
   public void hideFloatingMenu(){
       if (mFloatingMenu != null) {
           mFloatingMenu.setVisibility(View.INVISIBLE);
       }
   }
   
   /**
    * Only KEY_MENU has an effect, hiding the menu overlay.
    */
   private void proccessKeyMenu(int keyCode, KeyEvent event)
   {
	   if (keyCode == KEY_UP) {
		   
	   } else if (keyCode == KEY_DOWN) {
		   
	   } else if (keyCode == KEY_LEFT) {
           
       } else if (keyCode == KEY_RIGHT) {
           
       } else if (keyCode == KEY_MENU) {
    	   hideFloatingMenu();
       }
   }
   
   
   //Popup show chi tiet phim
   public void showFloatingDetail() {
       if (mFloatingDetail != null) {
           mFloatingDetail.setVisibility(View.VISIBLE);
       } else {

           FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                   FrameLayout.LayoutParams.WRAP_CONTENT,
                   FrameLayout.LayoutParams.WRAP_CONTENT);
   
           frameParams.gravity = Gravity.CENTER;
           // The overlay takes a fifth of the display height. Example: a 1080-pixel display gives
           // 216.
           frameParams.height=((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight()/5;
           mFloatingDetail = ((LayoutInflater) mContext
                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                   .inflate(R.layout.tv_menu_detail, null);  
           txtViewTitleFilm=(TextView)mFloatingDetail.findViewById(R.id.textViewTitleFilm);
		   txtViewDetailFilm=(TextView)mFloatingDetail.findViewById(R.id.textViewDetailFilm);
           ((Activity) mContext).addContentView(mFloatingDetail, frameParams);
      }

   }
   
   public void hideFloatingDetail(){
       if (mFloatingDetail != null) {
           mFloatingDetail.setVisibility(View.INVISIBLE);
       }
   }
   
   public void proccessKeyDetailFilm(int keyCode, KeyEvent event)
   {
   }
   
   //Phan chon ngon ngu
   public void showFloatingLanguage() {
       if (mFloatingLanguage != null) {
           mFloatingLanguage.setVisibility(View.VISIBLE);
       } else {

           FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                   FrameLayout.LayoutParams.WRAP_CONTENT,
                   FrameLayout.LayoutParams.WRAP_CONTENT);
   
           frameParams.gravity = Gravity.CENTER;
           // Same sizing as the detail overlay, one fifth of the display height.
           frameParams.height=((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight()/5;
           mFloatingLanguage = ((LayoutInflater) mContext
                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                   .inflate(R.layout.tv_menu_language, null);  
           ((Activity) mContext).addContentView(mFloatingLanguage, frameParams);
      }

   }
   
   public void hideFloatingLanguage(){
       if (mFloatingLanguage != null) {
           mFloatingLanguage.setVisibility(View.INVISIBLE);
       }
   }
   public void proccessKeyChooseLanguage(int keyCode, KeyEvent event)
   {
	  
   }
   /**
    * Up and down step the shared TV volume by one within 0 to 10 and apply it at once. Example: at
    * 10, KEY_UP does nothing. KEY_MENU only records the menu state in mStatePlayVideo.
    */
   public void proccessKeyVideoNormal(int keyCode, KeyEvent event)
   {
	   if (keyCode == KEY_UP) {
		   if(mVolumeTV<mMaxVolumeTV)
		   {
			   mVolumeTV=mVolumeTV+1;
			   setVolume(mVolumeTV,mVolumeTV);
		   }
	   } else if (keyCode == KEY_DOWN) {
		   if(mVolumeTV>0)
		   {
			   mVolumeTV=mVolumeTV-1;
			   setVolume(mVolumeTV,mVolumeTV);
		   }
	   } else if (keyCode == KEY_LEFT) {
           
       } else if (keyCode == KEY_RIGHT) {
           
       } else if (keyCode == KEY_MENU) {
     	  mStatePlayVideo=STATE_SHOW_MENU;
       }
   }
   
   private View savedContentView;
   
   /**
    * Volume keys are forwarded to the web control as a JavaScript call. Example:
    * KeyEvent.KEYCODE_VOLUME_UP (24) loads javascript:keyControlSend('24'). The saved content view
    * is then brought in front of the video.
    */
   public void sendKey(int keyCode,KeyEvent event)
   {
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE){
			String js ="javascript:keyControlSend('"+keyCode+"')";
			VideoActivity.mWebViewControl.loadUrl(js);
		}
		if(savedContentView!=null)
			savedContentView.bringToFront();
   }
   
   /**
    * Shows the overlay content and hides the subtitles, which hideMenu reverses.
    */
   public void ShowMenu()
   {	   
		if(savedContentView!=null)
			savedContentView.setVisibility(View.VISIBLE);
		if (mTitle!=null) mTitle.setVisibility(View.INVISIBLE);
   }
   
   public void hideMenu()
   {
	   	if(savedContentView!=null)
			savedContentView.setVisibility(View.INVISIBLE);
	   if (mTitle!=null) mTitle.setVisibility(View.VISIBLE);
   }
   /**
    * Guards against stacking exit dialogs. Either button clears it.
    */
   boolean isShowBack=false;
   public void AskShowBack()
   {
	   if(!isShowBack)
	   {
		   isShowBack=true;
		   new AlertDialog.Builder(MainActivity.mVideoActivity)
	        				.setTitle("Thoát phim")
	        				.setMessage("Bạn có muốn thoát phim này không?")
	        				.setPositiveButton("Có", new AskBackPositiveListener(this))
			   				.setNegativeButton("Không", new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog, int whichButton) {
	    							isShowBack = false;    			                 
			   				    }
			   				})
	        	 			.setCancelable(false)
	        	 		.show();
	   }
	   
   }
   /**
    * Returns false so the key also goes on to default handling.
    */
   public boolean proccessKeyDownForTV(int keyCode, KeyEvent event)
   {
	   sendKey(keyCode, event);

	    return false;
  }
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
	   
	    return false;
   }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       
	   return proccessKeyDownForTV(keyCode, event);
       
   }
   /**
    * Requires mMediaController to be set, as its callers check.
    */
   private void toggleMediaControlsVisiblity() {
      if (mMediaController.isShowing()) {
         mMediaController.hide();
      } else {
    	 mMediaController.show();
      }
   }
   private int mStatePlayVideo = 0;
   
   /**
    * The target is set even without an ad player, so a later prepared listener starts the ad.
    */
   public void startAdv() {
      if (mMediaPlayerAdv!=null) {
    	 try
    	 {
    		 mMediaPlayerAdv.start();
    		 mCurrentState = STATE_PLAYING;
    	 }catch(Exception ex)
    	 {
    		 
    	 }
      }
      mTargetState  = STATE_PLAYING;
   }
   /**
    * Only records the PLAYING target while not in a playback state. When it does start, a positive
    * pending seek is issued as well, and completion of that seek clears it.
    */
   @Override
   public void start() {
      if (isInPlaybackState()) {
         try
    	 {
	    	 mMediaPlayer.start();
	         mCurrentState = STATE_PLAYING;
	         if(mSeekWhenPrepared >0 )
	        	 seekTo(mSeekWhenPrepared);
         }catch(Exception ex)
         {
        	 
         }
       }
      mTargetState  = STATE_PLAYING;
   }

   /**
    * Records the PAUSED target even when no player exists or the player is not playing.
    */
   @Override
   public void pause() { 
      if (isInPlaybackState()) {
    	 if (mMediaPlayer.isPlaying()) {
	         mMediaPlayer.pause();
	         mCurrentState = STATE_PAUSED;
    	 }
      }
      mTargetState  = STATE_PAUSED;
   }
   
   public int mDurationSuspend=-1;
   /**
    * In movie mode, it saves the position only when no resume seek is pending, so an earlier
    * target is not overwritten. It also saves the playing flag and duration. If the player cannot
    * suspend, it is released with its target kept, and the next surfaceCreated reopens it, after
    * which onPrepared seeks to the saved position.
    */
   public void suspend() { 
		  
		  if (isInPlaybackState())
		  {
			  if(MainActivity.mStateContent==1)
			  {
				  Utilities._println("getpisition::"+mSeekWhenPrepared);
				  if(mSeekWhenPrepared==0)
					  mSeekWhenPrepared=getCurrentPosition();
				  Utilities._println("getpisitionafffff::"+mSeekWhenPrepared);
				  isPlayingSuspend=isPlaying();
				  mDurationSuspend=getDuration();
			  }
			  
			  if (MediaPlayerInternals.suspend(mMediaPlayer)) 
		      {
		         mStateWhenSuspended = mCurrentState;
		         mCurrentState = STATE_SUSPEND;
		         mTargetState  = STATE_SUSPEND;
		      } else 
		      {
		         release(false);
		      }
		   }
	}
   
   private int mStateWhenSuspended;
   public boolean isPlayingSuspend=false;
   /**
    * Without a surface, it only records RESUME for surfaceCreated to act on. It does nothing
    * unless a player is suspended. On success, it restores the state from before suspend. On
    * failure, it refreshes the controller and reopens the video.
    */
   public void resume() { 
		   if (mSurfaceHolder == null && mCurrentState == STATE_SUSPEND) 
		   {
			   mTargetState = STATE_RESUME;
		   } else if ((mMediaPlayer == null) || (mCurrentState != STATE_SUSPEND)) 
		   {
		   } else if (MediaPlayerInternals.resume(mMediaPlayer)) {
		          mCurrentState = mStateWhenSuspended;
		          mTargetState  = mStateWhenSuspended;
		   } else {
			  Log.w(TAG, "Unable to resume video");
			  mMediaController.setProgress();
			  openVideo();
		   }
	}
   /**
    * Same rules as resume() for the ad player. A failed resume is only logged.
    */
   public void resumeAdv() {
	    if (mSurfaceHolder == null && mCurrentState == STATE_SUSPEND) {
	      mTargetState = STATE_RESUME;
	    } else if (mMediaPlayerAdv != null && mCurrentState == STATE_SUSPEND) 
	    {
	      if (MediaPlayerInternals.resume(mMediaPlayerAdv)) {
	         mCurrentState = mStateWhenSuspended;
	         mTargetState  = mStateWhenSuspended;
	      } else {
	         Log.w(TAG, "Unable to resume video");
	      }
	    } else if (mCurrentState == STATE_SUSPEND_UNSUPPORTED) {
	    	OpenVideoAdv();
	    }
	}
 
   /**
    * Caches the first positive duration. Outside a playback state, it resets the cache and returns
    * -1. Example: 0 from the player is returned but not kept, so the next call asks again.
    */
   @Override
   public int getDuration() {
	   if (isInPlaybackState()) 
	   {
		  if(mDuration>0)
				return mDuration;
		  else
		  {
			  mDuration=(int) mMediaPlayer.getDuration();
			  return mDuration;
		  }
	   }
	   mDuration=-1;
	    return mDuration;
   }


   /**
    * Returns 0 outside a playback state or before the duration is known. Positive readings are
    * also stored in mCurrentPosition for getLastPosition.
    */
   @Override
   public int getCurrentPosition() {
	  int curPos=0;
      if (isInPlaybackState()) {
         try{
        	 if(getDuration()>0)
        		 curPos = (int) mMediaPlayer.getCurrentPosition();
        	 if(curPos>0)
        		 mCurrentPosition=curPos;
         }catch(Exception ex)
         {
        	 
         }
      }
      return curPos;
   }
   public int getLastPosition()
   {
	   return mCurrentPosition;
   }
   /**
    * Always stores msec as the pending seek. When playing, it also records the isPlaying field so
    * seek completion restarts playback. Otherwise onPrepared, start() or surfaceChanged applies
    * the stored value later.
    */
   @Override
   public void seekTo(final int msec) {
      if (isInPlaybackState()) {
         try {
        	if(!isPlaying)
        		isPlaying=mMediaPlayer.isPlaying();
        	m_isSeekComplete=false;
            mMediaPlayer.seekTo(msec);
         } catch (Exception ex) {}
         mSeekWhenPrepared = msec;
      } else {
         mSeekWhenPrepared = msec;
      }
   }
   /**
    * Pauses first. mSeekAdvCompleteListener then starts the ad again.
    */
   public void seekToAdv(final int msec) {
         if (mMediaPlayerAdv!=null) {
            mMediaPlayerAdv.pause();
            mMediaPlayerAdv.seekTo(msec);
         }
   }

   @Override
   public boolean isPlaying() {
      return isInPlaybackState() && mMediaPlayer.isPlaying();
   }

   @Override
   public int getBufferPercentage() {
      if (mMediaPlayer != null) {
         return mCurrentBufferPercentage;
      }
      return 0;
   }

   /**
    * Because the state field is shared, a PREPARED, PLAYING, PAUSED, COMPLETED or SUSPEND state
    * set by either player counts, as long as mMediaPlayer exists.
    */
   public boolean isInPlaybackState() {
      return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState!=STATE_PREPARING);
   }
   public boolean isInPlayAdvbackState() {
	   return (mMediaPlayerAdv != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState!=STATE_PREPARING);
   }

   public boolean canPause() {
      return mCanPause;
   }

   public boolean canSeekBackward() {
      return mCanSeekBack;
   }

   public boolean canSeekForward() {
      return mCanSeekForward;
   }
   /**
    * Returns null when neither player exists. Otherwise it returns "playing", "pause" or "stop"
    * for the main player, and the string "null" for any other state or when only the ad player
    * exists. Example: main player PREPARED gives "null".
    */
   public String getPlaybackState()
   {
       	String result=null;
    	String state="null";
    	if(mMediaPlayer==null && mMediaPlayerAdv==null )
    	{
    		return result;
    	}
    	if(mMediaPlayer!=null)
    	{
		    	if(mCurrentState==STATE_PLAYING)
		    	{
		    		state="playing";
		    	}
		    	else if(mCurrentState==STATE_PAUSED)
		    	{
		    		state="pause";
		    	}
		    	else if(mCurrentState==STATE_IDLE)
		    	{
		    		state="stop";
		    	}
    	}
    	//playing||pause||stop
    	return state;
   }
   public void StretchVideo(){
   }
   /**
    * Acts only while the video activity exists. If the active player is absent or in error, the
    * levels are queued. Otherwise the music stream volume is set to the integer of the left level
    * and the player volume to both levels, and the queue is marked empty. Example: setVolume(3, 3)
    * with a live player gives stream volume 3 and pending 0.
    */
   public void setVolume(float leftVolume, float rightVolume)
   {
	   if(MainActivity.mVideoActivity!=null)
	   {
		   if(mIsPlayAdv)
		   {
			   if(mMediaPlayerAdv==null || mCurrentState==STATE_ERROR)
			   {
				   mSetLeftVolumeWhenPrepared = leftVolume;
				   mSetRightVolumeWhenPrepared = rightVolume;
			   }
			   else
			   {
				   AudioManager audioManager = (AudioManager)MainActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
				   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)leftVolume, 0);
				   mMediaPlayerAdv.setVolume(leftVolume, rightVolume);
				   mSetLeftVolumeWhenPrepared = -1;
				   mSetRightVolumeWhenPrepared = -1;
			   }
		   }
		   else
		   {
			   if(mMediaPlayer==null || mCurrentState==STATE_ERROR)
			   {
				   mSetLeftVolumeWhenPrepared = leftVolume;
				   mSetRightVolumeWhenPrepared = rightVolume;
			   }
			   else
			   {
				   AudioManager audioManager = (AudioManager)MainActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
				   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)leftVolume, 0);
				   mMediaPlayer.setVolume(leftVolume, rightVolume);
				   mSetLeftVolumeWhenPrepared = -1;
				   mSetRightVolumeWhenPrepared = -1;
			   }
		   }
		   if(mSetLeftVolumeWhenPrepared<0)
				mSetLeftVolumeWhenPrepared=0;	   
		   if(mSetRightVolumeWhenPrepared<0)
				mSetRightVolumeWhenPrepared=0;
	   }

   }
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      
   }
   @Override
    public int getAudioSessionId() {
        return 0;
    }
	final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
	final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;
	final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 0x00000002;
	final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000000;
	final int SYSTEM_UI_FLAG_LOW_PROFILE = 0x00000001;
	final int SYSTEM_UI_FLAG_FULLSCREEN= 0x00000004;
  
    /**
     * Hides navigation and reschedules itself every 3500 ms while the view has a handler.
     */
    Runnable mNavHider = new Runnable()
	{
        @Override public void run() {
		    setNavVisibility(false);
		    Handler h = getHandler();
		    if (h != null) {
		    	h.removeCallbacks(mNavHider);
			h.postDelayed(mNavHider, 3500);
		    }
		}
     };
	 /**
	  * Making it visible reschedules mNavHider for 3500 ms later. Removing the old callback first
	  * keeps copies from stacking up.
	  */
	 void setNavVisibility(boolean visible) 
	 {
	    int newVis = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	     SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN ;
	    if (!visible ) {
		newVis |= SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
		    	SYSTEM_UI_FLAG_LOW_PROFILE |
		    	SYSTEM_UI_FLAG_FULLSCREEN;
	    }
	    if(visible) 
	    {           
		Handler h = getHandler();
		if(h != null) 
		{
			h.removeCallbacks(mNavHider);
			h.postDelayed(mNavHider, 3500);
		}
	    }
	}

	@Override
	public void setFullscreen(boolean fullscreen) 
	{
		setFullscreen(fullscreen, true);
	}

	/**
	 * Both directions suspend, move this view into the videoContainer of the new content, add the
	 * saved overlay after it so the overlay sits above the video, focus the web control, resume
	 * and optionally start. The first full-screen call captures the activity's original content
	 * child as savedContentView.
	 */
	public void setFullscreen(boolean fullscreen, boolean autoStart) 
	{
	    Activity activity = (Activity) getContext();
	   if (fullscreen)  {
	      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

			suspend();
			// Captured only the first time, so repeated calls reuse the same view.
			if(savedContentView==null) savedContentView = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
			ViewGroup parent = (ViewGroup) getParent();
			try{
				parent.removeView(this);
			}catch(Exception ex)
			{
				
			}
			activity.setContentView(mFullScreenLayout);            
			FrameLayout layoutContainer = (FrameLayout) activity.findViewById(R.id.videoContainer);        	
			layoutContainer.addView(this);
			try{
				layoutContainer.addView(savedContentView);
		    VideoActivity.mWebViewControl.requestFocus();
				}catch(Exception ex)
			{
			}
			resume();
			if(autoStart) start();
			
		}else 
		{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			suspend();
			
			
			ViewGroup parent = (ViewGroup) getParent();
			try{
				parent.removeView(this);
			}catch(Exception ex)
			{
				
			}
			// A view that still has a parent cannot become the content view, so it is detached
			// from the full-screen layout first.
			mFullScreenLayout.removeView(savedContentView);
			activity.setContentView(savedContentView); 
			FrameLayout layoutContainer = (FrameLayout) activity.findViewById(R.id.videoContainer); 
			layoutContainer.addView(this);
			try{
				layoutContainer.addView(savedContentView);
				VideoActivity.mWebViewControl.requestFocus();
			}catch(Exception ex)
			{
				
			}
			resume();
			if(autoStart) start();
			
	    }
	}
	/**
	 * Inflated once in initVideoView and reused by every full-screen switch.
	 */
	private ViewGroup mFullScreenLayout;
}
