/*
 * Shows subtitles and the current playback time over a video by adding its own window's decor view
 * to the video activity. A caller sets the media controller, the list of title data and the anchor
 * view. setAnchorView inflates the layout, finds the text views and posts showTitle, which sizes
 * the window from the anchor. StartTitle then posts one of two repeating runnables on a Handler: a
 * clock-only loop when there is at most one title track, or a loop that also picks the subtitle
 * line for the current position from the selected track. Both loops check on each tick whether a
 * mid-roll ad is due, StopThread and ExitThread remove them, and input events on this view are
 * handed to the media controller.
 */
package com.gallaria.android.key.video.Vitamio;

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
import android.widget.TextView;

import com.android.internal.policy.PolicyManager;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.gallaria.hdvietphonegap.key.VideoActivity;
import com.dorvalor.app.phonegap.R;

import java.util.ArrayList;

public class TitleDisplay extends FrameLayout {
    private WindowManager mWindowManager;
    private Window mWindow;
    /**
     * Decor view of the private window; showTitle adds it to the video activity as content.
     */
    private View mDecor;
    public View mRoot;

    private MediaPlayerControl mPlayer;
    private Context mContext;
    private View mAnchor;
    private TextView mTextView;
    private TextView mTextViewOrigin;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ArrayList<TitleData> mTitleData; //list title khac nhau(sub switch)
    private int mCurrentKeyTitle = 0; //0 it nhat la bat dau.. phan tu dau tien trong arraylist
    /**
     * Index into mTitleData of the active subtitle track; getters return null when it is not below
     * the list size.
     */
    private int mCurrentSub = 0;
    private Handler mHandler;
    private float mTextY = 0;
    private MediaController mMediaController;
    private float mOriginTextY = 0;

    public TitleDisplay(Context context) {
        super(context);
        mCurrentKeyTitle = 0;
        mContext = context;
        mTextView = null;
        mTextViewOrigin = null;
        initFloatingWindow();
        mPlayer = null;
    }

    /**
     * When a pending seek target exists it is preferred over the current position, so the first
     * subtitle matches where playback will resume. A near key of 0 or less leaves mCurrentKeyTitle
     * unchanged. The handler is created lazily here, so a later StartThread after StopThread
     * reuses it.
     */
    public void StartTitle() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // With no list or a single entry, only the clock is updated and no subtitle lookup runs.
        if (mTitleData == null || mTitleData.size() <= 1) {
            mHandler.post(mUpdateTimer);
        } else {
            int pos = mMediaController.getVideoView().getSeekWhenPrepared();
            if (pos <= 0) {
                pos = mMediaController.getVideoView().getCurrentPosition();
            }
            if (pos > 0) {
                int nearKeyTitle = mTitleData.get(mCurrentSub).getNearKeyOnTime(pos);
                if (nearKeyTitle > 0)
                    mCurrentKeyTitle = nearKeyTitle;
            }
            mHandler.post(mUpdate);
        }
    }

    /**
     * Binds the time labels from an externally supplied root; the tick loops write into
     * mCurrentTime.
     */
    public void initRoot(View v) {
        mRoot = v;
        mCurrentTime = (TextView) mRoot.findViewById(R.id.textViewCurTime);
        mTotalTime = (TextView) mRoot.findViewById(R.id.textViewTotalTime);

    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public TitleData getTitleData() {
        return mTitleData.size() > mCurrentSub ? mTitleData.get(mCurrentSub) : null;
    }

    /**
     * Takes milliseconds and omits the hour part when it is zero. For example, 3725000 gives 3725
     * s, hour 1, minute (3725-3600)/60 = 2, second 5, so "1:02:05". 65000 gives "01:05".
     */
    public static String parseTime(long time) {
        time = time / 1000;
        String ret = "";
        long hour = time / 3600; //h
        if (hour > 0) {
            ret += hour;
            ret += ":";
        }
        long min = (time - 3600 * hour) / 60; //m
        if (min < 10)
            ret += "0";
        ret += min;
        ret += ":";
        long second = time % 60; //s
        if (second < 10)
            ret += "0";
        ret += second;
        return ret;

    }

    /**
     * Clock-only loop: shows the pending seek target if one is set, otherwise the current
     * position, and reposts itself every 400 ms.
     */
    private Runnable mUpdateTimer = new Runnable() {
        public void run() {
            VideoViewVitamio video = mMediaController.getVideoView();
            if (video != null) {
                PlayMidAdv();
                int position = video.getCurrentPosition();
                int showPos = video.getSeekWhenPrepared();
                if (showPos == 0) {
                    showPos = position;
                }
                mCurrentTime.setText(parseTime(showPos));
            }
            // Reposts even when the video view is null, so the loop keeps running until its
            // callbacks are removed.
            mHandler.postDelayed(this, 400);

        }
    };

    public Runnable getRunnalbe() {
        return mUpdate;
    }

    // Restarts the video activity to show the next mid-roll ad once its time has passed
    public void PlayMidAdv() {
        VideoViewVitamio video = mMediaController.getVideoView();
        long timeBegin = video != null ? video.getTimeBeginPlay() : 0;
        // Does nothing until play start time is recorded and an ad list exists.
        if (video != null && timeBegin != 0 && video.getListAdv() != null) {

            // Elapsed wall-clock time since playback began, in ms, compared against the next ad's
            // m_timeDuration.
            int time = (int) (System.currentTimeMillis() - timeBegin);
            int indexAdv = video.getIndexAdv();

            // When the current index is already the last ad, no further ad is scheduled.
            if (video.getIndexAdv() >= video.getListAdv().size() - 1) {
                return;
            }
            if (video.getListAdv().get(indexAdv + 1).m_timeDuration < time) {
                // The new activity receives the next ad index, the last playback position and the
                // original start time. This lets it continue the same timeline after the ad.
                Intent i = new Intent(MainActivity.mVideoActivity.getApplicationContext(),
                        VideoActivity.class);
                i.putExtra("INDEX_ADV", indexAdv + 1);
                i.putExtra("LAST_POSITION", video.getLastPosition());
                i.putExtra("TIME_BEGIN", timeBegin);
                MainActivity.mVideoActivity.finish();
                MainActivity.mVideoActivity.startActivity(i);
            }
        }
    }

    /**
     * Subtitle loop: updates the clock, then finds the subtitle line for the current position in
     * the active track and reposts every 350 ms.
     */
    private Runnable mUpdate = new Runnable() {
        public void run() {
            VideoViewVitamio video = mMediaController.getVideoView();
            if (video != null) {
                PlayMidAdv();
                int position = video.getCurrentPosition();
                int showPos = video.getSeekWhenPrepared();
                if (showPos == 0) {
                    showPos = position;
                }
                // Returning here skips the repost, so the loop stops until StartTitle posts it
                // again.
                if (mCurrentTime == null)
                    return;
                mCurrentTime.setText(parseTime(showPos));

                if (position < 0) position = 0;
                // Lookups run only once the selected track reports itself loaded; until then the
                // previous text stays.
                if (mCurrentSub < mTitleData.size() && mTitleData.get(mCurrentSub).getStatusLoaded() == true) {
                    int keyTitle = -1;
                    // If the current line starts within 180000 ms (3 minutes) of the position, the
                    // search continues from that key. A larger jump, such as a seek, falls back to
                    // a lookup over the whole track.
                    if (mCurrentKeyTitle >= 0 && Math.abs(mTitleData.get(mCurrentSub).getTitle(mCurrentKeyTitle).mTimeStart - position) <= 180000) {
                        keyTitle = mTitleData.get(mCurrentSub).getNextKeyOnTime(mCurrentKeyTitle, position);
                    } else {
                        keyTitle = mTitleData.get(mCurrentSub).getKeyOnTime(position);
                    }

                    if (keyTitle >= 0) {
                        mCurrentKeyTitle = keyTitle;
                        setTitle(mTitleData.get(mCurrentSub).getTitle(mCurrentKeyTitle).mTitle);
                    } else {
                        // A negative key means no line covers this position, so the displayed
                        // subtitle is cleared.
                        setTitle("");
                    }
                }
            }
            mHandler.postDelayed(this, 350);
        }
    };

    final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;

    /**
     * Unlike StopThread, this also drops the handler and both runnables for good.
     */
    public void ExitThread() {
        if (mHandler != null) {
            if (mUpdate != null)
                mHandler.removeCallbacks(mUpdate);
            if (mUpdateTimer != null)
                mHandler.removeCallbacks(mUpdateTimer);
        }
        mHandler = null;
        mUpdate = null;
        mUpdateTimer = null;
    }

    /**
     * Removes pending ticks but keeps the runnables, so StartThread can resume them.
     */
    public void StopThread() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateTimer);
            mHandler.removeCallbacks(mUpdate);
        }
    }

    public void StartThread() {
        StartTitle();
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
    }

    /**
     * Builds a separate window whose content is this view; its decor is later added to the
     * activity in showTitle. The view takes focus so key events reach dispatchKeyEvent and
     * onKeyDown.
     */
    private void initFloatingWindow() {
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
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

    /**
     * Inflates a fresh title layout, replaces any earlier children with it and applies the saved
     * subtitle size. showTitle is then run on the video activity's UI thread, because it touches
     * views and the window.
     */
    public void setAnchorView(View view) {
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        mRoot = makeSubTitle();
        makeTextView(mRoot);
        removeAllViews();

        addView(mRoot, frameParams);
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                showTitle();
            }
        };
        MainActivity.mVideoActivity.runOnUiThread(runable);
    }

    public void setListTitleData(ArrayList<TitleData> data) {
        mTitleData = data;
    }

    public ArrayList<TitleData> getListTitleData() {
        return mTitleData;
    }

    public TitleData getCurrentData() {
        return mCurrentSub >= mTitleData.size() ? null : mTitleData.get(mCurrentSub);
    }

    public void setCurrentSub(int index) {
        mCurrentSub = index;
    }

    public int getCurrentSub() {
        return mCurrentSub;
    }

    public void setCurrentKeyTitle(int keyTitle) {
        mCurrentKeyTitle = keyTitle;
    }

    public int getCurrentKeyTitle() {
        return mCurrentKeyTitle;
    }

    /**
     * Both text views share the textBoder style; size comes from the global Utilities.mSizeSubTV
     * setting.
     */
    public void makeTextView(View root) {
        mTextView = (TextView) root.findViewById(R.id.textView3);
        mTextViewOrigin = (TextView) root.findViewById(R.id.textViewOrigin) ;
        mTextView.setTextAppearance(root.getContext(), R.style.textBoder);
        mTextViewOrigin.setTextAppearance(root.getContext(), R.style.textBoder);
        setTextSize(Utilities.mSizeSubTV);
    }

    /**
     * Size is in dip with 5 added to the setting, so a value of 12 gives 17 dip on both views.
     */
    public void setTextSize(float value) {
        // Inflates and binds the text views on demand if they have not been set up yet.
        if (mTextView == null || mTextViewOrigin == null) {
            if (mRoot != null) {
                mRoot = makeSubTitle();
            }
            makeTextView(mRoot);
        }
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5 + value);
        mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5 + value);
    }

    /**
     * Text is parsed as HTML. While the controller is showing, it goes into the origin view;
     * otherwise it goes into the main view. The other view is cleared, so only one view shows text
     * at a time.
     */
    public void setTitle(String text) {
        if (mTextView == null || mTextViewOrigin == null) {
            if (mRoot != null) {
                mRoot = makeSubTitle();
            }
            makeTextView(mRoot);
        }
        if(!mMediaController.isShowing()) {
            mTextView.setText(Html.fromHtml(text));
            if(mTextViewOrigin != null)
                mTextViewOrigin.setText("");
        }
        else {
            mTextViewOrigin.setText(Html.fromHtml(text));
            if(mTextView != null)
                mTextView.setText("");

        }
    }

    /**
     * Sizes the panel from the anchor but always makes it landscape. An anchor of 720x1280 becomes
     * width 1280 and height 720. x is then shifted by 720-1280 = -560 and y by 1280-720 = +560
     * from the anchor's screen position.
     */
    public void showTitle() {

        int[] anchorpos = new int[2];
        mAnchor.getLocationOnScreen(anchorpos);

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // Window stuff
        p.gravity = Gravity.TOP | Gravity.LEFT;

        p.width = mAnchor.getWidth();
        p.height = mAnchor.getHeight();
        if (p.width < p.height) {
            int temp = p.width;
            p.width = p.height;
            p.height = temp;
        }
        p.x = anchorpos[0] + (mAnchor.getWidth() - p.width);
        p.y = anchorpos[1] + (mAnchor.getHeight() - p.height);

        p.format = PixelFormat.TRANSLUCENT;
        // A translucent application panel with no animation, so the subtitle window blends over
        // the video.
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        p.token = null;
        p.windowAnimations = 0;
        mAnchor.getWidth();

        // Adding the decor can fail, for example when it is already attached; the error is only
        // printed.
        try {
            MainActivity.mVideoActivity.addContentView(mDecor, p);
        }
        catch (Exception e) {
            System.out.println("EEEEEEEEEEmDecor::" + e.toString());
        }
    }

    public void UpdateControllerWithNavigation(boolean isShow) {


    }


    private View makeSubTitle() {
        LayoutInflater layoutinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutinflater.inflate(R.layout.title, null);
    }


    /**
     * Every touch is forwarded to the media controller and always reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMediaController.onTouchEvent(event);
        return true;
    }

    /**
     * Trackball events are forwarded the same way and always consumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        mMediaController.onTrackballEvent(ev);
        return true;
    }

    /**
     * The controller sees the key first, then normal dispatch continues, which can also reach
     * onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        mMediaController.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The controller decides whether the key press is handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mMediaController.onKeyDown(keyCode, event);
    }
}
