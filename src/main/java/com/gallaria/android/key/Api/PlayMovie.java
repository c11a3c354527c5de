/*
 * Holds one title's playback data: its play and backup links, episode counters, subtitle and
 * advert entries, seasons, related films, audio tracks, text metadata and quality badge images.
 * The constructors fill the links and counters, and setters and add methods fill the rest. setHD,
 * LoadPoster and addRelateFilm download images over the network on the calling thread.
 * getContentFilm, createHTMLInfoFilm and getHTMLRating turn the stored text into HTML snippets, so
 * they only show fields that were set before they run. createHTMLInfoFilm caches its result, which
 * getHTMLInfoFilm later returns.
 */
package com.gallaria.android.key.Api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.gallaria.android.key.video.AudioExt;
import com.gallaria.android.key.video.TitleData;

import java.net.URL;
import java.util.ArrayList;

public class PlayMovie {
	private String m_MovieName ;
	private String m_LinkPlay ;
	private String m_LinkBackup ;
	/**
	 * Set only by the ten-argument constructor, to the same value as m_LinkPlay; setLinkPlay does
	 * not touch it, so it keeps the link given at construction.
	 */
	private String m_LinkPlay_temp ;
	private int m_totalDetailEpisode ;
	private int m_totalEpisode ;
	private int m_curEpisode;
	private int m_AudioDub ;
	private String m_MovieNameEx = "" ;
	private ArrayList<Adver> m_lstAdver = null;
	
	private ArrayList<AudioExt> audioext;
	
	private String m_MovieID;
	private String m_accessToken;		
	
	private String m_txtEpisode;
	private String m_txtEpisodes;	
	private String m_txtSubtitles;
	private String m_txtPlot;
	private String m_txtDirector;
	private String m_txtCreator;
	private String m_txtActor;
	private String m_txtCategory ;
	private String m_txtRatingHDViet ;
	private String m_txtLimitChildren ;
	private String m_txtReleaseDate ;
	private String m_txtCountry;
	private int m_txtRuntime ;
	private String m_txtIMDB;
	private Bitmap m_posterFilm ;
	private String m_txtHTMLInfoFilm;
	private String m_txtHD ;
	private Bitmap m_imgH264 ;
	private String m_linkPoster ;
	private Bitmap m_imgQuality ;
	private String m_linkWebFilm;
	
	private ArrayList<RelateFilm> m_lstImgRelate;
	private ArrayList<TitleData> m_lstSubtitleData;
	private ArrayList<Season> m_lstSeason ;

	public void setAudioext(ArrayList<AudioExt> audioext) {
		this.audioext = audioext;
	}

	/**
	 * Any exception is swallowed and the old image is kept; if the stream cannot be decoded,
	 * decodeStream returns null and the field is set to null.
	 */
	public void LoadImageH264(String link){
		try{
			URL url = new URL(link);
			m_imgH264 = BitmapFactory.decodeStream(url.openConnection().getInputStream());
		}catch(Exception  e){			
		}	
	}
	
	public Bitmap GetImageQuality(){
		return m_imgQuality;
	}
	
	public void LoadImageQuality(String link){
		try{
			URL url = new URL(link);
			m_imgQuality = BitmapFactory.decodeStream(url.openConnection().getInputStream());
		}catch(Exception  e){
		}	
	}
	
	public Bitmap GetImageH264(){
		return m_imgH264;
	}
	
	public void setLinkWebFilm(String linkWeb){
		m_linkWebFilm = linkWeb;
	}
	
	public String getLinkWebFilm(){
		return m_linkWebFilm;
	}
	public void setMovieNameExt(String name){
		m_MovieNameEx = name;
	}
	
	public String getMovieNameExt(){
		return m_MovieNameEx;
	}
	
	public void setAudioDub(int audio){
		m_AudioDub = audio;
	}
	
	public int getAudioDub(){
		return m_AudioDub;
	}
	
	public String getLinkPoster(){
		return m_linkPoster;
	}
	
	public void setLinkPoster(String link){
		m_linkPoster = link;
	}
	
	/**
	 * Height comes before width in the parameters, and the two axes are scaled on their own. For
	 * example, 200 wide by 100 high with newHeight 50 and newWidth 100 gives a scale of 0.5 on
	 * both axes.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);
	    // "RECREATE" THE NEW BITMAP
	    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}
	
	/**
	 * Reads the link stored by setLinkPoster, so that must be called first; a null or bad link
	 * ends in the swallowed exception and leaves the poster unchanged.
	 */
	public void LoadPoster(){
		try{
			URL url = new URL(m_linkPoster);
			m_posterFilm = BitmapFactory.decodeStream(url.openConnection().getInputStream());
		}catch(Exception  e){
			
		}	
	}

	public void setPosterFilm(Bitmap bm){
		m_posterFilm = bm;
	}
	
	public Bitmap getPosterFilm(){
		return m_posterFilm;
	}
	
	public void setTotalDetailEpisode(int ep){
		m_totalDetailEpisode = ep;
	}
	
	public int getTotalDetailEpisode(){
		return m_totalDetailEpisode;
	}
	
	/**
	 * The list is created only by the ten-argument constructor; the seven-argument one leaves it
	 * null.
	 */
	public void addSeason(int id, String name){
		Season season = new Season(id, name);
		
		m_lstSeason.add(season);
	}
	
	public Season getSeason(int idx){
		return m_lstSeason.get(idx);
	}
	
	public ArrayList<Season> getListSeason(){
		return m_lstSeason;
	}
	
	/**
	 * Downloads the image at once, and a film whose image did not load is dropped instead of being
	 * added.
	 */
	public void addRelateFilm(String link, String name, int id){
		RelateFilm rf = new RelateFilm(link, name, id);
		rf.LoadImage();
		if(rf.getDrawable() != null)
			m_lstImgRelate.add(rf);
	}
	
	public ArrayList<RelateFilm> getListRelateFilm(){
		return m_lstImgRelate;
	}
	
	public ArrayList<AudioExt> getAudioext() {
		return audioext;
	}

	public void setContentFilm(String content){
		m_txtPlot = content;
	}
	
	public String getPlotFilm(){
		return m_txtPlot;
	}
	
	public void setRuntime(int runtime){
		m_txtRuntime = runtime;
	}
	
	public int getRuntime(){
		return m_txtRuntime;
	}
	
	/**
	 * Fills a null plot with a single space as a side effect, so getPlotFilm returns " "
	 * afterwards. Category, release date and IMDB appear only when non-null, and runtime only when
	 * above zero. The IMDB line has no trailing break.
	 */
	public String getContentFilm(){
		String html = "";
		if(m_txtPlot == null)
			m_txtPlot = " ";
		html += "<font color=\"FFFFFF\">" + m_txtPlot + "<br>";
		if(m_txtCategory != null)
			html+=  "<font color='#a7760e'>Thể loại:</font> " +m_txtCategory+ "<br>";
		if(m_txtReleaseDate != null)
			html+=  "<font color='#a7760e'>Phát hành:</font> " +m_txtReleaseDate+ "<br>";
		
		if(m_txtRuntime > 0)
			html += "<font color='#a7760e'>Thời lượng:</font> " + m_txtRuntime + "<br>";
		if(m_txtIMDB != null)
			html += "<font color='#a7760e'>Đánh giá IMDB:</font> " + m_txtIMDB;
		
		html +="</font>";
		return html;
	}
	
	public void setDirector(String director){
		m_txtDirector = director;
	}
	
	public String getDirector(){
		return m_txtDirector;
	}
	
	public void setCreator(String creator){
		m_txtCreator = creator;
	}
	
	public String getCreator(){
		return m_txtCreator;
	}
	
	public void setActor(String actor){
		m_txtActor = actor;
	}
	
	public String getActor(){
		return m_txtActor;
	}
	
	public void setCategory(String category){
		m_txtCategory = category;
	}
	
	public String getCategory(){
		return m_txtCategory;
	}
	
	public void setReleaseDate(String date){
		m_txtReleaseDate = date;
	}
	
	public String getReleaseDate(){
		return m_txtReleaseDate;
	}
	
	public void setCountry(String country){
		m_txtCountry = country;
	}
	
	public String getCountry(){
		return m_txtCountry;
	}
	
	/**
	 * hd must be non-null. Only exact "1080"/"1080p" and "720" pick a specific badge; any other
	 * value, such as "720p", keeps the SD image. The method also makes two blocking downloads.
	 */
	public void setHD(String hd){
		m_txtHD = hd;
		String quality = "img_sd.png";
		if(hd.equals("1080") || hd.equals("1080p"))
			quality = "img_1080p.png";
		else if(hd.equals("720"))
			quality = "img_720p.png";			
		this.LoadImageQuality("http://media.example/android/2.0/index.htmlimages/graphics/thongso/"+quality);
		this.LoadImageH264("http://media.example/android/2.0/index.htmlimages/graphics/thongso/img_h264.png");
	}
	
	public String getHD(){
		return m_txtHD;
	}
	
	public void setIMDB(String imdb){
		m_txtIMDB = imdb;
	}
	
	public String getIMDB(){
		return m_txtIMDB;
	}
	
	public void setRatingHDViet(String rating){
		m_txtRatingHDViet = rating;
	}
	
	public String getRatingHDViet(){
		return m_txtRatingHDViet;
	}
	
	public void setLimitChildren(String limit){
		m_txtLimitChildren = limit;
	}
	
	public String getLimitChildren(){
		return m_txtLimitChildren;
	}
	
	public String GetTextEpisode(){
		return m_txtEpisode;
	}

	public String GetTextEpisodes(){
		return m_txtEpisodes;
	}

	public String GetTextSubtiles(){
		return m_txtSubtitles;
	}

	public int GetCurrentEpisode(){
		return m_curEpisode;
	}

	public String GetMovieID(){
		return m_MovieID;
	}
	
	public String GetAccessToken(){
		return m_accessToken;
	}
	
	public int GetTotalEpisode(){
		return m_totalEpisode;
	}
	
	/**
	 * The three-argument form passes isEncode as false. It stores the subtitle text itself and
	 * returns the entry so the caller can keep adjusting it.
	 */
	public TitleData SetContentSubData(String language, String source, String data){
		return SetContentSubData(language, source, data, false);
	}
	
	public TitleData SetContentSubData(String language, String source, String data, boolean isEncode){
		TitleData titleData = new TitleData();
		titleData.setLanguage(language);
		titleData.setLinkSub(source);
		titleData.SetContentData(data);		
		titleData.setEncode(isEncode);
		m_lstSubtitleData.add(titleData);
		
		return titleData;
	}
	
	/**
	 * Like SetContentSubData, but it records only the subtitle link, with no content, and returns
	 * nothing.
	 */
	public void SetTitleData(String language, String ulrSub){
		SetTitleData(language, ulrSub, false);
	}
	
	public void SetTitleData(String language, String urlSub, boolean isEncode){
		TitleData titleData = new TitleData();
		titleData.setLanguage(language);
		titleData.setLinkSub(urlSub);
		titleData.setEncode(isEncode);
		m_lstSubtitleData.add(titleData);
	}
	
	public void SetAdver(String Link, String Source, int timeDuration){
		Adver adver = new Adver(Link, Source, timeDuration);
		m_lstAdver.add(adver);
	}
	
	public ArrayList<TitleData> GetListTitleData(){
		return m_lstSubtitleData;
	}
	
	public ArrayList<Adver> GetListAdver(){
		return m_lstAdver;
	}

	/**
	 * Creates only the subtitle, advert and related-film lists; the season and audio lists, the
	 * temp link and the episode labels stay null.
	 */
	public PlayMovie(String MovieName, String MovieID , String accessToken, String LinkPlay, String LinkBackup, int curEpisode, int TotalEpisode){
		m_MovieName = MovieName;
		m_LinkPlay = LinkPlay;
		m_LinkBackup = LinkBackup;
		m_totalEpisode = TotalEpisode;
		m_lstSubtitleData = new ArrayList<TitleData>();
		m_lstAdver = new ArrayList<Adver>();
		m_curEpisode = curEpisode;
		m_MovieID = MovieID;
		m_accessToken = accessToken;
		m_lstImgRelate = new ArrayList<RelateFilm>();
	}
	
	
	public String GetLinkPlay(){
		return m_LinkPlay;
	}
	
	public String GetLinkPlayTemp(){
		return m_LinkPlay_temp;
	}
	
	public void setLinkPlay(String linkplay){
		m_LinkPlay = linkplay;
	}
	
	public String GetLinkBackup(){
		return m_LinkBackup;
	}
	
	public String GetMovieName(){
		return m_MovieName;
	}
	
	/**
	 * Unlike the seven-argument constructor, it also creates the season and audio lists and copies
	 * LinkPlay into m_LinkPlay_temp.
	 */
	public PlayMovie(String MovieName, String MovieID , String accessToken, String LinkPlay, String LinkBackup, int curEpisode, int TotalEpisode, String txtEpisode, String txtEpisodes, String txtSubtitle){
		m_MovieName = MovieName;
		m_LinkPlay = LinkPlay;
		m_LinkBackup = LinkBackup;
		m_LinkPlay_temp = LinkPlay;
		m_totalEpisode = TotalEpisode;
		m_lstSubtitleData = new ArrayList<TitleData>();
		m_lstAdver = new ArrayList<Adver>();
		m_curEpisode = curEpisode;
		m_MovieID = MovieID;
		m_accessToken = accessToken;
		m_txtEpisode = txtEpisode;
		m_txtEpisodes = txtEpisodes;
		m_txtSubtitles = txtSubtitle;	
		m_lstImgRelate = new ArrayList<RelateFilm>();
		m_lstSeason = new ArrayList<Season>();
		audioext = new ArrayList<AudioExt>();
	}
	
	/**
	 * Null or empty content gives an empty string, so fields that were never set leave no label
	 * behind.
	 */
	public String createItemInfoFilm(String title, String content){
		String html = "";
		if(content != null && !content.isEmpty()){
			html += "<font color=\"b4fa2c\">";
			html += title;
			html += "</font>";
			html += "<ul>";
			html +=  "<font color=\"FFFFFF\">" +content+"</font>";
			html += "</ul>";
			
		}
		return html;
	}
	
	/**
	 * Builds from the fields as they are now, so setters called later have no effect until this
	 * runs again. With a language value other than 0 or 1, no case matches and only "<dl></dl>" is
	 * stored.
	 */
	public void createHTMLInfoFilm(){
		
		m_txtHTMLInfoFilm = "";
		
		m_txtHTMLInfoFilm += "<dl>";
		switch(Utilities.mLanguage){
			case 0:
				m_txtHTMLInfoFilm += createItemInfoFilm("Diễn viên:",m_txtActor);
				m_txtHTMLInfoFilm += createItemInfoFilm("Đạo diễn:",m_txtDirector);
				m_txtHTMLInfoFilm += createItemInfoFilm("Thể loại:",m_txtCategory);
				m_txtHTMLInfoFilm += createItemInfoFilm("Nhà sản xuất:",m_txtCreator);
				m_txtHTMLInfoFilm += createItemInfoFilm("Năm khởi chiếu:",m_txtReleaseDate);
				m_txtHTMLInfoFilm += createItemInfoFilm("Quốc gia:",m_txtCountry);
				break;
			case 1:
				m_txtHTMLInfoFilm += createItemInfoFilm("Actor:",m_txtActor);
				m_txtHTMLInfoFilm += createItemInfoFilm("Director:",m_txtDirector);
				m_txtHTMLInfoFilm += createItemInfoFilm("Categories:",m_txtCategory);
				m_txtHTMLInfoFilm += createItemInfoFilm("Creator:",m_txtCreator);
				m_txtHTMLInfoFilm += createItemInfoFilm("Release Date:",m_txtReleaseDate);
				m_txtHTMLInfoFilm += createItemInfoFilm("Country:",m_txtCountry);
				break;
		}
		
		m_txtHTMLInfoFilm += "</dl>";		
	}
	
	/**
	 * Returns a single space if createHTMLInfoFilm was never called.
	 */
	public String getHTMLInfoFilm(){
		if(m_txtHTMLInfoFilm == null)
			m_txtHTMLInfoFilm = " ";
		return m_txtHTMLInfoFilm;
	}
	
	/**
	 * Also skips the literal text "null", which can come from a value that was turned into a
	 * string.
	 */
	public String createItemRatingFilm(String title, String content){
		String html = "";
		if(content != null && !content.isEmpty() && !content.equals("null")){
			html += "<font color=\"b4fa2c\">";
			html += title;
			html += "</font>";
			html += "<font color=\"FFFFFF\">";
			html += content;
			html += "</font>";
			html += "<BR>";
		}
		return html;
	}
	
	/**
	 * The labels change with the language value, just as in createHTMLInfoFilm. Any other value
	 * returns an empty string.
	 */
	public String getHTMLRating(){
		String html = "";
		
		switch(Utilities.mLanguage){
			case 0:
				html += createItemRatingFilm("Đánh giá IMDB:",getIMDB());
				html += createItemRatingFilm("Đánh giá StreamHub:",getRatingHDViet());
				html += createItemRatingFilm("Giới hạn độ tuổi:",getLimitChildren());
				break;
			case 1:
				html += createItemRatingFilm("Rating IMDB:",getIMDB());
				html += createItemRatingFilm("Rating StreamHub:",getRatingHDViet());
				html += createItemRatingFilm("Limit children:",getLimitChildren());
				break;
		}
		return html;
	}
}
