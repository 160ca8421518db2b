// Stand-in for RongCloud RTC (not served by Maven here): this user in the joined room; no media flows, so publishing and
// subscribing answer success at once.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCDNInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;

/**
 * Publishing only sets a flag, and subscriptions fill a list nothing reads; neither onFailed
 * overload is ever called, unlike the SDK on network errors.
 */
public class RCRTCLocalUser {
    private final String roomId;
    private final List<RCRTCInputStream> subscribed = new ArrayList<>();
    private boolean published;

    RCRTCLocalUser(String roomId) {
        this.roomId = roomId;
    }

    public void publishDefaultLiveStreams(IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
        published = true;
        if (callback != null) callback.onSuccess(new RCRTCLiveInfo(roomId));
    }

    public void subscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultDataCallback<List<RCRTCInputStream>> callback) {
        subscribed.addAll(streams);
        if (callback != null) callback.onSuccess(streams);
    }

    public void subscribeStream(RCRTCCDNInputStream stream, IRCRTCResultCallback callback) {
        subscribed.add(stream);
        if (callback != null) callback.onSuccess();
    }

    public void unsubscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        subscribed.removeAll(streams);
        if (callback != null) callback.onSuccess();
    }
}
