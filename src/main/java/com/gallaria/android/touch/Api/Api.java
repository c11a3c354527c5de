/*
 * Fetches the touch UI's config, category and channel lists and movie or channel play info from
 * the server through the key Api's request and getError, and keeps each result in a public static
 * field for the screens to read. Each Get method resets or replaces its field only after the whole
 * answer has been parsed, so a failed call leaves the earlier value in place (or null for the play
 * fields). The tracking calls read m_playMovie, so they only report something after a successful
 * GetPlayMovie.
 */
package com.gallaria.android.touch.Api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch UI's data from the service's server, through the key Api's HTTP layer (its
 * SERVER_URL is the server address). The server calls return 0 on success, -1 when the server
 * can't be reached or its answer can't be read, else the server's error code.
 */
public class Api {
	// GetConfig's answer when the server asks for a newer version
	public static final int CODE_ERROR_OTA = 300;
	// play links in the pages: DETECT_PREFIX_LINK_FILM + "id;token" or "id_episode;token"
	public static final String DETECT_PREFIX_LINK_FILM = "gallaria://";
	public static final String URL_WEBVIEW_LOGIN = "/wap/login";
	// appended to InfoConfig.m_WapLink, then the search text
	public static final String URL_WEBVIEW_SEARCH = "/search?q=";
	// the pages under these belong to the movies or the TV part (set again by GetConfig)
	public static String KEY_LINK_MOVIES = com.gallaria.android.key.Api.Api.SERVER_URL + "/wap/movies";
	public static String KEY_LINK_TV = com.gallaria.android.key.Api.Api.SERVER_URL + "/wap/tv";

	public static int valueErrorGetConfig = 0;
	public static int valueErrorGetLstCategory = 0;
	public static int valueErrorGetLstChannel = 0;
	public static int valueErrorGetPlayMovies = 0;
	public static int valueErrorGetPlayChannel = 0;

	public static InfoConfig m_infoConfig = null;
	public static ArrayList<Category> m_lstCategory = null;
	/**
	 * Starts as an empty list, unlike m_lstCategory, so the channel list can be iterated before
	 * GetListChannel has run.
	 */
	public static ArrayList<ChannelTV> m_lstChannel = new ArrayList<ChannelTV>();
	public static List<String> m_lstDevice = new ArrayList<String>();
	public static PlayMovie m_playMovie = null;
	public static ChannelPlay m_playChannel = null;

	private static JSONObject request(String path, Object... params) {
		return com.gallaria.android.key.Api.Api.request(path, params);
	}

	private static int getError(JSONObject answer) {
		return com.gallaria.android.key.Api.Api.getError(answer);
	}

	/**
	 * Refreshes the key Api's device list, then points m_lstDevice at whatever list the key Api
	 * holds after that call.
	 */
	public static void getListDeviceBroken() {
		com.gallaria.android.key.Api.Api.getListDeviceBroken();
		m_lstDevice = com.gallaria.android.key.Api.Api.m_lstDevice;
	}

	/**
	 * Menu labels, the start pages and the advert links. The config is also read when the answer
	 * is CODE_ERROR_OTA.
	 */
	public static int GetConfig() {
		JSONObject answer = request("/api/config");
		int error = getError(answer);
		// A CODE_ERROR_OTA answer still carries a config, so it falls through to the parsing; any
		// other non-zero code is returned untouched.
		if (error != 0 && error != CODE_ERROR_OTA)
			return error;
		try {
			JSONObject c = answer.getJSONObject("config");
			InfoConfig config = new InfoConfig(c.getString("category"), c.getString("subtitles"),
					c.getString("episode"), c.getString("episodes"), c.getString("profile"), c.getString("movies"),
					c.getString("tv"), c.getString("channels"), c.getString("signOut"), c.getString("exit"),
					c.getString("confirmSignOut"), c.getString("confirmExit"), c.getString("wapLink"),
					c.getString("tvChannelLink"), c.getString("logLink"));
			JSONArray links = c.getJSONArray("adverLinks");
			for (int i = 0; i < links.length(); i++)
				config.AddLinkAdv(links.getString(i));
			// The start pages are replaced from InfoConfig's static link fields before
			// m_infoConfig is published; if parsing throws earlier, both links and m_infoConfig
			// keep their old values.
			KEY_LINK_MOVIES = InfoConfig.m_WapLink;
			KEY_LINK_TV = InfoConfig.m_TVChannelLink;
			m_infoConfig = config;
			// Returns error rather than 0, so with an OTA answer the caller gets 300 although the
			// config was stored, and can prompt for the update while still using it.
			return error;
		} catch (JSONException e) {
			return -1;
		}
	}

	public static int GetListCategory() {
		JSONObject answer = request("/api/categories");
		int error = getError(answer);
		if (error != 0)
			return error;
		try {
			// The list is built locally and only assigned once every entry has parsed, so a
			// JSONException on, say, the third entry leaves the previous m_lstCategory as it was.
			ArrayList<Category> categories = new ArrayList<Category>();
			JSONArray list = answer.getJSONArray("categories");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				categories.add(new Category(o.getInt("id"), o.getString("map"), o.getString("name"),
						o.getString("order"), o.getString("link")));
			}
			m_lstCategory = categories;
			return 0;
		} catch (JSONException e) {
			return -1;
		}
	}

	public static int GetListChannel() {
		JSONObject answer = request("/api/channels");
		int error = getError(answer);
		if (error != 0)
			return error;
		try {
			// Same build-then-assign pattern as GetListCategory: a bad entry returns -1 and keeps
			// the old m_lstChannel.
			ArrayList<ChannelTV> channels = new ArrayList<ChannelTV>();
			JSONArray list = answer.getJSONArray("channels");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				channels.add(new ChannelTV(o.getInt("id"), o.getString("name"), o.getString("image")));
			}
			m_lstChannel = channels;
			return 0;
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Play info of a movie's episode (1-based). m_playMovie is null when this fails.
	 */
	public static int GetPlayMovie(String idFilm, String accessToken, int episode, int screenWidth, int sdkVersion) {
		// Cleared before the request, so the tracking calls find no movie while it runs or after
		// it fails.
		m_playMovie = null;
		// Parameters go to request as alternating name and value, here five pairs.
		JSONObject answer = request("/api/movie", "id", idFilm, "token", accessToken, "episode", episode,
				"width", screenWidth, "sdk", sdkVersion);
		int error = getError(answer);
		if (error != 0)
			return error;
		try {
			JSONObject m = answer.getJSONObject("movie");
			// The token stored in the movie is the caller's accessToken, not a value from the
			// answer.
			PlayMovie movie = new PlayMovie(m.getString("name"), m.getString("id"), accessToken,
					m.getString("link"), m.getString("backup"), m.getInt("episode"), m.getInt("totalEpisode"));
			JSONArray list = m.getJSONArray("subtitles");
			for (int i = 0; i < list.length(); i++)
				movie.SetTitleData(list.getJSONObject(i).getString("lang"), list.getJSONObject(i).getString("link"));
			// the player takes the last entry as "subtitles off"
			movie.SetTitleData("Off", null);
			// Adverts are read after the subtitles, so a missing "adverts" array fails the whole
			// call even when the subtitles parsed.
			list = m.getJSONArray("adverts");
			for (int i = 0; i < list.length(); i++) {
				JSONObject a = list.getJSONObject(i);
				movie.SetAdver(a.getString("link"), a.getString("source"), a.getInt("time"));
			}
			m_playMovie = movie;
			return 0;
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Play info of a live channel. m_playChannel is null when this fails.
	 */
	public static int GetPlayChannel(int idChannel, String accessToken, int screenWidth, int sdkVersion) {
		m_playChannel = null;
		JSONObject answer = request("/api/channel", "id", idChannel, "token", accessToken,
				"width", screenWidth, "sdk", sdkVersion);
		int error = getError(answer);
		if (error != 0)
			return error;
		try {
			JSONObject c = answer.getJSONObject("channel");
			// Assigned only if every field reads, so a partial answer leaves m_playChannel null
			// and returns -1.
			m_playChannel = new ChannelPlay(c.getInt("id"), c.getString("name"), c.getString("image"),
					c.getString("link"), c.getString("backup"));
			return 0;
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Sends the device profile to the config's log link.
	 */
	public static int SendLogProfile(String uid, String uniqueId, String manufacture, String model,
			String systemVersion, String mcc, String mnc) {
		// Without a log link no request is made and the result is -1, the same code as an
		// unreadable answer.
		if (InfoConfig.m_LogLink == null)
			return -1;
		// The config's log link itself is passed as the request path.
		return getError(request(InfoConfig.m_LogLink, "uid", uid, "uniqueid", uniqueId, "manufacture", manufacture,
				"model", model, "systemversion", systemVersion, "mcc", mcc, "mnc", mnc));
	}

	/**
	 * Reports the current movie and episode; with no loaded movie nothing is sent.
	 */
	public static void sendActionTrackingPlay() {
		if (m_playMovie != null)
			com.gallaria.android.key.Api.Api.sendTracking("play", m_playMovie.GetMovieID(), m_playMovie.GetCurrentEpisode());
	}

	/**
	 * Sends the same movie and episode as the play tracking, under the "subtitle" action.
	 */
	public static void sendActionSwitchSubtitle() {
		if (m_playMovie != null)
			com.gallaria.android.key.Api.Api.sendTracking("subtitle", m_playMovie.GetMovieID(), m_playMovie.GetCurrentEpisode());
	}
}
