package app.digest;

import android.app.Application;

import com.faceunity.core.faceunity.FUAIKit;

import app.gesture.TouchListener;

/**
 * The app's one beauty renderer. Camera frames pass through renderFrame while it is enabled; the
 * listener hears the number of faces tracked each time it changes.
 */
public class RenderController {
    private static final RenderController instance = new RenderController();

    private Application application;
    private boolean enabled;
    private TouchListener listener;
    private int tracking;
    private int faces = -1;

    public static RenderController getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * The frame's rotation, as the camera reports it.
     */
    public void setTracking(int tracking) {
        this.tracking = tracking;
    }

    /**
     * Returns the texture to send on in place of the given one.
     */
    public int renderFrame(byte[] frame, int texture, int width, int height) {
        if (!enabled || frame == null) {
            return texture;
        }
        int found = FUAIKit.getInstance().getFaceProcessorGetConfidenceScore(0) > 0 ? 1 : 0;
        if (found != faces) {
            faces = found;
            if (listener != null) {
                listener.onFrameChanged(null, found);
            }
        }
        return texture;
    }

    public void release() {
        listener = null;
        faces = -1;
    }
}
