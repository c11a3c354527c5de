/*
 * Holds one advertisement entry in public, mutable fields: a link, a source and an integer
 * duration.
 */
package com.gallaria.android.touch.Api;

public class Adver {
	public String m_Source;
	public String m_Link;
	public int m_timeDuration;
	
	public Adver(String Link,String Source,int timeDuration) {
		m_Link 			= Link;
		m_Source 		= Source;
		m_timeDuration 	= timeDuration;
	}
}
