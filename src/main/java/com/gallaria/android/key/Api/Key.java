/*
 * Serializable interface for a key that reports its algorithm name, its encoded bytes and its
 * format.
 */
package com.gallaria.android.key.Api;

import java.io.Serializable;

public interface Key extends Serializable 
{
	static final long serialVersionUID = 6603384152749567654L;
	String getAlgorithm();
	byte [] getEncoded();
	String getFormat();
}
