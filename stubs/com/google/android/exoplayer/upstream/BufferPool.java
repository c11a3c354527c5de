/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.upstream.BufferPool (not served by any
 * registry): a plain pool that holds the size of its buffers.
 */
package com.google.android.exoplayer.upstream;

public final class BufferPool {

	public final int bufferLength;

	public BufferPool(int bufferLength) {
		this.bufferLength = bufferLength;
	}
}
