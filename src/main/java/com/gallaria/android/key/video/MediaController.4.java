package com.gallaria.android.key.video;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.internal.policy.PolicyManager;
import com.facebook.android.Facebook;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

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

@SuppressWarnings("deprecation")
public class MediaController extends FrameLayout {
    public static int mInitCurTime;
    public static int mTotalTime;
    private Window mWindow;
    private VideoView mVideoView;
    private View mDecor;
    private WindowManager mWindowManager;
    private Context mContext;
    private View mAnchor;
    private View mRoot;
    private MediaPlayerControl mPlayer;
    public Handler mHandlerWaiting;
    public ProgressBar mWaitingLoading;
    private LinearLayout mGroupItems = null;
    private LinearLayout mLayoutLstEpisode = null;
    boolean mIsShowGroupItems=true;
	//Dinh nghia cac nut item box social
    LinearLayout mGroupSocial = null;
    boolean mIsShowGroupSocial=false;
    
    ImageButton mImgButtonRelation, mImgButtonSocial;
    
    public boolean isInitSuccess=false;

    
    public long mTimeStart=0;
    
    public int m_countDiffPosition=0;
    RelativeLayout mLayoutBoxRelate;
    boolean mIsShowRelationFilm=false;
    
    public TitleDisplay mTitleDisplay ;
    private VerticalProgressBar mVolumeLevel;
    private LinearLayout mVolumeBar_Bg;
    boolean isShowProgessBarVolume;
  
    private GestureDetector mGestureDetector;

    Runnable mNavHider;
    View.OnKeyListener mOnkeyListener;

    // Hides the controller when the decor view is touched while it is showing
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press while the controller is showing hides it; returning false leaves the
            // event to normal dispatch.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mShowing) {
                hide();
            }
            return false;
        }
    };
    
    @Override
    public void onFinishInflate() {
        // isInitSuccess is shared with setAnchorView, so whichever runs first wires the controls
        // and the other then skips them.
        if (!isInitSuccess && mRoot != null) {

            // A value of 1 selects the box layout and 2 the TV layout; any other value leaves the
            // controls unwired but still marks init done.
            if (MainActivity.mStateContent == 1) {
                initControllerViewBox(mRoot);
            } else if (MainActivity.mStateContent == 2) {
                initControllerViewBoxTV(mRoot);
            }
            mRoot.setOnKeyListener(mOnkeyListener);
            isInitSuccess = true;
        }
    }

    public void SetVideoView(VideoView video) {
        mVideoView = video;
        // SetVideoView must get a non-null view. setMediaPlayer also reads mVideoView, so this
        // must be called first.
        Log.e("display", "1) video    is  " + mVideoView.isHardwareAccelerated());
        mVideoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the video rebinds the hardware volume keys to the music stream.
                mWindow.setVolumeControlStream(
                        AudioManager.STREAM_MUSIC);
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the view still handle the touch, so the click listener
                // above keeps firing.
                mWindow.setVolumeControlStream(
                         AudioManager.STREAM_MUSIC);
                return false;
            }
        });
    }

    private void initFloatingWindow() {
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // requestFeature must come before setContentView below, or the window throws.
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
        // Child buttons take focus first; the frame only gets it when no child wants it, which
        // keeps key navigation on the buttons.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    
    private GestureDetector.SimpleOnGestureListener mGestureListener;

    
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        initVolumeLevel();
        // Both statics start at the current playback position, so the total time equals the start
        // time until updated elsewhere.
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
    	System.out.println("ggggggggggggg");
    	
    	// After the first successful init, later calls change neither the anchor nor the views.
    	if(!isInitSuccess){
    		
        mAnchor = view;
        Handler h =new Handler();
        if(h != null){
            h.removeCallbacks(mNavHider);
           // mNavHider runs 4500 ms (4.5 s) after the anchor is first set.
           h.postDelayed(mNavHider, 4500);
        }
           
        // Clears earlier children so only one controller view is attached.
        removeAllViews();
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
        		   LayoutParams.MATCH_PARENT,
        		   LayoutParams.MATCH_PARENT
        		);
        // mStateContent must be 1 or 2 here, otherwise this returns null.
        View v = makeControllerView();
        addView(v, frameParams);
        isInitSuccess = true;
        // Wall-clock milliseconds at the moment the controller was attached.
        mTimeStart = System.currentTimeMillis();
        
        System.out.println("eeeeeeeeee");
    }
    }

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
     * Posts mUpdate once. Once closeController has nulled the handler and runnable, this and
     * StopThread do nothing.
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

    public void closeController() {
    	// The title thread and updates stop before the player is released. mTitleDisplay must
    	// already be set.
    	mTitleDisplay.ExitThread();
    	if(mHandlerWaiting != null){
    		mHandlerWaiting.removeCallbacks(mUpdate);
    		mUpdate =null;
    		mHandlerWaiting = null;
    	}

		MainActivity.recordMovie();
		
		// While an ad is playing, the ad player is released instead of the movie player.
		if (mVideoView.getStatusAdv()) {
			mVideoView.releaseAdv(true);
		} else {
			mVideoView.release(true);
		}
    }
    
    public void btnBack_OnClick(View v) {
    	closeController();
    	MainActivity.hideProgressLoading();

		// The static activity reference is cleared after finish so it is not reused.
		MainActivity.mVideoActivity.finish();
		MainActivity.mVideoActivity = null;
	}

    private void hideGroupItems(){
    	mIsShowGroupItems = false;
    	
    	// The group items and relation box use INVISIBLE and keep their layout space, while social
    	// and episodes use GONE and collapse.
    	mGroupItems.setVisibility(View.INVISIBLE);
    	mGroupSocial.setVisibility(View.GONE);
    	mLayoutLstEpisode.setVisibility(View.GONE);
    	mLayoutBoxRelate.setVisibility(View.INVISIBLE);
    }
    
    private void showGroupItems(){
    	mIsShowGroupItems = true;
    	
    	mGroupItems.setVisibility(View.VISIBLE);
    	// The mIsShowGroupSocial and mIsShowRelationFilm flags survive hideGroupItems, so a box
    	// that was open when hidden reopens here.
    	if(mIsShowGroupSocial){
    		showGroupSocial();
    	}
   
    	if(mIsShowRelationFilm){
    		showBoxRelationFilm();
    	}
    	
    }
    
    private void hideGroupSocial(){
    	mIsShowGroupSocial = false;
    	
    	// UI option 2 uses the second drawable set; every other value uses the first.
    	mImgButtonSocial.setImageResource(Utilities.USE_UI_OPTION_CONTROLLER==2?R.drawable.btn_social2:R.drawable.btn_social);
    	mGroupSocial.setVisibility(View.GONE);
    }
    
    private void showGroupSocial() {
    	
    	// The social box, relation box, volume bar and episode list are mutually exclusive;
    	// opening one closes the others.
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
        	// If the button sits at x=600 and the box drawable is 250 px wide, the box starts at
        	// 350 and its right edge meets the button. This uses the drawable's intrinsic width,
        	// not a measured one.
        	ll.setX( location[0] - getResources().getDrawable(R.drawable.img_box_social2).getIntrinsicWidth());
        	
        }
        mIsShowGroupSocial = true;
        
    }
    public void hideBoxRelationFilm(){
    	mImgButtonRelation.setImageResource(Utilities.USE_UI_OPTION_CONTROLLER==2?R.drawable.btn_relation_film2:R.drawable.btn_relation_film);
    	mLayoutBoxRelate.setVisibility(View.INVISIBLE);
        mIsShowRelationFilm = false;
    }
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
    Log.d("Tests", "Testing graph API wall post");

    try {
            Bundle parameters = new Bundle();
            parameters.putString("message", msg);
            parameters.putString("description", desc);

            // This is a blocking network call. A null, empty or "false" response is only logged,
            // and exceptions are printed, not thrown.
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
   	  * This sends the form fields and stored access token to the Graph feed endpoint. Any failure,
   	  * including a null poster bitmap, is printed and never rethrown.
   	  */
   	 public void makeWallPost(String msg, String desc) {
	        	try {
	            	 //Poster image of the film
	                  Bitmap bi = Api.m_playMovie.getPosterFilm();

	                  //Flat it to an outputstream
	                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                  // JPEG at quality 100.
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
	                      // The fields are encoded as UTF-8 so the Vietnamese message text arrives
	                      // intact.
	                      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
	                      HttpResponse response = httpclient.execute(httppost);
	                      HttpEntity resEntity = response.getEntity();

	                      System.out.println(response.getStatusLine());
	                      if (resEntity != null) {
	                    	  
	                          System.out.println(EntityUtils.toString(resEntity));
	                      }
	                      if (resEntity != null) {
	                          // Consuming the entity releases the connection.
	                          resEntity.consumeContent();
	                      }

	                  } catch (Exception e) {
	                      System.out.println("Error in http connection "+e.toString());
	                      
	                  }
	        	} catch (Exception e) {
	                System.out.println("Error in 222 "+e.toString());
	            }
	    }
	    	
	    	
	    
    public void PostToFaceBook(){
    	// The post runs on a new thread so the HTTP request does not block the UI thread. Only
    	// content state 1 posts anything.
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
  

}
