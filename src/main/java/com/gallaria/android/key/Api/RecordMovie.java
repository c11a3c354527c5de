/*
 * Saves each movie's playback progress in the private SharedPreferences file "RecordMovie". Key
 * "<id>_ep" holds the last episode, and "<id>_<episode>" holds the position within each episode,
 * so every episode keeps its own position. Callers load with getRecordMovie, change the in-memory
 * pair through setSeekEp or getSeekRecordMovie, and write it back with setRecordMovie.
 */
package com.gallaria.android.key.Api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The watched episode and the position in each episode of one movie, kept on the device.
 */
public class RecordMovie {
	private Context mContext;
	private int mID;
	private String mAccessToken;
	/**
	 * Defaults used until getRecordMovie reads the stored values: episode 1, position 0.
	 */
	private int mCurEp = 1;
	private int mCurSeek = 0;

	public RecordMovie(Context context, int movieId) {
		this(context, movieId, null);
	}

	public RecordMovie(Context context, int movieId, String accessToken) {
		mContext = context;
		mID = movieId;
		mAccessToken = accessToken;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences("RecordMovie", Context.MODE_PRIVATE);
	}

	public int getID() {
		return mID;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public int getCurEp() {
		return mCurEp;
	}

	public int getCurSeek() {
		return mCurSeek;
	}

	/**
	 * Loads the last watched episode and its position.
	 */
	public void getRecordMovie() {
		mCurEp = prefs().getInt(mID + "_ep", 1);
		// The position key depends on the episode just loaded: for movie 42 with "42_ep" = 3, the
		// position comes from "42_3".
		mCurSeek = prefs().getInt(mID + "_" + mCurEp, 0);
	}

	/**
	 * Makes the episode current, with its saved position.
	 */
	public void getSeekRecordMovie(int ep, String movieId) {
		mCurEp = ep;
		// Keys by the movieId argument rather than by mID, so the two must match for the saved
		// position to be found.
		mCurSeek = prefs().getInt(movieId + "_" + ep, 0);
	}

	/**
	 * The access token is not used.
	 */
	public void getSeekRecordMovie(int ep, String movieId, String accessToken) {
		getSeekRecordMovie(ep, movieId);
	}

	public void setSeekEp(int ep, int seek) {
		mCurEp = ep;
		mCurSeek = seek;
	}

	/**
	 * Saves the current episode and its position.
	 */
	public void setRecordMovie() {
		// commit writes synchronously on the calling thread.
		prefs().edit().putInt(mID + "_ep", mCurEp).putInt(mID + "_" + mCurEp, mCurSeek).commit();
	}
}
