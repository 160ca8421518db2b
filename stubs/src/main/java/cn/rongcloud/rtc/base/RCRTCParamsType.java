// Stand-in for RongCloud RTC (not served by Maven here): parameter enums.
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {
    public enum RCRTCVideoResolution {
        RESOLUTION_360_640, RESOLUTION_720_1280
    }

    public enum RCRTCVideoFps {
        Fps_15
    }

    public enum RCRTCKickedReason {
    }

    public enum AECMode {
        AEC_MODE2
    }

    public enum NSMode {
        NS_MODE3
    }

    public enum NSLevel {
        NS_VERYHIGH
    }
}
