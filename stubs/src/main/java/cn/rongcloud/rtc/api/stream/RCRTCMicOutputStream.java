// Stand-in for RongCloud RTC (not served by Maven here): the local microphone stream; no audio is captured.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCMicOutputStream extends RCRTCStream {
    private RCRTCAudioStreamConfig config;

    public void setAudioConfig(RCRTCAudioStreamConfig config) {
        this.config = config;
    }
}
