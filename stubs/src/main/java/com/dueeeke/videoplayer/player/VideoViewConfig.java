// Stand-in for DKPlayer (not served by Maven here): only the members this app calls.
package com.dueeeke.videoplayer.player;

/** Player settings; the app reads only whether logging is on. */
public class VideoViewConfig {
    public final boolean mIsEnableLog;

    VideoViewConfig(boolean isEnableLog) {
        mIsEnableLog = isEnableLog;
    }
}
