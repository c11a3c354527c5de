/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.SampleSource (not served by any
 * registry): where a renderer's samples come from.
 */
package com.google.android.exoplayer;

public interface SampleSource {
}
