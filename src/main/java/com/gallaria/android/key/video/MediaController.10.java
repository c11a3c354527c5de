package com.gallaria.android.key.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.customgallery.CustomGallery;
import com.gallaria.android.key.customgallery.GridViewImageAdapter;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FrameLayout holding the playback controls for the current film or TV channel. It reads its data
 * from Api.m_playMovie or Api.m_playChannel, depending on MainActivity.mStateContent.
 */
public class MediaController extends FrameLayout {
    private MediaPlayerControl  mPlayer;
    private Context             mContext;
    private View                mAnchor;
    private View                mRoot;
    private ProgressBar         mProgress;
    
   
    private boolean             mShowing;
    private VideoView           mVideoView;
    
    private ImageButton         mPauseButton;
    private ImageButton         mPlayButton;
    private ImageButton         mForwardButton;
    private ImageButton         mBackwardButton;
    ImageButton                 mImgButtonChangeUI;
    ImageButton					mImgButtonStretch;
    ImageButton                 mImgButtonFaceBook;
    ImageButton                 mImgButtonTwitter;
    ImageButton                 mImgButtonFlick;
    ImageButton                 mImgButtonGoogle;
    ImageButton                 mImgButtonZing;
    ImageButton                 mImgButtonRelation;
    ImageButton                 mImgButtonSocial;
    ImageButton                 mImgButtonDemon;
    private ImageButton         mVolumeButton;

    public TitleDisplay         mTitleDisplay;
    
    
    private LinearLayout        mlistTitleButton;
    private LinearLayout        mlistEpButton;
    
    private TextView            mTxtTotalTime;
    
    private ImageButton         mEpisodeButton;
    private Button              llSelectEpi;
    private LinearLayout        ll1;
    private LinearLayout        llCC;
    private ListView            lvEPI;
    private EPIAdapters         adapter;
    private ArrayList<EpiVO>    listEpi;
        
    TextView                    imageViewQuality;
    TextView                    imageViewH264;
    private TextView            txtViewDescFilm;
    private VerticalProgressBar mVolumeLevel;
   
    // Private layout Advance option
    private LinearLayout        mGroupItems = null;
    private LinearLayout        mLayoutLstEpisode = null;
    
    LinearLayout                mGroupSocial = null;
    
    private LinearLayout        mlayoutBoxTime;
    private LinearLayout        mVolumeBar_Bg;

    public ProgressBar          mWaitingLoading;

    public int                  mTVState;
    
    // For episode
    private int                 curentpostionsepi;

    TextView                    mtxtTitleContentFilm;
    TextView                    mtxtTitleInfoFilm;
    WebView                     mWebContentFilm;
    
    TextView                    mTxtValueSynSub;

    private OnClickListener    mBackPlayerClickListenner = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	MediaController.this.btnBack_OnClick(v);
            }
        };

        private OnClickListener     mTopRightControlListenner = new OnClickListener(){
        	
            @Override
            public void onClick(View v) {
                // This toggles the group items based on the current flag; the show and hide
                // methods are expected to update it.
                if (mIsShowGroupItems) {
                	hideGroupItems();
                } else {
                	showGroupItems();
                }
            }
        };

        OnClickListener     mSocialListenner = new OnClickListener(){
        	
            @Override
            public void onClick(View v) {
                if (mIsShowGroupSocial) {
                	hideGroupSocial();
                } else {
                	showGroupSocial();
                }
            }
        };

        OnClickListener     mRelationFilmListenner = new OnClickListener(){
        	
            @Override
            public void onClick(View v) {
                if (mIsShowRelationFilm) {
                	hideBoxRelationFilm();
                } else {
                	showBoxRelationFilm();
                }
            }
        };

        OnClickListener     mTwitterClickListenner = new OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        };

        OnClickListener     mFlickCLickListenner = new OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        };

        OnClickListener     mGoogleClickListenner = new OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        };

        OnClickListener     mZingClickListenner = new OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        };
   
    // For Handle Waiting
    public Handler              mHandlerWaiting;
    
    // For seekbar volume
    boolean                     isShowProgessBarVolume;

    Handler                     SeasonHandler;
    public ScrollView           mScrollSeason;
    public LinearLayout         mLayoutSeason;
    RelativeLayout              mLayoutBoxRelate;
    GridView                    mGridView;
    GridViewImageAdapter        mGridViewAdapter; 
    
    CustomGallery               mCustomGallery;

    boolean                     isShowProgressBarBrightness;
    
    /**
     * This is static and shared across instances; initControllerView resets it to -1.
     */
    public static int           mInitCurTime;
    
    private OnClickListener     mPauseListener;

    private OnClickListener     mChoosenBackwardListener;
    
    private OnClickListener     mChoosenForwardListener;

    private SeekBar.OnSeekBarChangeListener     mSeekListener;

    private VerticalSeekBar.OnSeekBarChangeListener   mVolumeLevelListener;



    
    private void addListRelativeBox() {
        // The related-film grid is filled only when related films exist and the item has at most
        // one episode.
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

    private void addInfoFilm () {
        // "720" and "1080" map to their labels; null, the literal string "null" and any other
        // value show "SD".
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
    
    private void addListSeasonBox() {
        LinearLayout  layoutEp;
        layoutEp = (LinearLayout)mRoot.findViewById(R.id.linearLayoutEpisode);
        
        // The season list is shown only when seasons exist and the item has more than one episode;
        // otherwise it is removed from layout.
        if (Api.m_playMovie.getListSeason().size() > 0 && Api.m_playMovie.GetTotalEpisode() > 1) {
            mScrollSeason.setVerticalScrollBarEnabled(false);
            // TimerTask runs on the timer's own thread, so it only sends a message and
            // SeasonHandler does the work on its thread. SeasonHandler must be assigned before the
            // 800 ms delay ends.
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
        EpiVO obj;
        listEpi = new ArrayList<EpiVO>();
        if(Api.m_playMovie.GetTotalEpisode()>0){
        for (int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++) {
        	obj = new EpiVO();
        	// Each title is the upper-cased episode text plus a 1-based number, e.g. "ep" gives
        	// "EP1", "EP2" and so on.
        	String title = new StringBuilder(String.valueOf(Api.m_playMovie.GetTextEpisode().toUpperCase())).append(i + 1).toString();
            obj.setName(title);
            obj.setPosition(i + 1);
            listEpi.add(obj);
        }
        adapter = new EPIAdapters(listEpi, mContext);
        lvEPI.setAdapter(adapter);
        lvEPI.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The stored position is 1-based, while curentpostionsepi and the first selection
				// call use the 0-based index.
				curentpostionsepi = listEpi.get(position).getPosition() - 1;
				try {
					ProccessSelectEpisode(listEpi.get(position).getPosition() - 1);
				} catch (Exception e) {
					// If the 0-based selection throws, this retries once with the 1-based
					// position; an exception here is not caught.
					ProccessSelectEpisode(listEpi.get(position).getPosition());

				}
			}
		});
        }
        else{
        	// With no episodes, the selector and the list are hidden and mTVState is set to -1.
        	llSelectEpi.setVisibility(View.GONE);
        	hideListEpisode();
        	mTVState = -1;

        }
        
    }
    private void initControllerView(View v) {

        mWebContentFilm = (WebView)v.findViewById(R.id.webViewInfoFilm);
        mWebContentFilm.setBackgroundColor(Color.TRANSPARENT);
        mWebContentFilm.getSettings().setDefaultTextEncodingName("utf-8");
        
        // 1: film content, 2: TV channel
        switch (MainActivity.mStateContent) {
            case 1:
                // Film mode: the gallery lists related films, and the synopsis and poster are
                // filled in. The cast requires mContext to be an Activity.
                mCustomGallery = new CustomGallery(mRoot, (Activity)mContext, Api.m_playMovie.getListRelateFilm(), this);
                // The MIME type carries the charset so that non-ASCII synopsis text decodes as
                // UTF-8.
                mWebContentFilm.loadData(Api.m_playMovie.getContentFilm(), "text/html; charset=utf-8", "UTF-8");

                ImageView imgPoster = (ImageView)mRoot.findViewById(R.id.imgPosterFilmInfo);
                imgPoster.setImageBitmap(Api.m_playMovie.getPosterFilm());
                break;
            case 2:
                // Channel mode: the gallery lists related channels.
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
            // Each requestFocus moves focus, so the last successful request in this method decides
            // which button ends up focused.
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
        
        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one. mUpdate is queued immediately.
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
            // Progress is kept in thousandths of the duration; setProgressSeekPrepared computes
            // its positions on this 0-1000 scale.
            mProgress.setMax(1000);
        }

        // mTitleDisplay must be assigned before this method runs.
        mTitleDisplay.initRoot(mRoot);
        mVolumeLevel = (VerticalProgressBar)v.findViewById(R.id.volumeBar);
        
        if (mVolumeLevel != null) {
            if (mVolumeLevel instanceof VerticalSeekBar) {
                VerticalSeekBar volume = (VerticalSeekBar)mVolumeLevel;
                volume.setOnSeekBarChangeListener(mVolumeLevelListener);
                // A negative stored volume means none has been recorded yet, so the bar starts at
                // half of the maximum. Integer division rounds down, e.g. a max of 15 gives 7.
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
        // There is no null check here: the inflated layout must contain the backward and forward
        // buttons.
        mBackwardButton.setOnClickListener(mChoosenBackwardListener);
        mForwardButton = (ImageButton) v.findViewById(R.id.imgButtonForward);
        mForwardButton.setOnClickListener(mChoosenForwardListener);
        
        mVolumeBar_Bg = (LinearLayout)v.findViewById(R.id.volumeView);
        
        // The mode decides the extra lists: 1 adds episodes, 2 adds TV channels and hides the seek
        // controls.
        if (MainActivity.mStateContent == 1) {
        	addListEpisode();
        	
        }else if(MainActivity.mStateContent == 2){
        	addListTVChannel();
        	// TV channels have no pause, seek or time display
        	mPauseButton.setVisibility(View.INVISIBLE);
        	// After hiding, the fields are nulled so that code guarded by null checks skips these
        	// buttons. scaleDrawables and disableUnsupportedButtons below are two such guards.
        	// This has to happen before scaleDrawables runs.
        	mPauseButton = null;
        	mBackwardButton.setVisibility(View.INVISIBLE);
        	mBackwardButton = null;
        	mForwardButton.setVisibility(View.INVISIBLE);
        	mForwardButton = null;
        	mProgress.setVisibility(View.INVISIBLE);
        	mTxtTotalTime.setVisibility(View.GONE);
        	((TextView)mRoot.findViewById(R.id.textViewCurTime)).setVisibility(View.GONE);
        }

        isShowProgessBarVolume = false;
        isShowProgressBarBrightness = false;
        InvisibleButton (mVolumeLevel);
        InvisibleButton (mVolumeBar_Bg);
        // The subtitle group is hidden unless there are at least two title entries; a null list
        // counts as none.
        if(mTitleDisplay.getListTitleData() != null){
        	if(mTitleDisplay.getListTitleData().size() < 2){
	        	InvisibleButton (llCC);
	        	
	        }
        }else{
        	InvisibleButton (llCC);
        }
        // ll1 is hidden only when getAudioDub returns 0. Any exception from the lookup leaves it
        // as it is.
        try {
			if(Api.m_playMovie.getAudioDub() == 0){
				InvisibleButton ( ll1);
			}
		} catch (Exception e) {
		}
        // getWidth() is 0 until the anchor has been laid out, so an unmeasured anchor also takes
        // the small branch.
        if (mAnchor.getWidth() < 768) {
            scaleDrawables(true);
        } else {
            scaleDrawables(false);
        }
        setGUIMediaController();
        // This field is static, so the reset affects every instance.
        mInitCurTime = -1;

    }
   
    private void InvisibleWithTVChannel(){

    	mProgress.setVisibility(View.INVISIBLE);

    }

    private Window getWindow_2() {
        
        // mContext must be an Activity; any other Context fails the cast.
        return mContext == null ? null : ((Activity) mContext).getWindow();
    }
    /**
     * Calls show(int) with a 30000 ms timeout.
     */
    public void show() {
    	show (30000);
    }
    
    /**
     * A MediaPlayerControl without canPause throws IncompatibleClassChangeError; in that case the
     * pause button stays enabled.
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

    private void scaleImageButtonDrawables(Button btn, boolean small) {
        ViewGroup.LayoutParams lp = btn.getLayoutParams();
        if (small) {
            // A fixed pixel size is shrunk to two thirds, e.g. 90 px becomes 60 px. This branch
            // changes only the minimum size, while the other branch resets the layout size to
            // wrap_content.
            btn.setMinimumWidth((lp.width * 2) / 3);
            btn.setMinimumHeight((lp.height * 2) / 3);
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        btn.setLayoutParams(lp);
    }
    /**
     * This does the same as the Button overload, for image buttons.
     */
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
        // The bar height follows the natural height of its progress drawable.
        lp.height = view.getProgressDrawable().getIntrinsicHeight();
        view.setLayoutParams(lp);
    }

    private void scaleDrawable(ImageView view, boolean small) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (small) {
            // Without a drawable there is no size to scale from, so the layout params are left
            // unchanged.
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
    
    public void    setProgressSeekPrepared(){
        if(mProgress!=null){
            // Both values must be positive; this also keeps the division below from dividing by
            // zero.
            if(mVideoView.getSeekWhenPrepared() > 0 && mVideoView.mDurationSuspend > 0){
                // 1000L forces long arithmetic so large positions don't overflow int: 1000 *
                // 3,000,000 ms would pass Integer.MAX_VALUE. The result is in thousandths of the
                // duration, matching setMax(1000). For example, 30000 ms into a 120000 ms video
                // gives 1000 * 30000 / 120000 = 250.
                long pos = 1000L * mVideoView.getSeekWhenPrepared() / mVideoView.mDurationSuspend;
                mProgress.setProgress((int) pos);
            }
            if (mPlayer != null) {
                int percent = 0;
                // percent is fixed at 0, so the secondary progress is set to 0 whenever a player
                // is attached. The factor 10 maps 0-100 onto the 0-1000 bar.
                mProgress.setSecondaryProgress(percent * 10);
            }
        }
    }

}
