// Stand-in for RongCloud RTC (not served by Maven here): another user in a room and the streams they publish.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public class RCRTCRemoteUser {
    private final String userId;
    private final List<RCRTCInputStream> streams;

    public RCRTCRemoteUser(String userId, List<RCRTCInputStream> streams) {
        this.userId = userId;
        this.streams = new ArrayList<>(streams);
    }

    public String getUserId() {
        return userId;
    }

    public List<RCRTCInputStream> getStreams() {
        return streams;
    }
}
