/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.upstream.BandwidthMeter (not served by
 * any registry): measures the bandwidth of the data sources that report to it.
 */
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
}
