/*
 * Hooks a beauty filter into the RTC video output path: the engine hands each outgoing frame to
 * processVideoFrame, which calls processFrame. processFrame passes the frame's rotation, size, raw
 * bytes and texture to a BeautyController, then puts the returned texture into the frame and marks
 * it RGB. The view and face-visibility listener given to attachView and
 * addFaceVisibilityChangeListener are saved, so a controller rebuilt after release or after a
 * processing exception is attached to them again. Failures go to the optional ErrorCallback, and
 * the same frame object is returned whether or not it was changed.
 */
package app.call;

import android.view.View;
import android.widget.RelativeLayout;

import app.digest.BeautyController;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public class BeautyFrameProcessor extends IRCRTCVideoOutputFrameListener {

    /**
     * Null only between release() and the next processFrame call, which replaces it.
     */
    private BeautyController beautyFilter;
    /**
     * Saved so that a rebuilt controller can be attached to the same view; it stays null until
     * attachView runs.
     */
    private RelativeLayout container;
    /**
     * Saved for the same rebuild as container; it stays null until the listener setter runs.
     */
    private View.OnSystemUiVisibilityChangeListener faceVisibilityListener;
    private ErrorCallback errorCallback;

    public BeautyFrameProcessor() {
        beautyFilter = new BeautyController();
    }

    public void attachView(RelativeLayout fl) {
        this.container = fl;
        beautyFilter.addFaceView(fl);
    }

    public void addFaceVisibilityChangeListener(View.OnSystemUiVisibilityChangeListener fr) {
        this.faceVisibilityListener = fr;
        beautyFilter.addFaceVisibilityChangeListener(fr);
    }

    /**
     * Leaves beautyFilter null. The next processFrame builds a new one and attaches the saved view
     * and listener, and setMirror must not run before that.
     */
    public void release() {
        beautyFilter.release();
        beautyFilter = null;
    }

    public RCRTCVideoFrame processFrame(RCRTCVideoFrame frame) {
        try {
            try {
                if (beautyFilter != null) {
                    int inputTextureId = frame.getTextureId();
                    int  frameW = frame.getWidth();
                    int  frameH = frame.getHeight();

                    // 拿到原始数据
                    byte[] originData = frame.getData();

                    // The controller receives both the raw bytes and the input texture, and
                    // returns the id of the texture it rendered into.
                    int destTextureId = beautyFilter.processFrame(frame.getRotation(), frameW, frameH, originData, inputTextureId);

                    // 将 frame 中的 textureId 替换成新的
                    frame.setTextureId(destTextureId);

                    // 注意：要将宿主的 textureType 设置为 RGB
                    frame.setTextureType(RCRTCVideoFrame.Type.RGB);

                } else {
                    // The error is reported before the rebuild.
                    if (errorCallback != null) {
                        errorCallback.onError("rongFrame-null");
                    }
                    // This frame passes through unprocessed. The new controller is attached to the
                    // saved view and listener.
                    beautyFilter = new BeautyController();
                    if (container != null) {
                        attachView(container);
                    }
                    if (faceVisibilityListener != null) {
                        addFaceVisibilityChangeListener(faceVisibilityListener);
                    }
                }
            } catch (Exception e) {
                if (errorCallback != null) {
                    errorCallback.onError(e.getMessage());
                }
                // The failing controller is freed and replaced at once, so the next frame is
                // processed rather than first passing through the null branch.
                release();
                beautyFilter = new BeautyController();
                if (container != null) {
                    attachView(container);
                }
                if (faceVisibilityListener != null) {
                    addFaceVisibilityChangeListener(faceVisibilityListener);
                }
            }
        } catch (Throwable e) {
        }

        // The frame is modified in place, so the caller gets the same object back on every path.
        return frame;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * The flag is passed to the controller as face-view visibility.
     */
    public void setMirror(boolean mirror) {
        beautyFilter.setFaceViewVisible(mirror);
    }

    public interface ErrorCallback {
        void onError(String msg);
    }

    /**
     * The engine calls this for every outgoing frame.
     */
    @Override
    public RCRTCVideoFrame processVideoFrame(RCRTCVideoFrame rongFrame) {
        // 一定要捕获全部异常，否则异常透出到核心层会出现异常
        return processFrame(rongFrame);
    }
}
