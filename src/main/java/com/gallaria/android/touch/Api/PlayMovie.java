/*
 * Collects what is needed to play one movie or episode: the name and ID, an access token, main and
 * backup play links, and the current and total episode numbers fixed by the constructor. Callers
 * add subtitle entries through the SetTitleData overloads and advertisement entries through
 * SetAdver. Both are read back through GetListTitleData and GetListAdver, which return the live
 * lists, so later additions stay visible.
 */
package com.gallaria.android.touch.Api;

import com.gallaria.android.key.Api.Adver;
import com.gallaria.android.key.video.TitleData;

import java.util.ArrayList;

public class PlayMovie {
	private String m_LinkPlay;
	private String m_LinkBackup;
	private String m_MovieName;
	private String m_accessToken;
	private String m_MovieID;
	
	private ArrayList<TitleData> m_lstSubtitleData;
	private ArrayList<Adver> m_lstAdver = null;
	private int m_totalEpisode=0;
	
	private int m_curEpisode=1;

	public PlayMovie(String MovieName,String MovieID,String accessToken,String LinkPlay,String LinkBackup,int curEpisode, int TotalEpisode) {
		m_MovieName = MovieName;
		m_LinkPlay 	= LinkPlay;
		m_LinkBackup= LinkBackup;
		m_totalEpisode = TotalEpisode;
		m_lstSubtitleData = new ArrayList<TitleData>();
		m_lstAdver = new ArrayList<Adver>();
		m_curEpisode = curEpisode;
		m_MovieID = MovieID;
		m_accessToken = accessToken;
	}
	public int GetCurrentEpisode() {
		return m_curEpisode;
	}
	public String GetMovieID() {
		return m_MovieID;
	}
	
	public String GetAccessToken() {
		return m_accessToken;
	}
	
	public int GetTotalEpisode() {
		return m_totalEpisode;
	}
	
	public void SetTitleData(String language, String ulrSub) {
		this.SetTitleData(language, ulrSub, false);
	}

	/**
	 * Works like the four-argument boolean form with isEncode set to false, so the entry is marked
	 * as not encoded but still carries the mask.
	 */
	public void SetTitleData(String language, String ulrSub, int mask) {
		this.SetTitleData(language, ulrSub, false, mask);
	}


	/**
	 * The only variant that stores a hash; encode is always false here.
	 */
	public void SetTitleData(String language, String urlSub, String hash, int mask)
	{
		TitleData itemSubtitle = new TitleData();
		itemSubtitle.setLanguage(language);
		itemSubtitle.setLinkSub(urlSub);
		itemSubtitle.setEncode(false);
		itemSubtitle.setHash(hash);
		itemSubtitle.setMask(mask);
		m_lstSubtitleData.add(itemSubtitle);
	}
	public void SetTitleData(String language, String urlSub, boolean isEncode, int mask) {
		TitleData itemSubtitle = new TitleData();
		itemSubtitle.setLanguage(language);
		itemSubtitle.setLinkSub(urlSub);
		itemSubtitle.setEncode(isEncode);
		itemSubtitle.setMask(mask);
		m_lstSubtitleData.add(itemSubtitle);
	}
	
	/**
	 * Sets no mask and no hash on the new entry.
	 */
	public void SetTitleData(String language, String urlSub, boolean isEncode) {
		TitleData itemSubtitle = new TitleData();
		itemSubtitle.setLanguage(language);
		itemSubtitle.setLinkSub(urlSub);
		itemSubtitle.setEncode(isEncode);
		m_lstSubtitleData.add(itemSubtitle);
	}
	
	public void SetAdver(String Link, String Source, int timeDuration) {
		Adver adver = new Adver(Link, Source, timeDuration);
		m_lstAdver.add(adver);
	}
	
	/**
	 * Returns the internal list itself, not a copy, so changes made through it alter this object.
	 */
	public ArrayList<TitleData> GetListTitleData() {
		return m_lstSubtitleData;
	}


	public ArrayList<Adver> GetListAdver() {
		return m_lstAdver;
	}
	
	public String GetLinkPlay() {
		return m_LinkPlay;
	}

	public String GetLinkBackup() {
		return m_LinkBackup;
	}
	
	public String GetMovieName() {
		return m_MovieName;
	}
}
