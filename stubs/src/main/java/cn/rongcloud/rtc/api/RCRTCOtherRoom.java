// Stand-in for RongCloud RTC (not served by Maven here): a room joined beside the main one.
package cn.rongcloud.rtc.api;

import java.util.HashMap;
import java.util.Map;

public class RCRTCOtherRoom {
    private final String roomId;
    private final Map<String, RCRTCRemoteUser> remoteUsers = new HashMap<>();

    RCRTCOtherRoom(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public RCRTCRemoteUser getRemoteUser(String userId) {
        return remoteUsers.get(userId);
    }

    public void unregisterOtherRoomEventsListener() {
    }
}
