// Stand-in for RongCloud RTC (not served by Maven here): audio route changes.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.audioroute.RCAudioRouteType;

public interface IRCRTCAudioRouteListener {
    void onRouteChanged(RCAudioRouteType currentDevice);

    void onRouteSwitchFailed(RCAudioRouteType deviceType, RCAudioRouteType activeDevice);
}
