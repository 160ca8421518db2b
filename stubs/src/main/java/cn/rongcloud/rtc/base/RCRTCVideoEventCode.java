// Stand-in for RongCloud RTC (not served by Maven here): local camera events.
package cn.rongcloud.rtc.base;

public enum RCRTCVideoEventCode {
    IN_INTERRUPTION, END_CAMERA_ERROR_UNKNOWN
}
