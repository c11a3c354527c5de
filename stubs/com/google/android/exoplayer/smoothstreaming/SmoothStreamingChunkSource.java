/*
 * Stand-in for ExoPlayer r1.1
 * com.google.android.exoplayer.smoothstreaming.SmoothStreamingChunkSource (not served by any
 * registry): a plain chunk source that holds its manifest fetcher, the stream element and tracks
 * it plays, its data source and format evaluator. It loads no chunks.
 */
package com.google.android.exoplayer.smoothstreaming;

import com.google.android.exoplayer.chunk.ChunkSource;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

public class SmoothStreamingChunkSource implements ChunkSource {

	private final ManifestFetcher<SmoothStreamingManifest> manifestFetcher;
	private final int streamElementIndex;
	private final int[] trackIndices;
	private final DataSource dataSource;
	private final FormatEvaluator formatEvaluator;
	private final long liveEdgeLatencyMs;

	public SmoothStreamingChunkSource(ManifestFetcher<SmoothStreamingManifest> manifestFetcher,
			int streamElementIndex, int[] trackIndices, DataSource dataSource,
			FormatEvaluator formatEvaluator, long liveEdgeLatencyMs) {
		this.manifestFetcher = manifestFetcher;
		this.streamElementIndex = streamElementIndex;
		this.trackIndices = trackIndices;
		this.dataSource = dataSource;
		this.formatEvaluator = formatEvaluator;
		this.liveEdgeLatencyMs = liveEdgeLatencyMs;
	}
}
