// Stand-in for RongCloud RTC (not served by Maven here): one connection statistics report, per stream id.
package cn.rongcloud.rtc.api.report;

import java.util.HashMap;
import java.util.Map;

public class StatusReport {
    public Map<String, StatusBean> statusVideoSends = new HashMap<>();
    public Map<String, StatusBean> statusVideoRcvs = new HashMap<>();
    public Map<String, StatusBean> statusAudioSends = new HashMap<>();
    public Map<String, StatusBean> statusAudioRcvs = new HashMap<>();
}
