/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.DefaultLoadControl (not served by any
 * registry): a plain load control that holds its buffer pool.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.BufferPool;

public class DefaultLoadControl implements LoadControl {

	private final BufferPool bufferPool;

	public DefaultLoadControl(BufferPool bufferPool) {
		this.bufferPool = bufferPool;
	}
}
