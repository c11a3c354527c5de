/*
 * Holds fixed interface labels in two languages as constants. Each VI_ constant has an EN_
 * constant with the same suffix that carries the English text. They cover the language picker, the
 * player UI choice, a TV channel label and film section titles.
 */
package com.gallaria.android.key.Loc;

public class Locallize {
	public static final String VI_TEXT_LANGUAGE = "Ngôn ngữ";
	public static final String VI_TEXT_LANGUAGE_VI = "Tiếng Việt";
	public static final String VI_TEXT_LANGUAGE_EN = "Tiếng Anh";

	public static final String EN_TEXT_LANGUAGE = "Language";
	public static final String EN_TEXT_LANGUAGE_VI = "Vietnamese";
	public static final String EN_TEXT_LANGUAGE_EN = "English";
	
    /**
     * Each language has a player UI heading followed by numbered options 1 and 2.
     */
    public static final String VI_TEXT_UI_PLAYER = "Giao diện phim";
	public static final String VI_TEXT_UI_PLAYER1 = "Giao diện 1";
	public static final String VI_TEXT_UI_PLAYER2 = "Giao diện 2";

	public static final String EN_TEXT_UI_PLAYER = "UI player";
	public static final String EN_TEXT_UI_PLAYER1 = "UI player 1";
	public static final String EN_TEXT_UI_PLAYER2 = "UI player 2";
	
	public static final String VI_TEXT_CHANNEL_TV = "Kênh TV";
	
	public static final String EN_TEXT_CHANNEL_TV = "Channel TV";
	
	/**
	 * Headings for the film information and film content sections, one pair per language.
	 */
	public static final String VI_TEXT_TITLE_INFO_FILM = "Thông Tin Phim";
	public static final String VI_TEXT_TITLE_CONTENT_FILM = "Nội Dung Phim";
	
	public static final String EN_TEXT_TITLE_INFO_FILM = "Film Information";
	public static final String EN_TEXT_TITLE_CONTENT_FILM = "Film Content";
	
}
