/*
 * Calls MediaPlayer methods that are not part of the public SDK by looking them up through
 * reflection at run time. Each wrapper returns null or false when the method is missing, not
 * accessible, or throws. A caller therefore cannot tell a failed call from a real false result.
 */
package com.gallaria.android.key.video;

import android.media.MediaPlayer;
import android.media.Metadata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MediaPlayerInternals {
    public static Metadata getMetadata(MediaPlayer player, boolean update_only,
                                       boolean apply_filter) {
        Metadata data = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly two booleans.
            Method method = player.getClass().getMethod("getMetadata", boolean.class, boolean.class);
            data = (Metadata) method.invoke(player, update_only, apply_filter);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return data;
    }

    public static boolean suspend(MediaPlayer player) {
        boolean result = false;
        try {
            Method method = player.getClass().getMethod("suspend");
            result = (Boolean) method.invoke(player);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return result;
    }

    public static boolean resume(MediaPlayer player) {
        boolean result = false;
        try {
            Method method = player.getClass().getMethod("resume");
            result = (Boolean) method.invoke(player);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return result;
    }
}
