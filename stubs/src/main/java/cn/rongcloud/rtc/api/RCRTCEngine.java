// Stand-in for RongCloud RTC (not served by Maven here): the media engine. No media flows: the default streams exist
// after init, joining answers a room (ILLEGALSTATE while one is joined, as the engine keeps one
// room), leaving answers success. Callbacks run at once on the calling thread.
package cn.rongcloud.rtc.api;

import android.content.Context;

import cn.rongcloud.rtc.api.callback.IRCRTCEngineEventListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();

    private RCRTCConfig config;
    private RCRTCCameraOutputStream videoStream;
    private RCRTCMicOutputStream audioStream;
    private RCRTCRoom room;
    private boolean speaker;
    private IRCRTCEngineEventListener eventListener;
    private IRCRTCStatusReportListener statusReportListener;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RCRTCConfig config) {
        this.config = config;
        videoStream = new RCRTCCameraOutputStream();
        audioStream = new RCRTCMicOutputStream();
    }

    public void unInit() {
        config = null;
        videoStream = null;
        audioStream = null;
        room = null;
        eventListener = null;
        statusReportListener = null;
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    /**
     * Only records the flag in this stub, which routes no audio; the real engine switches output
     * between the speaker and the earpiece.
     */
    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    public void registerEventListener(IRCRTCEngineEventListener listener) {
        eventListener = listener;
    }

    public void unregisterEventListener() {
        eventListener = null;
    }

    public void registerStatusReportListener(IRCRTCStatusReportListener listener) {
        statusReportListener = listener;
    }

    public void unregisterStatusReportListener() {
        statusReportListener = null;
    }

    public RCRTCRoom getRoom() {
        return room;
    }

    /**
     * roomConfig is ignored in this stub; the real engine uses it to set how the room is joined.
     */
    public void joinRoom(String roomId, RCRTCRoomConfig roomConfig, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        if (room != null) {
            callback.onFailed(RTCErrorCode.ILLEGALSTATE);
            return;
        }
        room = new RCRTCRoom(roomId);
        callback.onSuccess(room);
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        room = null;
        if (callback != null) callback.onSuccess();
    }

    public void leaveOtherRoom(String roomId, boolean notifyFinished, IRCRTCResultCallback callback) {
        if (room != null) room.removeOtherRoom(roomId);
        if (callback != null) callback.onSuccess();
    }
}
