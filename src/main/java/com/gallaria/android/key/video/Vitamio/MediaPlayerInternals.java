/*
 * Calls three MediaPlayer methods by name through reflection: getMetadata, suspend and resume.
 * Each helper looks up a public method on the player's runtime class and invokes it. A missing
 * method, a denied access or an exception thrown inside the call is swallowed. In those cases the
 * caller gets null or false instead of an error.
 */
package com.gallaria.android.key.video.Vitamio;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Metadata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MediaPlayerInternals {


    /**
     * Passes both flags through unchanged to the player's two-boolean getMetadata; returns null
     * when the lookup or the call fails.
     */
    static public Metadata getMetadata(MediaPlayer player, boolean update_only, boolean apply_filter) {
        Metadata metadata = null;
        try {
            Method method = player.getClass().getMethod("getMetadata", boolean.class, boolean.class);
            metadata = (Metadata) method.invoke(player, update_only, apply_filter);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return metadata;
    }

    /**
     * Returns the player's own boolean result, or false when suspend cannot be found or invoked.
     */
    static public boolean suspend(MediaPlayer player) {
        boolean result = false;
        try {
            Method method = player.getClass().getMethod("suspend");
            result = (Boolean) method.invoke(player);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    /**
     * Mirrors suspend: false means either the player reported failure or the reflective call did
     * not succeed.
     */
    static public boolean resume(MediaPlayer player) {
        boolean result = false;
        try {
            Method method = player.getClass().getMethod("resume");
            result = (Boolean) method.invoke(player);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }
}
