package com.gallaria.android.key.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.RelateFilm;
import com.gallaria.android.key.Api.Season;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.customgallery.GridViewImageAdapter;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MediaController extends FrameLayout {

    private MediaPlayerControl  mPlayer;
    private VideoView mVideoView;
    private Context             mContext;
    private View mRoot;
    private VerticalProgressBar mVolumeLevel;
    public ImageView mImgThumbVolume;
    public ImageView mImgVolume;
    private LinearLayout mLayoutLstEpisode=null;
    private int[] mMenuItem;
    public int mTVState;
    public int mTVSubstate;
    public LinearLayout mLayoutTitleSeason;
    public ScrollView mScrollSeason;
    public LinearLayout mLayoutSeason;
	public boolean isInitSuccess=false;
	public int mItem;
	public TextView[] arrItemEpisode;
	public TextView[] arrItemSeason;
	public AlertDialog askDialog;
	public TitleDisplay mTitleDisplay;
	GridView mGridView;
	GridViewImageAdapter mGridViewAdapter;
	ImageView ivUp,ivDown;
	Handler nameHandler,mHandlerHide;
	boolean isChooseSeason;
	Runnable mHideSlider;
	Runnable mNavHider;

	public void proccessStateShowChannel(int keyCode)
	{
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Closes the channel box first so the volume slider shows on its own.
			hideTVBoxChannel();
			showBoxSliderVolume();
			break;
		default:
			{
				if(isKeySelect(keyCode))//key center
				{
					// Plays the channel under the current grid index, then releases the current
					// video and shows the loading indicator.
					MainActivity.mMainActivity.PlayChannel(((RelateFilm) Api.m_playChannel.getListRelateChannel().get(mItem)).getID());
					mVideoView.release(true);
					mVideoView.showProgressLoading(mContext);
				}
				else if(isKeyLeft(keyCode))
				{
					mGridViewAdapter.RemoveFocus(mItem);
					ivDown.setImageResource(R.drawable.ic_down_acti);
					ivUp.setImageResource(R.drawable.ic_up);
					mItem--;
					// Adding the count before the modulo keeps the index non-negative, so left
					// from the first item wraps to the last: with 10 items, 0 becomes -1, then
					// (−1+10)%10 = 9.
					mItem=(mItem+mGridViewAdapter.getCount())%mGridViewAdapter.getCount();
					mGridViewAdapter.AddFocus(mItem);
					mGridView.smoothScrollToPosition(mItem);
					mGridView.requestFocus();
					// The task runs on a Timer thread, so it only sends a message; nameHandler
					// handles it on its own thread 100 ms after the move.
					new Timer().schedule(new TimerTask() {          
						@Override
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 
				}
				else if(isKeyRight(keyCode))
				{
					mGridViewAdapter.RemoveFocus(mItem);
					ivDown.setImageResource(R.drawable.ic_down);
					ivUp.setImageResource(R.drawable.ic_up_acti);
					mItem++;
					// Right from the last item wraps to 0; with 10 items, 9 becomes 10%10 = 0.
					mItem%=mGridViewAdapter.getCount();
					mGridViewAdapter.AddFocus(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						@Override
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 	
				}
				else if(isKeyDown(keyCode))
				{	
					ivDown.setImageResource(R.drawable.ic_down_acti);
					ivUp.setImageResource(R.drawable.ic_up);
					mGridViewAdapter.RemoveFocus(mItem);
					// Down clamps to the last item instead of wrapping: with 4 columns and 10
					// items, item 7 would become 11, so it stops at 9.
					if(mItem+mGridView.getNumColumns()>=mGridViewAdapter.getCount())
						mItem=mGridViewAdapter.getCount()-1;
					else
						mItem=(mItem+mGridView.getNumColumns())%mGridViewAdapter.getCount();	
					mGridViewAdapter.AddFocus(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						@Override
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 
				}
				else if(isKeyUp(keyCode))
				{
					ivDown.setImageResource(R.drawable.ic_down);
					ivUp.setImageResource(R.drawable.ic_up_acti);
					mGridViewAdapter.RemoveFocus(mItem);
					// Up from anywhere in the first row goes to item 0 rather than wrapping to the
					// bottom.
					if(mItem<mGridView.getNumColumns())
						mItem=0;
					else
						mItem=(mItem-mGridView.getNumColumns()+mGridViewAdapter.getCount())%mGridViewAdapter.getCount();
					mGridViewAdapter.AddFocus(mItem);
					mGridView.requestFocus();
					new Timer().schedule(new TimerTask() {          
						public void run() {
							nameHandler.sendEmptyMessage(0);
						}
					}, 100); 
			    }
				else if(isKeyBack(keyCode))
				{
					hideTVBoxChannel();
				}
				break;
			}
		}
	}
	public void proccessStateNormalChannel(int keyCode)
	{
		switch (keyCode) 
		{
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
        	showBoxSliderVolume();
			break;
		default:
			{
				// In channel playback, up and down only show the volume slider, and select opens
				// the channel box.
				if(isKeyUp(keyCode)||isKeyDown(keyCode))
				{
					showBoxSliderVolume();
				}
				else if(isKeySelect(keyCode))
					showTVBoxChannel();
				else if(isKeyBack(keyCode))
				{
					// Back while the exit dialog is open closes it instead of stacking a second
					// dialog.
					if(askDialog!=null&&askDialog.isShowing())
					{
						askDialog.cancel();
					}
					else
					{
						// getHandler() is null while the view is detached. Removing before posting
						// leaves only one pending mNavHider, which runs 3500 ms from the latest
						// Back press.
						Handler h = getHandler();
						if(h!=null) {
							h.removeCallbacks(mNavHider);
							h.postDelayed(mNavHider, 3500);
						}
						// Only "Có" calls exitFilm(); "Không", Back or a touch outside just
						// dismisses the dialog.
						askDialog=new AlertDialog.Builder(MainActivity.mVideoActivity)
							.setTitle("Thoát")
							.setMessage("Bạn có muốn thoát kênh này không?")
							.setPositiveButton("Có", new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									exitFilm();
								}
							})
							.setNegativeButton("Không", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).setCancelable(true)
							.show();
					}
				}
			}
		}
	}
	public boolean  isKeySelect(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_ENTER||(keyCode==KeyEvent.KEYCODE_BUTTON_SELECT)||(keyCode == KeyEvent.KEYCODE_DPAD_CENTER);
	}
	public boolean isKeyLeft(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_LEFT||(keyCode==KeyEvent.KEYCODE_SOFT_LEFT);
	}
	public boolean isKeyRight(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||(keyCode==KeyEvent.KEYCODE_SOFT_RIGHT);
	}
    public final boolean isKeyUp(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_UP;
	}
    public final boolean isKeyDown(int keyCode)
	{
		return keyCode==KeyEvent.KEYCODE_DPAD_DOWN;
	}
    public final boolean isKeyBack(int keyCode)
    {
    	return (keyCode==KeyEvent.KEYCODE_BACK);
    }
    public final boolean isKeyESCAPE(int keyCode)
    {
    	return keyCode==111;
    }
    public void showBoxSliderVolume()
	{
		// state: volume slider shown
		mTVState = 4;
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.sliderVolume);
		ll.setVisibility(View.VISIBLE);

		mImgThumbVolume.setVisibility(View.VISIBLE);
		if (mVolumeLevel != null) {
			mVolumeLevel.setProgress((int) Utilities.mVolumeTV);
		}
		updateThumbVolume((int) Utilities.mVolumeTV);
		// Removing and reposting restarts the 30 s auto-hide on every key that shows the slider.
		mHandlerHide.removeCallbacks(mHideSlider);
		mHandlerHide.postDelayed(mHideSlider, 30000);
		// Runs the thumb update a second time 200 ms later, so its sizes are read after the
		// just-shown slider has been laid out.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				updateThumbVolume((int) Utilities.mVolumeTV);
			}
		}, 200);
	}
	public void hideBoxSliderVolume()
	{
		LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.sliderVolume);
		ll.setVisibility(View.INVISIBLE);
		if(mImgThumbVolume!=null)
		mImgThumbVolume.setVisibility(View.INVISIBLE);
		mTVState = -1;
	}
	public boolean proccessStateNormal( int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
			showBoxSliderVolume();
			break;
		default:
			{
				if(isKeySelect(keyCode))//key center
				{
					showBoxSlider();
				}
				else if(isKeyLeft(keyCode)||isKeyRight(keyCode))
				{
					showBoxSlider();
				}
				else if(isKeyUp(keyCode)||isKeyDown(keyCode))
				{
					showBoxSliderVolume();
				}
				else if(isKeyBack(keyCode))
				{
					if(askDialog!=null&&askDialog.isShowing())
					{
						askDialog.cancel();
					}
					else
					{
						Handler h = getHandler();
						if(h!=null) {
							h.removeCallbacks(mNavHider);
							h.postDelayed(mNavHider, 3500);
						}
						askDialog=new AlertDialog.Builder(MainActivity.mVideoActivity)
							.setTitle("Thoát phim")
							.setMessage("Bạn có muốn thoát phim này không?")
							.setPositiveButton("Có", new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									exitFilm();
								}
							})
							.setNegativeButton("Không", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).setCancelable(true)
							.show();
						}
				}
				break;
			}
		}
		// Always returns false, whichever key was handled.
		return false;
	}
	
	public void updateItemFocusHorizontalStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 0:
			mLayoutLstEpisode.setBackgroundResource(R.drawable.tv_layout_border);		
			break;
		case 1:
			// Restores the grid focus from the adapter's stored index when the grid section is
			// entered.
			mItem = mGridViewAdapter.getIdxItemFocus();
			mGridViewAdapter.AddFocus(mItem);		
			break;
		case 2:
			mLayoutLstEpisode.setBackgroundResource(R.drawable.tv_layout_border_focus);	
			break;
		default:
			break;
		}
	}

	public void updateItemKeyUpStateInfo(int keyCode, KeyEvent event)
	{
		switch (2) 
		{
		case 1:
			mGridViewAdapter.RemoveFocus(mItem);
			if(mItem>=mGridView.getNumColumns())
				mItem-=mGridView.getNumColumns();
			else mItem=0;
			mGridViewAdapter.AddFocus(mItem);	
			new Timer().schedule(new TimerTask() {          
				@Override
				public void run() {
					nameHandler.sendEmptyMessage(0);
				}
			}, 100); 
			break;
		// mItem == -1 means the season title button has focus, not a list item.
		case 2:
			if(mItem>=0)
			{
				mLayoutTitleSeason.setBackgroundResource(R.drawable.tv_btn_block_season);	
				if(isChooseSeason)
					arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				else arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				mItem--;
				// Up from the first item moves to the title only when seasons exist. With no
				// seasons, -1 wraps to the last entry below.
				if(mItem==-1&&Api.m_playMovie.getListSeason().size()>0)
				{
					mLayoutTitleSeason.setBackgroundResource(R.drawable.tv_btn_block_season_select);	
					if(isChooseSeason)
					{
						((LinearLayout) mRoot.findViewById(R.id.layoutScrollListSeason)).setVisibility(View.INVISIBLE);
						mLayoutSeason.bringToFront();
						isChooseSeason = false;
					}
				}
				else
				{
					if(isChooseSeason)
					{
						mItem=(mItem+arrItemSeason.length)%arrItemSeason.length;
						arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
						if(mItem==arrItemSeason.length-1)
							mScrollSeason.scrollTo(mScrollSeason.getScrollX(), arrItemSeason[mItem].getTop());
						else if(arrItemSeason[mItem].getTop()<=mScrollSeason.getScrollY()&&arrItemSeason[mItem].getBottom()>=mScrollSeason.getScrollY())
							mScrollSeason.scrollTo(mScrollSeason.getScrollX(), mScrollSeason.getScrollY()-arrItemSeason[mItem].getHeight());
					}
					else
					{
						mItem=(mItem+arrItemEpisode.length)%arrItemEpisode.length;
						arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void updateItemKeyDownStateInfo(int keyCode, KeyEvent event)
	{
		switch (2) 
		{
		case 1:
			mGridViewAdapter.RemoveFocus(mItem);
			if(mItem<=mGridViewAdapter.getCount()-mGridView.getNumColumns())
				mItem+=mGridView.getNumColumns();
			else mItem=mGridViewAdapter.getCount()-1;
			mGridViewAdapter.AddFocus(mItem);	
			new Timer().schedule(new TimerTask() {          
				@Override
				public void run() {
					nameHandler.sendEmptyMessage(0);
				}
			}, 100);    
			break;
		case 2:
			{
				mLayoutTitleSeason.setBackgroundResource(R.drawable.tv_btn_block_season);	
				// At -1 no item is highlighted, so there is nothing to clear. The increment below
				// moves focus to item 0.
				if(mItem>=0)
				{		
					if(isChooseSeason)
						arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
					else arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
				}
				mItem++;
				if(isChooseSeason)
				{
					mItem%=arrItemSeason.length;
					arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
					// A wrap back to the first season scrolls to the top. Otherwise the list
					// scrolls down one item height once the item's bottom passes the scroll view's
					// height.
					if(mItem==0)
						mScrollSeason.scrollTo(mScrollSeason.getScrollX(), arrItemSeason[0].getTop());
					else if(arrItemSeason[mItem].getBottom()>mScrollSeason.getHeight())
						mScrollSeason.scrollTo(mScrollSeason.getScrollX(), mScrollSeason.getScrollY()+arrItemSeason[mItem].getHeight());
				}
				else
				{
					mItem%=arrItemEpisode.length;
					arrItemEpisode[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
				}
			}
			break;
		default:
			break;
		}
	}

    public void updateItemKeySelectStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 1:
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(((RelateFilm) Api.m_playMovie.getListRelateFilm().get(mItem)).getID()), 0);
				mTitleDisplay.ExitThread();
				mVideoView.release(true);
				mVideoView.showProgressLoading(mContext);
				MainActivity.recordMovie();
			break;
		case 2:
			// Select on the title opens the season list with the first season focused.
			if(mItem==-1)
			{
				isChooseSeason = true;
				mItem = 0;
				LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.layoutScrollListSeason);
				ll.setVisibility(View.VISIBLE);
				mLayoutSeason.bringToFront();
				arrItemSeason[mItem].setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode_focus);
			}
			else if(isChooseSeason)
			{
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(((Season) Api.m_playMovie.getListSeason().get(mItem)).getMovieID()), 0);
				mTitleDisplay.ExitThread();
				mVideoView.release(true);
				try {
					mVideoView.showProgressLoading(mContext);
				} catch (Exception e) {
				System.out.println("eeeeeeeeeeee222:"+e.toString());
				}
				MainActivity.recordMovie();
			}
			else
			{
				// Passes the item index plus one, so the first episode in the list is sent as 1.
				MainActivity.mMainActivity.GetNextPlayEpisode(Api.m_playMovie.GetMovieID(), mItem+1);
				mTitleDisplay.ExitThread();
				mVideoView.release(true);
				try {
					mVideoView.showProgressLoading(mContext);
				} catch (Exception e) {
					System.out.println("eeeeeeeeeeee11:"+e.toString());
				}
				MainActivity.recordMovie();
			}
			break;
		default:
			break;
		}
	}
    
    public void updateItemKeyLeftStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 1:
			// Left on the first grid item moves to the previous menu section instead of moving
			// inside the grid.
			if(mItem==0)
			{
				mTVSubstate--;
				// Wraps the section index, so left from section 0 goes to the last one.
				mTVSubstate = (mTVSubstate + mMenuItem.length) % mMenuItem.length;
				mGridViewAdapter.RemoveFocus(mItem);
			}
			else
			{	
				mGridViewAdapter.RemoveFocus(mItem);
				mItem--;
				mGridView.smoothScrollToPosition(mItem);
				mGridViewAdapter.AddFocus(mItem);
				new Timer().schedule(new TimerTask() {          
					@Override
					public void run() {
						nameHandler.sendEmptyMessage(0);
					}
				}, 100); 
			}
			break;
		case 0:
		case 2:
			mTVSubstate--;
			mTVSubstate = (mTVSubstate + mMenuItem.length) % mMenuItem.length;
			break;
		default:
			break;
		}
	}
    
    public void updateItemKeyRightStateInfo()
	{
		switch (mMenuItem[mTVSubstate]) 
		{
		case 1:
			// Right on the last grid item moves to the next section. The modulo wraps back to 0
			// after the last one.
			if(mItem==mGridViewAdapter.getCount()-1)
			{
				mTVSubstate++;
				mTVSubstate %= mMenuItem.length;
			}
			else
			{	
				mGridViewAdapter.RemoveFocus(mItem);
				mItem++;
				mGridView.smoothScrollToPosition(mItem);
				mGridViewAdapter.AddFocus(mItem);
				new Timer().schedule(new TimerTask() {          
					@Override
					public void run() {
						nameHandler.sendEmptyMessage(0);
					}
				}, 100); 
			}
			break;
		case 0:
		case 2:
			mTVSubstate++;
			mTVSubstate %= mMenuItem.length;
			break;
		default:
			break;
		}
	}
    
    /**
	 * Update the postion of thumb after user change volume
	 * @param progress: value volume at that time.
	 */
	private void updateThumbVolume(int progress) {
		// Does nothing until isInitSuccess is set, so no size is read before the layout exists.
		if (mImgThumbVolume != null && isInitSuccess) {
			mImgThumbVolume.bringToFront();
			LinearLayout ll = (LinearLayout) mRoot.findViewById(R.id.bgVolume);
			int diff = ll.getHeight() - mImgThumbVolume.getHeight();
			// Integer math, equal to diff - v*H/(max+2), where H is the track height. With H=200,
			// thumb 20, max 15: volume 15 gives 180 - 3000/17 = 180 - 176 = 4, just below the top.
			// Volume 0 gives 180, the bottom.
			int pos_y = diff - (((int) Utilities.mVolumeTV) * (diff + mImgThumbVolume.getHeight()))
					/ (Utilities.mMaxVolume + 2);
				int[] location = new int[2];
				ll.getLocationOnScreen(location);
				if (Utilities.mVolumeTV == 0)
					pos_y = ll.getHeight() - mImgThumbVolume.getHeight();
				mImgThumbVolume.setY(location[1] + pos_y);
				mImgThumbVolume.setX(location[0]
						+ ((ll.getWidth() - mImgThumbVolume.getWidth()) >> 1));
				// Integer quarter of the max volume chooses the icon. With max 15, step is 3:
				// volume 0–2 shows icon 1, 3–5 icon 2, 6–8 icon 3 and 9 or more icon 4. If max is
				// below 4, step is 0 and any non-zero volume shows icon 4.
				int step = Utilities.mMaxVolume / 4;
				if (progress == 0)
					mImgVolume.setImageResource(R.drawable.btn_volume_1);
				else if (progress < step)
					mImgVolume.setImageResource(R.drawable.btn_volume_1);
				else if (progress < step * 2)
					mImgVolume.setImageResource(R.drawable.btn_volume_2);
				else if (progress < step * 3)
					mImgVolume.setImageResource(R.drawable.btn_volume_3);
				else mImgVolume.setImageResource(R.drawable.btn_volume_4);
			// The progress passed in becomes the stored volume and is applied to both the view and
			// the player.
			Utilities.mVolumeTV = progress;
			if(mVideoView!=null)
			mVideoView.setVolume(progress, progress);
			if(mPlayer!=null)
			mPlayer.setVolume(progress,progress);
		}
	}
    
}
