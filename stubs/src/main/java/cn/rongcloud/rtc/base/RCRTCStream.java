// Stand-in for RongCloud RTC (not served by Maven here): a media stream that can be muted; no media flows.
package cn.rongcloud.rtc.base;

public abstract class RCRTCStream {
    private boolean mute;

    public boolean isMute() {
        return mute;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }
}
