// Stand-in for RongCloud RTC (not served by Maven here): where a video stream would be drawn; a plain View, no frames are rendered.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.view.View;

import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends View {
    private RendererCommon.ScalingType scalingType;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        scalingType = type;
    }
}
