/*
 * Immutable description of a playable channel: its ID, display name, image link, main play link
 * and backup link. The constructor sets them once and getters read them.
 */
package com.gallaria.android.touch.Api;

public class ChannelPlay {
	private int m_IDChannel;
	private String m_Name;
	private String m_LinkImage;
	private String m_LinkPlay;
	private String m_LinkBackup;
	
	public ChannelPlay(int idChannel, String Name, String linkImage,String LinkPlay,String LinkBackup) {
		m_IDChannel 	= idChannel;
		m_LinkPlay 		= LinkPlay;
		m_LinkBackup	= LinkBackup;
		m_Name 			= Name;
		m_LinkImage 	= linkImage;
	}
	
	/**
	 * Returns the channel ID that was passed to the constructor as idChannel.
	 */
	public int GetCurrentChannelTV() {
		return m_IDChannel;
	}
	
	public String GetLinkPlay() {
		return m_LinkPlay;
	}
	
	public String GetName() {
		return m_Name;
	}
	
	public String GetLinkImage() {
		return m_LinkImage;
	}
	
	public String GetLinkBackup() {
		return m_LinkBackup;
	}
	
}
