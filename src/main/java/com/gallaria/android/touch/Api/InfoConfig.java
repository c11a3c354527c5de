/*
 * Keeps app-wide labels and links in static fields that the constructor fills, so the values from
 * the latest construction can be read anywhere through the class name. Each construction
 * overwrites every field it takes and replaces m_lstAdverLink with a new empty list, which drops
 * any links added earlier. AddLinkAdv then appends to that shared list. Fields read before any
 * construction are null, and the constructor never sets m_LinkOTA.
 */
package com.gallaria.android.touch.Api;

import java.util.ArrayList;

public class InfoConfig {
	public static String m_Category;
	public static String m_Subtitles;
	public static String m_Episode;
	public static String m_Episodes;
	public static String m_Profile;
	public static String m_Movies;
	public static String m_TV;
	public static String m_Channels;
	public static String m_SignOut;
	public static String m_Exit;
	public static String m_ConfirmSignOut;
	public static String m_ConfirmExit;
	public static String m_WapLink;
	public static String m_TVChannelLink;
	public static String m_LogLink;
	public static ArrayList<String> m_lstAdverLink;
	
	
	public static String m_LinkOTA;
	public InfoConfig(String category, String subtitles,String episode,String episodes, String profile, String movie , String tv, String channel,
					  String signOut,String exit,String confirmSignOut, String confirmExit, String wapLink, String tvChannelLink, String logLink)
	{
		m_Category 			= category;
		m_Subtitles 		= subtitles;
		m_Episode 			= episode;
		m_Episodes 			= episodes;
		m_Profile			= profile;
		m_Movies			= movie;
		m_TV				= tv;
		m_Channels			= channel;
		m_SignOut			= signOut;
		m_Exit				= exit;
		m_ConfirmSignOut	= confirmSignOut;
		m_ConfirmExit		= confirmExit;
		m_WapLink			= wapLink;
		m_TVChannelLink		= tvChannelLink;
		m_LogLink			= logLink;
		m_lstAdverLink 		= new ArrayList<String>();
	}
	
	public void AddLinkAdv(String linkAdv) {
		m_lstAdverLink.add(linkAdv);
	}
}
