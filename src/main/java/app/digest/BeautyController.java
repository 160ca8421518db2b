/*
 * Bridges a FaceUnity beauty panel and per-frame rendering. The constructor fetches the shared
 * RenderController and data factory. addFaceView must run before setFaceViewVisible or
 * addFaceVisibilityChangeListener, because faceView stays null until then and release sets it back
 * to null. processFrame sends each frame to the renderer, attaches the touch listener once, and
 * can adjust blur by face confidence. After release, frames pass through without rendering.
 */
package app.digest;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.nama.data.FaceUnityDataFactory;
import com.faceunity.nama.ui.FaceUnityView;

import app.gesture.TouchListener;
import types.TrackStatus;

public class BeautyController {

    /**
     * Volatile so that a release on one thread is seen by the thread calling processFrame, which
     * then skips rendering.
     */
    private volatile boolean released;

    private RenderController renderer;
    private FaceUnityView faceView;
    private FaceUnityDataFactory faceModel;
    /**
     * Makes the listener attach once, on the first frame that reaches the renderer, rather than on
     * every frame.
     */
    private boolean firstFrame = true;
    private int frameIndex = 0;

    private volatile int frameWidth;
    private volatile int frameHeight;

    public BeautyController() {
        init();
    }

    /**
     * onRelease rebinds the data factory to the current renderer. The other callbacks only log.
     */
    private TouchListener trackListener = new TouchListener() {
        @Override
        public void onPress() {
            logEvent("onRelease");
        }

        @Override
        public void onDrag(double distanceX, double distanceY) {
        }

        @Override
        public void onRelease() {
            logEvent("-onPrepare-------------------------");
            faceModel.bindCurrentRenderer();

        }

        @Override
        public void onFrameChanged(TrackStatus trackStatus, int matrix) {
            logEvent("onTrackStatusChanged: " + "人脸数: " + matrix);
        }
    };

    public void addFaceVisibilityChangeListener(View.OnSystemUiVisibilityChangeListener listener) {
        faceView.setOnSystemUiVisibilityChangeListener(listener);
    }

    public void release() {
        released = true;
        faceView = null;
        if (renderer != null) {
            renderer.release();
        }
    }


    /**
     * Returns the renderer's result. If the controller is released or has no renderer, it returns
     * the incoming module unchanged; for example, passing module 5 after release() returns 5.
     */
    public int processFrame(int isTracking, int imageW, int imageH, byte[] img, int module) {
        frameWidth = imageW;
        frameHeight = imageH;
        if (!released && renderer != null) {
            if (firstFrame) {
                firstFrame = false;
                renderer.setListener(trackListener);
            }
            // Blur adaptation runs only when the global threshold is raised above its default of
            // 1.
            if (RenderConfig.frameThreshold > 1) {
                updateRenderMode();
            }
            renderer.setTracking(isTracking);

            module = renderer.renderFrame(img, module, imageW, imageH);
        }
        return module;
    }

    private void updateRenderMode() {
        // If the confidence for face 0 is at least 0.95, this selects blur type 3 with mask;
        // otherwise it selects type 2 without mask. The getBlurType checks mean the setters are
        // called only when the mode actually changes, not on every frame.
        if (FUAIKit.getInstance().getFaceProcessorGetConfidenceScore(0) >= 0.95) {
            if (FURenderKit.getInstance().getFaceBeauty() != null && FURenderKit.getInstance().getFaceBeauty().getBlurType() != 3) {
                FURenderKit.getInstance().getFaceBeauty()
                        .setBlurType(3);
                FURenderKit.getInstance().getFaceBeauty()
                        .setEnableBlurUseMask(true);
            }
        } else {
            if (FURenderKit.getInstance().getFaceBeauty() != null && FURenderKit.getInstance().getFaceBeauty().getBlurType() != 2) {
                FURenderKit.getInstance().getFaceBeauty()
                        .setBlurType(2);
                FURenderKit.getInstance().getFaceBeauty()
                        .setEnableBlurUseMask(false);
            }
        }
    }

    private void logEvent(String msg) {
        Log.i("RONGFACE", msg);
    }

    /**
     * Public and re-callable. Calling it again re-fetches the singletons and re-enables the
     * renderer.
     */
    public void init() {
        renderer = RenderController.getInstance();
        renderer.setEnabled(true);
        faceModel = FaceUnityDataFactory.getInstance();
    }

    /**
     * The view fills the whole container.
     */
    public void addFaceView(RelativeLayout containerView) {
        faceView = new FaceUnityView(containerView.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.addView(faceView, params);
        faceView.bindDataFactory(faceModel);
    }

    /**
     * GONE also removes the view from layout, unlike INVISIBLE.
     */
    public void setFaceViewVisible(boolean visible) {
        if (visible) {
            faceView.setVisibility(View.VISIBLE);
        } else {
            faceView.setVisibility(View.GONE);
        }
    }

}
