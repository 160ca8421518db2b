// Stand-in for RongCloud RTC (not served by Maven here): a live room's CDN stream.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCCDNInputStream extends RCRTCInputStream {
    private final String uri;
    private RCRTCVideoView videoView;

    public RCRTCCDNInputStream(String streamId, String uri) {
        super(streamId, RCRTCMediaType.VIDEO);
        this.uri = uri;
    }

    public RCRTCMediaType getType() {
        return getMediaType();
    }

    public String getUri() {
        return uri;
    }

    public void setVideoView(RCRTCVideoView view) {
        videoView = view;
    }
}
