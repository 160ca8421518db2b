// Stand-in for RongCloud RTC (not served by Maven here): the media a stream carries.
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO, VIDEO
}
