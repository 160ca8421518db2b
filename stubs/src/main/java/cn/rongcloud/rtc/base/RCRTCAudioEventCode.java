// Stand-in for RongCloud RTC (not served by Maven here): local audio device events.
package cn.rongcloud.rtc.base;

public enum RCRTCAudioEventCode {
}
