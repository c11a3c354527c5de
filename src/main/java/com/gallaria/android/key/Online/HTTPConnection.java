/*
 * Fetches one URL with a plain GET and returns the body as text. Each getStringContent call opens
 * its own connection, reads everything into memory and disconnects, so one instance can fetch the
 * same URL repeatedly.
 */
package com.gallaria.android.key.Online;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET of one URL: the layer under both Api classes and the subtitle loader.
 */
public class HTTPConnection {
	private String mUrl;

	public HTTPConnection(String url) {
		mUrl = url;
	}

	/**
	 * The body as UTF-8 text, or null when the server can't be reached or answers with an error
	 * status.
	 */
	public String getStringContent() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Up to 10 s to connect and 20 s between reads; a timeout throws and ends as null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// HttpURLConnection throws here for error statuses (400 and above), and the catch
			// turns that into null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and on failure alike.
			if (conn != null)
				conn.disconnect();
		}
	}
}
