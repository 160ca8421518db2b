/*
 * Wraps the platform video widget in a frame and tracks two flags, started and paused, that decide
 * which calls act. play() loads the url and starts it; pausePlay() and resumePlay() act only while
 * a clip is started. Every pause or resume alias funnels into those two, so all of them share one
 * paused flag. Completion, an error or stopPlay() clear both flags, and after that only play()
 * starts anything again. Looping, mute and the auto height are read in the prepared callback, so
 * they must be set before play() to reach that clip.
 */
package com.dorlenia.quelian.views.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Video player view over the platform VideoView (MediaPlayer). One url at a time; play() starts it
 * from the beginning, the pause spellings (user, scroll, host pause, a voice clip playing) pause it
 * and their resume spellings continue it while it is still the started clip.
 */
public class VideoView extends FrameLayout {
    /**
     * Added in the constructor as the only child, filling the frame and centered; the auto height
     * rewrites its layout params.
     */
    private final android.widget.VideoView player;
    private String playUrl;
    private boolean started;
    private boolean paused;
    /**
     * Stays on unless setLooping(false) is called before the clip is prepared.
     */
    private boolean looping = true;
    private boolean mute;
    /**
     * While true, resumePlay() and every resume alias do nothing, but pausing still works.
     */
    private boolean back;
    private boolean autoWH;
    private PlayEventListener playEventListener;
    private LargePlayCallback largePlayCallback;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reapplied on every prepare, so a later setLooping() or setMute() reaches the
                // next play().
                mp.setLooping(looping);
                if (mute) {
                    mp.setVolume(0f, 0f);
                }
                // The size checks keep the division away from zero. The height follows the frame's
                // width at the clip's ratio, in integer math: a 1080-wide frame and a 1920x1080
                // clip give 1080 * 1080 / 1920 = 607.
                if (autoWH && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                    ViewGroup.LayoutParams lp = player.getLayoutParams();
                    lp.height = getWidth() * mp.getVideoHeight() / mp.getVideoWidth();
                    player.requestLayout();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the flags makes later resume calls do nothing until play() runs again.
                // The large-play callback hears false before the listener hears the end.
                started = false;
                paused = false;
                if (largePlayCallback != null) {
                    largePlayCallback.largePlay(false);
                }
                if (playEventListener != null) {
                    playEventListener.onPlayEnd();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                started = false;
                paused = false;
                if (playEventListener != null) {
                    playEventListener.onPlayErr();
                }
                // Returning true marks the error as handled, so the platform widget shows no error
                // dialog of its own and no completion follows; the large-play callback is not
                // told.
                return true;
            }
        });
    }

    public void setPlayUrl(String url) {
        playUrl = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void play() {
        // Without a url nothing happens and no event fires.
        if (playUrl == null || playUrl.isEmpty()) {
            return;
        }
        // Setting the path reloads the clip, so play() always starts from the beginning. The
        // widget holds start() until the clip is prepared, so onStartPlay fires at request time,
        // not at the first frame.
        player.setVideoPath(playUrl);
        player.start();
        started = true;
        paused = false;
        if (playEventListener != null) {
            playEventListener.onStartPlay();
        }
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    public void pausePlay() {
        // Only a playing clip pauses, so repeated pauses report onPausePlay once.
        if (started && !paused) {
            player.pause();
            paused = true;
            if (playEventListener != null) {
                playEventListener.onPausePlay();
            }
        }
    }

    public void resumePlay() {
        if (started && paused && !back) {
            player.start();
            paused = false;
            if (playEventListener != null) {
                playEventListener.onResumePlay();
            }
        }
    }

    public void stopPlay() {
        if (started) {
            // stopPlayback() releases the player; onStopPlay fires here, not onPlayEnd.
            player.stopPlayback();
            started = false;
            paused = false;
            if (playEventListener != null) {
                playEventListener.onStopPlay();
            }
        }
    }

    public void scrollPausePlay() {
        pausePlay();
    }

    public void scrollResumePlay() {
        resumePlay();
    }

    public void voicePlayPause() {
        pausePlay();
    }

    public void voicePauseResume() {
        resumePlay();
    }

    public void onPause() {
        pausePlay();
    }

    public void onResume() {
        resumePlay();
    }

    /**
     * While the host is in the background no resume spelling restarts the picture.
     */
    public void setBack(boolean back) {
        this.back = back;
    }

    /**
     * Stops the clip and leaves the listener of the container it was in.
     */
    public void onDetchWindow() {
        stopPlay();
        playEventListener = null;
    }

    public void destroy() {
        stopPlay();
        playEventListener = null;
        largePlayCallback = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * The picture keeps the clip's aspect ratio over the view's width.
     */
    public void setVideoAutoWH() {
        autoWH = true;
    }

    public void setPlayEventListener(PlayEventListener listener) {
        this.playEventListener = listener;
    }

    public void setLargePlayCallback(LargePlayCallback callback) {
        this.largePlayCallback = callback;
    }

    /**
     * Told false when a clip the user chose to watch has played to its end.
     */
    public interface LargePlayCallback {
        void largePlay(boolean large);
    }

    public interface PlayEventListener {
        default void onStartPlay() {
        }

        default void onPausePlay() {
        }

        default void onResumePlay() {
        }

        default void onStopPlay() {
        }

        default void onPlayEnd() {
        }

        default void onPlayErr() {
        }
    }
}
