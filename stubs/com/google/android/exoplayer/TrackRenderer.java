/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.TrackRenderer (not served by any
 * registry): a plain renderer that holds its sample source and decodes nothing.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

	protected final SampleSource source;

	protected TrackRenderer(SampleSource source) {
		this.source = source;
	}

	@Override
	public void handleMessage(int messageType, Object message) {
	}
}
