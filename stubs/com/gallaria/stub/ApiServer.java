/*
 * Stand-in for the video service's server (not to be had): a small HTTP server on loopback, with
 * its data from one file, stubs/server-data.json (read from the working directory, the repo
 * root). It answers the calls of both Api classes (JSON, "error" 0 or the service's error code),
 * serves subtitles, posters (PNG), Smooth Streaming manifests (link + "/Manifest"), the touch
 * UI's catalogue pages (/wap/...) and the keyboard UI's page (/key/).
 * Start: ApiServer.start(port) (0 = a free port), or java com.gallaria.stub.ApiServer [port].
 */
package com.gallaria.stub;

import com.gallaria.android.key.Api.ApiKey;
import com.gallaria.android.touch.Api.RC4;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {
	public static final String DATA_FILE = "stubs/server-data.json";
	// play links in the pages (touch Api.DETECT_PREFIX_LINK_FILM)
	static final String PLAY_PREFIX = "gallaria://";

	private final HttpServer mServer;
	private final JSONObject mData;
	private final String mUrl;

	private ApiServer(int port) throws Exception {
		mData = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), "UTF-8"));
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		mUrl = "http://localhost:" + mServer.getAddress().getPort();
	}

	public static ApiServer start(int port) throws Exception {
		return new ApiServer(port);
	}

	public String getUrl() {
		return mUrl;
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		try {
			if (path.startsWith("/api/"))
				send(ex, 200, "application/json", api(path.substring(5), q).toString().getBytes("UTF-8"));
			else if (path.startsWith("/media/") && path.endsWith("/Manifest"))
				send(ex, 200, "text/xml", manifest(path).getBytes("UTF-8"));
			else if (path.startsWith("/sub/"))
				send(ex, 200, "text/plain; charset=utf-8", subtitle(path).getBytes("UTF-8"));
			else if (path.startsWith("/poster/"))
				send(ex, 200, "image/png", poster(Integer.parseInt(path.replaceAll("\\D", ""))));
			else if (path.startsWith("/key"))
				send(ex, 200, "text/html; charset=utf-8", keyPage().getBytes("UTF-8"));
			else if (path.startsWith("/ad/"))
				send(ex, 200, "text/html; charset=utf-8", page("Quảng cáo", "<h1>Quảng cáo</h1>").getBytes("UTF-8"));
			else if (path.startsWith("/wap/"))
				wap(ex, path, q);
			else
				send(ex, 404, "text/plain", "not found".getBytes());
		} catch (Exception e) {
			send(ex, 404, "text/plain", ("not found: " + e).getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JSONObject find(JSONArray list, int id) {
		for (int i = 0; i < list.length(); i++)
			if (list.optJSONObject(i).optInt("id") == id)
				return list.optJSONObject(i);
		return null;
	}

	private boolean validToken(String token) {
		JSONArray tokens = mData.optJSONArray("tokens");
		for (int i = 0; i < tokens.length(); i++)
			if (tokens.optString(i).equals(token))
				return true;
		return false;
	}

	private JSONObject api(String call, Map<String, String> q) throws Exception {
		JSONObject answer = new JSONObject().put("error", 0);
		if (call.equals("config")) {
			JSONObject c = new JSONObject(mData.getJSONObject("labels").toString());
			c.put("wapLink", mUrl + "/wap/movies").put("tvChannelLink", mUrl + "/wap/tv").put("logLink", mUrl + "/api/log");
			JSONArray ads = new JSONArray();
			for (int i = 0; i < mData.getJSONArray("adverts").length(); i++)
				ads.put(mUrl + mData.getJSONArray("adverts").getJSONObject(i).getString("link"));
			answer.put("config", c.put("adverLinks", ads));
		} else if (call.equals("categories")) {
			JSONArray list = new JSONArray(mData.getJSONArray("categories").toString());
			for (int i = 0; i < list.length(); i++)
				list.getJSONObject(i).put("link", mUrl + "/wap/movies/category/" + list.getJSONObject(i).getInt("id"));
			answer.put("categories", list);
		} else if (call.equals("channels")) {
			answer.put("channels", channels());
		} else if (call.equals("devices")) {
			answer.put("devices", mData.getJSONArray("devices"));
		} else if (call.equals("movie") || call.equals("channel")) {
			JSONObject item = find(mData.getJSONArray(call + "s"), Integer.parseInt(q.get("id")));
			if (!validToken(q.get("token")))
				return answer.put("error", 80);
			if (item == null)
				return answer.put("error", 200);
			if (call.equals("channel")) {
				String link = mUrl + "/media/channel/" + item.getInt("id");
				answer.put("channel", new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name"))
						.put("image", mUrl + "/poster/" + item.getInt("id") + ".png").put("link", link).put("backup", link + "/sd"));
				return answer.put("channels", channels());
			}
			answer.put("movie", movie(item, q.containsKey("episode") ? Integer.parseInt(q.get("episode")) : 1));
		} else if (!call.equals("tracking") && !call.equals("log")) {
			throw new IOException(call);
		}
		return answer;
	}

	private JSONArray channels() throws Exception {
		JSONArray list = new JSONArray(mData.getJSONArray("channels").toString());
		for (int i = 0; i < list.length(); i++)
			list.getJSONObject(i).put("image", mUrl + "/poster/" + list.getJSONObject(i).getInt("id") + ".png");
		return list;
	}

	private JSONObject movie(JSONObject item, int episode) throws Exception {
		JSONObject labels = mData.getJSONObject("labels");
		JSONArray movies = mData.getJSONArray("movies");
		int id = item.getInt("id");
		if (episode < 1 || episode > item.getInt("episodes"))
			episode = 1;
		String link = mUrl + "/media/movie/" + id + "/" + episode;
		JSONObject m = new JSONObject().put("id", String.valueOf(id)).put("name", item.getString("name"))
				.put("link", link).put("backup", link + "/sd").put("episode", episode)
				.put("totalEpisode", item.getInt("episodes")).put("txtEpisode", labels.getString("episode"))
				.put("txtEpisodes", labels.getString("episodes")).put("txtSubtitle", labels.getString("subtitles"))
				.put("plot", item.getString("plot")).put("release", item.getString("release"))
				.put("runtime", item.getInt("runtime")).put("imdb", item.getString("imdb"))
				.put("category", find(mData.getJSONArray("categories"), item.getInt("category")).getString("name"));
		JSONArray subs = new JSONArray();
		for (int i = 0; i < item.getJSONArray("subtitles").length(); i++)
			subs.put(new JSONObject().put("lang", item.getJSONArray("subtitles").getJSONObject(i).getString("lang"))
					.put("link", mUrl + "/sub/" + id + "/" + i + ".srt"));
		JSONArray ads = new JSONArray(mData.getJSONArray("adverts").toString());
		for (int i = 0; i < ads.length(); i++)
			ads.getJSONObject(i).put("link", mUrl + ads.getJSONObject(i).getString("link"))
					.put("source", mUrl + ads.getJSONObject(i).getString("source"));
		JSONArray seasons = new JSONArray();
		for (int i = 0; i < item.getJSONArray("seasons").length(); i++) {
			JSONObject s = find(movies, item.getJSONArray("seasons").getInt(i));
			seasons.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")));
		}
		JSONArray related = new JSONArray();
		for (int i = 0; i < item.getJSONArray("related").length(); i++) {
			JSONObject r = find(movies, item.getJSONArray("related").getInt(i));
			related.put(new JSONObject().put("id", r.getInt("id")).put("name", r.getString("name"))
					.put("image", mUrl + "/poster/" + r.getInt("id") + ".png"));
		}
		JSONArray audio = item.getJSONArray("audio");
		return m.put("subtitles", subs).put("adverts", ads).put("seasons", seasons).put("related", related)
				.put("audio", audio).put("audioDub", audio.length() > 1 ? 1 : 0);
	}

	/**
	 * /sub/<movieId>/<n>.srt: the movie's n-th subtitle, in its mode: "plain" SRT, "rc4" (the
	 * whole SRT RC4-encrypted with the app's ApiKey.nativeGetNewRC4Key(), as one hex line) or
	 * "cue" (each cue's text encoded for HDVDecoder).
	 */
	private String subtitle(String path) throws Exception {
		String[] parts = path.split("/");
		int id = Integer.parseInt(parts[2]);
		JSONObject sub = find(mData.getJSONArray("movies"), id).getJSONArray("subtitles")
				.getJSONObject(Integer.parseInt(parts[3].replace(".srt", "")));
		String mode = sub.getString("mode");
		JSONArray cues = mData.getJSONObject("cues").getJSONArray(sub.getString("lang"));
		StringBuilder srt = new StringBuilder();
		for (int i = 0; i < cues.length(); i++) {
			JSONArray cue = cues.getJSONArray(i);
			String text = cue.getString(2);
			if (mode.equals("cue"))
				text = rc4Hex(text, id + ":" + i);
			srt.append(i + 1).append('\n').append(time(cue.getLong(0))).append(" --> ").append(time(cue.getLong(1)))
					.append('\n').append(text).append("\n\n");
		}
		// the encrypted file starts with the UTF-8 byte order mark, which tells TitleData its charset
		return mode.equals("rc4") ? rc4Hex("\uFEFF" + srt, ApiKey.nativeGetNewRC4Key()) : srt.toString();
	}

	private static String rc4Hex(String text, String key) throws Exception {
		RC4 rc4 = new RC4();
		rc4.engineInitEncrypt(key.getBytes());
		StringBuilder hex = new StringBuilder();
		for (byte b : rc4.crypt(text.getBytes("UTF-8")))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	private static String time(long ms) {
		return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}

	/** A solid poster, its colour from the id. */
	private static byte[] poster(int id) throws IOException {
		BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.6f, 0.8f);
		for (int y = 0; y < 90; y++)
			for (int x = 0; x < 60; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * A Smooth Streaming manifest of one video and one audio stream for any movie, channel or
	 * advert link under /media/.
	 */
	private String manifest(String path) throws Exception {
		boolean live = path.startsWith("/media/channel/");
		long duration = 0;
		String[] parts = path.split("/");
		if (path.startsWith("/media/movie/"))
			duration = find(mData.getJSONArray("movies"), Integer.parseInt(parts[3])).getInt("runtime") * 600000000L;
		else if (!live)
			duration = 300000000L;
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" TimeScale=\"10000000\" Duration=\""
				+ duration + "\"" + (live ? " IsLive=\"TRUE\" LookAheadFragmentCount=\"2\" DVRWindowLength=\"0\"" : "") + ">\n"
				+ " <StreamIndex Type=\"video\" Name=\"video\" Chunks=\"1\" QualityLevels=\"1\" MaxWidth=\"1280\" MaxHeight=\"720\""
				+ " DisplayWidth=\"1280\" DisplayHeight=\"720\" Url=\"QualityLevels({bitrate})/Fragments(video={start time})\">\n"
				+ "  <QualityLevel Index=\"0\" Bitrate=\"1500000\" FourCC=\"H264\" MaxWidth=\"1280\" MaxHeight=\"720\""
				+ " CodecPrivateData=\"000000016764001FACD9405005BB011000000300100000030320F18319600000000168EBECB22C\"/>\n"
				+ "  <c t=\"0\" d=\"20000000\"/>\n </StreamIndex>\n"
				+ " <StreamIndex Type=\"audio\" Name=\"audio\" Chunks=\"1\" QualityLevels=\"1\""
				+ " Url=\"QualityLevels({bitrate})/Fragments(audio={start time})\">\n"
				+ "  <QualityLevel Index=\"0\" Bitrate=\"128000\" FourCC=\"AACL\" SamplingRate=\"44100\" Channels=\"2\""
				+ " BitsPerSample=\"16\" PacketSize=\"4\" AudioTag=\"255\" CodecPrivateData=\"1210\"/>\n"
				+ "  <c t=\"0\" d=\"20000000\"/>\n </StreamIndex>\n</SmoothStreamingMedia>\n";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title><style>body{background:#111;color:#eee;font-family:sans-serif}"
				+ "a{color:#f0c060} .film{margin:8px 0} img{vertical-align:middle;margin-right:8px}"
				+ " .focus{background:#a7760e;color:#000}</style></head><body>" + body + "</body></html>";
	}

	/**
	 * The touch UI's catalogue. Its pages ask for a sign-in first (cookie "uid"), so the web view's
	 * history starts at the login page.
	 */
	private void wap(HttpExchange ex, String path, Map<String, String> q) throws Exception {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String token = mData.getJSONArray("tokens").getString(0);
		if (path.equals("/wap/signin")) {
			String user = q.get("user");
			if (user != null && user.matches("\\w+"))
				ex.getResponseHeaders().add("Set-Cookie", "uid=" + user + "; Path=/");
			ex.getResponseHeaders().set("Location", mUrl + (user != null && user.matches("\\w+") ? "/wap/movies" : "/wap/login"));
			send(ex, 302, "text/plain", new byte[0]);
			return;
		}
		if (path.equals("/wap/login")) {
			send(ex, 200, "text/html; charset=utf-8", page("Đăng nhập", "<h1>Đăng nhập</h1><form action=\"/wap/signin\">"
					+ "<input name=\"user\" placeholder=\"user\"><input name=\"password\" type=\"password\">"
					+ "<button>OK</button></form>").getBytes("UTF-8"));
			return;
		}
		if (cookie == null || !cookie.contains("uid=")) {
			ex.getResponseHeaders().set("Location", mUrl + "/wap/login");
			send(ex, 302, "text/plain", new byte[0]);
			return;
		}
		StringBuilder body = new StringBuilder("<p><a href=\"" + mUrl + "/wap/movies\">Phim</a> | <a href=\"" + mUrl
				+ "/wap/tv\">TV</a></p>");
		if (path.equals("/wap/tv")) {
			JSONArray channels = mData.getJSONArray("channels");
			for (int i = 0; i < channels.length(); i++) {
				JSONObject c = channels.getJSONObject(i);
				body.append("<div class=\"film\"><img src=\"/poster/").append(c.getInt("id")).append(".png\" width=\"40\">")
						.append("<a href=\"").append(PLAY_PREFIX).append(c.getInt("id")).append(';').append(token)
						.append("\">").append(c.getString("name")).append("</a></div>");
			}
			send(ex, 200, "text/html; charset=utf-8", page("TV", body.toString()).getBytes("UTF-8"));
			return;
		}
		String search = path.equals("/wap/movies/search") ? q.get("q") : null;
		int category = path.startsWith("/wap/movies/category/") ? Integer.parseInt(path.substring(21)) : 0;
		body.append("<form action=\"/wap/movies/search\"><input name=\"q\"><button>Tìm</button></form><p>");
		JSONArray categories = mData.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++)
			body.append("<a href=\"").append(mUrl).append("/wap/movies/category/").append(categories.getJSONObject(i).getInt("id"))
					.append("\">").append(categories.getJSONObject(i).getString("name")).append("</a> ");
		body.append("</p><p><a href=\"").append(mUrl).append(mData.getJSONArray("adverts").getJSONObject(0).getString("link"))
				.append("\">Quảng cáo</a></p>");
		JSONArray movies = mData.getJSONArray("movies");
		for (int i = 0; i < movies.length(); i++) {
			JSONObject m = movies.getJSONObject(i);
			if ((category != 0 && m.getInt("category") != category)
					|| (search != null && !m.getString("name").toLowerCase().contains(search.toLowerCase())))
				continue;
			body.append("<div class=\"film\"><img src=\"/poster/").append(m.getInt("id")).append(".png\" width=\"40\">")
					.append("<a href=\"").append(PLAY_PREFIX).append(m.getInt("id")).append(';').append(token).append("\">")
					.append(m.getString("name")).append("</a>");
			for (int ep = 1; m.getInt("episodes") > 1 && ep <= m.getInt("episodes"); ep++)
				body.append(" <a href=\"").append(PLAY_PREFIX).append(m.getInt("id")).append('_').append(ep).append(';')
						.append(token).append("\">").append(ep).append("</a>");
			body.append("</div>");
		}
		send(ex, 200, "text/html; charset=utf-8", page("Phim", body.toString()).getBytes("UTF-8"));
	}

	/**
	 * The keyboard UI's page: the catalogue as a list that the remote's keys move through
	 * (keyControlSend), playing through PlayerPlugin with cordova.exec on top of the CordovaNative
	 * bridge. The app calls playMovie(id, episode), playChannel(id) and setLanguage(lang) on it.
	 */
	private String keyPage() throws Exception {
		String token = mData.getJSONArray("tokens").getString(0);
		StringBuilder items = new StringBuilder();
		JSONArray movies = mData.getJSONArray("movies");
		for (int i = 0; i < movies.length(); i++) {
			JSONObject m = movies.getJSONObject(i);
			items.append("<li data-movie=\"").append(m.getInt("id")).append("\">").append(m.getString("name")).append("</li>");
			for (int ep = 1; m.getInt("episodes") > 1 && ep <= m.getInt("episodes"); ep++)
				items.append("<li data-movie=\"").append(m.getInt("id")).append("\" data-ep=\"").append(ep).append("\">&nbsp; ")
						.append(mData.getJSONObject("labels").getString("episode")).append(' ').append(ep).append("</li>");
		}
		JSONArray channels = mData.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++)
			items.append("<li data-channel=\"").append(channels.getJSONObject(i).getInt("id")).append("\">")
					.append(channels.getJSONObject(i).getString("name")).append("</li>");
		// the two settings screens the app opens for user.setting: 0 player, 1 subtitles
		items.append("<li data-setting=\"0\">Cài đặt</li><li data-setting=\"1\">Phụ đề</li>");
		return page("HDV", "<ul id=\"list\">" + items + "</ul><p id=\"status\"></p><script>\n"
				+ "var token = '" + token + "', callbacks = {}, nextId = 0, focus = 0;\n"
				+ "window.cordova = {\n"
				+ " exec: function(success, fail, service, action, args) {\n"
				+ "  var id = service + (nextId++); callbacks[id] = {success: success, fail: fail};\n"
				+ "  CordovaNative.exec(service, action, id, JSON.stringify(args || []));\n"
				+ " },\n"
				+ " callbackFromNative: function(id, success, status, message) {\n"
				+ "  var cb = callbacks[id]; delete callbacks[id];\n"
				+ "  if (cb && (success ? cb.success : cb.fail)) (success ? cb.success : cb.fail)(message);\n"
				+ " }\n"
				+ "};\n"
				+ "function plugin(action, args, done) {\n"
				+ " cordova.exec(done, function(e) { document.getElementById('status').textContent = e; }, 'PlayerPlugin', action, args || []);\n"
				+ "}\n"
				+ "function items() { return document.querySelectorAll('#list li'); }\n"
				+ "function show() { var l = items(); for (var i = 0; i < l.length; i++) l[i].className = i == focus ? 'focus' : ''; }\n"
				+ "function playMovie(id, ep) { plugin('movies.play', [{movieID: id, accesstoken: token, episode: ep}]); }\n"
				+ "function playChannel(id) { plugin('tv.play', [{channelID: id, accesstoken: token}]); }\n"
				+ "function setLanguage(lang) { document.documentElement.lang = lang == 1 ? 'en' : 'vi'; }\n"
				+ "function openItem(li) {\n"
				+ " if (li.dataset.setting) plugin('user.setting', [{value: +li.dataset.setting}]);\n"
				+ " else if (li.dataset.channel) playChannel(+li.dataset.channel);\n"
				+ " else if (li.dataset.ep) playMovie(+li.dataset.movie, +li.dataset.ep);\n"
				+ " else plugin('movies.getCurEp', [{movieID: +li.dataset.movie, accesstoken: token}]);\n"
				+ "}\n"
				+ "function keyControlSend(code) {\n"
				+ " code = parseInt(code); var n = items().length;\n"
				+ " if (code == 19 || code == 21) focus = (focus + n - 1) % n;\n"
				+ " else if (code == 20 || code == 22) focus = (focus + 1) % n;\n"
				+ " else if (code == 23 || code == 66) openItem(items()[focus]);\n"
				+ " else if (code == 4) plugin('user.exit');\n"
				+ " show();\n"
				+ "}\n"
				+ "show(); plugin('movies.getSerialNumber'); plugin('device.getManufacture'); plugin('user.language');\n"
				+ "</script>");
	}
}
