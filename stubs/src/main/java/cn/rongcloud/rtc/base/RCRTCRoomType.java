// Stand-in for RongCloud RTC (not served by Maven here): the kind of a live room.
package cn.rongcloud.rtc.base;

public enum RCRTCRoomType {
    LIVE_AUDIO_VIDEO, LIVE_AUDIO
}
