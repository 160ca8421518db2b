package app.gesture;

import app.model.Frame;

/**
 * Receives drag coordinates, press and release, and frame changes with their index.
 */
public interface TouchListener {
    void onDrag(double x, double y);

    void onPress();

    void onFrameChanged(Frame frame, int index);

    void onRelease();
}
