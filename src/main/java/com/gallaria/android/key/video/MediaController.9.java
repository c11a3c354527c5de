package com.gallaria.android.key.video;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

/**
 * Player control overlay: wires up the control views (touch handling, subtitle,
 * audio, episode and season lists, seek buttons and volume) and adds the overlay window.
 */
public class MediaController extends FrameLayout {
	private static String TAG = "MediaController";
	private View mRoot;
	private ProgressBar mProgress;
	private TextView mCurrentThumb;
	private VerticalProgressBar mVolumeLevel;
	private TextView mTxtTotalTime;
	private ListView lvEPI;
	private ScrollView mScrollInfo;
	private LinearLayout mLayoutLstEpisode = null;
	private TextView imageAudio;
	public LinearLayout llTopTitle;
	private LinearLayout linearLayoutInfo;
	private TextView txtViewDescFilm;
	TextView imageViewH264;
	TextView imageViewQuality;
	private TextView tvCCStatus; 
	private TextView tvSubSynDown,tvSubSynUp;
	private TextView tvSubSynValue, tvSubSize20, tvSubSize25,tvSubSize30,tvSubSize35;
	private ImageView ivRed, ivBlue, ivPin, ivWhilte, ivGreen, ivYello;
	private LinearLayout ll1,ll2,ll3,ll4,ll5,ll6, llCC, llSubAdvenceOption, llCCList;
	private LinearLayout llAudio,llAudioNew,llAudioList;
	private TextView tvAudioStatus;
	private VideoView mVideoView;
    private int intCurentSub = 0;	
    private int intCurentSubSelected = 0; // Chi dinh chon subTitle
    private int intCurentSubSizeSelect = 1;
	private int intCurentSubColorSelect = 3;
	private int intCurentAduio = 0;	
	public RelativeLayout mRelativeLayoutSlider;
	Handler mHandlerHide;
	public TitleDisplay mTitleDisplay;
	
	public Handler mHandlerWaiting;
	private Handler mHandlerSeek;
	
	public ProgressBar mWaitingLoading;
	private LinearLayout mlistEpButton;
	public LinearLayout mLayoutTitleSeason;
	public LinearLayout mLayoutSeason;
	public ScrollView mScrollSeason;
	public LinearLayout mListSeason;
	TextView mTxtValueSynSub;
	public ImageView mImgVolume;
	public ImageView mImgThumbVolume;
	private WindowManager mWindowManager;
	private View mAnchor;
	private View mDecor;
	private Context mContext;
	private LinearLayout mlayoutBoxTime;
	private Button llSelectEpi;
	public AlertDialog askDialog;
	ImageView ivDownEPI;
	ImageView ivUpEPI;
	public int mTVState;
	
	private boolean isPauseFilm;
	Runnable mNavHider;
	private SeekBar.OnSeekBarChangeListener mSeekListener;
	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener;
	boolean isetpos;
	private Runnable mRunnableSeek;

	/**
	 * Wires every control under v, fills in the film details when the content state is 1, and adds
	 * mDecor as an overlay window sized to mAnchor. mTitleDisplay, mRoot, mAnchor, mDecor and
	 * mWindowManager must already be set, and mAnchor must be laid out, or the window takes a zero
	 * size.
	 */
	private void initControllerViewBox(View v) {

		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				if(mRelativeLayoutSlider.isShown() == false){
					showBoxSlider();
					setNavVisibility(true);
				}else{
					hideBoxSlider();
				}				
				// Returning false leaves the touch unconsumed, so the view's own touch handling
				// still runs after the slider is toggled.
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
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time -300);
				// Shows the offset in seconds; a positive offset gets a "+" added. For example,
				// -300 ms shows "-0.3 s", +600 ms shows "+0.6 s", and zero shows "0.0 s" with no
				// sign.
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
		// This empty listener makes the panel clickable, so taps inside it are consumed here and
		// do not reach the root touch listener that toggles the slider.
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
		llCC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// tvCCStatus is disabled when fewer than two subtitle entries exist, so the list
				// never opens in that case.
				if(tvCCStatus.isEnabled()){
					if(llCCList.isShown()){
						hideListSUB();
						setstatuslayout(6);
					}else{
						showListSUB();	
						// Opening the list resets intCurentSub to 0. Closing it passes 6 to
						// setstatuslayout, and opening it passes 0.
						intCurentSub = 0;
						setstatuslayout(0);
					}				
				}
			}
		});
		llCCList  = (LinearLayout)v.findViewById(R.id.llCCList);
		
		llAudio = (LinearLayout)v.findViewById(R.id.llAudio);
		// Like llSubAdvenceOption, this makes the panel clickable so its taps stay out of the root
		// touch listener.
		llAudio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		// Seek back 30 seconds
		ll2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				int intseekto =  mVideoView.getCurrentPosition() - 30000;
				// Clamps the target at the start, so a position of 12000 ms seeks to 0 instead of
				// -18000.
				if(intseekto < 0){
					intseekto = 0;
				}
				mVideoView.seekTo(intseekto);
			}
		});			
		ll3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isPauseFilm holds the inverse of the playing state. A playing video is paused
				// and the flag ends false; a stopped video is started and the flag ends true.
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

				// getHandler() is null while the view is detached. When a handler exists, the nav
				// hider timer restarts at 3500 ms each time the dialog opens.
				Handler h =  getHandler();
				if (null != h) {
					h.removeCallbacks(mNavHider);
					h.postDelayed(mNavHider,3500);
				}						
				
				String Message = "Bạn có muốn thoát kênh này không?";
				// State 1 switches to the second message; every other state keeps the first one.
				if(MainActivity.mStateContent == 1){
					Message = "Bạn có muốn thoát phim này không?";	
				}

				// The dialog is built on MainActivity.mVideoActivity. Only the positive button
				// acts, by calling exitFilm(); the negative button and cancel just dismiss it.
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
			
			@Override
			public void onClick(View v) {

				int intseektonnext =  mVideoView.getCurrentPosition() + 30000;
				mVideoView.seekTo(intseektonnext);
			}
		});			
 		
		llAudioNew = (LinearLayout)v.findViewById(R.id.llAudioNew);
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
		
		
		// The text-size and color listeners above use mTitleDisplay only when clicked, but this
		// call needs it non-null while this method runs.
		mTitleDisplay.initRoot(mRoot);
		mTVState = -1;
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
		
		 
		// Only state 1 fills in the name, the episode, relative and season lists, the subtitle
		// choice and the audio state; every other state skips all of it.
		switch(MainActivity.mStateContent)
			{
				case 1://Phim
					// Each step has its own try, so a failure in one still lets the later boxes be
					// added.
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
					// With null or fewer than two subtitle entries, the CC control is disabled.
					// With exactly two, index 0 is chosen. With more than two,
					// Utilities.mLanguageSub is used, and a value of 1 also sets
					// intCurentSubSelected to 1.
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
						// An audio dub value of 0 hides and disables the audio control. If the
						// call throws, the control stays enabled.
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
		// The width term cancels because p.width equals the anchor width, so x equals the anchor's
		// left edge. For example, an anchor at x=120 gives x=120. The top is always pinned at y=0.
		p.x = anchorpos[0] + mAnchor.getWidth() - p.width;
		p.y = 0;
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.token = null;
		p.windowAnimations = 0;
		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {			
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				// mSeekListener is read at this point, so it must be assigned before this method
				// runs or the bar gets no listener.
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			// The seek bar works on a fixed 0..1000 scale, independent of the video duration.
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
			// As with the seek bar, mVolumeLevelListener must be assigned before this call.
			vol.setOnSeekBarChangeListener(mVolumeLevelListener);
			// A negative stored volume starts the bar at half of the maximum, using integer
			// division. For example, a maximum of 15 gives 7.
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
		// If adding the window throws, the handlers are not created, mUpdate and mRunnableSeek are
		// never posted, and only the volume views are refreshed before returning.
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
			// The seek runnable is posted only while isetpos is false.
			if(isetpos == false)
				mHandlerSeek.post(mRunnableSeek);
		}catch(Exception ex){
			
		}

		setProgressVolume((int)Utilities.mVolumeTV);
		updateThumbVolume((int)Utilities.mVolumeTV);
	}

}
