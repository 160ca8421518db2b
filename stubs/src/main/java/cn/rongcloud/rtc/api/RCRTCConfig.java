// Stand-in for RongCloud RTC (not served by Maven here): engine settings.
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    private final boolean hardwareDecoder;
    private final boolean hardwareEncoder;
    private final int statusReportInterval;

    private RCRTCConfig(Builder b) {
        hardwareDecoder = b.hardwareDecoder;
        hardwareEncoder = b.hardwareEncoder;
        statusReportInterval = b.statusReportInterval;
    }

    public static class Builder {
        private boolean hardwareDecoder;
        private boolean hardwareEncoder;
        private int statusReportInterval;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean enable) {
            hardwareDecoder = enable;
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            hardwareEncoder = enable;
            return this;
        }

        public Builder setStatusReportInterval(int millis) {
            statusReportInterval = millis;
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfig(this);
        }
    }
}
