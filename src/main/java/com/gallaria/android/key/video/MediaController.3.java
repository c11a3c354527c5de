package com.gallaria.android.key.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.customgallery.GridViewImageAdapter;
import com.gallaria.android.key.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.key.verticalslidevar.VerticalSeekBar;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.dorvalor.app.phonegap.R;

public class MediaController extends FrameLayout {

    private MediaPlayerControl  mPlayer;
    private Context             mContext;
    private VideoView           mVideoView;
    
    private ProgressBar         mProgress;
    private boolean             mShowing;
    private boolean             mDragging;
    private View                mRoot;

    GridViewImageAdapter        mGridViewAdapter;
    public ImageView            mImgVolume;
    public TitleDisplay         mTitleDisplay;
    GridView                    mGridView;

    private float               mMuteSavedVolume = 0;
    private boolean             isSeekAudio      = false;

    public int                  m_countDiffPosition = 0;
    public static int           mTotalTime;                          // dung
                                                                      // de
                                                                      // chua
                                                                      // thong
                                                                      // tin
                                                                      // tong
                                                                      // thoi
                                                                      // gian
                                                                      // phim
                                                                      // cua
                                                                      // cac
                                                                      // chuong
                                                                      // trinh
                                                                      // truyen
                                                                      // hinh
    public static int           progress_temp          = 0;

    /* trang thai man hinh tivi */
    public final int            TV_STATE_NORMAL        = -1;        // mac
                                                                      // dinh
    public final int            TV_STATE_CONTROL       = 0;
    public final int            TV_STATE_INFO          = 1;
    public final int            TV_STATE_SUB           = 2;
    public final int            TV_STATE_SLIDER        = 3;
    public final int            TV_STATE_SLIDER_VOLUME = 4;

    public final int            TV_EPI_INFO            = 10;
    public final int            TV_SUB_INFO            = 20;
    public final int            TV_SUB_INFO_ADVANDCE   = 25;
    public final int            TV_AUDION_INFO         = 30;
    public final int            TV_FILM_INFO           = 40;

    public final int            TV_STATE_SUB_NORMAL    = 0;
    public final int            TV_STATE_SUB_SYNC      = 1;
    public final int            TV_STATE_SUB_COLOR     = 2;
    public final int            TV_STATE_SIZE_SUB      = 3;

    // vi tri cac item tren controlbox

    public final int            TV_ITEM_CONTROL_PAUSE  = 0;
    public final int            TV_ITEM_CONTROL_INFO   = 1;
    public final int            TV_ITEM_CONTROL_SUB    = 2;
    public final int            TV_ITEM_CONTROL_BACK   = 3;
    public final int            TV_ITEM_CONTROL_LENGTH = 4;

    public final int            TV_SUBSTATE_INFO       = 0;
    public final int            TV_SUBSTATE_RELATIVE   = 1;
    public final int            TV_SUBSTATE_EPISODE    = 2;
    public final int            MAX_COLUMN_RELATE      = 3;

    /**
     * The TV screen starts in the normal state, with no control box or panel open.
     */
    public int                  mTVState               = TV_STATE_NORMAL;
    public final int            TV_STATE_SHOW_CHANNEL  = 1;
    private ListView            lvEPI;
    /**
     * The control box starts with the pause item selected.
     */
    public int                  mItem                  = TV_ITEM_CONTROL_PAUSE;        // vị trí
                                                                                       // item
                                                                                       // sau
                                                                                       // do
                                                                                       // người
                                                                                       // dùng
                                                                                       // lựa
                                                                                       // chọn
                                                                                       // trong
                                                                                       // box
                                                                                       // control
    public int                  mTVSubstate            = TV_SUBSTATE_INFO;

    public ProgressBar          mWaitingLoading;

    public TextView[]           arrItemSeason;

    public LinearLayout         mListSeason;
    /**
     * mCurBtnSub is static, so it points to the highlighted subtitle button across all instances.
     */
    private static TextView     mCurBtnSub             = null;

    private VerticalProgressBar mVolumeLevel;

    public LinearLayout         mLayoutSeason;
    private Handler             mHandlerSeek;
    private Handler             mHandlerSeekAudio;
    private int                 posThumbSeek           = 0;
    public int                  finalItemEpisode       = -1;
    public int                  finalItemRelate        = -1;
    public int                  finalItemSub           = -1;
    Toast                       toast                  = null;

    Handler                     nameHandler            = new Handler() {

                                                           @Override
                                                           public void handleMessage(Message msg) {
                                                               super.handleMessage(msg);
                                                               if (mGridView != null) {
                                                                   // Both select and scroll the grid to the adapter's
                                                                   // focused item, then take focus so remote-control
                                                                   // keys reach the grid.
                                                                   mGridView.setSelection(mGridViewAdapter.getIdxItemFocus());
                                                                   mGridView.smoothScrollToPosition(mGridViewAdapter.getIdxItemFocus());
                                                                   mGridView.requestFocus();
                                                               }
                                                           }
                                                       };

    Runnable                    mHideSlider            = new Runnable() {

                                                           @Override
                                                           public void run() {
                                                               // The volume box is always hidden. The other slider
                                                               // is only hidden when mStateContent is 1.
                                                               hideBoxSliderVolume();
                                                               // The other slider box is hidden only in content
                                                               // state 1; in other states it stays on screen.
                                                               if (MainActivity.mStateContent == 1) {
                                                                   hideBoxSlider();
                                                               }
                                                           }
                                                       };

    /**
     * These fields track whether the film is paused, whether a season is being chosen, and the
     * episode list position to restore.
     */
    private boolean             isPauseFilm            = false;
    boolean                     isChooseSeason         = false;
    private int                 curentpostionsepi      = 0;

    Handler                     nameHandlerListview    = new Handler() {

                                                           @Override
                                                           public void handleMessage(Message msg) {
                                                               super.handleMessage(msg);
                                                               // Focus is first taken away from the control
                                                               // buttons, then given to the episode list at the
                                                               // saved position.
                                                               ClearForcusCotrol();
                                                               if (lvEPI != null) {
                                                                   lvEPI.setSelection(curentpostionsepi);
                                                                   lvEPI.requestFocus();
                                                               }
                                                           }
                                                       };

    int                         INT_CONTROL            = 1;
    int                         myLastVisiblePos       = 0;

    Handler                     SeasonHandler          = new Handler() {

                                                           @Override
                                                           public void handleMessage(Message msg) {
                                                               super.handleMessage(msg);
                                                               // The season buttons are rebuilt from scratch on
                                                               // every message, so old buttons never pile up.
                                                               mListSeason.removeAllViews();
                                                               LinearLayout lnl = (LinearLayout) mRoot.findViewById(R.id.linearLayoutEpisode);

                                                               final int[] location = new int[2];
                                                               lnl.getLocationOnScreen(location);
                                                               RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lnl.getWidth(),
                                                                       lnl.getHeight() - 60);
                                                               mLayoutSeason.setLayoutParams(lp);
                                                               mLayoutSeason.setX(location[0]);
                                                               // The season panel takes the episode list's width
                                                               // and sits 70 px above it on screen, 60 px shorter
                                                               // than it.
                                                               mLayoutSeason.setY(location[1] - 70);
                                                               // arrItemSeason is replaced each time, sized to the
                                                               // current season list.
                                                               arrItemSeason = new TextView[Api.m_playMovie.getListSeason().size()];
                                                               TextView txtSeason = (TextView) mRoot.findViewById(R.id.txtSeason);

                                                               int indexkeyword1 = Api.m_playMovie.GetMovieName()
                                                                       .toUpperCase()
                                                                       .lastIndexOf("SEASON");
                                                               int indexkeyword2 = Api.m_playMovie.GetMovieName()
                                                                       .indexOf(41, indexkeyword1);
                                                               // The season label is cut from "SEASON" up to, but
                                                               // not including, the closing character. A name with
                                                               // "SEASON" at index 0 fails the > 0 test and leaves
                                                               // txtSeason unchanged.
                                                               if (indexkeyword1 > 0 && indexkeyword2 > indexkeyword1) {
                                                                   String vttemp = Api.m_playMovie.GetMovieName()
                                                                           .substring(indexkeyword1, indexkeyword2)
                                                                           .toUpperCase();
                                                                   txtSeason.setText(vttemp);
                                                               }
                                                               for (int i = 0; i < Api.m_playMovie.getListSeason().size(); i++) {
                                                                   TextView mTextView = new TextView(mContext);
                                                                   mTextView.setGravity(Gravity.CENTER);
                                                                   mTextView.setTextAppearance(mContext, R.style.largeText);
                                                                   indexkeyword1 = Api.m_playMovie.getSeason(i)
                                                                           .getMovieName().toUpperCase()
                                                                           .lastIndexOf("SEASON");
                                                                   indexkeyword2 = Api.m_playMovie.getSeason(i)
                                                                           .getMovieName().indexOf(41, indexkeyword1);
                                                                   // Season buttons use the same extraction. Any name
                                                                   // without the pattern falls back to the whole name
                                                                   // in upper case.
                                                                   if (indexkeyword1 > 0 && indexkeyword2 > indexkeyword1) {
                                                                       String v = Api.m_playMovie.getSeason(i)
                                                                               .getMovieName().substring(indexkeyword1, indexkeyword2)
                                                                               .toUpperCase();
                                                                       mTextView.setText(v);
                                                                   } else
                                                                   {
                                                                       mTextView.setText(Api.m_playMovie.getSeason(i)
                                                                               .getMovieName().toUpperCase());
                                                                   }
                                                                   mTextView.setTextColor(Color.WHITE);
                                                                   mTextView.setBackgroundResource(R.drawable.tv_layout_rect_border_item_episode);
                                                                   // View ids are the season index plus one, so the
                                                                   // first season has id 1.
                                                                   mTextView.setId(i + 1);
                                                                   arrItemSeason[i] = mTextView;
                                                                   mListSeason.addView(mTextView);
                                                               }

                                                           }
                                                       };
    private Handler             mHandler               = new Handler() {
                                                           @Override
                                                           public void handleMessage(Message msg) {
                                                               int       pos;
                                                               switch (msg.what) {
                                                               case 1:
                                                                   // Message 1 hides the controller. Message 2
                                                                   // refreshes progress and reschedules itself.
                                                                   hide();
                                                                   break;
                                                               case 2:
                                                                   pos = setProgress();
                                                                   if (!mDragging && mShowing && mPlayer.isPlaying()) {
                                                                       msg = obtainMessage(2);
                                                                       // Schedule the next refresh on the next whole second
                                                                       // of playback: at pos 12345 ms the delay is 1000 -
                                                                       // 345 = 655 ms, so the next update lands at 13000.
                                                                       // The loop stops while the user drags the bar, once
                                                                       // the controller is hidden, or when playback is
                                                                       // paused.
                                                                       sendMessageDelayed(msg, 1000 - (pos % 1000));
                                                                   }
                                                                   break;
                                                               }
                                                           }
                                                       };
    /**
     * Values for the system UI visibility flags are kept in fields so they can be combined in one
     * place.
     */
    final int                   SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  = 512;

    @SuppressLint("InlinedApi")
    final int                   SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN       = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    @SuppressLint("InlinedApi")
    final int                   SYSTEM_UI_FLAG_HIDE_NAVIGATION         = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    final int                   SYSTEM_UI_FLAG_LAYOUT_STABLE           = 0;
    final int                   SYSTEM_UI_FLAG_LOW_PROFILE             = 1;
    final int                   SYSTEM_UI_FLAG_FULLSCREEN              = 4;
    @SuppressLint("NewApi")
    Runnable                    mNavHider                              = new Runnable() {
                                                                           @Override
                                                                           public void run() {
                                                                               setNavVisibility(false);
                                                                           }
                                                                       };

    private boolean             isFullScreen                           = false;

    private OnClickListener     mPauseListener;
    private OnClickListener     mMuteListener;
    private OnClickListener     mChoosenEpisodeListener;
    private OnClickListener     mChoosenLanguageSubtitle;
    private OnClickListener     mChoosenBackwardListener;
    private OnClickListener     mChoosenForwardListener;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    private SeekBar.OnSeekBarChangeListener mSeekVolumeListener;
    private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener;
    private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener;
    private GestureDetector.SimpleOnGestureListener mGestureListener;

    boolean                     isShowListSubtitle          = false;
    boolean                     isShowProgessBarVolume      = false;
    boolean                     isShowProgressBarBrightness = false;
    boolean                     isShowListEpisode           = false;
    View.OnKeyListener          mOnkeyListener;
    boolean                     isetpos                     = false;
    private Runnable            mRunnableSeek;
    private Runnable            mRunnableSeekAudio;

    public MediaController(Context context, boolean useFastForward) {
        super(context);
        mPauseListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The controller is shown again after toggling, which restarts its
                        // timeout.
                        doPauseResume();
                        show();
                    }
                });
            }
        };

        mMuteListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMuteSavedVolume == 0)
                {
                    // mMuteSavedVolume doubles as the mute flag: 0 means not muted. The bar's
                    // 0..100 progress is saved as a 0..1 fraction, so progress 60 is stored as
                    // 0.6.
                    mMuteSavedVolume = (float) mVolumeLevel.getProgress() / 100f;
                    mVolumeLevel.setProgress(0);
                    mPlayer.setVolume(0, 0);
                } else
                {
                    // Unmute restores the bar as fraction times 100 (0.6 gives 60), applies the
                    // fraction to both channels, and clears the flag.
                    mVolumeLevel.setProgress((int) (mMuteSavedVolume * 100f));
                    mPlayer.setVolume(mMuteSavedVolume, mMuteSavedVolume);
                    mMuteSavedVolume = 0;
                }
                show();
            }
        };

        mChoosenEpisodeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 treats the clicked view's id as an episode index. State 2 passes the
                // view to channel selection. Other states ignore the click.
                switch (MainActivity.mStateContent) {
                case 1:
                    ProccessSelectEpisode(v.getId());
                    break;
                case 2:
                    ProccessSelectChannelTV(v);
                    break;
                default:
                    break;
                }
            }
        };

        mChoosenLanguageSubtitle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-selecting the current subtitle is ignored, so its data is never loaded twice.
                if (v.getId() != mTitleDisplay.getCurrentSub())
                {
                    // mCurBtnSub is static, so the highlight is shared across controller
                    // instances. The previous button is reset before the new one is highlighted.
                    if (mCurBtnSub != null)
                    {
                        mCurBtnSub.setTextColor(Color.WHITE);
                        mCurBtnSub.setBackgroundResource(0);
                    }
                    mCurBtnSub = (TextView) v.findViewById(v.getId());
                    mCurBtnSub.setTextColor(Color.BLACK);
                    mCurBtnSub.setBackgroundResource(R.drawable.bg_episode);
                    mTitleDisplay.setCurrentSub(v.getId());
                    mWaitingLoading.setVisibility(View.VISIBLE);
                    // The last entry in the subtitle list acts as "no subtitle". Choosing it only
                    // clears the shown line and loads nothing.
                    if (v.getId() == mTitleDisplay.getListTitleData().size() - 1)
                    {
                        mTitleDisplay.setTitle("");
                    } else
                    {
                        // Subtitle data is loaded off the UI thread. Once loaded, the current key
                        // is set for the playback position at that moment, so the text matches the
                        // video.
                        new Thread(new Runnable() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void run() {
                                if (mTitleDisplay.getCurrentData().getLinkSub() != null)
                                {
                                    // A subtitle file is loaded once. Later selections reuse the
                                    // data already fetched.
                                    if (!mTitleDisplay.getCurrentData().getStatusLoaded())
                                    {
                                        mTitleDisplay.getCurrentData().LoadDataSub();
                                    }
                                    TitleData titleData = mTitleDisplay.getTitleData();
                                    if (titleData != null)
                                    {
                                        mTitleDisplay.setCurrentKeyTitle(titleData.getKeyOnTime(mVideoView
                                                .getCurrentPosition()));
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        };
        mChoosenBackwardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping is only allowed when the progress view is a SeekBar.
                if (mProgress == null || !(mProgress instanceof SeekBar)) return;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Jump back 30 s, clamped at 0. For example, a position of 12,000 ms goes
                        // to 0, not -18,000.
                        int pos = mVideoView.getCurrentPosition();
                        pos -= 30000; // milliseconds;
                        if (pos < 0)
                        {
                            pos = 0;
                        }
                        mWaitingLoading.setVisibility(View.VISIBLE);
                        // The position-drift counter is cleared on every manual seek, so the new
                        // position does not count as drift.
                        m_countDiffPosition = 0;
                        mVideoView.seekTo(pos);
                        TitleData titleData = mTitleDisplay.getTitleData();
                        if (titleData != null)
                        {
                            // After a jump the nearest subtitle key is used, not an exact match,
                            // because the new position rarely falls on a key time.
                            mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
                        }
                    }
                });
            }
        };

        mChoosenForwardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgress == null || !(mProgress instanceof SeekBar)) return;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int pos = mVideoView.getCurrentPosition();
                        // Jump forward 30 s, clamped to the video duration so the seek never goes
                        // past the end.
                        pos += 30000; // milliseconds;
                        if (pos >= mVideoView.getDuration())
                        {
                            pos = mVideoView.getDuration();
                        }
                        mWaitingLoading.setVisibility(View.VISIBLE);
                        m_countDiffPosition = 0;
                        mVideoView.seekTo(pos);
                        TitleData titleData = mTitleDisplay.getTitleData();
                        if (titleData != null)
                        {
                            mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
                        }
                    }
                });
            }
        };

        mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keep the controller visible for an hour while dragging, and drop pending
                // progress updates so they do not move the thumb under the user's finger.
                show(3600000);
                mDragging = true;
                mHandler.removeMessages(2);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (fromuser)
                {
                    // Only user-driven changes are stored. Programmatic updates from setProgress()
                    // must not turn into a seek target.
                    progress_temp = progress;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                if (progress_temp >= 0 && mVideoView != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long duration = mVideoView.getDuration();
                            // Live TV can report a duration of zero or less. In that case the
                            // shared mTotalTime value is used so the per-mille math still yields a
                            // position.
                            if (MainActivity.mStateContent == 2 && duration <= 0)
                                duration = MediaController.mTotalTime;
                            // The bar works on a 0..1000 scale, so the position is a per-mille
                            // share of the duration. For example, duration 7,200,000 ms at
                            // progress 250 gives 1,800,000 ms. Because duration is a long, the
                            // product (7.2e9 here) cannot overflow an int.
                            long newposition = (duration * progress_temp) / 1000L;
                            // Reset to -1 so the check in onStopTrackingTouch fails until the user
                            // moves the thumb again, and a stop with no user movement does not
                            // seek.
                            progress_temp = -1;
                            m_countDiffPosition = 0;
                            mVideoView.seekTo((int) newposition);
                            TitleData titleData = mTitleDisplay.getTitleData();
                            if (titleData != null)
                            {
                                mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView
                                        .getCurrentPosition()));
                            }
                        }
                    });
                }
                show();
                // Ensure that progress is properly updated in the future,
                // the call to show() does not guarantee this because it is a
                // no-op if we are already showing.
                mHandler.sendEmptyMessage(2);
            }
        };

        mSeekVolumeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (fromuser)
                {
                    Utilities.mVolume = progress;
                    // The raw bar progress is passed to both channels and also kept in
                    // Utilities.mVolume.
                    mPlayer.setVolume(progress, progress);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };

        mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                show();
            }

            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                // As with the seek bar, the controller stays up while the slider is dragged and
                // the normal timeout resumes on release.
                show(3600000);
            }

            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                {
                    // The icon follows quarters of Utilities.mMaxVolume, using integer division.
                    // With a max of 100, div is 25: 0-24 shows icon 1, 25-49 icon 2, 50-74 icon 3,
                    // and 75 and above icon 4. With a max of 15, div is 3, so 12 and above shows
                    // icon 4.
                    int div = Utilities.mMaxVolume / 4;
                    if (progress == 0)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_1);
                    } else if (progress < div)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_1);
                    } else if (progress < 2 * div)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_2);
                    } else if (progress < 3 * div)
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_3);
                    } else
                    {
                        mImgVolume.setImageResource(R.drawable.btn_volume_4);
                    }
                    // The TV volume value is kept in Utilities.mVolumeTV separately from
                    // Utilities.mVolume.
                    Utilities.mVolumeTV = progress;
                    mPlayer.setVolume(progress, progress);
                }
            }
        };
        mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                show();
            }

            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                show(3600000);
            }

            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                {
                    WindowManager.LayoutParams lp = getWindow_2().getAttributes();
                    // Progress maps to window brightness in tenths, so progress 10 gives 1.0 and
                    // progress 5 gives 0.5.
                    float value = (float) progress / 10f;
                    // Clamp to 0.1 so that progress 0 dims the screen instead of setting it fully
                    // dark.
                    if (value <= 0)
                    {
                        value = 0.1f;
                    }
                    Utilities.mBright = value;
                    lp.screenBrightness = value;
                    getWindow_2().setAttributes(lp);
                }
            }
        };
        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Double tap and single tap are reported as handled. Fling is not, so it can pass on
            // to other handlers.
            public boolean onDoubleTap(MotionEvent arg0) {
                return true;
            }

            public void onLongPress(MotionEvent e) {
                return;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.i("", "");
                return false;
            }

            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        };

        mOnkeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Utilities._println("onKeyDown_listener::" + keyCode);
                // Keys go to the video view. With no view, false is returned so the key is not
                // consumed.
                return mVideoView != null ? mVideoView.onKeyDown(keyCode, event) : false;
            }
        };

        // repeats the seek every second until isetpos is set
        mRunnableSeek = new Runnable() {
            @Override
            public void run() {
                // The seek runs first, then repeats every second until isetpos becomes true.
                // Exceptions from rescheduling are dropped.
                seektoPosition();
                try {
                    if (!isetpos) {
                        mHandlerSeek.postDelayed(this, 1000L);
                    } else {
                        mHandlerSeek.removeCallbacksAndMessages(mRunnableSeek);
                    }
                } catch (Exception e) {
                }
            }
        };

        // repeats the audio seek every second until isSeekAudio is set
        mRunnableSeekAudio = new Runnable() {
            @Override
            public void run() {
                // The audio seek repeats every second until isSeekAudio becomes true.
                seektoPositionAudio();
                try {
                    if (!isSeekAudio) {
                        mHandlerSeekAudio.postDelayed(this, 1000L);
                    } else {
                        mHandlerSeekAudio.removeCallbacksAndMessages(mRunnableSeek);
                    }
                } catch (Exception e) {
                }
            }
        };

        // The listeners only read mContext when they fire, so assigning it after creating them is
        // enough. It must be set before initFloatingWindow.
        mContext = context;
        initFloatingWindow();
    }
}
