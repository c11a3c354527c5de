/*
 * Holds process-wide static settings that other classes read and write directly, plus two log
 * helpers. _println logs only while USE_DEBUG is set, and _DBG also logs while USE_DEBUG_TEMP is
 * set, both under the tag "HDV". In the player shown, mVolumeTV becomes the pending volume of each
 * open, mBrightTV the window brightness, and mIsHD the choice between the primary and the backup
 * link.
 */
package com.gallaria.android.key.Api;

import android.util.Log;

/**
 * Settings and switches shared by the keyboard and the touch UI. The settings screens and
 * InitMain load and save the values; the players read them.
 */
public class Utilities {
	public static boolean USE_DEBUG = false;
	public static boolean USE_DEBUG_TEMP = false;
	// false: the platform player (PlayerPlugin's origin path); true: the Vitamio player
	public static boolean USE_VITAMIO = false;
	// player skin, 1 or 2
	public static int USE_UI_OPTION_CONTROLLER = 1;
	// preference keys
	public static String NameUI = "UIOption";
	public static String NameVitamio = "UseVitamio";
	// set by movies.stop: the next play request does not start a player
	public static boolean isPlay = false;
	public static boolean mForceMp4 = false;
	/**
	 * When true, playFilm uses the primary link, and the error listener offers its lower-quality
	 * dialog only while this is true.
	 */
	public static boolean mIsHD = true;

	// brightness 0..1, -1 = the system's
	public static float mBright = -1f;
	/**
	 * Written to the video window's screenBrightness each time an ad or the title opens.
	 */
	public static float mBrightTV = -1f;
	// volumes, -1 = not set yet
	public static int mMaxVolume = 15;
	public static int mMaxVolumeTV = 15;
	public static int mVolume = -1;
	/**
	 * VideoView copies this into both pending volume fields on each open; a negative value ends as
	 * 0 there and is never applied.
	 */
	public static float mVolumeTV = -1f;

	// 0 Vietnamese, 1 English
	public static int mLanguage = 0;
	public static int mLanguageSub = 0;
	public static int mSubColor = 0;
	public static int mSubSize = 1;
	public static int mSizeSub = -1;
	public static int mSizeSubTV = 25;
	public static int idxSizeSub = 0;

	public static void _println(String text) {
		if (USE_DEBUG)
			Log.d("HDV", text);
	}

	public static void _DBG(String text) {
		if (USE_DEBUG || USE_DEBUG_TEMP)
			Log.d("HDV", text);
	}
}
