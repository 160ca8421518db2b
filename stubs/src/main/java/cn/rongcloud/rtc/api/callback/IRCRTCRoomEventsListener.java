// Stand-in for RongCloud RTC (not served by Maven here): events of the joined room.
package cn.rongcloud.rtc.api.callback;

import java.util.List;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCCDNInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCLiveRole;

/**
 * The stub room has no other users and never calls its stored listener, so none of these events
 * arrive here, while the SDK calls them as remote users act.
 */
public abstract class IRCRTCRoomEventsListener {
    public abstract void onRemoteUserPublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams);

    public abstract void onRemoteUserUnpublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams);

    public abstract void onRemoteUserMuteAudio(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute);

    public abstract void onRemoteUserMuteVideo(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute);

    public abstract void onUserJoined(RCRTCRemoteUser user);

    public abstract void onUserLeft(RCRTCRemoteUser user);

    public abstract void onUserOffline(RCRTCRemoteUser user);

    public abstract void onPublishLiveStreams(List<RCRTCInputStream> streams);

    public abstract void onUnpublishLiveStreams(List<RCRTCInputStream> streams);

    public void onSwitchRole(String userId, RCRTCLiveRole role) {
    }

    public void onRequestJoinOtherRoom(String inviterRoomId, String inviterUserId, String extra) {
    }

    public void onResponseJoinOtherRoom(String inviterRoomId, String inviterUserId, String inviteeRoomId,
                                        String inviteeUserId, boolean agree, String extra) {
    }

    public void onFirstRemoteVideoFrame(String userId, String tag, int width, int height) {
    }

    public void onPublishCDNStream(RCRTCCDNInputStream stream) {
    }
}
