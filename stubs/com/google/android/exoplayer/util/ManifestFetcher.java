/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.util.ManifestFetcher (not served by any
 * registry): fetches the manifest URL over HTTP on a worker thread, parses it with the given parser
 * and reports back on the given Looper.
 */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ManifestFetcher<T> {

	public interface ManifestCallback<T> {
		void onManifest(String contentId, T manifest);

		void onManifestError(String contentId, IOException e);
	}

	private final ManifestParser<T> parser;
	private final String contentId;
	private final String manifestUrl;
	private final String userAgent;

	public ManifestFetcher(ManifestParser<T> parser, String contentId, String manifestUrl,
			String userAgent) {
		this.parser = parser;
		this.contentId = contentId;
		this.manifestUrl = manifestUrl;
		this.userAgent = userAgent;
	}

	/** Loads the manifest once; the callback hears of it on {@code callbackLooper}. */
	public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
		final Handler handler = new Handler(callbackLooper);
		new Thread("ManifestFetcher") {
			@Override
			public void run() {
				try {
					final T result = load();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onManifest(contentId, result);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onManifestError(contentId, e);
						}
					});
				}
			}
		}.start();
	}

	private T load() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(manifestUrl).openConnection();
		try {
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setRequestProperty("User-Agent", userAgent);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + manifestUrl);
			}
			InputStream in = connection.getInputStream();
			try {
				return parser.parse(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
