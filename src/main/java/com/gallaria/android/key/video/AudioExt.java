/*
 * Holds one audio track label; GetPlayMovie builds one for each entry of the server's "audio"
 * array.
 */
package com.gallaria.android.key.video;

/**
 * An audio track of a movie, as the audio menu lists it.
 */
public class AudioExt {
	private String mLabel;

	public AudioExt(String label) {
		mLabel = label;
	}

	public String getLabel() {
		return mLabel;
	}
}
