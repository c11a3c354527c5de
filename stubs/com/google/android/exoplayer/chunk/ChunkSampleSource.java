/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.chunk.ChunkSampleSource (not served by
 * any registry): a plain sample source that holds its chunk source and load control.
 */
package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.SampleSource;

public class ChunkSampleSource implements SampleSource {

	private final ChunkSource chunkSource;
	private final LoadControl loadControl;
	private final int bufferSizeContribution;
	private final boolean frameAccurateSeeking;

	/**
	 * Nothing loads; ExoPlayer's source registers with the load control and pulls chunks from the
	 * chunk source.
	 */
	public ChunkSampleSource(ChunkSource chunkSource, LoadControl loadControl,
			int bufferSizeContribution, boolean frameAccurateSeeking) {
		this.chunkSource = chunkSource;
		this.loadControl = loadControl;
		this.bufferSizeContribution = bufferSizeContribution;
		this.frameAccurateSeeking = frameAccurateSeeking;
	}
}
