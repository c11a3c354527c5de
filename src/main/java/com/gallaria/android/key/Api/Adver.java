/*
 * Holds one advertisement entry as a link, a source and a time duration, stored as given in public
 * fields.
 */
package com.gallaria.android.key.Api;

public class Adver
{
	public String m_Link;
	public String m_Source;
	public int m_timeDuration;
	public Adver(String Link, String Source, int timeDuration)
	{
		m_Link = Link;
		m_Source = Source;
		m_timeDuration = timeDuration;
	}	
};
