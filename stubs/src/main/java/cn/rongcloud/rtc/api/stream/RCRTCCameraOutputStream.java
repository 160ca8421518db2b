// Stand-in for RongCloud RTC (not served by Maven here): the local camera stream; a device, so nothing is captured:
// starting answers success, switching flips the facing, the view is a plain View.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.core.CameraVideoCapturer;

/**
 * Mirror, tiny-stream, config and frame-listener settings are only stored, and the listener never
 * gets frames; switchCamera always flips and reports done, never onCameraSwitchError as the SDK
 * can.
 */
public class RCRTCCameraOutputStream extends RCRTCStream {
    private boolean frontCamera = true;
    private boolean started;
    private RCRTCVideoView videoView;
    private RCRTCVideoStreamConfig config;
    private IRCRTCVideoOutputFrameListener frameListener;
    private boolean previewMirror;
    private boolean encoderMirror;
    private boolean tinyStream = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(RCRTCVideoView view) {
        videoView = view;
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public void setVideoFrameListener(IRCRTCVideoOutputFrameListener listener) {
        frameListener = listener;
    }

    public void setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public void setEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    public void enableTinyStream(boolean enable) {
        tinyStream = enable;
    }

    public void startCamera(IRCRTCResultDataCallback<Boolean> callback) {
        started = true;
        if (callback != null) callback.onSuccess(true);
    }

    public void stopCamera() {
        started = false;
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        if (handler != null) handler.onCameraSwitchDone(frontCamera);
    }
}
