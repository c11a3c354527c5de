/*
 * Keeps video playback settings in the app-wide SharedPreferences held by UILApplication.prefs: a
 * resume position for each video URI, plus subtitle size, colour and language index and the audio
 * track index. Each setter opens its own editor and commits at once. Getters return fixed defaults
 * for keys that were never written. setUseConfig(false) writes those same defaults back in one
 * commit.
 */
package com.gallaria.android.key.video;

import android.content.SharedPreferences;

import com.gallaria.hdvietphonegap.UILApplication;

public class FileSharedPreferences {
	
	/**
	 * The URI string itself is the key, so positions sit beside the settings keys in the same
	 * file. A URI that was never saved reads back as 0.
	 */
	public static void setCurrentMovie(String uri,int position) {
		SharedPreferences.Editor editor = UILApplication.prefs.edit();
        editor.putInt(uri, position);
        editor.commit();
	}
	
	public static int getCurrentMovie(String uri) {
		return UILApplication.prefs.getInt(uri, 0);
	}
	
	
	
	public static int getSubSize(){ 
		return UILApplication.prefs.getInt("SubSize", 0);
	}
	
	public static void   	saveSubSize(int size){
		SharedPreferences.Editor editor = UILApplication.prefs.edit();
        editor.putInt("SubSize", size);
        editor.commit();
	}
	
	
	public static int getSubColor(){
		return UILApplication.prefs.getInt("SubColor", 3);
	}
	
	public static void   	saveSubColor(int color){
		SharedPreferences.Editor editor = UILApplication.prefs.edit();
        editor.putInt("SubColor", color);
        editor.commit();
	}
	
	 public static boolean	getUseConfig(){
		return  UILApplication.prefs.getBoolean("setting", false);
	}
	
	   public static void   setUseConfig (boolean flag){
			SharedPreferences.Editor editor = UILApplication.prefs.edit();
	        editor.putBoolean("setting", flag);
	        // Turning the flag off writes the defaults the getters fall back to (colour 3, the
	        // rest 0), in the same commit as the flag.
	        if (!flag)
	        {
	        	editor.putInt("SubLanguage", 0);
	        	editor.putInt( "SubColor", 3);
	        	editor.putInt( "SubSize", 0);
	        	editor.putInt( "AudioIndex", 0);
	        }
	        editor.commit();
	    }
	
	public static int    getSubIndex(){
		return UILApplication.prefs.getInt("SubLanguage", 0);
	}
	
	public static void   saveSubIndex(int index){
		SharedPreferences.Editor editor = UILApplication.prefs.edit();
        editor.putInt("SubLanguage", index);
        editor.commit();
	}
	
	
	public static int    getAudioIndex(){
		return UILApplication.prefs.getInt("AudioIndex", 0);
	}

	public static void   saveAudioIndex(int index){
		SharedPreferences.Editor editor = UILApplication.prefs.edit();
        editor.putInt("AudioIndex", index);
        editor.commit();
	}


}
