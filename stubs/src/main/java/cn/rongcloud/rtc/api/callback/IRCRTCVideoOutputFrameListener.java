// Stand-in for RongCloud RTC (not served by Maven here): sees each outgoing video frame before it is sent.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public abstract class IRCRTCVideoOutputFrameListener {
    public abstract RCRTCVideoFrame processVideoFrame(RCRTCVideoFrame frame);
}
