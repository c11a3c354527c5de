/*
 * Describes a channel to play: its ID, name, image link, play link and backup link, plus a list of
 * related entries. Each addRelateChannel call builds a RelateFilm and has it load its image,
 * optionally at a given width and height. The entry is appended only if getDrawable then returns
 * non-null, so entries whose image did not load are dropped.
 */
package com.gallaria.android.key.Api;

import java.util.ArrayList;

public class ChannelPlay 
{
	private int m_IDChannel;
	private String m_Name;
	private String m_LinkImage;
	private String m_LinkPlay;
	private String m_LinkBackup;
	private ArrayList<RelateFilm> m_lstImgRelate;
	
	public void addRelateChannel(String link, String name, int ID) {
		
		RelateFilm rf = new RelateFilm(link, name, ID);
		rf.LoadImage();
		if (rf.getDrawable()!=null) {
			m_lstImgRelate.add(rf);
		}
		
	}
	
	public void addRelateChannel(String link, String name, int ID, int config_width, int config_height) {
		
		RelateFilm rf = new RelateFilm(link, name, ID);
		rf.LoadImage(config_width, config_height);
		if (rf.getDrawable()!=null) {
			m_lstImgRelate.add(rf);
		}
		
	}
	
	public ArrayList<RelateFilm> getListRelateChannel()
	{
		// Returns the field itself rather than a copy, so callers that change the list change this
		// channel's list.
		return m_lstImgRelate;
	}
	
	public ChannelPlay(int IDChannel, String Name, String LinkImage, String LinkPlay, String LinkBackup)
	{
		m_IDChannel = IDChannel;
		
		m_LinkPlay = LinkPlay;
		m_LinkBackup = LinkBackup;
		m_Name = Name;
		m_LinkImage = LinkImage;
		// Created here so that addRelateChannel can append without a null check.
		m_lstImgRelate = new ArrayList<RelateFilm> ();

	}
	public int GetCurrentChannelTV()
	{
		return m_IDChannel;
	}
	public String GetLinkPlay()
	{
		return m_LinkPlay;
	}
	public String GetName() 
	{
		return m_Name;
	}
	public String GetLinkImage() 
	{
		return m_LinkImage;
	}	
	public String GetLinkBackup()
	{
		return m_LinkBackup;
	}
}
