/*
 * Shows subtitles and playback-time labels in a transparent window laid over the video's anchor
 * view, and forwards that window's touch, trackball and key input to the MediaController.
 * setMediaController and setAnchorView must come first: the anchor call inflates the layout, binds
 * the text views and adds the window decor to the video activity. StartTitle then starts one of
 * two self-reposting Handler loops. The 40 ms loop looks up the subtitle cue for the current
 * position and decodes encrypted cues. The 400 ms loop only refreshes the clocks. Both loops call
 * PlayMidAdv, which restarts the video activity once the next advert is due.
 */
package com.gallaria.android.key.video;

import android.content.Context;
import android.content.Intent;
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
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.gallaria.hdvietphonegap.key.VideoActivity;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

public class TitleDisplay extends FrameLayout{
	private Window mWindow;
	private View mDecor;
	private WindowManager mWindowManager;
	private MediaController mMediaController;
	private TextView mCurrentTime,mTotalTime;
	private View mAnchor;
	private Context mContext;
	public View mRoot;
	private TextView mTextView;
	private TextView mTextViewOrigin;
	private ImageView mImageViewSub;
	private ArrayList<TitleData>  mTitleData;
	/**
	 * mCurrentSub indexes the active track in mTitleData, and mCurrentKeyTitle indexes a cue
	 * within that track.
	 */
	private int mCurrentKeyTitle = 0,mCurrentSub = 0;
	private Handler mHandler;
	private MediaPlayerControl mPlayer; 
	/**
	 * Index of the cue now on screen, or -1 for none.
	 */
	private int mBackupId = -1;
	/**
	 * Index into MediaController.arrColor. setTitle applies a colour only when this is
	 * non-negative.
	 */
	private int mCurColor = 0;
	private float mTextY = 0;
	private float mOriginTextY = 0;
	public TitleDisplay(Context context) {
		super(context);
		 mCurrentKeyTitle = 0;
		mContext = context;
		mTextView = null;
		mTextViewOrigin = null;
		mImageViewSub = null;
		// Needs mContext, which is set on the line above, to reach the window service.
		initFloatingWindow();
 
		mPlayer =  null;
		mCurColor = 3;
	} 
	/**
	 * mTextView exists only after setAnchorView has run makeTextView.
	 */
	public void setColorSub(int onColor){
		mCurColor = onColor;
		mTextView.setTextColor(MediaController.arrColor[mCurColor]);
		mTextView.setShadowLayer(1.0f, 2.0f, 2.0f, 0xFF000000);
	}
	public void setPaddingBottim(int padding){
		mTextView.setPadding(0, 0, 0, padding);
	}
	public int getColorSub(){
		return mCurColor;
	}
	/**
	 * With more than one subtitle entry, the 40 ms subtitle loop runs. Otherwise only the 400
	 * ms clock loop runs.
	 */
	public void StartTitle(){
		if (mHandler == null){
			mHandler = new Handler();			
		}
		if (mTitleData != null && mTitleData.size() > 1){
			// A non-zero getSeekWhenPrepared means a seek is still pending, so its target is
			// preferred over the playing position.
			int pos  = mMediaController.getVideoView().getSeekWhenPrepared();
			if (pos <= 0)
				pos  = mMediaController.getVideoView().getCurrentPosition();
			
			if (pos > 0){
				int nearKey = mTitleData.get(mCurrentSub).getNearKeyOnTime(pos);
				if (nearKey > 0)
					mCurrentKeyTitle = nearKey;
			
			}
			mCurrentKeyTitle = 0;
			
			
			// Each call posts one more self-reposting runnable, and StopThread or ExitThread
			// removes them.
			mHandler.post(mUpdate);
		}else{
			mHandler.post(mUpdateTimer);
		}
	}
	
	 
	public void initRoot(View root){
		mRoot  = root;
		mCurrentTime =  (TextView)  mRoot.findViewById(R.id.textViewCurTime);
		mTotalTime =  (TextView)  mRoot.findViewById(R.id.textViewTotalTime);
		

	}
	
	public void setMediaPlayer(MediaPlayerControl mplayer){
		mPlayer = mplayer;
	}
	public TitleData getTitleData(){
		// Returns null when mCurrentSub is past the end of the list.
		return mTitleData.size() > mCurrentSub ? mTitleData.get(mCurrentSub): null;
	}
	/**
	 * Hours are shown only when non-zero and are not padded, while minutes and seconds are padded
	 * to two digits. For example, 3725000 ms gives all_t 3725, hours 1, mins (3725-3600)/60 = 2
	 * and sec 5, so the result is "1:02:05". 65000 ms gives "01:05".
	 */
	public synchronized static String parseTime(long t) 
	{
		String s="";

		long all_t=t/1000;
		long hours=all_t/3600;
		if (hours>0)
		{
			s=s+hours;
			s=s+":";
		}
		long mins=(all_t-hours*3600)/60;
		if (mins<10)
		{
			s=s+"0";
		}
		s=s+mins;
		s=s+":";
		long sec=(all_t)%60;
		if (sec<10)
		{
			s=s+"0";
		}
		s=s+sec;

		return s;
	}
	public Runnable getRunnalbe(){
		return mUpdate;
	}
	/**
	 * These flags are combined in setNavVisibility. LAYOUT_STABLE is zero here, so OR-ing it
	 * changes nothing.
	 */
	final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
	final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;
	final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

	final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000000;
	final int SYSTEM_UI_FLAG_LOW_PROFILE = 0x00000001;
	final int SYSTEM_UI_FLAG_FULLSCREEN = 0x00000004;

    /**
     * Hides the system bars, then resizes mRoot to the anchor's height. This needs mRoot to carry
     * FrameLayout params (set by addView in setAnchorView) and mAnchor to be set.
     */
    Runnable mNavHider = new Runnable() {
        @Override public void run() {
            setNavVisibility(false);
            // If the navigation bar is moved, we need to reposition our controls
            // after it's gone.
            LayoutParams p = (FrameLayout.LayoutParams) mRoot.getLayoutParams();   
        	p.height = mAnchor.getHeight();
        	mRoot.setLayoutParams(p);
   
        }
    };
 
    /**
     * The layout flags are always requested, and the hide flags are added only when hiding.
     * Showing the bars reschedules mNavHider for 3.5 s later, and the earlier post is removed
     * first so only one hide is pending. With no attached handler, no timer is set.
     */
    void setNavVisibility(boolean visible) {
        int newVis = SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!visible) {
            newVis |= SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_LOW_PROFILE;
        }
       
        // If we are now visible, schedule a timer for us to go invisible.
        if (visible) {
            Handler h = getHandler();
            if (h != null) {
                h.removeCallbacks(mNavHider);
                h.postDelayed(mNavHider, 3500);
            }
        }
        setSystemUiVisibility(newVis);
   
    }
    public void UpdateControllerWithNavigation(boolean visible) {
	}
    /**
     * A one-shot guard, cleared the first time FixBugBroken seeks.
     */
    private boolean fixBugBroken = true;

    // Seeks once to 3 seconds when playback is stuck in the first seconds.
    private void FixBugBroken(int position, VideoView video){
    	// For example, position 4500 seeks to 3000 once, and any later call does nothing.
    	if (fixBugBroken && position >= 2000 && position <= 6000){
    		fixBugBroken = false;
    		video.seekTo(3000);
    	}
    }

    /**
     * Compares wall-clock time since playback began with the next advert's m_timeDuration. For
     * example, with indexAdv 0, three adverts, a next advert at 600000 and time 600500, the
     * activity is finished and restarted with INDEX_ADV 1. LAST_POSITION and the original
     * TIME_BEGIN are passed on so the restarted activity can resume and keep the same clock.
     * Nothing happens once the last advert index is reached.
     */
    public synchronized void PlayMidAdv(){
    	VideoView video = mMediaController.getVideoView();
    	long timeBegin = video.getTimeBeginPlay();
    	if (video == null || timeBegin == 0 || video.getListAdv() == null)
			return;
		int time = (int)(System.currentTimeMillis() - timeBegin);
		 
		int indexAdv = video.getIndexAdv();
		if (video.getIndexAdv() < video.getListAdv().size() - 1 &&
				video.getListAdv().get(indexAdv + 1).m_timeDuration < time){
		 
			Intent i = new Intent(MainActivity.mVideoActivity.getApplicationContext(),VideoActivity.class);
			i.putExtra("INDEX_ADV", indexAdv + 1);
			i.putExtra("LAST_POSITION", video.getLastPosition());
			i.putExtra("TIME_BEGIN", timeBegin);
			MainActivity.mVideoActivity.finish();
			MainActivity.mVideoActivity.startActivity(i);
			 
		} 
    }
    
	/**
	 * Cancels both loops and drops the handler and both runnables. StopThread, by contrast, only
	 * cancels pending posts.
	 */
	public void ExitThread(){
		if (mHandler != null){
			if (mUpdate != null)
				mHandler.removeCallbacks(mUpdate);
			if (mUpdateTimer != null)
				mHandler.removeCallbacks(mUpdateTimer);
			 
		}
		mHandler = null;
		mUpdate = null;
		mUpdateTimer = null;
	}
	
	public void StopThread(){
		if (mHandler != null)	{ 
			
			mHandler.removeCallbacks(mUpdateTimer);
			mHandler.removeCallbacks(mUpdate);
		}
	}
	public void StartThread(){
		StartTitle();
	}
	/**
	 * Clock-only loop used when there is at most one subtitle entry; setTitle("") keeps the
	 * subtitle line empty on each tick.
	 */
	private Runnable mUpdateTimer = new Runnable() {

		@Override
		public void run() {
			VideoView video = mMediaController.getVideoView();
			if (video != null){
				PlayMidAdv();
				int position =video.getCurrentPosition();
				 int time =video.getSeekWhenPrepared();
				 if(time == 0){
					 time =position;
				 }
				if (mCurrentTime != null)
						mCurrentTime.setText(parseTime(time));
				 
				 mMediaController.setProgress();
				if (mTotalTime != null)	mTotalTime.setText(parseTime(video.getDuration()));				 
				 
			}
			
			setTitle("");
			mHandler.postDelayed(this, 400);
		}
	
	};
	
	

	/**
	 * Subtitle loop. It reposts itself every 40 ms (a video frame), so the queue never stays
	 * busy. The clock labels show the pending seek target while a seek is outstanding, and the
	 * current position otherwise. The subtitle text is replaced only when the cue index changes,
	 * which mBackupId tracks.
	 */
	private Runnable mUpdate = new Runnable() {

		@Override
		public void run() {
			VideoView video = mMediaController.getVideoView();
			if (video != null){
				PlayMidAdv();
				int position =video.getCurrentPosition();
				 int time =video.getSeekWhenPrepared();
				 if(time == 0){
					 time =position;
				 }
				if (mCurrentTime != null)
					
						mCurrentTime.setText(parseTime(time));
					
				// Clamped only for the cue lookup; the clock label above already used the raw
				// value.
				if (position < 0) position = 0;
				
				 mMediaController.setProgress();
				if (mTotalTime != null)	mTotalTime.setText(parseTime(video.getDuration()));				 
				// The track must exist and have finished loading, otherwise the line is cleared.
				if (mCurrentSub < mTitleData.size() && mTitleData.get(mCurrentSub).getStatusLoaded()){
					// The subtitle delay shifts the lookup time. For example, position 10000 with
					// a delta of 500 looks up the cue at 9500, so a positive delta shows cues
					// later.
					int key =  mTitleData.get(mCurrentSub).getKeyOnTime(position - video.getDeltaTimeSub());
					// A negative key means no cue covers this time.
					if (key >=0){
						if (mBackupId != key){
							mBackupId = key;
							mCurrentKeyTitle = key;
							String textSub = mTitleData.get(mCurrentSub).getTitle(mCurrentKeyTitle).mTitle;
							
							// Encrypted cues are decoded with the cue index and the movie ID
							// parsed as an int, so a non-numeric ID throws NumberFormatException.
							// Newlines become <br> because Html.fromHtml treats a raw newline as
							// ordinary whitespace.
							if (mTitleData.get(mCurrentSub).NEWEST_ENCRYPT_SUB){
								textSub =HDVDecoder.decode(textSub, key,Integer.parseInt(Api.m_playMovie.GetMovieID()));
								textSub = textSub.replace("\n", "<br>");
							}								 
							setTitle(textSub);
						}
					}else{
						mBackupId = -1;
						setTitle("");
					}
				}else{
					mBackupId = -1;
					setTitle("");
				}
				
			}
			// Reposts even when the video is null, so the loop keeps polling until it is removed.
			mHandler.postDelayed(this, 40);
		}
		
	};
	
	
	public void setMediaController(MediaController mediaController){
		mMediaController = mediaController;
	}
	/**
	 * Builds a separate window whose content is this view, so mDecor wraps it. The transparent
	 * background lets the video show through. Focus is requested so key events reach this view.
	 */
	private void initFloatingWindow() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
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
	public void setAnchorView(View view){
		mAnchor = view;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Inflated with no parent, so its layout params come from the addView below.
		mRoot = makeSubTitle();
		makeTextView(mRoot);
		removeAllViews();
		this.addView(mRoot, frameParams);
		// Any exception from showTitle is discarded, so the overlay may simply not appear.
		try{
		showTitle();
		}catch (Exception e)
		{}
	}

	public void setListTitleData(ArrayList<TitleData> data){
		mTitleData = data;
 
	}
	public ArrayList<TitleData> getListTitleData(){
		return mTitleData;
	}
	
	public TitleData getCurrentData(){
		return (mCurrentSub >= mTitleData.size()) ? null:mTitleData.get(mCurrentSub);
	}
	public int getCountSub(){
		return mTitleData.size();
	}
	public void setCurrentSub(int currentSub) {
		this.mCurrentSub = currentSub;
	}
	public int getCurrentSub() {
		return mCurrentSub;
	}
	public void setCurrentKeyTitle(int keyTitle) {
		this.mCurrentKeyTitle = keyTitle;
	}
	public int getCurrentKeyTitle() {
		return mCurrentKeyTitle;
	}
 
	public void makeTextView(View root){
		mTextView = (TextView)  root.findViewById(R.id.textView3);
		mTextViewOrigin = (TextView)  root.findViewById(R.id.textViewOrigin);
		mTextView.setTextAppearance(root.getContext(), R.style.textBoder);
		mTextViewOrigin.setTextAppearance(root.getContext(), R.style.textBoder);
		mImageViewSub = (ImageView) root.findViewById(R.id.imgSubtitle);
		setTextSize(1);
	}
	/**
	 * Index 0 to 3 maps to 30, 35, 40 or 60 dip on both text views, and any other index keeps the
	 * current size. If the views are missing, they are rebound first.
	 */
	public void setTextSize(int index){
		if (mTextView == null || mTextViewOrigin == null){
			if (mRoot != null)	mRoot = makeSubTitle();
			makeTextView(mRoot);
		}
		switch (index) {
			 
			case 0:
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
				mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
				break;
			 
			case 1:
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35  );
				mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
				break;
			case 2:
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
				mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
				break;
			
			case 3:
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
				mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
				break;
	
			default:
				break;
			}
		mTextView.setTextAppearance(mContext, android.R.attr.textAppearanceLargeInverse);
		mTextViewOrigin.setTextAppearance(mContext, android.R.attr.textAppearanceLarge);
		
	}
	/**
	 * The string is parsed as HTML, so tags and <br> render. Only mTextView changes, while
	 * mTextViewOrigin keeps its text. A colour index outside arrColor is ignored through the empty
	 * catch.
	 */
	public  void setTitle(String string){
		if (mTextView == null || mTextViewOrigin == null)
			return;

		if (mCurColor >= 0){
			try{
			mTextView.setTextColor(MediaController.arrColor[mCurColor
			                                                ]);
			}catch (Exception e){}
			mTextView.setText(Html.fromHtml(string));
		}else{
			mTextView.setText(Html.fromHtml(string));
		}
	}
 
	/**
	 * Sizes the window to the anchor, swapping dimensions so width is at least height, then aligns
	 * it to the anchor's bottom-right corner. For example, an anchor of 720x1280 at (0,0) gives
	 * width 1280, height 720, x = 0+720-1280 = -560 and y = 0+1280-720 = 560.
	 */
	public void showTitle() {
		int[] anchorpos = new int[2];
		mAnchor.getLocationOnScreen(anchorpos);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = mAnchor.getWidth();
		p.height = mAnchor.getHeight();
		
		if (p.width < p.height){
			int temp = p.width;
			p.width = p.height;
			p.height = temp;
		}
 
		p.x = anchorpos[0] + mAnchor.getWidth() 			- p.width;
		p.y = anchorpos[1] + mAnchor.getHeight() 			- p.height;

		p.format = PixelFormat.TRANSLUCENT;
		// A panel window type with a null token is added here through the activity's
		// addContentView, not through WindowManager.
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.token = null;
		p.windowAnimations = 0;
		
		try{
		MainActivity.mVideoActivity.addContentView(mDecor, p);
		}catch(Exception e){System.out.println("EEEEEEEEEEmDecor::"+e.toString());}
	}
 
	private View makeSubTitle() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		return inflate.inflate(R.layout.title, null);
	}
	
	private final boolean  USE_SUB_BUFFER = false;

	/**
	 * Always consumes the touch. The debug log view also receives it when that flag is on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		 if (MainActivity.useShowDebugTest)MainActivity.mViewLog.onTouchEvent(ev);
		mMediaController.onTouchEvent1(ev);
	 
		return true;
	}
 
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		mMediaController.onTrackballEvent(ev);
		return true;
	}
	
	/**
	 * The controller takes every key event (it hands each key to the player once), so normal
	 * dispatch does not handle it a second time.
	 */
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		mMediaController.dispatchKeyEvent(event);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Utilities._println("onKeyDown_TitleDisplay::"+keyCode);
		 
		 return 	mMediaController.onKeyDown(keyCode, event); 

	}
	
	
}
