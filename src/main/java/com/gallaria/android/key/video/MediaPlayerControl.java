/*
 * Adds fullscreen and left/right volume control to the platform MediaController player interface.
 */
package com.gallaria.android.key.video;

public interface MediaPlayerControl extends android.widget.MediaController.MediaPlayerControl {
    void setFullscreen(boolean fullscreen);
    void setVolume(float left, float right);
}
