/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.upstream.UriDataSource (not served by any
 * registry): a plain data source that holds its user agent and the meter it reports to.
 */
package com.google.android.exoplayer.upstream;

public class UriDataSource implements DataSource {

	private final String userAgent;
	private final BandwidthMeter bandwidthMeter;

	public UriDataSource(String userAgent, BandwidthMeter bandwidthMeter) {
		this.userAgent = userAgent;
		this.bandwidthMeter = bandwidthMeter;
	}
}
