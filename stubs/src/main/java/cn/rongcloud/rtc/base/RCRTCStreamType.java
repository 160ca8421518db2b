// Stand-in for RongCloud RTC (not served by Maven here): which size of a remote video stream to receive.
package cn.rongcloud.rtc.base;

public enum RCRTCStreamType {
    NORMAL
}
