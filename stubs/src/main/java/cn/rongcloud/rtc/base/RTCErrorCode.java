// Stand-in for RongCloud RTC (not served by Maven here): an error code with its reason.
package cn.rongcloud.rtc.base;

public class RTCErrorCode {
    public static final RTCErrorCode RongRTCCodeSignalServerNotConnect =
            new RTCErrorCode(1, "signal server not connected");
    public static final RTCErrorCode ILLEGALSTATE = new RTCErrorCode(2, "illegal state");

    private final int value;
    private final String reason;

    private RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return value + ":" + reason;
    }
}
