package app.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one audio file at a time with MediaPlayer. pause() keeps the position for resume();
 * isPaused() stays true until resume, a new play or the end. The end listener hears a file that
 * played to its end or failed.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private boolean paused;
    private PlayEndListener playEndListener;

    /**
     * The context is not needed to play a file path.
     */
    public AudioPlayer(Context context) {
    }

    public void play(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onEnd();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onEnd();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            onEnd();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            paused = false;
            mediaPlayer.start();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        paused = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void onEnd() {
        release();
        if (playEndListener != null) {
            playEndListener.onPlayEnd();
        }
    }

    public void setOnPlayEndListener(PlayEndListener listener) {
        this.playEndListener = listener;
    }

    public void setPlayEndListener(PlayEndListener listener) {
        setOnPlayEndListener(listener);
    }

    public interface PlayEndListener {
        void onPlayEnd();
    }
}
