/*
 * Stand-in for ExoPlayer r1.1 com.google.android.exoplayer.MediaCodecVideoTrackRenderer (not served
 * by any registry): a plain video renderer that holds its sample source and the surface it is given.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

	/** The message that hands the renderer its {@link Surface} (or null). */
	public static final int MSG_SET_SURFACE = 1;

	/** Hears of the video renderer's events; the plain renderer decodes nothing, so it has none. */
	public interface EventListener {
	}

	private final int videoScalingMode;
	private final Handler eventHandler;
	private final EventListener eventListener;
	private Surface surface;

	public MediaCodecVideoTrackRenderer(SampleSource source, int videoScalingMode,
			long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
			int maxDroppedFrameCountToNotify) {
		super(source);
		this.videoScalingMode = videoScalingMode;
		this.eventHandler = eventHandler;
		this.eventListener = eventListener;
	}

	@Override
	public void handleMessage(int messageType, Object message) {
		if (messageType == MSG_SET_SURFACE) {
			// The surface is only kept; ExoPlayer's renderer draws decoded frames onto it.
			surface = (Surface) message;
		}
	}
}
