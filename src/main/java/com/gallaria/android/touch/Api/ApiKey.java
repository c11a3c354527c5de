package com.gallaria.android.touch.Api;

public class ApiKey {
	static final boolean DEBUG  = false;
	
	// Placeholder key data; each entry is shifted by a fixed offset when decoded
	static int []arr1 = new int []{ 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85 };
	static int length1 = 21;
	
	static int []arr2 = new int[]{ 87,87,87,87,87,87,87,87,87,87,87,87,87 };
	static int length2 = 13 ;

	static int []arr3 = new int[]{ 87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87,87 };
	static int length3 = 32;
	
	public static int mNumberKey = 1;

	public static void printlnAPIKey( String newKey )
	{
	}
	
	public static void printlnRC4Key( String newRC4Key )
	{
	}
	
	public static String nativeGetApiKey() {
	
		String s = "";
		for(int i = 0; i < length1; i++) {
	            s += (char) (arr1[i]+3);
	    }
		return s;
	}
	
	
	public static String nativeGetRC4Key() {
	
		String s = "";
		for(int i = 0; i < length2; i++) {
	            s += (char) (arr2[i]+1);
	    }	
		return s;
	}
	
	
	public static String nativeGetNewRC4Key() {
	
		String s = "";
		for(int i = 0; i < length3; i++) {
	            s += (char) (arr3[i]+1);
	    }	
		return s;
	}
}
