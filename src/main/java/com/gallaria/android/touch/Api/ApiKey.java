/*
 * Rebuilds three key strings at run time from integer code tables. Each getter walks its table up
 * to its own length field and turns every code plus a fixed offset into one character. The API key
 * adds 3 to each code, and both RC4 keys add 1. Each length field must not exceed its array, or
 * the loop throws ArrayIndexOutOfBoundsException.
 */
package com.gallaria.android.touch.Api;

public class ApiKey {
	static final boolean DEBUG  = false;
	
	// Placeholder key data; each entry is shifted by a fixed offset when decoded
	static int []apiKeyCodes = new int []{ 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85 };
	/**
	 * Must stay at or below apiKeyCodes.length, since nativeGetApiKey reads exactly this many
	 * entries.
	 */
	static int apiKeyLength = 21;
	
	static int []rc4KeyCodes = new int[]{ 87,87,87,87,87,87,87,87,87,87,87,87,87 };
	static int rc4KeyLength = 13 ;

	static int []newRc4KeyCodes = new int[]{ 87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87 };
	static int newRc4KeyLength = 32;
	
	public static int mNumberKey = 1;

	public static void printlnAPIKey( String newKey )
	{
	}
	
	public static void printlnRC4Key( String newRC4Key )
	{
	}
	
	public static String nativeGetApiKey() {
	
		String s = "";
		for(int i = 0; i < apiKeyLength; i++) {
	            s += (char) (apiKeyCodes[i]+3);
	    }
		return s;
	}
	
	
	public static String nativeGetRC4Key() {
	
		String s = "";
		for(int i = 0; i < rc4KeyLength; i++) {
	            s += (char) (rc4KeyCodes[i]+1);
	    }	
		return s;
	}
	
	
	public static String nativeGetNewRC4Key() {
	
		String s = "";
		for(int i = 0; i < newRc4KeyLength; i++) {
	            s += (char) (newRc4KeyCodes[i]+1);
	    }	
		return s;
	}
}
