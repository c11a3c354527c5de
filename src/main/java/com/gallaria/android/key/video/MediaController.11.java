package com.gallaria.android.key.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.RelateFilm;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

public class MediaController extends FrameLayout {
	public static int mEpsodeFilm = 0; //0:khong load tap nao ca, n>0 la load tap thu n
	
	public static int mTotalTime = 0;
	
	private LinearLayout llCCList, llAudioList;

	private MediaPlayerControl     mPlayer;
	private VideoView     mVideoView;
	
	private GestureDetector		mGestureDetector;
	public TitleDisplay	mTitleDisplay;

	private ProgressBar mProgress;
	private TextView   mTxtTotalTime;
	private ImageButton mPauseButton;

	private LinearLayout 	mVolumeBar_Bg;
	public ProgressBar 	mWaitingLoading;
	
	public Handler 		mHandlerWaiting;
    private Handler     mHandlerSeekAudio;
	public int 			mTVState;
	
	private LinearLayout mLayoutLstEpisode	= null;
	private static TextView mCurBtnEpisode 		= null;
	private int curentpostionsepi;

	private Context mContext;
	private View mRoot;

	private int intCurentSub = 0;
	private int intCurentSubSelected = 0;
	
	private int intCurentAduio = 0;
	private int intCurentAudionSelected = 0;
	
	private int intCurentAudioSeek = 0;
	private boolean isSeekAudio = false;

	Runnable mNavHider;
	
	private boolean isFullScreen;
	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener;
	private VerticalProgressBar mVolumeLevel;
	TextView mtxtTitleInfoFilm;
	TextView mtxtTitleContentFilm;

	boolean isShowProgessBarVolume;
	boolean isShowListEpisode;
	private Runnable mRunnableSeekAudio;


	/**
	 * Refreshes the progress bar and total-time text and returns the shown position in ms. It also
	 * writes the static mTotalTime as a side effect.
	 */
	public int setProgress() {
		int position = 0;
		int duration = mVideoView.getDuration();
		// Position stays 0 while the duration is unknown (0 or negative).
		if (duration > 0) {
			position = mVideoView.getCurrentPosition();
		}
		if ((MainActivity.mStateContent== 2) && duration <= 0) {
			// In state 2 an unknown duration becomes 36,000,000 ms, so the bar and total-time text
			// have a scale.
			duration = 10 * 60 * 60 * 1000;
		}//hardcode: live TV without a known duration uses 10 hours
		
		// Duration is raised to the position so the ratio stays at or below 1000 when the reported
		// duration lags behind playback.
		if(duration < position)
			duration = position;

		mTotalTime = duration;
		//=============				
		if (mVideoView.getSeekWhenPrepared() > 0) {
			position = mVideoView.getSeekWhenPrepared();
		}
		//=============				
		if(mProgress != null) {
			if (duration > 0) {
				// Progress runs on a 0..1000 scale. Position 90,000 ms of 3,600,000 ms gives 1000
				// * 90000 / 3600000 = 25. The cast to long before multiplying keeps 1000 *
				// position from overflowing int, which it would past about 2,147,483 ms.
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
	 * In debug mode the event goes to the default handling. Otherwise the controller is shown only
	 * when the gesture detector does not consume the event.
	 */
	public boolean onTouchEvent1(MotionEvent event) {
		if(MainActivity.mStateContent== 1)
			showBoxSlider();
		else if(MainActivity.mStateContent== 2)
			showTVBoxChannel();
		
		setNavVisibility(true); //show navigationtab
		UpdateControllerWithNavigation();
		boolean bfinishAction = true;

	    if(VideoView.useShowDebugTest) //onTouch Debug
	    	VideoView.mViewLog.onTouchEvent(event);
	    
	    if(VideoView.useShowDebugTest)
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

	
	
	public void setNavVisibility(boolean visible) {
		int newVis = 0;
		if (!visible) {
			newVis |= SYSTEM_UI_FLAG_LOW_PROFILE;
			newVis |= SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			newVis |= SYSTEM_UI_FLAG_FULLSCREEN;
		}
		
		// Showing clears all flags (newVis stays 0) and restarts the 3.5 s hide timer.
		// removeCallbacks comes first so repeated touches push the hide back instead of queuing
		// several hides.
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
	 * The trackball shows the controller but returns false so the event keeps propagating.
	 */
	@Override public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		Utilities._DBG("dispatchKeyEvent::"+ event.getKeyCode());

		final Handler h = getHandler();
        if (h != null) {
            // Every key event schedules mNavHider again 3.5 s later.
            h.postDelayed(mNavHider, 3500L);
        }

		// The first press of any key is forwarded. Repeats are forwarded only while mTVState is 3
		// and never for Back, so holding Back does not act more than once. Returning false lets
		// normal dispatch continue.
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
		{
            mVideoView.onKeyDown(event.getKeyCode(), event);
		}else if(event.getAction() == KeyEvent.ACTION_DOWN && mTVState==3 && event.getKeyCode()!=KeyEvent.KEYCODE_BACK){
			mVideoView.onKeyDown(event.getKeyCode(), event);
		}
		
	    return false;
	}

	//=========================================
	private void onFullScreen() {
		// setFullscreen gets the new state before the flag is flipped.
		mPlayer.setFullscreen(!isFullScreen);
		isFullScreen = !isFullScreen;
	}
	//=========================================
	//=========================================
	private void ProccessSelectChannelTV(View v) 
	{
		// The view id is compared as a channel id. Picking the channel already playing does
		// nothing. The previous highlight is reset before the new one is set. mCurBtnEpisode is
		// static, so it is shared by every controller instance.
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
	private void ProccessSelectEpisode(int v) {
		// List index is 0-based and episodes are 1-based: index 2 selects episode 3. Picking the
		// current episode does nothing.
		int intEpisode = v+1;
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
			mVideoView.showProgressLoading(mContext);	
			MainActivity.recordMovie();
			if(MainActivity.mStateContent== 1) {
				// id is an index into the related list. Films load with episode -1, and any state
				// other than 1 uses the channel list.
				RelateFilm relate= (RelateFilm) Api.m_playMovie.getListRelateFilm().get(id);
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(relate.getID()), -1);
			}else {
				RelateFilm relate= (RelateFilm) Api.m_playChannel.getListRelateChannel().get(id);
				MainActivity.mMainActivity.PlayChannel(relate.getID());
			}
	}
	//=========================================
	public void setProgressVolume(int vol) {
		//volume bar
		if (mVolumeLevel != null) {
			if (mVolumeLevel instanceof VerticalSeekBar) {
				VerticalSeekBar seekerVolume = (VerticalSeekBar) mVolumeLevel;
				mVolumeLevel.setPressed(true);
				mVolumeLevel.setProgress(vol);
				//call onListesener
				seekerVolume.setProgress(vol);
				// The listener is called with fromUser true, so a programmatic change takes the
				// same path as a user drag. Only a VerticalSeekBar gets this call.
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
		// mVolumeTV is applied to the player.
		if (Utilities.mVolume < 0) {
			Utilities.mVolume = Utilities.mMaxVolume / 2;
		}
		float curVolume = Utilities.mVolume;
		float maxVolume = Utilities.mMaxVolume;
		float volume = Utilities.mVolumeTV;
		mVideoView.setVolume(volume, volume);
	}

	private void doPauseResume() {
		if (mVideoView != null) {
			// The title thread is stopped on pause and restarted on resume so subtitles follow
			// playback.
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
		// Zero or negative brightness becomes 0.1, so the screen is never set fully dark. Positive
		// values pass through unchanged.
		lp.screenBrightness = value <= 0.0F ? 0.1F : value;
		getWindow_2().setAttributes(lp);
	}

	public void setVolume(int volume) {
		mPlayer.setVolume(volume, volume);
	}

	@Override public void setEnabled(boolean enabled) {
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}

		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}


		disableUnsupportedButtons();
		// disableUnsupportedButtons runs before the superclass takes the new enabled state.
		super.setEnabled(enabled);
	}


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
		// mTVState is 3 once a list closes, 10 for the episode list, 20 for subtitles and 30 for
		// audio. dispatchKeyEvent forwards key repeats only in state 3.
		mTVState=3;

		mLayoutLstEpisode.setVisibility(View.GONE);
		isShowListEpisode = false;
		//===========================
		setstatuslayout(0);
	}
	
	public void hideListSUB() {
		mTVState=3;
		llCCList.setVisibility(View.GONE);
		setstatuslayout(6);
	}
	
	public void showListSUB() {
		if(llCCList!=null){
			llCCList.removeAllViews();
		}
		
		// The list is rebuilt on every open. Each row's id is its index, and the click handler
		// uses that id to pick the subtitle. An empty subtitle list adds no rows at all, not even
		// the extra settings row, yet the panel is still shown.
		for(int i=0;i<mTitleDisplay.getListTitleData().size();i++){
			int widthpx = (int)(ViewGroup.LayoutParams.MATCH_PARENT);
			int heightpx = (int)(ViewGroup.LayoutParams.WRAP_CONTENT);
			
			int widthpx1 = (int)(ViewGroup.LayoutParams.MATCH_PARENT);
			int heightpx1 = (int)(ViewGroup.LayoutParams.WRAP_CONTENT);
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
			TitleData title = (TitleData) mTitleDisplay.getListTitleData().get(i);		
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
					intCurentSub = v.getId();
					intCurentSubSelected = intCurentSub;
					mTitleDisplay.setCurrentSub(intCurentSub);
					// Subtitle data loads on a separate thread so the UI is not blocked. The list
					// closes at once without waiting for the load.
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
			
			// The extra settings row comes after the last subtitle, with id 10.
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
				
				llsub1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideListSUB();
						showSubMenu();
					}
				});
			}
		}
		
		mTVState=20;
		// Opening a list hides the volume bar so the two panels never show together.
		if(isShowProgessBarVolume){
			isShowProgessBarVolume = false;
			
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg);
		}
		llCCList.setVisibility(View.VISIBLE);
	}
	
	public void hideListAudio() {
		mTVState=3;
		llAudioList.setVisibility(View.GONE);
		setstatuslayout(8);
	}
	
	public void showListAudio() {
		if(llAudioList!=null){
			llAudioList.removeAllViews();
		}
		
		for(int i=0;i<Api.m_playMovie.getAudioext().size();i++){
			int widthpx = (int)(ViewGroup.LayoutParams.MATCH_PARENT);
			int heightpx = (int)(ViewGroup.LayoutParams.WRAP_CONTENT);
			
			int widthpx1 = (int)(ViewGroup.LayoutParams.MATCH_PARENT);
			int heightpx1 = (int)(ViewGroup.LayoutParams.WRAP_CONTENT);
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
			AudioExt title = (AudioExt) Api.m_playMovie.getAudioext().get(i);		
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
					// The position is saved before the stream reloads, so the audio-seek runnable
					// can return playback there. The row index goes into the link as the
					// audioindex query value.
					intCurentAudioSeek = mVideoView.getCurrentPosition();
					intCurentAudionSelected = intCurentAduio;
					hideListAudio();
					int curentlayout = v.getId();
					MainActivity.recordMovie();
					mEpsodeFilm =0;
					Api.m_playMovie.setLinkPlay(Api.m_playMovie.GetLinkPlay()+"?audioindex="+curentlayout);					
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
		
		mTVState=30;
		if(isShowProgessBarVolume){
			isShowProgessBarVolume = false;
			
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg);
		}
					
		llAudioList.setVisibility(View.VISIBLE);
	}

	public void showListEpisode() {
		// State and the volume bar change even when the method returns early for zero episodes or
		// channels. Other content states show the list without a check.
		curentpostionsepi= 0;
		mTVState=10;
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

	
	public void setGUIMediaController() {
		// Sections with nothing to offer are hidden: no subtitles, one episode or fewer, no
		// related films, or audioDub 0. Language values other than 0 and 1 leave the titles
		// unchanged.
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
			// In state 2 these sections are hidden before the null check, so they stay hidden even
			// when no channel is set.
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
}
