// Stand-in for RongCloud RTC (not served by Maven here): periodic connection statistics.
package cn.rongcloud.rtc.api.callback;

import java.util.List;

import cn.rongcloud.rtc.api.report.RCRTCLiveAudioState;
import cn.rongcloud.rtc.api.report.StatusReport;

public abstract class IRCRTCStatusReportListener {
    public void onConnectionStats(StatusReport report) {
    }

    public void reportLiveAudioStates(List<RCRTCLiveAudioState> states) {
    }
}
