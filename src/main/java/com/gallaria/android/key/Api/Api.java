/*
 * Talks to the service's JSON server and keeps the results in static fields that the players read.
 * request builds a GET URL from SERVER_URL and name/value pairs, fetches it through HTTPConnection
 * and parses the body. getError turns that answer into the 0, -1 or server-code result.
 * GetPlayMovie and GetPlayChannel check the error, build a PlayMovie or ChannelPlay from required
 * and optional JSON keys, and publish it only after every read has succeeded. The list loaders
 * build a new list and then replace the static one whole, never filling it in place.
 */
package com.gallaria.android.key.Api;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.gallaria.android.key.Online.HTTPConnection;
import com.gallaria.android.key.video.AudioExt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The keyboard UI's data from the service's server, and the HTTP layer that the touch UI's Api
 * shares. The server calls return 0 on success, -1 when the server can't be reached or its
 * answer can't be read, else the server's error code.
 */
public class Api {
	/** The server address, the one setting every server URL is built from. */
	public static String SERVER_URL = "http://localhost:8080";
	/**
	 * When true, request logs each URL through Utilities._println, which itself logs only while
	 * Utilities.USE_DEBUG is set.
	 */
	public static boolean USE_DEBUG = false;
	/**
	 * Cap applied by GetMoviesNew; entries of the push message past it are dropped.
	 */
	public static final int MAX_ITEM_MOVIE_NEW = 10;

	/**
	 * Results of the last successful calls, shared with the players; a failed call leaves them as
	 * they were, and null means nothing has loaded yet.
	 */
	public static PlayMovie m_playMovie = null;
	public static ChannelPlay m_playChannel = null;
	public static ArrayList<ChannelTV> m_lstChannel = new ArrayList<ChannelTV>();
	public static ArrayList<MovieNew> m_lstMovieNew = new ArrayList<MovieNew>();
	public static ArrayList<String> m_lstDevice = new ArrayList<String>();

	/**
	 * GETs SERVER_URL + path (or path itself when it is a whole URL) with the name/value pairs as
	 * query, and returns the JSON answer, or null when there is none.
	 */
	public static JSONObject request(String path, Object... params) {
		// A path starting with "http" is used as is, so callers can pass a whole URL; anything
		// else is appended to SERVER_URL.
		StringBuilder url = new StringBuilder(path.startsWith("http") ? path : SERVER_URL + path);
		try {
			for (int i = 0; i + 1 < params.length; i += 2) {
				// Only values are URL-encoded, and an odd last name without a value is skipped.
				// Example: request("/api/tracking", "action", "play", "id", "7", "episode", 2)
				// builds SERVER_URL + "/api/tracking?action=play&id=7&episode=2". A path that
				// already holds "?" gets "&" before its first pair.
				url.append(i == 0 && url.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
			if (USE_DEBUG)
				Utilities._println("Api: " + url);
			String body = new HTTPConnection(url.toString()).getStringContent();
			// A body that is not a JSON object makes the constructor throw, and the catch turns
			// that into null, the same as an unreachable server.
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getError(JSONObject answer) {
		// A missing "error" key counts as -1, so only an explicit 0 from the server means success.
		return answer == null ? -1 : answer.optInt("error", -1);
	}

	/** A tracking hit for the current play, sent off the calling thread. */
	public static void sendTracking(final String action, final String id, final int episode) {
		// A new thread per hit keeps the network call off the caller's thread; the answer is
		// ignored.
		new Thread() {
			public void run() {
				request("/api/tracking", "action", action, "id", id, "episode", episode);
			}
		}.start();
	}

	/**
	 * Play info of the movie the keyboard page asks for: {"movieID", "accesstoken", "episode"}.
	 * m_playMovie keeps the previous movie when this fails.
	 */
	public static int GetPlayMovie(JSONObject data) {
		try {
			// A missing "accesstoken" or "movieID" in the page's data throws and ends as -1 before
			// any request is made.
			String token = data.getString("accesstoken");
			JSONObject answer = request("/api/movie", "id", data.getString("movieID"), "token", token,
					"episode", data.optInt("episode", 1), "width", screenWidth(), "sdk", Build.VERSION.SDK_INT);
			// A null answer already yields -1 here, so the reads below can assume that answer is
			// non-null.
			int error = getError(answer);
			if (error != 0)
				return error;
			// Keys read with get* are required, including all five arrays below: any one missing
			// throws, and the method returns -1 with m_playMovie untouched. Keys read with opt*
			// fall back to null or 0.
			JSONObject m = answer.getJSONObject("movie");
			PlayMovie movie = new PlayMovie(m.getString("name"), m.getString("id"), token,
					m.getString("link"), m.getString("backup"), m.getInt("episode"), m.getInt("totalEpisode"),
					m.getString("txtEpisode"), m.getString("txtEpisodes"), m.getString("txtSubtitle"));
			movie.setContentFilm(m.optString("plot", null));
			movie.setCategory(m.optString("category", null));
			movie.setReleaseDate(m.optString("release", null));
			movie.setRuntime(m.optInt("runtime"));
			movie.setIMDB(m.optString("imdb", null));
			JSONArray list = m.getJSONArray("subtitles");
			for (int i = 0; i < list.length(); i++)
				movie.SetTitleData(list.getJSONObject(i).getString("lang"), list.getJSONObject(i).getString("link"));
			// the players take the last entry as "subtitles off"
			movie.SetTitleData("Off", null);
			list = m.getJSONArray("adverts");
			for (int i = 0; i < list.length(); i++) {
				JSONObject a = list.getJSONObject(i);
				movie.SetAdver(a.getString("link"), a.getString("source"), a.getInt("time"));
			}
			list = m.getJSONArray("seasons");
			for (int i = 0; i < list.length(); i++)
				movie.addSeason(list.getJSONObject(i).getInt("id"), list.getJSONObject(i).getString("name"));
			list = m.getJSONArray("related");
			for (int i = 0; i < list.length(); i++) {
				JSONObject r = list.getJSONObject(i);
				movie.addRelateFilm(r.getString("image"), r.getString("name"), r.getInt("id"));
			}
			list = m.getJSONArray("audio");
			for (int i = 0; i < list.length(); i++)
				movie.getAudioext().add(new AudioExt(list.getString(i)));
			movie.setAudioDub(m.optInt("audioDub"));
			// Published last, after every required key has been read.
			m_playMovie = movie;
			return 0;
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Play info of the channel the keyboard page asks for: {"channelID", "accesstoken"}. Also
	 * fills the channel strip m_lstChannel.
	 */
	public static int GetPlayChannel(JSONObject data) {
		try {
			// The channel id is read as an int, so a non-numeric "channelID" also ends as -1.
			JSONObject answer = request("/api/channel", "id", data.getInt("channelID"), "token",
					data.getString("accesstoken"), "width", screenWidth(), "sdk", Build.VERSION.SDK_INT);
			int error = getError(answer);
			if (error != 0)
				return error;
			JSONObject c = answer.getJSONObject("channel");
			ChannelPlay channel = new ChannelPlay(c.getInt("id"), c.getString("name"), c.getString("image"),
					c.getString("link"), c.getString("backup"));
			// Each entry of "channels" feeds both the strip list and the channel's related list.
			ArrayList<ChannelTV> channels = new ArrayList<ChannelTV>();
			JSONArray list = answer.getJSONArray("channels");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				channels.add(new ChannelTV(o.getInt("id"), o.getString("name"), o.getString("image")));
				channel.addRelateChannel(o.getString("image"), o.getString("name"), o.getInt("id"));
			}
			// Both fields are set only after the whole answer has parsed, so a failure keeps the
			// previous strip and channel.
			m_lstChannel = channels;
			m_playChannel = channel;
			return 0;
		} catch (JSONException e) {
			return -1;
		}
	}

	public static void sendActionTrackingPlay() {
		if (m_playMovie != null)
			sendTracking("play", m_playMovie.GetMovieID(), m_playMovie.GetCurrentEpisode());
	}

	/**
	 * Reads a new-movie push message, a JSON array of {"id", "name"}, into m_lstMovieNew (at
	 * most MAX_ITEM_MOVIE_NEW). A missing or unreadable message leaves the list empty.
	 */
	public static void GetMoviesNew(String message) {
		ArrayList<MovieNew> movies = new ArrayList<MovieNew>();
		try {
			JSONArray list = new JSONArray(message);
			// The size check stops at MAX_ITEM_MOVIE_NEW; a message of 15 entries yields the first
			// 10.
			for (int i = 0; i < list.length() && movies.size() < MAX_ITEM_MOVIE_NEW; i++)
				movies.add(new MovieNew(list.getJSONObject(i).getInt("id"), list.getJSONObject(i).getString("name")));
		} catch (Exception e) {
			// One bad entry also discards the entries read before it.
			movies.clear();
		}
		m_lstMovieNew = movies;
	}

	/**
	 * The device models (upper case) whose players fail on HD streams; empty when the server
	 * can't be reached.
	 */
	public static void getListDeviceBroken() {
		ArrayList<String> devices = new ArrayList<String>();
		JSONObject answer = request("/api/devices");
		// Any non-zero result, including -1 for no answer, leaves the list empty.
		if (getError(answer) == 0) {
			JSONArray list = answer.optJSONArray("devices");
			// A missing "devices" array gives an empty list, and optString turns non-string
			// entries into their text.
			for (int i = 0; list != null && i < list.length(); i++)
				devices.add(list.optString(i).toUpperCase());
		}
		m_lstDevice = devices;
	}

	static int screenWidth() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Takes the longer side so the value does not depend on orientation: a 1080 x 1920
		// portrait screen reports 1920.
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
