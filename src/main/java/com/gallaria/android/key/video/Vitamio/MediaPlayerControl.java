/*
 * Extends the platform media controller interface with volume and fullscreen controls.
 */
package com.gallaria.android.key.video.Vitamio;

public interface MediaPlayerControl extends android.widget.MediaController.MediaPlayerControl {

    public void setVolume(float leftVolume, float rightVolume);

    public void setFullscreen(boolean fullScreen);
}
