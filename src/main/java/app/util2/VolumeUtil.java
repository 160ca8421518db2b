/*
 * Reports whether the voice-call stream volume is low. It counts as low at or below one fifth of
 * the stream maximum, using integer division, or when no AudioManager is available.
 */
package app.util2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class VolumeUtil {

    // true：当前手机音量较低
    // false：当前手机音量足够
    public static boolean isVolumeLow(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = 0;
        int streamVolume = 0;
        if (audioManager != null) {
            streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            AppLogger.logDebug("streamMaxVolume:" + streamMaxVolume);
            AppLogger.logDebug("streamVolume:" + streamVolume);
            if(Build.VERSION.SDK_INT >= 28) {
                // The minimum volume, available from API 28, is only logged and plays no part in
                // the check.
                int streamMinVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_VOICE_CALL);
                AppLogger.logDebug("streamMinVolume:" + streamMinVolume);
            }
            // Example: a maximum of 7 gives 7 / 5 = 1, so volume 2 and above is enough, while 0 or
            // 1 counts as low.
            if (streamVolume > streamMaxVolume / 5) {
                return false;
            }
        }
        return true;
    }
}
