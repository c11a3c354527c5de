/*
 * Drives playback on a SurfaceView: the surface callbacks decide when players open, start and
 * release, and two MediaPlayer instances run one after another. A caller sets the controller and
 * the subtitle display; then setAdvPath or the first surfaceCreated opens ad number mIndexAdv.
 * Each ad's completion either opens the next ad or calls playFilm, which goes through
 * setAndPlayVideoPath, openPath and openVideo to prepareAsync. mPreparedListener or surfaceChanged
 * starts the title once the surface matches the video size. When the surface goes away, suspend
 * keeps the position in mSeekWhenPrepared, and the next surfaceCreated reopens and seeks there.
 * Errors show dialogs on MainActivity.mVideoActivity, and MainActivity.mStateContent (1 for a
 * movie, 2 for a channel) selects which data must exist.
 */
package com.gallaria.android.key.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gallaria.android.key.Api.Adver;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The key player's surface on the platform's android.media.MediaPlayer (the twin of
 * Vitamio/VideoViewVitamio): it plays an optional list of ads through mMediaPlayerAdv and then the
 * main title through mMediaPlayer. mIsPlayAdv decides which player the surface callbacks, volume and touch
 * handling act on. Both players share mCurrentState, mTargetState and the video size fields.
 */
public class VideoView extends SurfaceView implements MediaPlayerControl {
	private String TAG = "VideoView";
	// settable by the client
	private Uri mUri=null;
	/**
	 * Wall-clock ms when playback began; openVideo sets it only while it is still 0. Ad completion
	 * measures elapsed time from it.
	 */
	private long mTimeBeginPlay=0;
	/**
	 * Null while no ad is open. OpenVideoAdv makes a new instance for each ad, and the completion,
	 * error and surfaceDestroyed paths release it.
	 */
	private MediaPlayer mMediaPlayerAdv=null;
	/**
	 * Index into mLstAdv of the ad to open; OpenVideoAdv falls through to the film when it is out
	 * of range.
	 */
	private int mIndexAdv=0;
	/**
	 * Starts true so the first surfaceCreated takes the ad path.
	 */
	boolean mIsPlayAdv=true;
	/**
	 * Set by setAdvPath and indexed with mIndexAdv by OpenVideoAdv, the ad completion listener and
	 * onTouchEvent.
	 */
	private ArrayList<Adver> mLstAdv;

	// all possible internal states
	public static final int STATE_ERROR = -1;
	/**
	 * isInPlaybackState accepts only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED; ERROR, IDLE
	 * and PREPARING are rejected.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	// mCurrentState is a VideoView object's current state.
	// mTargetState is the state that a method caller intends to reach.
	// For instance, regardless the VideoView object's current state,
	// calling pause() intends to bring the object to a target state
	// of STATE_PAUSED.
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	// All the stuff we need for playing and showing a video
	public SurfaceHolder mSurfaceHolder = null;
	/**
	 * Null before the first openVideo and after release or stopPlayback; openVideo refuses to run
	 * while it is set.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**
	 * A nonzero value also marks a reopen that must resume. It drives the controller reset in
	 * onPrepared and surfaceChanged, and only onSeekComplete or setVideoPath clear it.
	 */
	private int mSeekWhenPrepared = 0;  // recording the seek position while preparing
	/**
	 * Set when the surface goes away during an ad; the ad prepared listener seeks back to it.
	 */
	private int mSeekAdvWhenPrepared = 0;  // recording the seek position while preparing
	/**
	 * Last percent from the buffering listener, reset to 0 on each open; getBufferPercentage
	 * reports it while a player exists.
	 */
	private int mCurrentBufferPercentage;
	/**
	 * Last size from surfaceChanged. The prepared listeners compare it with the video size to
	 * decide whether they can start playback themselves.
	 */
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	/**
	 * Separate from isPlaying(): seekTo and the resume in onPrepared set it, and onSeekComplete
	 * reads it to decide whether to restart. seekTo asks the player only while it is false.
	 */
	boolean isPlaying;
	/**
	 * Set through setMediaController; surfaceCreated's main path and several listeners use it
	 * without a null check.
	 */
	private MediaController mMediaController;
	/**
	 * After each ad the next ad plays only if its m_timeDuration fits in the elapsed time.
	 * Example: 30000 ms since mTimeBeginPlay with a next duration of 20000 opens that ad; 40000
	 * skips to the film. With mTimeBeginPlay at 0 the elapsed time is 0.
	 */
	private MediaPlayer.OnCompletionListener mCompletionAdvListener = new  MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        	// Also sets the target to PLAYING and zeroes the sizes, so the next prepared player
        	// fixes the surface size again.
        	releaseAdvForPlayFilm();
        	int timeElapsed=0;
        	if(mTimeBeginPlay>0)
        	{
        		timeElapsed=(int) (System.currentTimeMillis()-mTimeBeginPlay);
        	}

        	// Example: size 3 and index 2 means no next ad, so the film starts.
        	if(mIndexAdv<mLstAdv.size()-1 && mLstAdv.get(mIndexAdv+1).m_timeDuration<=timeElapsed)
        	{
        		// Moves to the next ad. requestLayout and invalidate let onMeasure size the view
        		// again from the video size that releaseAdvForPlayFilm zeroed.
        		mIndexAdv=mIndexAdv+1;
				OpenVideoAdv();
        		requestLayout();
        		invalidate();
        	}
        	else
        		playFilm();
        }
    };
    /**
     * Any ad error drops the remaining ads and starts the film. Returning true marks the error as
     * handled.
     */
    private MediaPlayer.OnErrorListener mErrorAdvListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        	Utilities._println("ERRRRRRRRRRR1");
        	// Releases the failing ad player and sets the target to PLAYING before playFilm
        	// reopens the main player.
        	releaseAdvForPlayFilm();
        	playFilm();
            return true;
        }
    };
    /**
     * Starts the ad here only when the surface already has the video size; otherwise
     * surfaceChanged starts it. A saved ad position is restored afterwards.
     */
    MediaPlayer.OnPreparedListener mPreparedAdvListener=new  MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
        	// Marks the ad prepared before any start, so isInPlayAdvbackState lets taps open the
        	// ad's link.
        	mCurrentState=STATE_PREPARED;
        	Utilities._println("mPreparedAdvListener");
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Copied so the seek decision below uses the position that surfaceDestroyed saved.
            int seekToPosition = mSeekAdvWhenPrepared;
            float leftVolume=mSetLeftVolumeWhenPrepared,rightVolume=mSetRightVolumeWhenPrepared;
            // Only a positive level is pending: setVolume leaves these at 0 once it has applied
            // them, and -1 means no level was ever set.
            if(leftVolume>0 || rightVolume>0)
       	 		setVolume(leftVolume, rightVolume);

            if (mVideoWidth != 0 && mVideoHeight != 0) {
         	   // A size different from the surface's makes the surface report surfaceChanged,
         	   // where the ad starts once both sizes agree.
         	   getHolder().setFixedSize( mVideoWidth, mVideoHeight);
                // No surfaceChanged callback follows when the size is already right, so playback
                // must start here.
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
             // seekToAdv pauses first; mSeekAdvCompleteListener restarts the ad when the seek
             // ends.
             if (seekToPosition > 0) {
            	 seekToAdv(seekToPosition);
             }
        }
    };
    /**
     * Serves the ad and the main player. A zero size (not known yet, or no video track) leaves
     * the surface buffer as it is.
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
     * False from seekTo until the main player reports the seek done; the controller's mUpdate
     * reads it.
     */
    public boolean m_isSeekComplete=true;
    MediaPlayer.OnSeekCompleteListener mSeekAdvCompleteListener =new  MediaPlayer.OnSeekCompleteListener() {
        // After any ad seek the saved ad position is cleared and the ad is always restarted.
        public void onSeekComplete(MediaPlayer mp) {
        	mSeekAdvWhenPrepared = 0;
        	startAdv();
        }
    };
    MediaPlayer.OnSeekCompleteListener mSeekCompleteListener =new  MediaPlayer.OnSeekCompleteListener() {
        // Clears the pending seek. Playback resumes only if the isPlaying field was set, either in
        // seekTo or by a resume in onPrepared.
        public void onSeekComplete(MediaPlayer mp) {
        	m_isSeekComplete=true;
            mSeekWhenPrepared = 0;
        	if(isPlaying)
        	{
        		// Only this restart resumes the title after a seek, so a seek made while isPlaying
        		// is false leaves it paused.
        		mMediaPlayer.start();
            	mMediaController.updatePausePlay();
            	if(mMediaController.isShowing())
            	{
            		mMediaController.setProgress();
            	}
            	// Jumps the subtitle cursor to the entry nearest the new position, so the line
            	// shown before the seek does not linger.
            	TitleData currentData=mTitle.getTitleData();
            	if (currentData != null)
            		mTitle.setCurrentKeyTitle(currentData.getNearKeyOnTime(getCurrentPosition()));
        	}
        }
    };
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Main title prepared: record the capabilities, apply the pending volume, fix the surface
        // size, start or show the controller, attach the controller, then restore any pending
        // position.
        public void onPrepared(MediaPlayer mp) {
           Utilities._println("mPreparedListener");
           // This player always reports pause and both seek directions as available; the
           // controller reads them through canPause and the canSeek methods.
           mCanPause = mCanSeekBack = mCanSeekForward = true;

           mVideoWidth = mp.getVideoWidth();
           mVideoHeight = mp.getVideoHeight();

           // A positive pending level from openPath or an earlier setVolume is applied now that
           // the player exists.
           float leftVolume=mSetLeftVolumeWhenPrepared,rightVolume=mSetRightVolumeWhenPrepared;
           if(leftVolume>0 || rightVolume>0)
     	 		setVolume(leftVolume, rightVolume);
           // Must precede start(): start() checks isInPlaybackState, which rejects PREPARING.
           mCurrentState = STATE_PREPARED;
           if (mVideoWidth != 0 && mVideoHeight != 0) {
        	   // A size different from the surface's triggers surfaceChanged, which starts the
        	   // title once the sizes agree; only the matching case starts here.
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
	               	}else if (!isPlaying() && getCurrentPosition() > 0)
	                {
	                	//Media Controller
	                	if (mMediaController != null) 
	                	{
	                		// When the view was not asked to play and the title is already past 0
	                		// ms, the controller is shown with 0 instead of starting playback.
	                		mMediaController.show(0);
	                	}
	                }
            }
           } else {
	             	if (mTargetState == STATE_PLAYING) {
	             		// With no video size (none known yet, or no video track), no surface
	             		// change is awaited, so the title starts at once.
	             		start();
	             	}
           }

           // Fills the duration cache now that the player is in a playback state.
           getDuration();
           // Runs after the state becomes PREPARED, so the controller's
           // setEnabled(isInPlaybackState()) enables it.
           attachMediaController();
           
           // A pending position means a reopen (suspend or retry). The controller is reset as in
           // surfaceChanged, and isPlaying is set so onSeekComplete restarts playback.
           if(mSeekWhenPrepared!=0)
           {
        	   isPlaying=true;
        	   resetControllerForSeek();
	           // start() also seeks when mSeekWhenPrepared is positive.
	           if(isPlaying())
	           {
	        	   // Example: a reopen after suspend with mSeekWhenPrepared = 95000 starts the
	        	   // title; start() seeks to 95000, and this call seeks there again.
	        	   seekTo(mSeekWhenPrepared);
	           }
           }
           
           // Enabled at the end whatever state attachMediaController set it from.
           if(mMediaController != null)
	        	   mMediaController.setEnabled(true);
         }
      };
      // Listen for the playback completing
      private MediaPlayer.OnCompletionListener mCompletionListener =
              new MediaPlayer.OnCompletionListener(){
    	  // In the error state this shows one non-cancelable dialog that closes the video
    	  // activity. Otherwise it marks the title completed and, for content type 1, asks for the
    	  // next episode.
    	  public void onCompletion(MediaPlayer mp) 
          {
    		  Utilities._println("complete::::::::"+mCurrentState);
              // After an error the listener did not handle (it returned false), the platform calls
              // onCompletion, so the ERROR state arrives here.
              if (mCurrentState == STATE_ERROR ) {
                  // Without a window token there is nowhere to show a dialog, and the error is
                  // left as it is.
                  if (getWindowToken() != null) {
                      // isShowDialogError keeps repeated callbacks from stacking dialogs.
                      if(!isShowDialogError && !MainActivity.mVideoActivity.isFinishing())
                      {
                      isShowDialogError=true;
                      // The dialog is built on the video activity's UI thread.
                      MainActivity.mVideoActivity.runOnUiThread(new Runnable() {
						public void run() {
							  	Utilities._println("Error can not play");
			                    new AlertDialog.Builder(MainActivity.mVideoActivity)
			                             .setTitle(R.string.VideoView_error_title)
			                             .setMessage(R.string.VideoView_error_text_unknown)
			                             .setNegativeButton("OK",
			                              new DialogInterface.OnClickListener(){
			                        public void onClick(DialogInterface dialog, int whichButton){
			                            // Releases the player, stops the subtitles and finishes
			                            // the activity.
			                            closeOnError();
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
  				// PLAYBACK_COMPLETED still counts as a playback state, so the end-of-movie step
  				// below runs for content type 1 whenever neither isShowDialogError nor
  				// errorPlayFilm is set.
  				mTargetState = STATE_PLAYBACK_COMPLETED;
  				 if (mMediaController != null) {
  				      mMediaController.hide();
  				 }
  				 
	              // Next episode, or back to the main screen
                  if(isInPlaybackState() && !isShowDialogError && !errorPlayFilm && MainActivity.mStateContent==1 && mMediaController!=null)
                	  mMediaController.saveCurentPosmovieEnd();
              }
          }
      };
      /**
       * Set when the lower-quality dialog is offered, when its backup choice is taken, and for
       * every channel error. It blocks the end-of-movie step and decides whether later errors get
       * the retry dialog.
       */
      boolean errorPlayFilm=false;
      // Find Error Handler
      boolean isShowDialogError=false;
      private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
    	    // Both states go to ERROR first, so isInPlaybackState is false while a dialog is open.
    	    // Content type 2 sets errorPlayFilm at once and skips the HD fallback dialog. Codes 1
    	    // and 700 on an HD link offer backup, retry or quit. Other errors show retry or quit
    	    // only when errorPlayFilm is set, and without a window the controller is hidden.
    	    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
    	        // Stays false unless a dialog or hiding the controller takes care of the error;
    	        // false lets the platform call mCompletionListener.
    	        boolean handled=false;
    	        Log.d(TAG, "Error1111111: " + framework_err + "," + impl_err);
    	        Utilities._println("isShowDialogError::"+isShowDialogError);
    	        Utilities._println("errorPlayFilm::"+errorPlayFilm);
    	        mCurrentState = STATE_ERROR;
    	        // With the target at ERROR, surfaceChanged does not start the failed player.
    	        mTargetState = STATE_ERROR;
    	        if(!isShowDialogError)
    	        {
    	        	 // A channel gets no lower-quality offer, so its errors go straight to the
    	        	 // retry-or-quit dialog.
    	        	 if(MainActivity.mStateContent==2)
    	        	 {
    	        		 errorPlayFilm=true;
    	        	 }
	    	        // openVideo reports open failures as code 1, so they reach this branch as
	    	        // well. Only a movie (content type 1) gets here, as a channel has set
	    	        // errorPlayFilm above.
	    	        if((framework_err==MediaPlayer.MEDIA_ERROR_UNKNOWN || framework_err==700) && Utilities.mIsHD &&
	    	        		  !errorPlayFilm && !MainActivity.mVideoActivity.isFinishing()) 
	    	        {
	    	        		errorPlayFilm=true;
	    	        		// Both flags are set on the calling thread before the dialog is
	    	        		// posted, so errors that arrive meanwhile post no second dialog.
	    	        		isShowDialogError=true;
	    	        		MainActivity.mVideoActivity.runOnUiThread(new Runnable() {
								public void run() {
							    	new AlertDialog.Builder(MainActivity.mVideoActivity)
			                     .setTitle(R.string.VideoView_error_title)
			                     .setMessage("Mạng chậm hoặc thiết bị không hổ trợ HD.Bạn có muốn xem với chất lượng thấp hơn?")
			                     .setPositiveButton("Có",
			                      new DialogInterface.OnClickListener(){
			                		public void onClick(DialogInterface dialog, int which) {
			                			errorPlayFilm=true;
			                			isShowDialogError=false;
							            Utilities._println("Error play movie");
							            // The backup link is tried only when it exists and differs
							            // from the URI in use; otherwise the click only clears
							            // isShowDialogError.
							            if(Api.m_playMovie.GetLinkBackup()!=null && !Api.m_playMovie.GetLinkBackup().equals(String.valueOf(mUri)))
							            {
							            	// Clears the target and releases the failed player
							            	// before the backup link opens.
							            	release(true);
		                					Toast.makeText(MainActivity.mVideoActivity, "Chờ trong giây lát để xem!", Toast.LENGTH_LONG).show();
		                					setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
		                					// Set after the reopen starts; prepare is
		                					// asynchronous, so onPrepared still sees this last
		                					// known position.
		                					mSeekWhenPrepared=mCurrentPosition;
							            }
							     }
					         })
					         .setNeutralButton("Thử lại",
					           new DialogInterface.OnClickListener(){
					           public void onClick(DialogInterface dialog, int whichButton){
					              	// Clearing errorPlayFilm lets a new code 1 or 700 offer the
					              	// lower-quality link again.
					              	errorPlayFilm=false;
					              	retry();
					                }
					            })                     		
			                     .setNegativeButton("Không",
				                              new DialogInterface.OnClickListener(){
				                        public void onClick(DialogInterface dialog, int whichButton){
				                        	// Saves the progress before the activity closes.
				                        	MainActivity.recordMovie();
				                            isShowDialogError=false;
				                            closeOnError();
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
		    	        	    // One message for progressive-playback errors and the generic one
		    	        	    // for anything else.
		    	        	    final int messageId = framework_err==MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? R.string.VideoView_error_text_invalid_progressive_playback : R.string.VideoView_error_text_unknown;
		    	        	    // When no dialog is shown, handled stays false and the error is
		    	        	    // left to the player's default handling.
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
										                        	retry();
										                         }
										                 	 })
										                 	 
							                             .setNegativeButton("Thoát",
										                              new DialogInterface.OnClickListener(){
										                        public void onClick(DialogInterface dialog, int whichButton){
										                        	MainActivity.recordMovie();
										                            closeOnError();
										                            }
										                        })
										                        .setCancelable(false)
										                        .show();
											  }
		  				                       });
		    	        	    	handled=true;
		    	        	    }
		    	        	
		    	        } else {
		    	        	
		    	            /* Without a window there is no place to show a dialog,
		    	             * so only hide the controller.
		    	             */
		    	          if (mMediaController != null) {
		    	             mMediaController.hide();
		    	          }
		    	          // Hiding counts as handling, so no completion callback follows.
		    	          handled=true;
		    	      }
	    	        }
    	        }
                  		
    	        
           return handled;
    	  }
      };
      /**
       * The error dialogs' retry: keeps the last positive position, then reopens the current link.
       */
      private void retry() {
    	  setSeekWhenPrepared(getLastPosition());
    	  // openVideo returns at once while mMediaPlayer is non-null, so the player is released
    	  // and nulled first.
    	  mMediaPlayer.release();
    	  mMediaPlayer = null;
    	  // setAndPlayVideoPath keeps mSeekWhenPrepared, so onPrepared resumes at that position.
    	  setAndPlayVideoPath(String.valueOf(mUri));
      }
      /**
       * The error dialogs' quit: releases the player, stops the subtitles and closes the video
       * activity.
       */
      private void closeOnError() {
    	  // With ERROR set, isPlaying() in release is false, so release stops the player without
    	  // pausing it first.
    	  mCurrentState = STATE_ERROR;
    	  release(true);
    	  mTitle.ExitThread();
    	  MainActivity.mVideoActivity.finish();
    	  // Cleared after finish(); the brightness code and setVolume check it for null.
    	  MainActivity.mVideoActivity=null;
      }
      private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
              new MediaPlayer.OnBufferingUpdateListener(){
    	  public void onBufferingUpdate(MediaPlayer mp, int percent){
              // Only stored here; the controller reads it through getBufferPercentage.
              mCurrentBufferPercentage = percent;
    	  }
      };
      /**
       * The surface lifecycle drives playback. Creation opens a player, a size change starts it
       * once the surface matches the video, and destruction releases it, keeping the position.
       */
      SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
      {
    	  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    	  {
    		  // Recorded first; the prepared listeners compare these with the video size when they
    		  // decide whether to start playback.
    		  mSurfaceWidth = w;
    		  mSurfaceHeight = h;
    		  // Start only when a caller wants playback and the surface already has the video's
    		  // size.
    		  boolean isValidState = (mTargetState == STATE_PLAYING);
    		  boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
    		  if(mIsPlayAdv)
    		  {
    			  if (mMediaPlayerAdv != null && isValidState && hasValidSize) {
    				  // Zero (applied) and -1 (never set) are read as no pending volume.
    				  if(mSetLeftVolumeWhenPrepared>0 || mSetRightVolumeWhenPrepared>0)
    					  setVolume(mSetLeftVolumeWhenPrepared, mSetRightVolumeWhenPrepared);
    				  Utilities._println("surfaceChanged");
    				  // A saved ad position is restored by the prepared listener, and its
    				  // seek-complete listener starts the ad.
    				  if(mSeekAdvWhenPrepared==0)
    					  startAdv();
    			  }
    		  }
    		  else
    		  {
    			  Utilities._println("surfaceCha::"+mSeekWhenPrepared);
    			  // A pending position means a reopen: seek if already playing, and reset the
    			  // controller's progress display.
    			  if(mSeekWhenPrepared!=0)
    			  {
    				  if(isPlaying())
    				  {
    					  Utilities._println("seek to seek");
    					  seekTo(mSeekWhenPrepared);
    				  }
    				  if(mMediaController != null)
    					  resetControllerForSeek();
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

    	  public void surfaceCreated(SurfaceHolder holder)
    	  {
    		  // nothing to play yet for the current content type
    		  switch (MainActivity.mStateContent) {
    		  	case 1:
    		  		// Without movie or channel data the holder is not stored, so openVideo keeps
    		  		// refusing until a later surfaceCreated.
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
    			  // The controller's stall counters start over, with the same values as
    			  // resetControllerForSeek, before the player reopens.
    			  mMediaController.m_countSamePosition=6;
    			  mMediaController.m_countDiffPosition=0;
    			  Utilities._println("surfaceDestroyed333333333333");
    			  // Reopens after a suspend; mSeekWhenPrepared, kept by suspend, brings back the
    			  // position.
    			  openVideo();
    			  // The controller and subtitle loops that surfaceDestroyed stopped restart here.
    			  mMediaController.StartThread();
    			  if(mMediaController.mTitleDisplay!=null)
    				  mMediaController.mTitleDisplay.StartThread();
    		  }
    		  else if(mMediaPlayerAdv != null)
    		  {
    			  // The ad player was opened before the surface existed (setAdvPath from the
    			  // activity); it gets the surface now.
    			  mMediaPlayerAdv.setDisplay(mSurfaceHolder);
    		  }
    		  else
    		  {
    			  // No ad player yet: open the current ad. The target can be set after the call
    			  // because prepare is asynchronous.
    			  setAdvPath(mLstAdv);
    			  mTargetState = STATE_PLAYING;
    		  }
    	  }

    	  public void surfaceDestroyed(SurfaceHolder holder)
    	  {
    		  // Cleared first so openVideo cannot open a player without a surface.
    		  mSurfaceHolder = null;
    		  // The main title is released through suspend, while the ad path saves its position
    		  // and releases the ad player.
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
    				  // Saved so the reopened ad continues from here. After releaseAdv, the next
    				  // surfaceCreated goes through setAdvPath with the same mIndexAdv.
    				  mSeekAdvWhenPrepared=mMediaPlayerAdv.getCurrentPosition();
    			  }
    			  // Also clears the target; the next surfaceCreated sets it back to PLAYING after
    			  // setAdvPath.
    			  releaseAdv(true);
    		  }
    	  }
      };
      /**
       * Cached duration, -1 while unknown; getDuration fills it, and openVideo clears it on a
       * fresh open.
       */
      private int mDuration;
          /**
           * Last positive position that getCurrentPosition saw, used by retry and by the backup
           * link.
           */
          private int mCurrentPosition;
          /**
           * Subtitle display from setSubTitle; attachMediaController starts its thread, and the
           * close paths stop it.
           */
          private TitleDisplay mTitle;
          /**
           * Must be non-null for openVideo to run; set by the constructor or by setContext.
           */
          private Context mContext;
         	private boolean mCanPause;
         	private boolean mCanSeekBack;
      private boolean mCanSeekForward;
      
      /**
       * Size of the video in the player in use, ad or title, and 0 while unknown; onMeasure and
       * the surface checks read it.
       */
      private int mVideoWidth;
      private int mVideoHeight;
      /**
       * Pending volume, applied once a player exists; only values above 0 are applied.
       */
      private float mSetLeftVolumeWhenPrepared;
      private float mSetRightVolumeWhenPrepared;
    public VideoView(Context context, AttributeSet attrs){
      super(context, attrs);
      mContext=context;
      initVideoView();
    }
    /**
     * A null context makes openVideo return without opening.
     */
    public void setContext(Context cont)
    {	 
    	mContext=cont;
    }
	/**
	 * true sends the surface callbacks, volume and touches to the ad path; false sends them to the
	 * main title.
	 */
	public void setStatusAdv(boolean isSuccess)
	{
		mIsPlayAdv=isSuccess;
	}
	public boolean getStatusAdv()
	{
		return mIsPlayAdv;
	}
	/**
	 * Only stored and returned here.
	 */
	private int mDeltaTimeSynSub=0;
	public void setDeltaTimeSub(int deltaTime)
	{
		mDeltaTimeSynSub=deltaTime;
	}
	public int getDeltaTimeSub()
	{
		return mDeltaTimeSynSub;
	}
    /**
     * Fits the video's aspect ratio into the space the parent offers by shrinking one side.
     * Example: a 1920 x 1080 video in 1280 x 800 gives 1920 * 800 > 1280 * 1080, so the height
     * becomes 1280 * 1080 / 1920 = 720, giving 1280 x 720.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
         int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
         int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
         // With no video size yet, the view keeps the default size.
         if (mVideoWidth > 0 && mVideoHeight > 0) {
	  
	    if ( mVideoWidth * height  > width * mVideoHeight ) {
	        height = width * mVideoHeight / mVideoWidth;
	    } else if ( mVideoWidth * height  < width * mVideoHeight ) {
	        width = height * mVideoWidth / mVideoHeight;
	    }
         }
         setMeasuredDimension(width, height);
    }
    public void initVideoView() { 
    	 // Takes focus so key events reach onKeyDown.
    	 mDurationSuspend=-1;
    	 MainActivity.mStateApp=2;
         mVideoWidth = 0;
         mVideoHeight = 0;
         // From here on, the surface callbacks drive opening, starting and releasing.
         getHolder().addCallback(mSHCallback);
         setFocusable(true);
         setFocusableInTouchMode(true);
         requestFocus();
         mCurrentState = STATE_IDLE;
         mTargetState  = STATE_IDLE;
         // Makes the volume keys change the music stream while this activity is in front.
         if (mContext instanceof Activity) {
        	 ((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
         }
    }
    /**
     * A single static loading dialog. The context passed in must be an Activity, because
     * hideProgressLoading casts it to dismiss on its UI thread.
     */
    static ProgressDialog progDailog =null;
    private static Context mContextDialog=null;
	public static void showProgressLoading(Context mContext) {
		mContextDialog=mContext;
		// Each call replaces the stored dialog, so hideProgressLoading can dismiss only the most
		// recent one.
		progDailog =ProgressDialog.show(mContext, "","please wait download....", true);
	}
	public static void hideProgressLoading() {
		// The reference is not cleared, so later calls dismiss the same dialog again.
		if (progDailog != null && mContextDialog!=null) {
			((Activity)mContextDialog).runOnUiThread(new Runnable() {
				public void run() {
					progDailog.dismiss();
				}
			});
		}
	}
   public void setVideoPath(String path) {
	      // A fresh open drops any pending position, unlike setAndPlayVideoPath.
	      mSeekWhenPrepared = 0;
	      openPath(path);
   }
   private void openPath(String path) {
		  mUri=Uri.parse(path);
		  // Pending volume from the settings. openVideo may return at once when there is no
		  // surface, and surfaceCreated then opens the player.
		  mSetLeftVolumeWhenPrepared=Utilities.mVolumeTV;
		  mSetRightVolumeWhenPrepared=Utilities.mVolumeTV;
	      openVideo();
	      requestLayout();
	      invalidate();
   }
   /**
    * Leaves ad mode and reopens from IDLE (a player still open, as when the audio track changes,
    * is released first). mSeekWhenPrepared is kept, so a pending resume position survives. The
    * start() at the end only records the target PLAYING while the player prepares.
    */
   public void setAndPlayVideoPath(String path) { 
	   // Ad mode is turned off first, or openVideo would refuse to open.
	   mIsPlayAdv=false;
	   release(false);
	      requestFocus();
	      // Zeroed sizes make the prepared listener apply the new video's size.
	      mVideoWidth = 0;
	      mVideoHeight = 0;
	      mCurrentState = STATE_IDLE;
	      mTargetState  = STATE_IDLE;
	      openPath(path);
	    start();
    }
   /**
    * mIndexAdv is kept, so callers choose the ad with setIndexAdv first; OpenVideoAdv does nothing
    * while an ad player exists.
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
   /**
    * Start of the elapsed time checked after each ad; openVideo sets it only while it is 0.
    */
   public void setTimeBeginPlay(long timeBegin)
   {
   		mTimeBeginPlay=timeBegin;
   }
   public int getIndexAdv()
   {
   	   return mIndexAdv;
   }
   /**
    * Chooses the ad that OpenVideoAdv opens next; an index past the list goes straight to the
    * film.
    */
   public void setIndexAdv(int index)
   {
   	 mIndexAdv=index;
   }
   public ArrayList<Adver> getListAdv()
   {
   		return mLstAdv;
   }
   /**
    * Applies brightness, pauses other music and opens the current ad. It does nothing while an ad
    * player already exists. An out-of-range index or a failure goes to the film, and a failure
    * with no movie data closes the video activity.
    */
   public void OpenVideoAdv() { 
		// Closes the loading dialog and hides the system bars before either path opens anything.
		hideProgressLoading();
		hideNavigation();
		if(!mIsPlayAdv)
		{
			// Leaving ad mode only drops the ad player reference; nothing opens.
			mMediaPlayerAdv=null;
		}
		else
		{
			applyBrightness();
			try {
					
					// An empty list, or an index past the end, skips straight to the film.
					if( mLstAdv!=null && mLstAdv.size()>0 && mIndexAdv<mLstAdv.size()){
						pauseMusicAndWait();
						if(mMediaPlayerAdv==null)
						{
							 // A new player for each ad; the completion and error listeners
							 // release it.
							 mMediaPlayerAdv = new MediaPlayer();
							 // m_Source is the media played; m_Link, which onTouchEvent opens on a
							 // tap, is separate.
							 mMediaPlayerAdv.setDataSource(getContext(), Uri.parse(mLstAdv.get(mIndexAdv).m_Source));
							 mMediaPlayerAdv.setOnVideoSizeChangedListener(mSizeChangedListener);
							 mMediaPlayerAdv.setOnSeekCompleteListener(mSeekAdvCompleteListener);
							 mMediaPlayerAdv.setOnCompletionListener(mCompletionAdvListener);
							 // Before the surface exists the holder is null here, and
							 // surfaceCreated passes it in later.
							 mMediaPlayerAdv.setDisplay(mSurfaceHolder);
							 mMediaPlayerAdv.setOnErrorListener(mErrorAdvListener);
							 mMediaPlayerAdv.setScreenOnWhilePlaying(true);
							 mMediaPlayerAdv.setOnPreparedListener(mPreparedAdvListener);
							 mMediaPlayerAdv.prepareAsync();
						}	
					}
					else
						playFilm();
			 }
		      catch (Exception ex)
		      {
		    	  // setDataSource failures land here: the ad player is released and ad mode ends.
		    	  releaseAdvForPlayFilm();
		    	  mIsPlayAdv=false;
		    	  System.out.println("errorororo:"+ex.toString());
		    	  // Without movie data there is no film to fall back to, so the activity closes.
		    	  if(Api.m_playMovie==null)
		    	  {
		    			 if(mTitle!=null)
		    				 mTitle.ExitThread();
		           		 MainActivity.mVideoActivity.finish();
		           		 MainActivity.mVideoActivity=null;
      			 }
		    	  else
		    		  playFilm();
		      }
		}
	}
   /**
    * Leaves the adverts for the film: mIsHD chooses the primary link; otherwise the backup link
    * is used.
    */
   private void playFilm() {
	   mIsPlayAdv=false;
	   setAndPlayVideoPath(Utilities.mIsHD ? Api.m_playMovie.GetLinkPlay() : Api.m_playMovie.GetLinkBackup());
   }
   private void applyBrightness() {
	   // Brightness is applied only while the video activity exists.
	   Window window = MainActivity.mVideoActivity==null?null:MainActivity.mVideoActivity.getWindow();
	   if(window != null)
	   {
		   WindowManager.LayoutParams lp = window.getAttributes();
		   lp.screenBrightness = Utilities.mBrightTV;//[0.0 -1.0]
		   window.setAttributes(lp);
	   }
   }
   /**
    * Asks a music player to pause and tells the user that the video is on its way.
    */
   private void pauseMusicAndWait() {
	   Intent i = new Intent("com.android.music.musicservicecommand");
	   i.putExtra("command", "pause");
	   getContext().sendBroadcast(i);
	   Toast.makeText(MainActivity.mVideoActivity, "Chờ trong giây lát để xem!", Toast.LENGTH_LONG).show();
   }
   public Uri GetUriLink()
   {
	   return mUri;
   }   
   /**
    * Unlike release, this neither pauses nor resets first and always sets the target to IDLE; an
    * exception leaves the fields as they were.
    */
   public void stopPlayback() { 
	   if (mMediaPlayer != null) {
		   try {
			  mMediaPlayer.stop();
			  mMediaPlayer.release();
			  mMediaPlayer = null;
		      // With mMediaPlayer null, a later start() only records the target until a new open.
		      mCurrentState = STATE_IDLE;
		      mTargetState  = STATE_IDLE;
		   } catch (Exception ex) {
		   }
		}
	}
	
	/**
	 * getDuration() > 0 also requires a playback state, so a player that is still preparing
	 * ignores the request.
	 */
	public void setAudio(int id) {
		// A positive duration means the player has been prepared.
		if (mMediaPlayer != null && getDuration() > 0)
			mMediaPlayer.selectTrack(id);
	}

   public void openVideo() {
	   // Does nothing without a URI, a surface or a context, in ad mode, or while a player already
	   // exists.
	   hideNavigation();
      if (mUri == null || mSurfaceHolder == null || mIsPlayAdv || mMediaPlayer!=null ||  mContext==null)
         return;
      applyBrightness();
      	// Set by the first title open, or again after setTimeBeginPlay puts it back to 0.
      	if(mTimeBeginPlay==0)
      		mTimeBeginPlay=System.currentTimeMillis();
      pauseMusicAndWait();
      try {
    	  System.out.println("link play::"+mUri);

		mMediaPlayer = new MediaPlayer();
         mMediaPlayer.setDataSource(getContext(), mUri);
         mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
         mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
         // The cached duration is cleared only for a fresh open; a reopen with a pending seek
         // keeps it.
         if(mSeekWhenPrepared==0)
        	 mDuration=-1;
         mMediaPlayer.setOnCompletionListener(mCompletionListener);
         mMediaPlayer.setOnErrorListener(mErrorListener);
         mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
         mCurrentBufferPercentage = 0;
         // The holder from surfaceCreated; the check above ensures it is never null here.
         mMediaPlayer.setDisplay(mSurfaceHolder);
         mMediaPlayer.setScreenOnWhilePlaying(true);
         mMediaPlayer.setOnPreparedListener(mPreparedListener);
         mMediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
         mCurrentState = STATE_PREPARING;
      } catch (IOException | IllegalArgumentException ex) {
         // Open failures go to mErrorListener as code 1, which may offer the backup link.
         Log.w(TAG, "Unable to open content: " + mUri, ex);
         mCurrentState = STATE_ERROR;
         mTargetState = STATE_ERROR;
         // The unprepared player stays in mMediaPlayer in the ERROR state, so the listener sees it
         // as the failing player.
         mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
      }
   }
   
   /**
    * Stored for attachMediaController, which links it to this view, and for the close paths, which
    * stop its thread.
    */
   public void setSubTitle(TitleDisplay title)
   {
	   mTitle=title;
   }
   public void setMediaController(MediaController controller) {
      // Must be called before surfaceCreated reaches the main path, which uses the controller
      // without a null check.
      if (mMediaController != null) {
         mMediaController.hide();
      }
      mMediaController = controller;
      mMediaController.SetVideoView(this);
   }

   /**
    * Does nothing until both the main player and a controller exist; mPreparedListener calls it.
    */
   public void attachMediaController() {
      // The subtitle anchor and thread are set up only for content type 1. Failures there do not
      // stop the controller from being attached.
      if (mMediaPlayer != null && mMediaController!=null) {
    	 if(mTitle!=null)
         	mTitle.setMediaPlayer(this);
         
         mMediaController.setMediaPlayer(this);
         mMediaController.setTitleDisplay(mTitle);
         // The parent becomes the anchor when it is a View; otherwise this view itself is used.
         View anchorView = this.getParent() instanceof View ?
                (View)this.getParent() : this;
   
        try{
        	if(MainActivity.mStateContent==1 && mTitle!=null)
        	{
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
         // Enabled only once the title is prepared; onPrepared enables it again right after.
         mMediaController.setEnabled(isInPlaybackState());
         mMediaController.show();
      }
   }
   /**
    * A reopen with a pending position: the controller's stall counters and progress start over.
    */
   private void resetControllerForSeek() {
	   // The same counter values that surfaceCreated sets before a reopen.
	   mMediaController.m_countSamePosition=6;
	   mMediaController.m_countDiffPosition=0;
	   mMediaController.setProgressSeekPrepared();
	   mMediaController.updatePausePlay();
	   mMediaController.show();
   }
   public int getSeekWhenPrepared()
   {
	   return mSeekWhenPrepared;
   }
   public void setSeekWhenPrepared(int seek)
   {
	    mSeekWhenPrepared=seek;
   }
   private void releaseAdvForPlayFilm(){
    	// Keeps the target at PLAYING so the film starts once prepared. Zeroed sizes force the new
    	// video's size to be applied again.
    	if (mMediaPlayerAdv != null) {
    			try {
    				 mMediaPlayerAdv.reset();
    				 mMediaPlayerAdv.release();
    		         mMediaPlayerAdv = null;
    		         // IDLE applies to the shared state, so isInPlaybackState stays false until
    		         // the film is prepared.
    		         mCurrentState = STATE_IDLE;
    		         mSurfaceWidth = 0;
	                 mSurfaceHeight = 0;
    		         mVideoHeight = 0;
    		         mVideoWidth = 0;
    		         mTargetState  = STATE_PLAYING;
    		      }catch (Exception ex) {
    			}
         }
    }
    /**
     * Unlike releaseAdvForPlayFilm, this keeps the surface and video sizes and can clear the
     * target.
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
   public void release(boolean cleartargetstate){
      // A player left in a playback state is paused before stop. Exceptions are swallowed, so a
      // failed step leaves the fields as they were.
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
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
	   // While an ad is playing, a tap opens its m_Link with ACTION_VIEW; during the title, a tap
	   // toggles the controller.
	   if(mIsPlayAdv)
	   {
		   if (isInPlayAdvbackState()) {
			   Uri uri = Uri.parse(mLstAdv.get(mIndexAdv).m_Link);
			   MainActivity.mVideoActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		   }
	   }
	   else if (isInPlaybackState() && mMediaController != null) {
		   toggleMediaControlsVisiblity();
	   }
	   // Returning false for ACTION_DOWN means no further events of the gesture come here, so each
	   // tap acts once.
	   return false;
   }
  
   @Override
   public boolean onTrackballEvent(MotionEvent ev) {
      if (isInPlaybackState() && mMediaController != null) {
         toggleMediaControlsVisiblity();
      }
      return false;
   }
   /**
    * Keeps a second back press from stacking another exit dialog.
    */
   boolean isShowBack=false;
   public void AskShowBack()
   {
	   if(!isShowBack)
	   {
		   isShowBack=true;
		   // Yes saves the progress, releases both players, returns the app to the main state and
		   // screen, then finishes and forgets the video activity; No only closes the dialog.
		   new AlertDialog.Builder(MainActivity.mVideoActivity)
	        				.setTitle("Thoát phim")
	        				.setMessage("Bạn có muốn thoát phim này không?")
	        				.setPositiveButton("Có", new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog, int whichButton) {
	    							isShowBack = false;
	    							MainActivity.recordMovie();
	    							closeAll();
	    							MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
	    							MainActivity.hideProgressLoading();
	    							MainActivity.mMainActivity.BackMain();
	    							MainActivity.mVideoActivity.finish();
	    							MainActivity.mVideoActivity = null;
	    						}
	    					})
			   				.setNegativeButton("Không", new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog, int whichButton) {
	    							isShowBack = false;    			                 
			   				    }
			   				})
	        	 			.setCancelable(false)
	        	 		.show();
	   }
	   
   }
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
	   
	    // Key releases are not consumed, so they reach the activity.
	    return false;
   }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       
	   // The controller takes the remote's keys (volume included), so they are handled once.
	   if (mMediaController == null)
		   return false;
	   mMediaController.proccessKeyDownForTV(keyCode, event);
	   return true;
       
   }
   private void toggleMediaControlsVisiblity() {
      if (mMediaController.isShowing()) {
         mMediaController.hide();
      } else {
    	 mMediaController.show();
      }
   }
   
   public void startAdv() {
      // The target becomes PLAYING even without an ad player, so a later prepare starts playback.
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
   @Override
   public void start() {
      // Outside a playback state this only records the target; onPrepared or surfaceChanged start
      // the player later. A pending position is reapplied after starting.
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

   @Override
   public void pause() { 
      // A player that is not playing keeps its state; only the target changes.
      if (isInPlaybackState()) {
    	 if (mMediaPlayer.isPlaying()) {
	         mMediaPlayer.pause();
	         mCurrentState = STATE_PAUSED;
    	 }
      }
      mTargetState  = STATE_PAUSED;
   }
   
   /**
    * Duration at the last suspend, -1 before any; set only for content type 1.
    */
   public int mDurationSuspend=-1;
   /**
    * The surface is gone: for a movie the position (unless a reopen already holds one) and the
    * duration are kept, then the player is released; the next surfaceCreated reopens it.
    */
   public void suspend() { 
		  
		  // Outside a playback state nothing is saved or released.
		  if (isInPlaybackState())
		  {
			  if(MainActivity.mStateContent==1)
			  {
				  Utilities._println("getpisition::"+mSeekWhenPrepared);
				  if(mSeekWhenPrepared==0)
					  mSeekWhenPrepared=getCurrentPosition();
				  Utilities._println("getpisitionafffff::"+mSeekWhenPrepared);
				  mDurationSuspend=getDuration();
			  }
			  // release(false) keeps the target, so surfaceChanged can start the title again after
			  // the reopen.
			  release(false);
		   }
	}
 
   @Override
   public int getDuration() {
	   // Cached once positive; outside a playback state this returns -1 and also clears the cache.
	   if (isInPlaybackState()) 
	   {
		  if(mDuration>0)
				return mDuration;
		  else
		  {
			  // Example: the first call during playback reads 5400000 from the player and caches
			  // it, and later calls return the cache. A result of 0 or less is asked for again on
			  // the next call.
			  mDuration=mMediaPlayer.getDuration();
			  return mDuration;
		  }
	   }
	   mDuration=-1;
	    return mDuration;
   }


   @Override
   public int getCurrentPosition() {
	  // Returns 0 until a duration is known. The last positive value is kept in mCurrentPosition
	  // for the retry paths.
	  int curPos=0;
      if (isInPlaybackState()) {
         try{
        	 if(getDuration()>0)
        		 curPos = mMediaPlayer.getCurrentPosition();
        	 if(curPos>0)
        		 mCurrentPosition=curPos;
         }catch(Exception ex)
         {
        	 
         }
      }
      return curPos;
   }
   /**
    * Unlike getCurrentPosition, this keeps the last positive value after the player is released,
    * so retry can resume from it.
    */
   public int getLastPosition()
   {
	   return mCurrentPosition;
   }
   @Override
   public void seekTo(final int msec) {
      // Example: seekTo(60000) while playing sets isPlaying, clears m_isSeekComplete and asks the
      // player to seek; onSeekComplete then restarts it. Before prepare, only mSeekWhenPrepared is
      // set, and start() applies it.
      if (isInPlaybackState()) {
         try {
        	if(!isPlaying)
        		isPlaying=mMediaPlayer.isPlaying();
        	m_isSeekComplete=false;
            mMediaPlayer.seekTo(msec);
         } catch (Exception ex) {}
         // Kept after the seek is issued; onSeekComplete clears it.
         mSeekWhenPrepared = msec;
      } else {
         mSeekWhenPrepared = msec;
      }
   }
   /**
    * Pausing before the seek lets mSeekAdvCompleteListener restart the ad when the seek ends;
    * without an ad player nothing happens.
    */
   public void seekToAdv(final int msec) {
         if (mMediaPlayerAdv!=null) {
            mMediaPlayerAdv.pause();
            mMediaPlayerAdv.seekTo(msec);
         }
   }

   @Override
   public boolean isPlaying() {
      // Checks only the main player, so it is false while an ad plays.
      return isInPlaybackState() && mMediaPlayer.isPlaying();
   }

   @Override
   public int getBufferPercentage() {
      if (mMediaPlayer != null) {
         return mCurrentBufferPercentage;
      }
      return 0;
   }

   public boolean isInPlaybackState() {
      // mCurrentState is shared with the ad player, so an ad state change also affects this check.
      return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState!=STATE_PREPARING);
   }
   /**
    * The same check as isInPlaybackState, made against the ad player.
    */
   public boolean isInPlayAdvbackState() {
	   return (mMediaPlayerAdv != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState!=STATE_PREPARING);
   }

   /**
    * mPreparedListener sets all three to true; until then they are false.
    */
   public boolean canPause() {
      return mCanPause;
   }

   public boolean canSeekBackward() {
      return mCanSeekBack;
   }

   public boolean canSeekForward() {
      return mCanSeekForward;
   }
   public void setVolume(float leftVolume, float rightVolume)
   {
	   // Without the video activity, nothing is applied or stored.
	   if(MainActivity.mVideoActivity!=null)
	   {
		   // The ad player takes the level while ads play, the main player afterwards.
		   MediaPlayer player = mIsPlayAdv ? mMediaPlayerAdv : mMediaPlayer;
		   // A missing player or the error state keeps the level pending for the next prepare.
		   if(player==null || mCurrentState==STATE_ERROR)
		   {
			   mSetLeftVolumeWhenPrepared = leftVolume;
			   mSetRightVolumeWhenPrepared = rightVolume;
		   }
		   else
		   {
			   AudioManager audioManager = (AudioManager)MainActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
			   // The left level also becomes the music stream's volume, truncated to an int.
			   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)leftVolume, 0);
			   player.setVolume(leftVolume, rightVolume);
			   mSetLeftVolumeWhenPrepared = -1;
			   mSetRightVolumeWhenPrepared = -1;
		   }
		   // Any negative value, including the -1 written after applying, ends as 0, so the
		   // prepared and surfaceChanged checks see nothing pending. Example: setVolume(8, 8)
		   // before prepare stores 8 and 8; onPrepared passes them back here, which sets the
		   // stream to 8 and leaves both fields at 0.
		   if(mSetLeftVolumeWhenPrepared<0)
				mSetLeftVolumeWhenPrepared=0;	   
		   if(mSetRightVolumeWhenPrepared<0)
				mSetRightVolumeWhenPrepared=0;
	   }

   }
   @Override
    public int getAudioSessionId() {
        // Always 0; no session id is taken from the players.
        return 0;
    }
	/**
	 * Hides the navigation and status bars while a video is opened.
	 */
	void hideNavigation() 
	{
	    setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	    		SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	public void setFullscreen(boolean fullscreen) 
	{
	    // The context must be an Activity, or the cast throws.
	    Activity activity = (Activity) getContext();
	    if (fullscreen)
	    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    else
	    	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Always ends with start(), so the target becomes PLAYING whether fullscreen is set or
	    // cleared.
	    start();
	}

	/**
	 * Stops the controller's and the subtitles' loops and releases both players, before the
	 * activity closes or another title is attached.
	 */
	public void closeAll()
	{
		if (mMediaController != null) {
			mMediaController.StopThread();
			mMediaController.hide();
		}
		if (mTitle != null)
			mTitle.ExitThread();
		// The ad player is released before the main player, and both releases clear the target
		// state.
		releaseAdv(true);
		release(true);
	}
}
