/*
 * Stand-in for the native cue decoder library com.example.hdvdecoderandroid (not served by any
 * registry). It reverses the per-cue encoding of the stand-in server (com.gallaria.stub.ApiServer):
 * each cue is RC4 over its UTF-8 text, keyed by "movieId:index" (index = the cue's 0-based place
 * in the subtitle file), written as hex.
 */
package com.example.hdvdecoderandroid;

import com.gallaria.android.touch.Api.RC4;

public class HDVDecoder {
	/** The cue's text, lines separated by '\n'; "" when it can't be decoded. */
	public static String decode(String cue, int index, int movieId) {
		try {
			RC4 rc4 = new RC4();
			rc4.engineInitDecrypt((movieId + ":" + index).getBytes());
			return new String(rc4.crypt(RC4.hexToChar(cue)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
