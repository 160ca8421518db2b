/*
 * Plays the bundled R.raw.music sound on the music stream at full volume and loops it until stop
 * is called, holding at most one MediaPlayer at a time.
 */
package app.util2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.bar.R;

public class AlarmPlayer {

    private MediaPlayer mediaPlayer;

    public void play(Context context) {
        try {
            // Stops and releases any earlier player first, so repeated calls do not leave two
            // loops playing.
            stop();
            // MediaPlayer.create returns null on failure; the next call then throws, and the catch
            // only prints the stack trace.
            mediaPlayer = MediaPlayer.create(context, R.raw.music);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Released even when not playing, then nulled, so a second stop does nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
