/*
 * Immutable category record: the constructor stores an integer ID and four strings (map, name,
 * order, link), and the getters return them unchanged.
 */
package com.gallaria.android.key.Api;

public class Category 
{
	private int m_ID;
	private String m_Map;
	private String m_Name;
	private String m_Order;
	private String m_Link;
	
	public Category(int ID, String Map, String Name, String Order, String Link)
	{
		m_ID 	= ID;
		m_Map   = Map;
		m_Name  = Name;
		m_Order = Order;
		m_Link  = Link;
	}
	
	public int GetID()
	{
		return m_ID;
	}
	public String GetMap()
	{
		return m_Map;
	}
	public String GetName()
	{
		return m_Name;
	}
	public String GetOrder()
	{
		return m_Order;
	}
	public String GetLink()
	{
		return m_Link;
	}
}
