/*
 * Full-screen playback screen that builds either a VideoView or a Vitamio-based player for a movie
 * or a TV channel held in static Api state. onCreate registers the activity in
 * MainActivity.mVideoActivity, and half a second later Proccess picks a layout and dispatches on
 * MainActivity.mStateContent: 1 plays Api.m_playMovie, handing its advert list to the player when
 * it has one, and 2 plays Api.m_playChannel. After setup, a repeating handler task keeps the
 * system bars hidden until onDestroy stops it and saves player settings to shared preferences. Key
 * presses go to the player, sendKey passes key codes to the control web view as JavaScript, and
 * back presses are ignored.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.android.Facebook;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.android.key.video.MediaController;
import com.gallaria.android.key.video.TitleData;
import com.gallaria.android.key.video.TitleDisplay;
import com.gallaria.android.key.video.VideoView;
import com.gallaria.android.key.video.Vitamio.VideoViewVitamio;
import com.dorvalor.app.phonegap.R;

import io.vov.vitamio.Vitamio;

import java.util.ArrayList;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.api.LOG;

public class VideoActivity extends Activity {
    public final static String APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static CordovaWebViewClient webViewClient;
    public static CordovaChromeClient chromeClient;
    public static CordovaWebViewExt webViewExt;
    public static GUICordovaWebViewClient GUIWebViewClient;
    /**
     * Static and shared with other code; it must be assigned before sendKey runs.
     */
    public static CordovaWebView mWebViewControl;
    /**
     * Created in the delayed setup on the main thread and nulled in onDestroy; it stays null if
     * the activity dies before that setup runs.
     */
    public Handler mHandlerNavigation;
    private ProgressDialog mPD = null;
    View mRoot;
    /**
     * Each Proccess call looks up only one of mVideo and mVideoVitamio, chosen by
     * Utilities.USE_VITAMIO; the other keeps its earlier value or null.
     */
    public VideoView mVideo;
    public VideoViewVitamio mVideoVitamio;
    /**
     * Subtitle overlays, rebuilt with a fresh MediaController on each playback setup.
     */
    TitleDisplay title;
    com.gallaria.android.key.video.Vitamio.TitleDisplay titleVitamio;
    // Keeps hiding the system navigation bar every 3.5 seconds
    Runnable mNavHider = new Runnable() {public void run() {setNavVisibility(false); mHandlerNavigation.postDelayed(mNavHider, 3500);}};
    /**
     * Raw system UI bit values, OR-ed together in setNavVisibility and passed to
     * setSystemUiVisibility.
     */
    final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
    final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;
    final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 0x00000002;
    final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000000;
    final int SYSTEM_UI_FLAG_LOW_PROFILE = 0x00000001;
    final int SYSTEM_UI_FLAG_FULLSCREEN = 0x00000004;
    /**
     * Built when the activity object is constructed; here it is used only to finish authorization
     * in onActivityResult.
     */
    Facebook mFacebook = new Facebook(APP_ID);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Other code reaches this activity through this static, including ShowDialogDebug and the
        // Exist variants, so it must be set before any of them run.
        MainActivity.mVideoActivity = this;
        System.gc();
        Thread.yield();
        
        // The catch covers only the scheduling; an exception thrown later inside run is not caught
        // here, although Proccess catches errors from its playback switch.
        try {
		        // The player is built 500 ms later, not inside onCreate, and not once the screen is gone.
		        new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                if (isDestroyed()) return;
		                Proccess();
		                // Cleared once the player is set up, and cleared again in onDestroy.
		                MainActivity.isSyn = false;
		                mHandlerNavigation = new Handler();
		                // The first hide runs 4.5 s after this setup, about 5 s after onCreate,
		                // and mNavHider then reschedules itself every 3.5 s.
		                mHandlerNavigation.postDelayed(mNavHider, 4500);
		            }
		        }, 500);
        	} catch (Exception e) {
            System.out.println("wwwwwwwwwwwerrrr" + e.toString());
        }
        
    }
    
    /**
     * Logs the message id and payload and always returns null.
     */
    public Object onMessage(String id, Object data) {
        LOG.d("aaaaaaaaaaaaaaa", "onMessage(" + id + "," + data + ")");
        return null;
    }
    
    void setNavVisibility(boolean visible){
        // The layout flags are always set, so content is laid out as if the bars were hidden;
        // visible gives 0x200|0x400|0 = 0x600, and hidden adds 0x1|0x4|0x2 for 0x607.
        int newVis = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if(!visible){
            newVis |= SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(newVis);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The reported navigation type is overwritten before super sees it, so super always
        // receives a configuration that reports d-pad navigation, whatever the device has.
        newConfig.navigation = Configuration.NAVIGATION_DPAD;
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Rebuilds movie playback on the mVideo already found, without a new layout: it closes what
     * the player holds, hides the loading indicator, then wires a fresh subtitle display and
     * controller before starting.
     */
    private void proccessMoviesExist() {
        // Goes through the static, which after onCreate points to this same activity.
        MainActivity.mVideoActivity.mVideo.closeAll();
        VideoView.hideProgressLoading();
        mVideo.setFullscreen(true);
        mVideo.requestFocus();
        title = new TitleDisplay(this);
        MediaController controller = new MediaController(this);
        ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
        title.setListTitleData(lstTitleData);
        title.setMediaController(controller);
        
        title.setListTitleData(lstTitleData);
        mVideo.setSubTitle(title);
        mVideo.setMediaController(controller);
        
        mVideo.initVideoView();
        Bundle extras = getIntent().getExtras();
        // Marks the content as a movie, the value Proccess dispatches on.
        MainActivity.mStateContent = 1;
        // With a non-empty advert list, the intent extras INDEX_ADV, LAST_POSITION and TIME_BEGIN
        // restore the advert index and resume point; Bundle getInt and getLong give 0 for absent
        // keys.
        if (Api.m_playMovie.GetListAdver() != null && Api.m_playMovie.GetListAdver().size() > 0) {
            mVideo.setAdvPath(Api.m_playMovie.GetListAdver());
            if (extras != null) {
                int indexAdv = extras.getInt("INDEX_ADV");
                int lastPos = extras.getInt("LAST_POSITION");
                long timeBegin = extras.getLong("TIME_BEGIN");
                mVideo.setIndexAdv(indexAdv);
                mVideo.setSeekWhenPrepared(lastPos);
                mVideo.setTimeBeginPlay(timeBegin);
            } else if (MainActivity.m_RecordMoive != null) {
                mVideo.setSeekWhenPrepared(MainActivity.m_RecordMoive.getCurSeek());
            }

            mVideo.start();

        }
        else {
            mVideo.setStatusAdv(false);
            // mIsHD picks the main link; otherwise the backup link plays, and in both cases
            // playback resumes from m_RecordMoive when it exists.
            if (Utilities.mIsHD) {
                mVideo.setVideoPath(Api.m_playMovie.GetLinkPlay());
            } else {
                mVideo.setVideoPath(Api.m_playMovie.GetLinkBackup());
            }
            if (MainActivity.m_RecordMoive != null) {
                mVideo.setSeekWhenPrepared(MainActivity.m_RecordMoive.getCurSeek());
            }
            Log.i("urlplay",Api.m_playMovie.GetLinkPlay());

            mVideo.start();
        }
    }
    
    /**
     * Does nothing when Api.m_playMovie is null; synchronized on the activity, so overlapping
     * calls cannot interleave their player setup.
     */
    private synchronized void proccessMovies() {
        if (Api.m_playMovie != null) {
            MainActivity.mStateContent = 1;
            // Both branches run the same steps on different player types: wire subtitles and
            // controller, init the view, then either pass the advert list or pick a link.
            if (Utilities.USE_VITAMIO) {
                mVideoVitamio.setContext(MainActivity.mVideoActivity);
                mVideoVitamio.setFullscreen(true);
                mVideoVitamio.requestFocus();
                
                titleVitamio = new com.gallaria.android.key.video.Vitamio.TitleDisplay(this);
                com.gallaria.android.key.video.Vitamio.MediaController controller = new com.gallaria.android.key.video.Vitamio.MediaController(this);
                ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
                titleVitamio.setMediaController(controller);
                titleVitamio.setListTitleData(lstTitleData);
                mVideoVitamio.setSubTitle(titleVitamio);
                mVideoVitamio.setMediaController(controller);
                mVideoVitamio.initVideoView();
                Bundle extras = getIntent().getExtras();
                // An advert list with at least one item switches to advert mode; extras from the
                // launching intent take priority over the saved record for the resume point.
                if (Api.m_playMovie.GetListAdver() != null && Api.m_playMovie.GetListAdver().size() > 0) {
                    mVideoVitamio.setStatusAdv(true);
                    mVideoVitamio.setAdvPath(Api.m_playMovie.GetListAdver());
                    if (extras != null) {
                        int indexAdv = extras.getInt("INDEX_ADV");
                        int lastPos = extras.getInt("LAST_POSITION");
                        long timeBegin = extras.getLong("TIME_BEGIN");
                        mVideoVitamio.setIndexAdv(indexAdv);
                        mVideoVitamio.setSeekWhenPrepared(lastPos);
                        mVideoVitamio.setTimeBeginPlay(timeBegin);
                    } else if (MainActivity.m_RecordMoive != null) {
                        mVideoVitamio.setSeekWhenPrepared(MainActivity.m_RecordMoive.getCurSeek());
                    }

                    mVideoVitamio.start();

                }
                else {
                    mVideoVitamio.setStatusAdv(false);
                    // When mIsHD is false, for example on API 17 where Proccess turns it off, the
                    // backup link plays instead of the main one.
                    if (Utilities.mIsHD) {
                        mVideoVitamio.setVideoPath(Api.m_playMovie.GetLinkPlay());
                    } else {
                        mVideoVitamio.setVideoPath(Api.m_playMovie.GetLinkBackup());
                    }
                    if (MainActivity.m_RecordMoive != null) {
                        mVideoVitamio.setSeekWhenPrepared(MainActivity.m_RecordMoive.getCurSeek());
                    }
                    
                    mVideoVitamio.start();
                }
            } else {

                Log.i("urlplay",Api.m_playMovie.GetLinkPlay());
                mVideo.setContext(MainActivity.mVideoActivity);
                mVideo.setFullscreen(true);
                mVideo.requestFocus();
                title = new TitleDisplay(this);
                MediaController controller = new MediaController(this);
                ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
                title.setMediaController(controller);
                title.setListTitleData(lstTitleData);
                mVideo.setSubTitle(title);
                mVideo.setMediaController(controller);
                Utilities._println("aaaaaaaaa"+Api.m_playMovie.GetLinkBackup());
                mVideo.initVideoView();
                Bundle extras = getIntent().getExtras();
                if (Api.m_playMovie.GetListAdver() != null && Api.m_playMovie.GetListAdver().size() > 0) {
                    if (extras != null) {
                        int indexAdv = extras.getInt("INDEX_ADV");
                        int lastPos = extras.getInt("LAST_POSITION");
                        long timeBegin = extras.getLong("TIME_BEGIN");
                        mVideo.setIndexAdv(indexAdv);
                        mVideo.setSeekWhenPrepared(lastPos);
                        mVideo.setTimeBeginPlay(timeBegin);
                    } else if (MainActivity.m_RecordMoive != null) {
                        mVideo.setSeekWhenPrepared(MainActivity.m_RecordMoive.getCurSeek());
                    }
                    mVideo.setAdvPath(Api.m_playMovie.GetListAdver());
                    mVideo.start();
                }
                else {
                    mVideo.setStatusAdv(false);
                    if (Utilities.mIsHD) {
                        mVideo.setVideoPath(Api.m_playMovie.GetLinkPlay());
                    } else {
                        mVideo.setVideoPath(Api.m_playMovie.GetLinkBackup());
                    }
                    if (MainActivity.m_RecordMoive != null) {
                        mVideo.setSeekWhenPrepared(MainActivity.m_RecordMoive.getCurSeek());
                    }
                    mVideo.start();
                }
            }
        }
        
    }
    
    /**
     * Channel counterpart of proccessMoviesExist: it closes and reuses mVideo, gives the subtitle
     * display an empty list because channels carry no title data, turns advert mode off and plays
     * the channel link.
     */
    private void proccessChannelTVExist() {
        Log.i("urlplay",Api.m_playMovie.GetLinkPlay());
        MainActivity.mStateContent = 2;
        MainActivity.mVideoActivity.mVideo.closeAll();
        VideoView.hideProgressLoading();
        mVideo.setFullscreen(true);
        mVideo.requestFocus();
        title = new TitleDisplay(this);
        MediaController controller = new MediaController(this);
        ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
        title.setListTitleData(lstTitleData);
        title.setMediaController(controller);
        title.setListTitleData(lstTitleData);
        mVideo.setSubTitle(title);
        mVideo.setMediaController(controller);
        mVideo.initVideoView();
        mVideo.setStatusAdv(false);
        mVideo.setVideoPath(Api.m_playChannel.GetLinkPlay());
        mVideo.start();
    }
    
    /**
     * Does nothing when Api.m_playChannel is null; otherwise it sets state 2 and plays the channel
     * link with an empty subtitle list and advert mode off, on whichever player the flag selects.
     */
    private void proccessChannelTV() {
        if (Api.m_playChannel != null) {
            Log.i("urlplay",Api.m_playChannel.GetLinkPlay());
            MainActivity.mStateContent = 2;
            if (Utilities.USE_VITAMIO) {
                mVideoVitamio.setFullscreen(true);
                mVideoVitamio.requestFocus();
                com.gallaria.android.key.video.Vitamio.MediaController controller = new com.gallaria.android.key.video.Vitamio.MediaController(this);
                titleVitamio = new com.gallaria.android.key.video.Vitamio.TitleDisplay(this);
                ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
                titleVitamio.setListTitleData(lstTitleData);
                titleVitamio.setMediaController(controller);
                mVideoVitamio.setStatusAdv(false);
                mVideoVitamio.setSubTitle(titleVitamio);
                mVideoVitamio.setMediaController(controller);
                mVideoVitamio.initVideoView();
                mVideoVitamio.setVideoPath(Api.m_playChannel.GetLinkPlay());
                mVideoVitamio.start();
            } else {
                mVideo.requestFocus();
                MediaController controller = new MediaController(this);
                title = new TitleDisplay(this);
                ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
                title.setListTitleData(lstTitleData);
                title.setMediaController(controller);
                
                mVideo.setStatusAdv(false);
                mVideo.setSubTitle(title);
                mVideo.setMediaController(controller);
                mVideo.initVideoView();
                mVideo.setVideoPath(Api.m_playChannel.GetLinkPlay());
                mVideo.start();
            }
        }
    }
    
    /**
     * Public re-entry point that runs the whole Proccess again, which calls setContentView and
     * looks up a new player view.
     */
    public void ProccessExist() {
        System.gc();
        Thread.yield();
        Proccess();
    }
    
    /**
     * Logs memory state, chooses the player type and layout, then dispatches on
     * MainActivity.mStateContent: 1 to movies, 2 to channels, and any other value leaves the
     * player layout showing with nothing playing.
     */
    public void Proccess() {
        System.gc();
        Thread.yield();
        
        ActivityManager activityManager = (ActivityManager)
                                                         getSystemService(ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo; its fields are only logged here.
        activityManager.getMemoryInfo(memoryInfo);
        
        Utilities._DBG(" memoryInfo.availMem " + memoryInfo.availMem + "\n");
        Utilities._DBG(" memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
        Utilities._DBG(" memoryInfo.threshold " + memoryInfo.threshold + "\n");
        
        // On Android 4.2 (API 17) the HD link is switched off for every later movie setup.
        if (MainActivity.getSdkVersionPhone() == Build.VERSION_CODES.JELLY_BEAN_MR1)
            Utilities.mIsHD = false;
        if (Utilities.USE_VITAMIO) {
            Vitamio.initialize(this);
        }
        // The global flag is cleared before the layout is chosen, so the player takes the mVideo
        // branch. Later Proccess calls also skip Vitamio.initialize.
        Utilities.USE_VITAMIO = false;
        
        if (!Utilities.USE_VITAMIO) {
            // The layout has to be set before findViewById, or the lookup returns null.
            setContentView(R.layout.media);
            mVideo = (VideoView) findViewById(R.id.videoView);
            mVideo.invalidate();
        } else {
            setContentView(R.layout.media_vitamio);
            mVideoVitamio = (VideoViewVitamio) findViewById(R.id.videoViewVitamio);
            mVideoVitamio.invalidate();
        }
        
        if (!Utilities.USE_VITAMIO) {
            mVideo = (VideoView) findViewById(R.id.videoView);
            mVideo.invalidate();
        } else {
            mVideoVitamio = (VideoViewVitamio) findViewById(R.id.videoViewVitamio);
            mVideoVitamio.invalidate();
        }
        // Errors from the playback setup are printed and swallowed, so a failure leaves the layout
        // shown without playback.
        try {
            switch (MainActivity.mStateContent) {
                case 1:
                    proccessMovies();
                break;
                case 2:
                    proccessChannelTV();
                break;
                default:
                break;
            }
        } catch (Exception e) {
            System.out.println("ERRRRRRRRRRR::" + e.toString());
        }
    }
    
    /**
     * Writes the player settings held in Utilities to the private MyPrefsFile preferences; commit
     * writes synchronously and replaces earlier values under the same keys.
     */
    public void setInfoSettingApp() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putFloat("Brightting", Utilities.mBright);
        editor.putInt("IdxSizeSub", Utilities.idxSizeSub);
        editor.putInt("SizeSub", Utilities.mSizeSub);
        editor.putInt("VolumeLevel", Utilities.mVolume);
        // mVolumeTV is narrowed with an int cast to fit putInt.
        editor.putInt("VolumeLevelTV", (int) Utilities.mVolumeTV);
        editor.commit();
    }
    
    @Override
    public void onDestroy() {
        // Stops the mNavHider loop (the handler exists once the delayed setup has run).
        if (mHandlerNavigation != null) mHandlerNavigation.removeCallbacks(mNavHider);
        mHandlerNavigation = null;
        // Saving here means settings changed during playback persist when the screen closes.
        setInfoSettingApp();
        MainActivity.hideProgressLoading();
        ActivityManager activityManager = (ActivityManager)
                                                         getSystemService(ACTIVITY_SERVICE);
        
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        
        activityManager.getMemoryInfo(memoryInfo);
        
        // Cleared here too because, if the activity dies before the delayed setup, that setup
        // returns early without clearing it.
        MainActivity.isSyn = false;
        
        Utilities._DBG("DES memoryInfo.availMem " + memoryInfo.availMem + "\n");
        Utilities._DBG("DES memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
        Utilities._DBG("DES memoryInfo.threshold " + memoryInfo.threshold + "\n");
        
        // super.onDestroy runs last, after the settings and flags are written.
        super.onDestroy();
    }
    
    /**
     * Forwards a key code to the control web view as a JavaScript URL, so keyCode 23 becomes
     * javascript:keyControlSend('23').
     */
    public void sendKey(int keyCode, KeyEvent event) {
        Utilities._println("send key video::" + keyCode);
        String js = "javascript:keyControlSend('" + keyCode + "')";
        mWebViewControl.loadUrl(js);
        mWebViewControl.invalidate();
    }
    
    /**
     * Callable from any thread: the DebugDialog is posted to the UI thread of the activity in
     * MainActivity.mVideoActivity, which must be set first.
     */
    public static void ShowDialogDebug(String text) {
        MainActivity.mVideoActivity.runOnUiThread(
                                                  new DebugDialog(text));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Utilities._println("onKeyDown_videoActivity::" + keyCode);

        // The player exists only after the delayed setup in onCreate, so keys pressed before then
        // are only logged.
        if (mVideo != null)
            mVideo.onKeyDown(keyCode, event);

        // Always reports the key as unhandled and never calls super.onKeyDown.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Empty override: the back key does not close this activity.
     */
    @Override
    public void onBackPressed() {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Facebook SDK so it can finish an authorization flow started with
        // mFacebook; super is not called.
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
}
