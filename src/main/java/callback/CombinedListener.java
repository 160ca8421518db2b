/*
 * Adds eight events to the change, result and pair callbacks, and each of them takes a
 * LeadingTarget or a TrailingTarget. Five of the eight also carry position and duration ints.
 * Progress and seek add a boolean flag and a float, and pause, error and mute carry their own
 * flags or codes.
 */
package callback;

import eventsource.LeadingTarget;
import eventsource.TrailingTarget;

public interface CombinedListener extends ChangeListener, ResultListener, PairListener {

    void onStart(LeadingTarget target, int position, int duration);

    void onPause(TrailingTarget target, boolean byUser);

    void onResume(TrailingTarget target, int position, int duration);

    void onStop(LeadingTarget target, int position, int duration);

    void onError(TrailingTarget target, int what, int extra);

    void onProgress(TrailingTarget target, boolean isPlayer, float windowSizeDouble,
                    int position, int currentPos, int duration);

    void onSeek(LeadingTarget target, boolean fromUser, float windowSizeDouble,
                int position, int currentPos, int duration);

    void onMute(LeadingTarget target, boolean mute);
}
