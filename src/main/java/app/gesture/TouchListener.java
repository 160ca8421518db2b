/*
 * Callbacks for a touch gesture: press, drag positions, frame changes given as a TrackStatus with
 * an index, and release.
 */
package app.gesture;

import types.TrackStatus;

public interface TouchListener {
    void onDrag(double x, double y);

    void onPress();

    void onFrameChanged(TrackStatus frame, int index);

    void onRelease();
}
