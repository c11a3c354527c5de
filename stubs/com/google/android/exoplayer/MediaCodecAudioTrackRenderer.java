/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.MediaCodecAudioTrackRenderer (not served
 * by any registry): a plain audio renderer that holds its sample source.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

	public MediaCodecAudioTrackRenderer(SampleSource source) {
		super(source);
	}
}
