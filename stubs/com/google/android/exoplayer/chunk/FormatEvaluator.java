/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.chunk.FormatEvaluator (not served by any
 * registry): how a chunk source picks among its tracks. Plain: the evaluators only hold what they
 * are given.
 */
package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.upstream.BandwidthMeter;

/**
 * No evaluate method here; ExoPlayer's evaluators choose each chunk's format through it.
 */
public interface FormatEvaluator {

	/** Keeps to one track. */
	final class FixedEvaluator implements FormatEvaluator {
	}

	/** Picks a track from the bandwidth that the meter measures. */
	final class AdaptiveEvaluator implements FormatEvaluator {

		private final BandwidthMeter bandwidthMeter;

		public AdaptiveEvaluator(BandwidthMeter bandwidthMeter) {
			this.bandwidthMeter = bandwidthMeter;
		}
	}
}
