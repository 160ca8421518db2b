// Stand-in for RongCloud RTC (not served by Maven here): an audio output device.
package cn.rongcloud.rtc.audioroute;

public enum RCAudioRouteType {
}
