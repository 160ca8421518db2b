// Stand-in for RongCloud RTC (not served by Maven here): a remote stream that can be subscribed to.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCInputStream extends RCRTCStream {
    private final String streamId;
    private final RCRTCMediaType mediaType;

    public RCRTCInputStream(String streamId, RCRTCMediaType mediaType) {
        this.streamId = streamId;
        this.mediaType = mediaType;
    }

    public String getStreamId() {
        return streamId;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }
}
