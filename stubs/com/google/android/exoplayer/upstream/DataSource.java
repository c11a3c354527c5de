/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.upstream.DataSource (not served by any
 * registry): where chunk data is read from.
 */
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
