/*
 * Hands out a string one line at a time, like a reader, for the subtitle parser.
 */
package com.gallaria.android.key.video;

public class StreamText {
	String mData;
	int mPos;
	
	
	public StreamText() {
		mData = "";
		mPos = 0;
		
	}
	
	public StreamText(String data) {
		mData = data;
		mPos = 0;
	}

	/**
	 * Returns null once past the end. The newline is consumed but not returned, so "a\n" yields
	 * "a" and then null.
	 */
	public String readLine() {
		if (mPos >= mData.length()) return null;

		String res = "";
		while (mPos < mData.length() && mData.charAt(mPos) != '\n') {
			res += mData.charAt(mPos);
			mPos++;
		}
		mPos++;
		return res;
	}
}
