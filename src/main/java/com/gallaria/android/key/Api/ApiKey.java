/*
 * Rebuilds key strings at run time from static integer code tables. Each getter walks its table up
 * to a fixed length, adds an offset to every code, casts the sum to a char and appends it. The
 * three getters share no mutable state besides the tables, so they may be called in any order.
 */
package com.gallaria.android.key.Api;

public class ApiKey 
{
	static final boolean DEBUG = false;
	
	public static final int mNumberKey = 2;
	
	public static void printlnAPIKey(String sKeyCode)
	{
	}
	
	public static void printlnRC4Key(String sRC4Code)
	{	
	}
	
	static int[] apiKeyCodes = {
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * Not final, and used as the loop bound in nativeGetApiKey, so it must stay no larger than
	 * apiKeyCodes.length (21) or that loop throws ArrayIndexOutOfBoundsException.
	 */
	static int apiKeyLength = 21;
	
	static final int rc4KeyLength = 13;
	static final int newRc4KeyLength = 32;
	
	static final int[] rc4KeyCodes = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	static final int[] newRc4KeyCodes = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	public static String nativeGetApiKey()
	{
		String apiKey =	"";
		for (int i = 0; i < apiKeyLength; i++)
		{
			// Each code is shifted by 3 before the cast, while both RC4 getters shift by 1.
			apiKey = apiKey + (char) (apiKeyCodes[i] + 3);
		}
		return apiKey;
	}
	
	public static String nativeGetRC4Key()
	{
		String rc4Key = "";
		for (int i = 0; i < ApiKey.rc4KeyLength; i++)
		{
			rc4Key = rc4Key + (char) (ApiKey.rc4KeyCodes[i] + 1);
		}
		return rc4Key;
	}
	
	public static String nativeGetNewRC4Key()
	{
		String rc4Key = "";
		for (int i = 0; i < ApiKey.newRc4KeyLength; i++)
		{
			rc4Key = rc4Key + (char) (ApiKey.newRc4KeyCodes[i] + 1);
		}
		return rc4Key;
	}
}
