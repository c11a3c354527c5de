/*
 * Bridges named action strings from the web layer to native screens and video players. execute
 * answers a few user-level actions itself and hands every other action to one of two dispatchers,
 * chosen by the static Utilities.USE_VITAMIO flag. Both dispatchers compare the action with the
 * public static strings below and act on shared static state in MainActivity and Api: the
 * registered VideoActivity, the cached RecordMovie, login fields and the loading indicator. They
 * reply with a PluginResult whose status and payload go back to the caller. A play action starts a
 * player activity only after Api.GetPlayMovie or Api.GetPlayChannel succeeds, and most control
 * actions rely on a VideoActivity already registered in MainActivity.mVideoActivity.
 */
package com.gallaria.hdvietphonegap;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer.demo.full.FullPlayerActivity;
import com.google.android.exoplayer.demo.fullTV.FullPlayerActivityTV;
import com.google.android.exoplayer.demo.simpleTV.SimplePlayerActivity;
import com.gallaria.android.key.Api.Api;
import com.gallaria.android.key.Api.MD5;
import com.gallaria.android.key.Api.RecordMovie;
import com.gallaria.android.key.Api.Utilities;
import com.gallaria.hdvietphonegap.key.MainActivity;
import com.gallaria.hdvietphonegap.key.SettingActivity;
import com.gallaria.hdvietphonegap.key._SettingActivity;
import com.gallaria.hdvietphonegap.key.VideoActivity;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides what execute publishes in mPlayerPlugin, the class keeps no instance state; the action
 * names and the last play request are static and shared by every instance.
 */
public class PlayerPlugin extends Plugin {
	
	/**
	 * Overwritten with the receiving instance on every execute call, so it refers to whichever
	 * instance handled the latest action; it stays null until the first call.
	 */
	public static PlayerPlugin mPlayerPlugin=null;
	/**
	 * Action names are matched with equals against the action passed to execute. They are public
	 * static but not final, so code elsewhere can reassign them and change which requests match.
	 */
	public static String APP_UPDATE_ACTION_STRING = "application.update";
	public static String MOVIES_PLAY_ACTION_STRING = "movies.play";
	public static String TV_PLAY_ACTION_STRING = "tv.play";
	public static String CHANNEL_PLAY_ACTION_STRING = "channel.play";

	public static String MOVIES_PAUSE_ACTION_STRING = "movies.pause";
	public static String MOVIES_RESUME_ACTION_STRING = "movies.resume";
	public static String MOVIES_SEEK_ACTION_STRING = "movies.seek";
	public static String MOVIES_STOP_ACTION_STRING = "movies.stop";
	public static String MOVIES_DURATION_STRING = "movies.getLengthInSeconds";
	public static String MOVIES_CURRENT_POSITION_STRING = "movies.getPositionInSeconds";
	public static String MOVIES_GET_VOLUME_STRING = "movies.getVolume";
	public static String MOVIES_SET_VOLUME_STRING = "movies.setVolume";
	public static String MOVIES_SET_SUBTITLE_STRING = "movies.setSubtitleTrack";
	public static String MOVIES_GET_PLAY_BACK_STATE = "movies.getPlaybackState";
	
	public static String MOVIES_GET_SERIAL_NUMBER = "movies.getSerialNumber";
	public static String MOVIES_GET_MANUFACTURE = "device.getManufacture";
	public static String MOVIES_GET_MAX_VOLUME = "movies.getMaxVolume";
	public static String MOVIES_GET_CUR_EP = "movies.getCurEp";

	public static String ACTION_HIDE_MENU = "menu.hide";
	public static String ACTION_LOCATION_ADDRESS = "location.address";
	public static String ACTION_SET_AUDIO = "movies.setAudioTrack";
	public static String ACTION_CHANGE_UI = "changeUI";
	public static String ACTION_GET_INFO_PLAY = "info.getJsonArrPlay";
	public static String ACTION_USE_SOFTWARE_DECODE="decode.software";

	/**
	 * Returned as the ERROR message by the Vitamio dispatcher while its player's getStatusAdv
	 * reports true, refusing every action checked after that guard.
	 */
	public static String MESSAGE_PAYING_ADV = "Đang play quảng cáo";
	
	public static String ACTION_GET_VERSION = "version.get";
	/**
	 * Both dispatchers return this string unchanged for version.get.
	 */
	public static String CURRENT_VERSION_APP = "1.2";//version name of current app
	public static String UPDATE_NEW_VERSION = "version.update";
	
	public static String ACTION_SHOW_LOADING = "loading.show";
	public static String ACTION_HIDE_LOADING = "loading.hide";
	
	public static String ACTION_CASE_LOGIN = "login.setCase";

	public static String ACTION_SHOW_USER_SIGN_OUT = "user.signout";
	public static String ACTION_SHOW_USER_EXIT = "user.exit";
	public static String ACTION_SHOW_MOVIES_BACK = "movies.back";
	public static String ACTION_SHOW_USER_SETTING = "user.setting";
	
	/**
	 * Keys read from the first object of the data array. value carries seek positions, volumes,
	 * track indexes, URLs and the settings selector; the other three carry login details for
	 * login.setCase.
	 */
	public static String JSON_PARAM_VALUE = "value";
	public static String JSON_PARAM_USER_ID = "UserID";
	public static String JSON_PARAM_ACCESSTOKEN = "AccessToken";
	public static String JSON_PARAM_CASE_LOGIN = "CaseLogin";
	
	public static String USER_GET_LANGUAGE = "user.language";
	public static String USER_GET_UID = "user.getUID";
	
	/**
	 * Request object of the last movie or channel start that succeeded in processWithOriginPlayer;
	 * info.getJsonArrPlay returns it. It is null until such a start, and the Vitamio path never
	 * updates it.
	 */
	public static JSONObject mJsonDataPlay=null;
	/**
	 * Records this instance in mPlayerPlugin, answers the language, UID and settings requests
	 * directly, and routes everything else by USE_VITAMIO. Both dispatchers catch their own
	 * exceptions, so only the three direct branches can throw out of here.
	 */
	@Override
	public PluginResult execute(String action, JSONArray data, String callbackId) {
	      Log.d("PlayerPlugin", "This is a native function called from PhoneGap/Cordova!");
	      mPlayerPlugin = this;
	      PluginResult pr = null;
	      if(USER_GET_LANGUAGE.equals(action)){
	    	  // Pushes the language to MainActivity as well as returning it; concatenating with
	    	  // the empty string makes the payload a String whatever type mLanguage has.
	    	  MainActivity.mMainActivity.sendLanguage(Utilities.mLanguage);
	    	  pr = new PluginResult(PluginResult.Status.OK, "" +  Utilities.mLanguage);
	      }else if(USER_GET_UID.equals(action)){
	    	  // The UID is md5Text of uidDevice followed directly by ipAddress, so the result
	    	  // depends on both stored values.
	    	  pr = new PluginResult(PluginResult.Status.OK, MD5.md5Text(MainActivity.uidDevice + MainActivity.ipAddress));
	      }else if(ACTION_SHOW_USER_SETTING.equals(action)){
	    	  // optJSONObject gives null when the array is empty or its first entry is not an
	    	  // object, and optInt gives 0 for a missing value. Only an explicit value of 1 opens
	    	  // SettingActivity; every other case, including no data at all, opens
	    	  // _SettingActivity.
	    	  MainActivity.mMainActivity.startActivity(new Intent(MainActivity.mMainActivity, data.optJSONObject(0) != null && data.optJSONObject(0).optInt(JSON_PARAM_VALUE) == 1 ? SettingActivity.class : _SettingActivity.class));
	    	  pr = new PluginResult(PluginResult.Status.OK);
	      }else{
	    	  // USE_VITAMIO is static, so after decode.software clears it, every later action in
	    	  // the process goes to processWithOriginPlayer; nothing in this class sets it back to
	    	  // true.
	    	  if(Utilities.USE_VITAMIO)
	    		  pr = processWithVitamioPlayer(action, data, callbackId);
	    	  else
	    		  pr = processWithOriginPlayer(action, data, callbackId);
	      }
	      return pr;
	}
	
	/**
	 * Handles the non-Vitamio path. UI and login actions come first, then movie and channel
	 * playback through the full-screen player activities, then a catch-all block for player
	 * controls. Any action that reaches the end without returning hides the loading indicator and
	 * yields ERROR with the action name.
	 */
	public PluginResult processWithOriginPlayer(String _action, JSONArray data, String callbackId){
		try{
			if(ACTION_CHANGE_UI.equals(_action)){
				MainActivity.mMainActivity.ChangeUIKey();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_SHOW_LOADING.equals(_action)){
				MainActivity.showProgressLoading();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_HIDE_LOADING.equals(_action)){
				MainActivity.hideProgressLoading();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_GET_INFO_PLAY.equals(_action)){
				// mJsonDataPlay is passed as it stands, so the payload is null before any
				// successful play on this path.
				PluginResult  message = new PluginResult(PluginResult.Status.OK, mJsonDataPlay);
		        return message;
			}else if(ACTION_SHOW_USER_EXIT.equals(_action)){
				MainActivity.mMainActivity.AskExit();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_SHOW_MOVIES_BACK.equals(_action)){
				// Both the activity and its player are checked because either may be absent
				// between plays. runOnUiThread runs AskShowBack on the activity's UI thread, at
				// once if the caller is already on that thread.
				if(MainActivity.mVideoActivity!=null&&MainActivity.mVideoActivity.mVideo!=null)
					MainActivity.mVideoActivity.runOnUiThread(MainActivity.mVideoActivity.mVideo::AskShowBack);
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(MOVIES_GET_SERIAL_NUMBER.equals(_action)){
				// Clears MainActivity.isLoadFailed as a side effect of answering. The manufacturer
				// branch below does the same; the Vitamio path's serial-number branch does not.
				MainActivity.isLoadFailed = false;
				PluginResult message = new PluginResult(PluginResult.Status.OK, MainActivity.uidDevice);
				return message;
			}else if(MOVIES_GET_MANUFACTURE.equals(_action)){
				MainActivity.isLoadFailed = false;
				PluginResult message = new PluginResult(PluginResult.Status.OK, MainActivity.getManugacture());
				return message;
			}else if(ACTION_USE_SOFTWARE_DECODE.equals(_action)){
				Utilities.USE_VITAMIO = false;
				PluginResult message = new PluginResult(PluginResult.Status.OK);
				return message;
			}else if(ACTION_CASE_LOGIN.equals(_action)){
				// getJSONObject and getInt throw JSONException when the first entry or CaseLogin
				// is missing, and the outer catch turns that into an ERROR result with the
				// indicator hidden.
				JSONObject jsonObj = data.getJSONObject(0);
				MainActivity.mCaseLogin = jsonObj.getInt(JSON_PARAM_CASE_LOGIN);
				// Case 1 fills mUidFB and mAccessTokenFB, case 2 fills mUidGoogle and
				// mAccessTokenGoogle. Any other value is still stored in mCaseLogin but leaves all
				// four fields unchanged.
				switch(MainActivity.mCaseLogin){
				case 1:
					MainActivity.mUidFB = jsonObj.getString(JSON_PARAM_USER_ID);
					MainActivity.mAccessTokenFB = jsonObj.getString(JSON_PARAM_ACCESSTOKEN);
					break;
				case 2:
					MainActivity.mUidGoogle = jsonObj.getString(JSON_PARAM_USER_ID);
					MainActivity.mAccessTokenGoogle = jsonObj.getString(JSON_PARAM_ACCESSTOKEN);
					break;
				}
				MainActivity.hideProgressLoading();
				PluginResult message = new PluginResult(PluginResult.Status.OK);
				return message;
			}else if(ACTION_GET_VERSION.equals(_action)){
				PluginResult  message = new PluginResult(PluginResult.Status.OK, CURRENT_VERSION_APP);
		        return message;
			}
			else if(MOVIES_GET_CUR_EP.equals(_action)) {
				int movieID = data.getJSONObject(0).getInt("movieID");
				// the access token must be present, although it is not used here
				data.getJSONObject(0).getString("accesstoken");
				// The cached record is reused only when its ID matches. For example, a request for
				// movie 42 while the cache holds movie 7 replaces it with a freshly loaded
				// RecordMovie for 42.
				if((MainActivity.m_RecordMoive == null)||(MainActivity.m_RecordMoive.getID() != movieID)){
					MainActivity.m_RecordMoive = new RecordMovie(MainActivity.mMainActivity.getContext() , movieID);
					MainActivity.m_RecordMoive.getRecordMovie();
				}
				// getCurEp is read once for GetNextPlayEpisode and once for the payload, so both
				// see the episode the record holds at this point.
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(movieID), MainActivity.m_RecordMoive.getCurEp());
            	PluginResult message = new PluginResult(PluginResult.Status.OK, MainActivity.m_RecordMoive.getCurEp());
            	return message;
			}else if(MOVIES_PLAY_ACTION_STRING.equals(_action)){
				// Logs, requests garbage collection and yields before a new play; any exception
				// from this step is swallowed so it never blocks the play.
				try{ 
					Utilities._println("play mới");
					System.gc();
					Thread.yield();
				} catch(Exception ex){};
				// isSyn is set before the play work and cleared again before this branch returns
				// normally. It is therefore true on entry only while another play is in progress,
				// or after an earlier play threw before clearing it. Such a request becomes
				// BackMain with an OK result and clears the flag, so the following request plays
				// normally.
				if(MainActivity.isSyn){
					MainActivity.isSyn = false;
					MainActivity.mMainActivity.BackMain();
					PluginResult  message = new PluginResult(PluginResult.Status.OK);
			        return message;
				}else{
					MainActivity.isSyn = true;
				}
				// mStateContent is 1 for movies and 2 for channels. Here it is set before the
				// lookup, so it changes even when the lookup fails.
				MainActivity.mStateContent = 1;
				
				// Success needs both a zero error code and a non-null Api.m_playMovie. On any
				// other outcome the branch still returns OK and leaves the current player and the
				// loading indicator as they were.
				int error = Api.GetPlayMovie(data.getJSONObject(0));
				if(error==0&&Api.m_playMovie!=null){//Success
					mJsonDataPlay=data.getJSONObject(0);
					MainActivity.hideProgressLoading();
					// The old player is closed and dropped before its activity is finished, so
					// FullPlayerActivity starts with no VideoActivity registered in MainActivity.
					if(MainActivity.mVideoActivity!=null){
						if(MainActivity.mVideoActivity.mVideo != null){
							MainActivity.mVideoActivity.mVideo.closeAll();
							MainActivity.mVideoActivity.mVideo=null;
						}
						MainActivity.mVideoActivity.finish();
						MainActivity.mVideoActivity = null;
					}
					Api.sendActionTrackingPlay();
					// isPlay is set by movies.stop. When it is true no player activity starts and
					// the flag is reset, so stop followed by play only hides the main view. A
					// plain play launches FullPlayerActivity with CLEAR_TOP and CLEAR_TASK.
					if(!Utilities.isPlay){
						Intent myIntent = new Intent(MainActivity.mMainActivity.getContext(),
								FullPlayerActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);						
						MainActivity.mMainActivity.startActivity(myIntent);
					}else{
						MainActivity.isSyn = false;
					}
					Utilities.isPlay = false;
					// View.post queues the visibility change onto the main view's UI thread.
					MainActivity.mainView.post(new Runnable(){public void run(){MainActivity.mainView.setVisibility(View.INVISIBLE);}});
				}
				MainActivity.isSyn = false;
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(TV_PLAY_ACTION_STRING.equals(_action)){
				// Unlike the movie branch, there is no isSyn check, no m_playMovie check and no
				// player close. mStateContent becomes 2 whether or not the lookup succeeded.
				int error = Api.GetPlayChannel(data.getJSONObject(0));
				MainActivity.mStateContent = 2;
				if(error==0){//Success
					mJsonDataPlay=data.getJSONObject(0);
					if(MainActivity.mVideoActivity!=null){
						MainActivity.mVideoActivity.finish();
						MainActivity.mVideoActivity = null;
					}
					if(!Utilities.isPlay){
						Intent myIntent = new Intent(MainActivity.mMainActivity.getContext(),
								FullPlayerActivityTV.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainActivity.mMainActivity.startActivity(myIntent);
					}else{
						MainActivity.isSyn = false;
					}
					Utilities.isPlay = false;
					MainActivity.hideProgressLoading();
				}else{
					MainActivity.hideProgressLoading();
				}

				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(UPDATE_NEW_VERSION.equals(_action)){
				// A missing linkDownload is swallowed, and UpdateNewVersion receives null instead
				// of the request failing.
				String link = null;
				try{
					link = data.getJSONObject(0).getString("linkDownload");
				}catch(Exception ex){}
				
				MainActivity.mMainActivity.UpdateNewVersion(link);
				PluginResult message = new PluginResult(PluginResult.Status.OK);
				return message;
			}else{
				
				// Pause and resume only log here, and seek logs but still throws into the outer
				// catch when value is missing or not an integer. Branches that do not return fall
				// through to the location and audio checks and then to the final ERROR.
				if (MOVIES_PAUSE_ACTION_STRING.equals(_action)) {
					Utilities._println("action pause");
				}else if (MOVIES_RESUME_ACTION_STRING.equals(_action))
					Utilities._println("action resume");
				else if (MOVIES_SEEK_ACTION_STRING.equals(_action)) {
					int seek = data.getJSONObject(0).getInt(JSON_PARAM_VALUE);
					Utilities._println("seek to:" + seek);
				} else if (MOVIES_STOP_ACTION_STRING.equals(_action)) {
					// isPlay is set first, so the next movies.play skips starting a new player
					// even when the stop below fails.
					Utilities.isPlay = true;
					Utilities._println("action stop");
					// SimplePlayerActivity is asked first. Only when it reports false is the
					// registered VideoActivity's player stopped. Any exception there, such as no
					// registered activity, is swallowed and the action ends in the trailing ERROR.
					if(SimplePlayerActivity.stopPlayback())
						return new PluginResult(PluginResult.Status.OK);
					try{
						if(MainActivity.mVideoActivity.mVideo!=null){
							MainActivity.mVideoActivity.mVideo.stopPlayback();
							PluginResult  message = new PluginResult(PluginResult.Status.OK);
					        return message;
						}
					}catch(Exception ex){}
				} else if (MOVIES_DURATION_STRING.equals(_action)) {
				} else if (MOVIES_CURRENT_POSITION_STRING.equals(_action)) {
				} else if (MOVIES_GET_VOLUME_STRING.equals(_action)) {
				} else if (MOVIES_GET_MAX_VOLUME.equals(_action)) {
					// mMaxVolumeTV is returned without touching any player, so this works with no
					// video open.
					PluginResult message = new PluginResult(PluginResult.Status.OK, Utilities.mMaxVolumeTV);
					return message;
				}
				else if(MOVIES_SET_VOLUME_STRING.equals(_action)){
				}
				else if(MOVIES_SET_SUBTITLE_STRING.equals(_action)) {
				}
				else if(MOVIES_GET_PLAY_BACK_STATE.equals(_action)){
				}
				else if(ACTION_HIDE_MENU.equals(_action)){
					// Reports OK only when a player exists. If mVideoActivity itself is null, the
					// dereference throws and the outer catch returns ERROR with the exception
					// text.
					if(MainActivity.mVideoActivity.mVideo!=null){
						PluginResult  message = new PluginResult(PluginResult.Status.OK);
						return message;
					}else{
						PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
						return message;
					}
				}
			} 
			// Reached only by actions not matched above. The URL goes to LoadUrlByScript, and any
			// open video screen is finished and unregistered.
			if(ACTION_LOCATION_ADDRESS.equals(_action)){
				String url = data.getJSONObject(0).getString(JSON_PARAM_VALUE);
				MainActivity.mMainActivity.LoadUrlByScript(url);
				if(MainActivity.mVideoActivity!=null){
					MainActivity.mVideoActivity.finish();
					MainActivity.mVideoActivity = null;
				}
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
				return message;
			}else if(ACTION_SET_AUDIO.equals(_action)){
				// The audio track index comes from value and is applied only when a player exists.
				if(MainActivity.mVideoActivity.mVideo!=null){
					int audio = data.getJSONObject(0).getInt(JSON_PARAM_VALUE);
					MainActivity.mVideoActivity.mVideo.setAudio(audio);
					PluginResult  message = new PluginResult(PluginResult.Status.OK);
					return message;
				}else{
					PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
					return message;
				}
			}

			// Every unmatched or unanswered action lands here, so the indicator is hidden before
			// the ERROR result.
			MainActivity.hideProgressLoading();
			return new PluginResult(PluginResult.Status.ERROR,_action + ", Error.");
		}
		catch(Exception ex){
			// Only the exception's text is logged. The indicator is hidden so it does not stay
			// visible after a failed request.
			Log.d("PlayerPlugin",ex.toString());
			MainActivity.hideProgressLoading();
			return new PluginResult(PluginResult.Status.ERROR,_action+", Error:\n"+ex.toString());
		}

	};
	/**
	 * Vitamio-side dispatcher. A short list of UI, login and play actions is handled first; every
	 * remaining action passes an advertisement guard and then drives
	 * MainActivity.mVideoActivity.mVideoVitamio directly. Error results for numeric queries carry
	 * -1 and the playback-state error carries the string null, so each action's payload keeps one
	 * type either way.
	 */
	public PluginResult processWithVitamioPlayer(String _action, JSONArray data, String callbackId){
		try{
			if(ACTION_SHOW_LOADING.equals(_action)){
				MainActivity.showProgressLoading();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_HIDE_LOADING.equals(_action)){
				MainActivity.hideProgressLoading();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_GET_VERSION.equals(_action)){
				PluginResult  message = new PluginResult(PluginResult.Status.OK, CURRENT_VERSION_APP);
		        return message;
			}else if(ACTION_SHOW_USER_EXIT.equals(_action)){
				MainActivity.mMainActivity.AskExit();
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_SHOW_MOVIES_BACK.equals(_action)){
				// Same UI-thread dispatch as the other path, but against mVideoVitamio.
				if(MainActivity.mVideoActivity!=null&&MainActivity.mVideoActivity.mVideoVitamio!=null)
					MainActivity.mVideoActivity.runOnUiThread(MainActivity.mVideoActivity.mVideoVitamio::AskShowBack);
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(MOVIES_GET_SERIAL_NUMBER.equals(_action)){
				// Unlike the other path, isLoadFailed is left unchanged. There is also no
				// device.getManufacture branch, so that action ends in ERROR here.
				PluginResult message = new PluginResult(PluginResult.Status.OK, MainActivity.uidDevice);
				return message;
			}else if(ACTION_USE_SOFTWARE_DECODE.equals(_action)){
				// Clearing the flag only changes routing for later calls; this call still
				// completes in the Vitamio dispatcher.
				Utilities.USE_VITAMIO = false;
				PluginResult message = new PluginResult(PluginResult.Status.OK);
				return message;
			}else if(MOVIES_GET_CUR_EP.equals(_action)) {
				int movieID = data.getJSONObject(0).getInt("movieID");
				// the access token must be present, although it is not used here
				data.getJSONObject(0).getString("accesstoken");
				if((MainActivity.m_RecordMoive == null)||(MainActivity.m_RecordMoive.getID() != movieID)){
					MainActivity.m_RecordMoive = new RecordMovie(MainActivity.mMainActivity.getContext() , movieID);
					MainActivity.m_RecordMoive.getRecordMovie();
				}
				MainActivity.mMainActivity.GetNextPlayEpisode(String.valueOf(movieID), MainActivity.m_RecordMoive.getCurEp());
            	PluginResult message = new PluginResult(PluginResult.Status.OK, MainActivity.m_RecordMoive.getCurEp());
            	return message;
			}
			else if(MOVIES_PLAY_ACTION_STRING.equals(_action)){
				MainActivity.mStateContent = 1;
				// There is no isSyn or isPlay handling here, and mJsonDataPlay is not recorded. A
				// failed lookup only hides the indicator and still returns OK.
				int error = Api.GetPlayMovie(data.getJSONObject(0));
				if(error==0&&Api.m_playMovie!=null){//Success
					if(MainActivity.mVideoActivity!=null){
						MainActivity.mVideoActivity.finish();
						MainActivity.mVideoActivity = null;
					}
					// GetMovieID is parsed to int. A non-numeric ID throws NumberFormatException,
					// which the outer catch reports as ERROR after the old video screen has
					// already been finished.
					if((MainActivity.m_RecordMoive==null)||(MainActivity.m_RecordMoive.getID() != Integer.parseInt(Api.m_playMovie.GetMovieID()))){
						MainActivity.m_RecordMoive = new RecordMovie(MainActivity.mMainActivity.getContext() , Integer.parseInt(Api.m_playMovie.GetMovieID()));
						MainActivity.m_RecordMoive.getRecordMovie();
					}
					// Must follow the cache check so getSeekRecordMovie runs on the record for the
					// movie being played, with its current episode.
					MainActivity.m_RecordMoive.getSeekRecordMovie(Api.m_playMovie.GetCurrentEpisode(),Api.m_playMovie.GetMovieID());
					Intent myIntent = new Intent(MainActivity.mMainActivity.getContext(),
							VideoActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.mMainActivity.startActivity(myIntent);
					MainActivity.hideProgressLoading();
				}else{
					MainActivity.hideProgressLoading();
				}
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(TV_PLAY_ACTION_STRING.equals(_action)){
				int error = Api.GetPlayChannel(data.getJSONObject(0));
				MainActivity.mStateContent = 2;
				if(error==0){//Success
					if(MainActivity.mVideoActivity!=null){
						MainActivity.mVideoActivity.finish();
						MainActivity.mVideoActivity = null;
					}
					Intent myIntent = new Intent(MainActivity.mMainActivity.getContext(),
							FullPlayerActivityTV.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainActivity.mMainActivity.startActivity(myIntent);
					
					MainActivity.hideProgressLoading();
				}else{
					MainActivity.hideProgressLoading();
				}
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
		        return message;
			}else if(ACTION_CASE_LOGIN.equals(_action)){
				JSONObject jsonObj = data.getJSONObject(0);
				MainActivity.mCaseLogin = jsonObj.getInt(JSON_PARAM_CASE_LOGIN);
				switch(MainActivity.mCaseLogin){
				case 1:
					MainActivity.mUidFB = jsonObj.getString(JSON_PARAM_USER_ID);
					MainActivity.mAccessTokenFB = jsonObj.getString(JSON_PARAM_ACCESSTOKEN);
					break;
				case 2:
					MainActivity.mUidGoogle = jsonObj.getString(JSON_PARAM_USER_ID);
					MainActivity.mAccessTokenGoogle = jsonObj.getString(JSON_PARAM_ACCESSTOKEN);
					break;
				}
				MainActivity.hideProgressLoading();
				PluginResult message = new PluginResult(PluginResult.Status.OK);
				return message;
			}
			// Advertisement guard: while the registered player's getStatusAdv is true, every
			// action below is refused with MESSAGE_PAYING_ADV, including seek, volume,
			// location.address and setAudioTrack. With no activity or player registered, the guard
			// is skipped.
			if(MainActivity.mVideoActivity!=null&&MainActivity.mVideoActivity.mVideoVitamio!=null){
				if(MainActivity.mVideoActivity.mVideoVitamio.getStatusAdv()){
					PluginResult  message = new PluginResult(PluginResult.Status.ERROR,MESSAGE_PAYING_ADV);
			        return message;
				}
			} 
			// The control branches below dereference MainActivity.mVideoActivity without a null
			// check. When no activity is registered, the outer catch returns ERROR with the
			// exception text rather than the plain ERROR of the else branches.
			if (MOVIES_PAUSE_ACTION_STRING.equals(_action)) {
				Utilities._println("action pause");
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
           			MainActivity.mVideoActivity.mVideoVitamio.pause();
           		 	PluginResult  message = new PluginResult(PluginResult.Status.OK);
           		 	return message;
           	 	}else{
           		 	PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
           		 	return message;
           	 	}
			}else if (MOVIES_RESUME_ACTION_STRING.equals(_action)) {
				Utilities._println("action resume");
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
           			MainActivity.mVideoActivity.mVideoVitamio.start();
           		 	PluginResult  message = new PluginResult(PluginResult.Status.OK);
           		 	return message;
           	 	}else{
           		 	PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
           		 	return message;
           	 	}
			} else if (MOVIES_SEEK_ACTION_STRING.equals(_action)) {
				// seek is read before the player check, so a missing value fails with an exception
				// result even when no player exists.
				int seek = data.getJSONObject(0).getInt(JSON_PARAM_VALUE);
				Utilities._println("seek to:" + seek);
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					MainActivity.mVideoActivity.mVideoVitamio.seekTo(seek);
		            PluginResult  message = new PluginResult(PluginResult.Status.OK);
		            return message;
		         }else{
		             PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
		             return message;
		         }
			} else if (MOVIES_STOP_ACTION_STRING.equals(_action)) {
				Utilities._println("action stop");
				// SimplePlayerActivity gets the first chance to stop, and a true result ends the
				// action without touching mVideoVitamio. Unlike the other path, isPlay is not set
				// here.
				if(SimplePlayerActivity.stopPlayback())
					return new PluginResult(PluginResult.Status.OK);
				if(MainActivity.mVideoActivity.mVideoVitamio!=null
           			 	){
           			MainActivity.mVideoActivity.mVideoVitamio.stopPlayback();
           		 	PluginResult  message = new PluginResult(PluginResult.Status.OK);
           		 	return message;
           	 	}else{
           		 	PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
           		 	return message;
           	 	}
			} else if (MOVIES_DURATION_STRING.equals(_action)) {
				// The duration comes straight from the player. The ERROR branch sends -1 so
				// callers always receive a number; position and volume below follow the same rule.
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					int duration = MainActivity.mVideoActivity.mVideoVitamio.getDuration();
           			Utilities._println("send duration:" + duration);
		            PluginResult  message = new PluginResult(PluginResult.Status.OK,duration);
		            return message;
         		}else{
              		PluginResult  message = new PluginResult(PluginResult.Status.ERROR,-1);
              		return message;
            	}
			} else if (MOVIES_CURRENT_POSITION_STRING.equals(_action)) {
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					int curPosition = MainActivity.mVideoActivity.mVideoVitamio.getCurrentPosition();
           			Utilities._println("send currentposition:" + curPosition);
		            PluginResult  message = new PluginResult(PluginResult.Status.OK,curPosition);
		            return message;
         		}else{
              		PluginResult  message = new PluginResult(PluginResult.Status.ERROR,-1);
              		return message;
            	}
			} else if (MOVIES_GET_VOLUME_STRING.equals(_action)) {
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					int volume = MainActivity.mVideoActivity.mVideoVitamio.getVolume();
           			Utilities._println("send volume:" + volume);
		            PluginResult  message = new PluginResult(PluginResult.Status.OK,volume);
		            return message;
         		}else{
              		PluginResult  message = new PluginResult(PluginResult.Status.ERROR,-1);
              		return message;
            	}
			} else if (MOVIES_GET_MAX_VOLUME.equals(_action)) {
				// Unlike the other path's copy, this sits behind the advertisement guard, so it
				// can be refused while getStatusAdv is true.
				PluginResult message = new PluginResult(PluginResult.Status.OK, Utilities.mMaxVolumeTV);
				return message;
			}
			else if(MOVIES_SET_VOLUME_STRING.equals(_action)){
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					int volume = data.getJSONObject(0).getInt(JSON_PARAM_VALUE);
           			Utilities._println("set volume::" + volume);
           			// The same value is passed for both arguments of setVolume.
           			MainActivity.mVideoActivity.mVideoVitamio.setVolume(volume, volume);
		            PluginResult  message = new PluginResult(PluginResult.Status.OK);
		            return message;
         		}else{
              		PluginResult  message = new PluginResult(PluginResult.Status.ERROR,-1);
              		return message;
            	}
			}
			else if(MOVIES_SET_SUBTITLE_STRING.equals(_action)) {
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					int curSub = data.getJSONObject(0).getInt(JSON_PARAM_VALUE);
           			Utilities._println("select sub:" + curSub);
           			MainActivity.mVideoActivity.mVideoVitamio.setSubTitleDisplay(curSub);
		            PluginResult  message = new PluginResult(PluginResult.Status.OK);
		            return message;
         		}else{
              		PluginResult  message = new PluginResult(PluginResult.Status.ERROR,-1);
              		return message;
            	}
			}
			else if(MOVIES_GET_PLAY_BACK_STATE.equals(_action)){
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					// With no player, the ERROR payload is the literal string null, not a null
					// value.
					String status = MainActivity.mVideoActivity.mVideoVitamio.getPlaybackState();
					PluginResult  message = new PluginResult(PluginResult.Status.OK, status);
		            return message;
         		}else{
              		PluginResult  message = new PluginResult(PluginResult.Status.ERROR, "null");
              		return message;
            	}
			}
			else if(ACTION_HIDE_MENU.equals(_action)){
				if(MainActivity.mVideoActivity.mVideoVitamio != null){
				   	// hideMenu runs on the activity's UI thread. When called off that thread, it
				   	// may run after the OK result has been returned.
				   	MainActivity.mVideoActivity.runOnUiThread(MainActivity.mVideoActivity.mVideoVitamio::hideMenu);
				   	PluginResult  message = new PluginResult(PluginResult.Status.OK);
					return message;
				}else{
				   	PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
					return message;
				}
			}
			// Same handling as the other path's location.address, but reached only after the
			// advertisement guard.
			if(ACTION_LOCATION_ADDRESS.equals(_action)){
				String url = data.getJSONObject(0).getString(JSON_PARAM_VALUE);
				MainActivity.mMainActivity.LoadUrlByScript(url);
				if(MainActivity.mVideoActivity!=null){
					MainActivity.mVideoActivity.finish();
					MainActivity.mVideoActivity = null;
				}
				PluginResult  message = new PluginResult(PluginResult.Status.OK);
				return message;
			}else if(ACTION_SET_AUDIO.equals(_action)){
				if(MainActivity.mVideoActivity.mVideoVitamio!=null){
					int audio = data.getJSONObject(0).getInt(JSON_PARAM_VALUE);
					MainActivity.mVideoActivity.mVideoVitamio.setAudio(audio);
					PluginResult  message = new PluginResult(PluginResult.Status.OK);
					return message;
				}else{
					PluginResult  message = new PluginResult(PluginResult.Status.ERROR);
					return message;
				}
			}
			// Unmatched actions end here. Unlike the other dispatcher, the loading indicator is
			// left as it is.
			return new PluginResult(PluginResult.Status.ERROR,_action + ", Error.");
		}
		catch(Exception ex){
			Log.d("PlayerPlugin",ex.toString());
			// The loading indicator is not touched here, unlike the other dispatcher's catch.
			return new PluginResult(PluginResult.Status.ERROR,_action+", Error:\n"+ex.toString());
		}
	}
}
