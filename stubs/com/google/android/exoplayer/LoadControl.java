/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.LoadControl (not served by any
 * registry): the buffering policy that sample sources share.
 */
package com.google.android.exoplayer;

public interface LoadControl {
}
