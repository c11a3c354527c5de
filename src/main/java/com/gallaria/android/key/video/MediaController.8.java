package com.gallaria.android.key.video;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.RelateFilm;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.customgallery.GridViewImageAdapter;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

// Covers the TV box channel panel and the volume controls set up for it. Members
// declared elsewhere in the class that are used here:
//   public Runnable mUpdate
//   private void updateThumbVolume(int progress)
//   public void setProgressVolume(int volume)
//   public void setstatuslayout(int value)
public class MediaController extends FrameLayout 
{
	private View mAnchor;
	private VideoView mVideoView;
	private Context mContext;
	private View mRoot;
	private View mDecor;
	private WindowManager mWindowManager;
	public int mTVState;
	public ProgressBar mWaitingLoading;
	public LinearLayout llTopTitle;
	public RelativeLayout mRelativeLayoutSlider;
	public TitleDisplay mTitleDisplay;
	private LinearLayout mlayoutBoxTime;
	private LinearLayout mLayoutLstEpisode = null;
	
	/**
	 * Enters state 3 and lifts the title above the slider. getHeight() is 0 until the slider has
	 * been laid out, so an early call leaves no padding.
	 */
	public void showBoxSlider()
	{
		setstatuslayout(7);
		mTVState = 3;
		mRelativeLayoutSlider.setVisibility(View.VISIBLE);
		llTopTitle.setVisibility(View.VISIBLE);
		mTitleDisplay.setPaddingBottim(mRelativeLayoutSlider.getHeight());
		
	}
	
	/**
	 * When the episode list is showing, only that list is closed and the slider and time box stay
	 * up. The state and title padding are reset either way.
	 */
	public void hideBoxSlider()
	{
		setstatuslayout(1);
		mTVState = -1;
		if(mLayoutLstEpisode.isShown())
		{
			mLayoutLstEpisode.setVisibility(View.GONE);
		}
		else
		{
			if(mRelativeLayoutSlider != null)
			{
				mRelativeLayoutSlider.setVisibility(View.GONE);
				llTopTitle.setVisibility(View.GONE);
				
			}
			
			if(mlayoutBoxTime != null)
			{
				mlayoutBoxTime.setVisibility(View.GONE);

			}
			
		}
		
		mTitleDisplay.setPaddingBottim(10);
		
	}
	
	/**
	 * Sets state 1. The grid takes focus at the adapter's remembered index so the highlighted
	 * channel matches the selection.
	 */
	public void showTVBoxChannel()
	{
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.layoutControlChannel);
		ll.setVisibility(View.VISIBLE);
		llSeekBarTV.setVisibility(View.VISIBLE);
		// A missing channel or name is ignored, leaving the previous text in place.
		try{
			tvChanelname.setText(Api.m_playChannel.GetName());
		}
		catch(Exception e){
			
		}
		
		
		mGridView.requestFocus();
		mGridView.setSelection(mGridViewAdapter.getIdxItemFocus());
		mGridViewAdapter.AddFocus(mGridViewAdapter.getIdxItemFocus());
		mTVState = 1;
	}
	public void hideTVBoxChannel()
	{
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.layoutControlChannel);
		// INVISIBLE keeps the channel panel's layout space, while the seek bar row collapses with
		// GONE.
		ll.setVisibility(View.INVISIBLE);
		llSeekBarTV.setVisibility(View.GONE);
		mTVState = -1;
	}
	
	GridViewImageAdapter mGridViewAdapter;
	GridView mGridView;
	int myLastVisiblePos;
	
	
	ImageView ivDown;
	ImageView ivUp;
	private LinearLayout llSeekBarTV;
	TextView tvChanelname;
	

	
	Handler mHandlerHide;
	public Handler mHandlerWaiting;
	
	public ImageView mImgVolume;
	public ImageView mImgThumbVolume;	
	private VerticalProgressBar mVolumeLevel;
	
	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener;
	
	private void initControllerViewBoxTV(View v) {
		v.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch continue to the other handlers after the panel is
				// shown.
				showTVBoxChannel();
				return false;
			}
		});
		mWaitingLoading = (ProgressBar)v.findViewById(R.id.waitingLoading);
		mWaitingLoading.setVisibility(View.VISIBLE);
		ivDown = (ImageView)v.findViewById(R.id.ivDown);
		
		ivUp = (ImageView) v.findViewById(R.id.ivUp);
		
		
		myLastVisiblePos = 0;
		mGridViewAdapter = new GridViewImageAdapter(mContext, Api.m_playChannel.getListRelateChannel());
		mGridView = (GridView) v.findViewById(R.id.gridviewTV);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the same list the adapter was built from. Any
						// failure in starting the channel is swallowed.
						try {						
							MainActivity.mMainActivity.PlayChannel(((RelateFilm) Api.m_playChannel.getListRelateChannel().get(position)).getID());
							mVideoView.release(true);
							mVideoView.showProgressLoading(mContext);
						} catch (Exception e){
							
						}
					}
					
				});
		llSeekBarTV = (LinearLayout) v.findViewById(R.id.llseekbartv);
		tvChanelname = (TextView) v.findViewById(R.id.tvTitleChanel);
		llSeekBarTV.setVisibility(View.GONE);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
			
		});
		
		mGridView.setAdapter(mGridViewAdapter);
		mGridViewAdapter.notifyDataSetChanged();
		mGridView.invalidateViews();
		mGridView.setVerticalScrollBarEnabled(false);
		
		
		mHandlerHide = new Handler();
		
		
		mImgVolume = (ImageView) v.findViewById(R.id.imgViewVolume);
		int[] anchorpos = new int[2];
		mAnchor.getLocationOnScreen(anchorpos);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = mAnchor.getWidth();
		p.height = mAnchor.getHeight();
		// Because the width equals the anchor width, x reduces to the anchor's left edge. For
		// example, an anchor at x=40 that is 1280 wide gives 40 + 1280 - 1280 = 40.
		p.x = anchorpos[0] + mAnchor.getWidth()- p.width;
		p.y = 0;
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
	    p.token = null;
	    p.windowAnimations = 0; 
	    try{
	    	if(mRoot!= null)
	    	{
	    		// The root is made visible before the window is added. A failed addView is only
	    		// printed, and setup carries on.
	    		mRoot.setVisibility(View.VISIBLE);

	    	}
	    	mWindowManager.addView(mDecor, p);
	    }
	    catch(Exception e)
	    {
	    	System.out.println("error:::"+e.toString());

	    }
	    mImgThumbVolume = (ImageView) v.findViewById(R.id.imgThumbVolume);
	    mVolumeLevel    = (VerticalProgressBar) v.findViewById(R.id.volumeBar);
	    // Only a VerticalSeekBar gets the listener and the starting range.
	    if (mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar) {
            ((VerticalSeekBar) mVolumeLevel).setOnSeekBarChangeListener(mVolumeLevelListener);
            // A negative stored volume means none has been saved yet, so the bar starts halfway.
            // With a max of 15 that is 7, because of integer division.
            if(Utilities.mVolumeTV < 0)
            {
            	mVolumeLevel.setMax(Utilities.mMaxVolume);
            	mVolumeLevel.setProgress(Utilities.mMaxVolume/2);
            }
            else
            {
            	mVolumeLevel.setMax(Utilities.mMaxVolume);
            	mVolumeLevel.setProgress((int)Utilities.mVolumeTV);
            }
	    }
		
	    // These use the stored volume as it is, not the halfway default above.
	    setProgressVolume((int)Utilities.mVolumeTV);
	    updateThumbVolume((int)Utilities.mVolumeTV);
		
		// The Handler binds to the calling thread's looper, so mUpdate runs there.
		mHandlerWaiting = new Handler();
		mHandlerWaiting.post(mUpdate);
		
	}

}
