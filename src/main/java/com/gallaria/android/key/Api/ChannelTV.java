/*
 * Immutable channel entry holding an integer ID, a name and an image link, set once by the
 * constructor and returned by its getters.
 */
package com.gallaria.android.key.Api;

public class ChannelTV 
{
	private int m_ID;
	private String m_Name;
	private String m_LinkImage;
	
	public ChannelTV(int ID, String Name, String LinkImage)
	{
		m_ID = ID;
		m_Name = Name;
		m_LinkImage = LinkImage;
	}
	
	public int GetID() 
	{
		return m_ID;
	}
	
	public String GetName() 
	{
		return m_Name;
	}
	
	public String GetLinkImage() 
	{
		return m_LinkImage;
	}
}
