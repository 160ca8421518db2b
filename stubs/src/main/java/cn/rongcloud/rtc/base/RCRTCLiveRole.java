// Stand-in for RongCloud RTC (not served by Maven here): a user's role in a live room.
package cn.rongcloud.rtc.base;

public enum RCRTCLiveRole {
    BROADCASTER, AUDIENCE
}
