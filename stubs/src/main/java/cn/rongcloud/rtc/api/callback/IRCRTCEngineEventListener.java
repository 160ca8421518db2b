// Stand-in for RongCloud RTC (not served by Maven here): engine events.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCAudioEventCode;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCVideoEventCode;

public abstract class IRCRTCEngineEventListener {
    public abstract void onKicked(String roomId, RCRTCParamsType.RCRTCKickedReason reason);

    public void onLocalAudioEventNotify(RCRTCAudioEventCode event) {
    }

    public void onLocalVideoEventNotify(RCRTCVideoEventCode event) {
    }
}
