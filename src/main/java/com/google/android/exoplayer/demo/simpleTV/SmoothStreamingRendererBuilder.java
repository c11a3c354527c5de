/*
 * Builds the video and audio renderers for a SmoothStreaming stream in two steps. buildRenderers
 * saves the callback and starts a single load of the manifest at url + "/Manifest".
 * ManifestFetcher then calls back either onManifest or onManifestError. onManifest takes the first
 * audio element and the first video element and keeps only the video tracks the device can decode.
 * It then wires chunk sources, sample sources and MediaCodec renderers that share one load control
 * and one bandwidth meter, and hands both renderers to the callback. buildRenderers must run
 * first, because both manifest callbacks report through the callback field it sets.
 */
package com.google.android.exoplayer.demo.simpleTV;

import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.ChunkSource;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingChunkSource;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser;
import com.google.android.exoplayer.upstream.BufferPool;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A {@link SimplePlayerActivity.RendererBuilder} for SmoothStreaming.
 */
class SmoothStreamingRendererBuilder implements SimplePlayerActivity.RendererBuilder,
    ManifestFetcher.ManifestCallback<SmoothStreamingManifest>  {
  
  /**
   * Buffer memory is counted in 64 KiB segments. Video may use up to 200 of them (12.5 MiB) and
   * audio up to 60 (3.75 MiB), both drawn from the single BufferPool created in onManifest.
   */
  private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
  private static final int VIDEO_BUFFER_SEGMENTS = 200;
  private static final int AUDIO_BUFFER_SEGMENTS = 60;
  /**
   * Given to both chunk sources as the live-edge latency: 30000 ms, that is 30 seconds.
   */
  private static final int LIVE_EDGE_LATENCY_MS = 30000;
 
  private final SimplePlayerActivity playerActivity;
  private final String userAgent;
  private final String url;
  private final String contentId;
  
  private SimplePlayerActivity.RendererBuilderCallback callback;
  /**
   * Created in buildRenderers and later handed to both chunk sources in onManifest.
   */
  private ManifestFetcher<SmoothStreamingManifest> manifestFetcher;
  
  public SmoothStreamingRendererBuilder(SimplePlayerActivity activity, String userAgent,
      String url, String contentId) {
    this.playerActivity = activity;
    this.userAgent = userAgent;
    this.url = url;
    this.contentId = contentId;
  }
  
  @Override
  public void buildRenderers(SimplePlayerActivity.RendererBuilderCallback callback) {
    // Stored before the load starts, because onManifest and onManifestError both report through
    // it.
    this.callback = callback;

    SmoothStreamingManifestParser parser = new SmoothStreamingManifestParser();
    manifestFetcher = new ManifestFetcher<SmoothStreamingManifest>(parser, contentId, url + "/Manifest", userAgent);
    // The load result is delivered through the activity's main looper, so the callbacks run on
    // that thread.
    manifestFetcher.singleLoad (playerActivity.getMainLooper(), this);
  }
  
  @Override
  public void onManifestError(String contentId, IOException e) {
    callback.onRenderersError(e);
  }

  @Override
  public void onManifest(String contentId, SmoothStreamingManifest manifest) {
    Handler mainHandler = playerActivity.getMainHandler();
    LoadControl loadControl = new DefaultLoadControl(new BufferPool(BUFFER_SEGMENT_SIZE));
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    // Largest frame area, in pixels, that the H.264 decoder reports it can handle. Video tracks
    // above it are skipped below.
    int maxDecodableFrameSize = MediaCodecUtil.maxH264DecodableFrameSize();
    
    // -1 means "not found yet". If the manifest has no audio or no video element, the -1 is passed
    // on unchanged to the matching chunk source.
    int videoSteramElementIndex = -1;
    int audioStreamElementIndex = -1;
    ArrayList<Integer> videoTrackIndices = new ArrayList<Integer>();
    
    // Only the first element of each type is taken. Once an index is no longer -1, later elements
    // of that type are ignored, and the else-if keeps an audio element from ever being checked as
    // video.
    for (int i = 0; i < manifest.streamElements.length; i++) {
      if (audioStreamElementIndex == -1 && manifest.streamElements[i].type == SmoothStreamingManifest.StreamElement.TYPE_AUDIO) 
      {
        audioStreamElementIndex = i;
      } else if (videoSteramElementIndex == -1 && manifest.streamElements[i].type == SmoothStreamingManifest.StreamElement.TYPE_VIDEO)
      {
        videoSteramElementIndex = i;
        SmoothStreamingManifest.StreamElement videoStreamElement = manifest.streamElements[i];
        for (int j = 0; j < videoStreamElement.tracks.length; j++) { 
          SmoothStreamingManifest.TrackElement trackElement = videoStreamElement.tracks[j];
          // Example: a 1280x720 track has an area of 921600 and is kept only if
          // maxDecodableFrameSize is at least that. The recorded value is j, the track's index
          // within the video element.
          if (trackElement.maxWidth * trackElement.maxHeight <= maxDecodableFrameSize) {
            videoTrackIndices.add (j);
          }
        }        
      }
    }

    // Empty if no video track fits within the decoder limit.
    int[] videoTracks = Util.toArray(videoTrackIndices);
    
    // Build the video renderer.
    DataSource videoDataSource = new UriDataSource(userAgent, bandwidthMeter);
    // Video adapts among the kept tracks, guided by the shared bandwidth meter that both
    // UriDataSources also report transfers to.
    ChunkSource videoChunkSource = new SmoothStreamingChunkSource(manifestFetcher, videoSteramElementIndex, videoTracks,
        videoDataSource, new FormatEvaluator.AdaptiveEvaluator(bandwidthMeter), LIVE_EDGE_LATENCY_MS);
    ChunkSampleSource videoSampleSource = new ChunkSampleSource(videoChunkSource, loadControl,
        VIDEO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, true);
    // The 0 is the allowed joining time in ms. The 50 is the dropped-frame count after which the
    // activity, as event listener, is told on the main handler.
    MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(videoSampleSource,
        MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0, mainHandler,
        playerActivity, 50);

    // Build the audio renderer.
    DataSource audioDataSource = new UriDataSource(userAgent, bandwidthMeter);
    // new int[1] holds a single 0, so audio uses only the element's first track, and the fixed
    // evaluator keeps that one format.
    ChunkSource audioChunkSource = new SmoothStreamingChunkSource(manifestFetcher, audioStreamElementIndex, new int[1], audioDataSource,
        new FormatEvaluator.FixedEvaluator(), LIVE_EDGE_LATENCY_MS);
    SampleSource audioSampleSource = new ChunkSampleSource(audioChunkSource, loadControl,
        AUDIO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, true);
    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(audioSampleSource);

    // Invoke the callback.
    callback.onRenderers(videoRenderer, audioRenderer);
  }
}
