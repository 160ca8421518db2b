// Stand-in for RongCloud RTC (not served by Maven here): the joined room. Nobody else takes part here, so it has no
// remote users and no other rooms.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

public class RCRTCRoom {
    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final Map<String, RCRTCRemoteUser> remoteUsers = new HashMap<>();
    private final List<String> otherRoomIds = new ArrayList<>();
    private IRCRTCRoomEventsListener listener;

    RCRTCRoom(String roomId) {
        this.roomId = roomId;
        localUser = new RCRTCLocalUser(roomId);
    }

    public String getRoomId() {
        return roomId;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    public void unregisterRoomListener() {
        listener = null;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public RCRTCRemoteUser getRemoteUser(String userId) {
        return remoteUsers.get(userId);
    }

    public List<String> getOtherRoomIds() {
        return new ArrayList<>(otherRoomIds);
    }

    void removeOtherRoom(String otherRoomId) {
        otherRoomIds.remove(otherRoomId);
    }
}
