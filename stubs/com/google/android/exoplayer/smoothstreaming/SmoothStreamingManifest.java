/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest
 * (not served by any registry): a parsed Smooth Streaming manifest, its stream elements and their
 * tracks, with the values that the project reads.
 */
package com.google.android.exoplayer.smoothstreaming;

public class SmoothStreamingManifest {

	public final StreamElement[] streamElements;

	/**
	 * Holds only stream elements; ExoPlayer's manifest also carries duration, live flag and
	 * protection data.
	 */
	public SmoothStreamingManifest(StreamElement[] streamElements) {
		this.streamElements = streamElements;
	}

	/** A StreamIndex element: one stream of a kind, in one or more qualities. */
	public static class StreamElement {

		public static final int TYPE_UNKNOWN = -1;
		public static final int TYPE_AUDIO = 0;
		public static final int TYPE_VIDEO = 1;
		public static final int TYPE_TEXT = 2;

		public final int type;
		public final TrackElement[] tracks;

		public StreamElement(int type, TrackElement[] tracks) {
			this.type = type;
			this.tracks = tracks;
		}
	}

	/** A QualityLevel element; sizes are -1 where the manifest gives none. */
	public static class TrackElement {

		public final int maxWidth;
		public final int maxHeight;

		public TrackElement(int maxWidth, int maxHeight) {
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}
	}
}
