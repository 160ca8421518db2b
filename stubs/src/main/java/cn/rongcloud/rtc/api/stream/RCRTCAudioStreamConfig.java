// Stand-in for RongCloud RTC (not served by Maven here): audio processing settings.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

/**
 * Nothing in these stubs reads these settings back, so the echo and noise choices have no effect,
 * whereas the SDK applies them to captured microphone audio.
 */
public class RCRTCAudioStreamConfig {
    private final boolean echoFilter;
    private final RCRTCParamsType.AECMode echoCancel;
    private final RCRTCParamsType.NSMode noiseSuppression;
    private final RCRTCParamsType.NSLevel noiseSuppressionLevel;

    private RCRTCAudioStreamConfig(Builder b) {
        echoFilter = b.echoFilter;
        echoCancel = b.echoCancel;
        noiseSuppression = b.noiseSuppression;
        noiseSuppressionLevel = b.noiseSuppressionLevel;
    }

    public static class Builder {
        private boolean echoFilter;
        private RCRTCParamsType.AECMode echoCancel;
        private RCRTCParamsType.NSMode noiseSuppression;
        private RCRTCParamsType.NSLevel noiseSuppressionLevel;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableEchoFilter(boolean enable) {
            echoFilter = enable;
            return this;
        }

        public Builder setEchoCancel(RCRTCParamsType.AECMode mode) {
            echoCancel = mode;
            return this;
        }

        public Builder setNoiseSuppression(RCRTCParamsType.NSMode mode) {
            noiseSuppression = mode;
            return this;
        }

        public Builder setNoiseSuppressionLevel(RCRTCParamsType.NSLevel level) {
            noiseSuppressionLevel = level;
            return this;
        }

        public RCRTCAudioStreamConfig build() {
            return new RCRTCAudioStreamConfig(this);
        }
    }
}
