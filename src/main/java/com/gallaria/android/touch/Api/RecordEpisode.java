/*
 * Pairs an episode number with a seek position in public, mutable fields.
 */
package com.gallaria.android.touch.Api;

public class RecordEpisode {
	public int m_Ep;
	public int m_Seek;
	
	public RecordEpisode( int episode, int seek ) {
		m_Ep 	= episode;
		m_Seek 	= seek;
	}
}
