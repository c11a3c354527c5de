/*
 * Hashes text with MD5 and formats the digest as hex; any failure yields the empty string.
 */
package com.gallaria.android.key.Api;

import java.security.MessageDigest;

public class MD5 {
	/**
	 * The MD5 digest of the text's UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String md5Text(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
