/*
 * Writes debug and info messages to the Android log under the "DKPlayer" tag, but only when the
 * player configuration has logging enabled.
 */
package app.log2;

import android.util.Log;

import com.dueeeke.videoplayer.player.VideoViewManager;

public final class PlayerLogger {
    /**
     * Read once when the class loads, so later changes to the player config do not affect this
     * flag.
     */
    private static boolean debugEnabled = VideoViewManager.getConfig().mIsEnableLog;

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d("DKPlayer", message);
        }
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i("DKPlayer", message);
        }
    }
}
