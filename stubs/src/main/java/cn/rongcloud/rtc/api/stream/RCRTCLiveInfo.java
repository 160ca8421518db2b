// Stand-in for RongCloud RTC (not served by Maven here): what publishing a live stream yields.
package cn.rongcloud.rtc.api.stream;

public class RCRTCLiveInfo {
    private final String roomId;

    public RCRTCLiveInfo(String roomId) {
        this.roomId = roomId;
    }
}
