/*
 * Checked exception that RC4 key setup throws when the key is null or empty.
 */
package com.gallaria.android.touch.Api;

public class CryptoException extends Exception {

	public CryptoException() {
		super();
	}

	/**
	 * @param msg
	 *            the detailed message
	 */
	public CryptoException(String msg) {
		super(msg);
	}
}
