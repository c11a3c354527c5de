/*
 * Checked exception that carries an optional reason message, passed on to Exception.
 */
package com.gallaria.android.key.Api;

public class CryptoException extends Exception
{
	public CryptoException() { }
	public CryptoException(String reason) 
	{
		super(reason);
	}
}
