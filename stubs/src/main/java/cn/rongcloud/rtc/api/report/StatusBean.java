// Stand-in for RongCloud RTC (not served by Maven here): statistics of one stream.
package cn.rongcloud.rtc.api.report;

public class StatusBean {
    public String uid;
    public String mediaType;
    public int packetLostRate;
    public long bitRate;
    public int audioLevel;
}
