/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.chunk.ChunkSource (not served by any
 * registry): where a chunk sample source's chunks come from.
 */
package com.google.android.exoplayer.chunk;

public interface ChunkSource {
}
