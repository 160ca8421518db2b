// Stand-in for RongCloud RTC (not served by Maven here): a remote video stream and the view it would be shown in.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private RCRTCVideoView videoView;
    private RCRTCStreamType streamType = RCRTCStreamType.NORMAL;

    public RCRTCVideoInputStream(String streamId) {
        super(streamId, RCRTCMediaType.VIDEO);
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(RCRTCVideoView view) {
        videoView = view;
    }

    public void setStreamType(RCRTCStreamType type) {
        streamType = type;
    }
}
