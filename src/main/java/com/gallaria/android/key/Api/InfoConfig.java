/*
 * Holds app-wide configuration strings (labels, confirmation texts and several links) in public
 * static fields. Constructing an instance overwrites the shared values that every other reader
 * sees.
 */
package com.gallaria.android.key.Api;

public class InfoConfig 
{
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
	/**
	 * The constructor does not set m_LinkOTA, so it keeps whatever was last assigned to it
	 * directly, or null.
	 */
	public static String m_LinkOTA; 
	
	/**
	 * Each new InfoConfig replaces the other fifteen static values at once. The instance itself
	 * carries no state of its own.
	 */
	public InfoConfig(String Category, String Subtitles, String Episode, String Episodes, 
						String Profile, String Movies, String TV, String Channels,
						String SignOut, String Exit, String ConfirmSignOut, String ConfirmExit,
						String WapLink, String TVChannelLink, String LogLink)
	{
		m_Category				= Category;
		m_Subtitles 			= Subtitles;
		m_Episode 				= Episode;
		m_Episodes 				= Episodes;
		m_Profile 				= Profile;
		m_Movies				= Movies;	
		m_TV					= TV;
		m_Channels				= Channels;
		m_SignOut				= SignOut;
		m_Exit					= Exit;
		m_ConfirmSignOut		= ConfirmSignOut;
		m_ConfirmExit			= ConfirmExit;
		m_WapLink				= WapLink;
		m_TVChannelLink			= TVChannelLink;
		m_LogLink				= LogLink;
		
	}
}
