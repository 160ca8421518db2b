// Stand-in for RongCloud RTC (not served by Maven here): a live user's audio level.
package cn.rongcloud.rtc.api.report;

public class RCRTCLiveAudioState {
    public String userId;
    public int audioLevel;
}
