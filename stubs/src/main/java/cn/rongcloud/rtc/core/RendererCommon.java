// Stand-in for RongCloud RTC (not served by Maven here): how a video view fills its frame.
package cn.rongcloud.rtc.core;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
