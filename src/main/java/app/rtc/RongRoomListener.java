/*
 * Turns room callbacks from the RTC SDK into log lines and keeps no state between calls. Every
 * override builds a message and hands it to log, which forwards it to AppLogger with a fixed tag.
 * The join-other-room request and response handlers and the role-switch handler call the
 * superclass implementation before logging, while the rest only log. The mute, join, leave and
 * offline handlers include the remote user's id; the others log just the callback name.
 */
package app.rtc;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCLiveRole;

import app.util2.AppLogger;

import java.util.List;

/**
 * Logs RTC room events under the "RongHelper" tag.
 */
public class RongRoomListener extends IRCRTCRoomEventsListener {

    public void log(String message) {
        AppLogger.logInfoTag("RongHelper", message);
    }

    @Override
    public void onPublishLiveStreams(List<RCRTCInputStream> streams) {
        log("onPublishLiveStreams");
    }

    @Override
    public void onRemoteUserMuteAudio(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute) {
        // Logs "用户 <id> 关闭麦克风" (user turned microphone off) when mute is true, and uses 打开 (on)
        // otherwise; user must be non-null since its id is read.
        log("用户 " + user.getUserId() + " " + (mute ? "关闭" : "打开") + "麦克风");
    }

    @Override
    public void onRemoteUserMuteVideo(RCRTCRemoteUser user, RCRTCInputStream stream, boolean mute) {
        log("用户 " + user.getUserId() + " " + (mute ? "关闭" : "打开") + "摄像头");
    }

    @Override
    public void onRemoteUserPublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams) {
        log("onRemoteUserPublishResource");
    }

    @Override
    public void onRemoteUserUnpublishResource(RCRTCRemoteUser user, List<RCRTCInputStream> streams) {
        log("onRemoteUserUnpublishResource");
    }

    @Override
    public void onRequestJoinOtherRoom(String userId, String fromRoomId, String content) {
        super.onRequestJoinOtherRoom(userId, fromRoomId, content);
        log("onRequestJoinOtherRoom");
    }

    @Override
    public void onResponseJoinOtherRoom(String userId, String fromRoomId, String invitedId, String toRoomId, boolean agree, String content) {
        super.onResponseJoinOtherRoom(userId, fromRoomId, invitedId, toRoomId, agree, content);
        log("onResponseJoinOtherRoom");
    }

    @Override
    public void onSwitchRole(String userId, RCRTCLiveRole role) {
        super.onSwitchRole(userId, role);
        log("onSwitchRole");
    }

    @Override
    public void onUnpublishLiveStreams(List<RCRTCInputStream> streams) {
        log("onUnpublishLiveStreams");
    }

    @Override
    public void onUserJoined(RCRTCRemoteUser user) {
        // For a user with id u1 this logs "用户 u1 加入房间", the joined-room message; onUserLeft and
        // onUserOffline follow the same pattern.
        log("用户 " + user.getUserId() + " 加入房间");
    }

    @Override
    public void onUserLeft(RCRTCRemoteUser user) {
        log("用户 " + user.getUserId() + " 离开房间");
    }

    @Override
    public void onUserOffline(RCRTCRemoteUser user) {
        log("用户 " + user.getUserId() + " 离线退出");
    }
}
