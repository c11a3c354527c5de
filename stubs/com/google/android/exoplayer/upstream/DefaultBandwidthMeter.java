/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.upstream.DefaultBandwidthMeter (not
 * served by any registry): a plain bandwidth meter.
 */
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
