// Stand-in for DKPlayer (not served by Maven here): only the members this app calls.
package com.dueeeke.videoplayer.player;

/** Holds the global player settings. Nothing in the app sets them, so the defaults apply (no log). */
public class VideoViewManager {
    private static VideoViewConfig sConfig;

    public static synchronized VideoViewConfig getConfig() {
        if (sConfig == null) {
            sConfig = new VideoViewConfig(false);
        }
        return sConfig;
    }
}
