/*
 * Serializable interface that describes a key by its algorithm name, its format name and its
 * encoded bytes.
 */
package com.gallaria.android.touch.Api;

import java.io.Serializable;

public  interface Key extends Serializable {

	
	public static final long serialVersionUID = 6603384152749567654L;

	public abstract String getAlgorithm();

	public abstract String getFormat();

	public abstract byte[] getEncoded();
	
}
