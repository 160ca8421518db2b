// Stand-in for RongCloud RTC (not served by Maven here): audio output routing (a device; the route never changes here).
package cn.rongcloud.rtc.api;

import android.app.Application;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioRouteListener;

public class RCRTCAudioRouteManager {
    private static final RCRTCAudioRouteManager INSTANCE = new RCRTCAudioRouteManager();
    private Application application;
    private IRCRTCAudioRouteListener listener;

    public static RCRTCAudioRouteManager getInstance() {
        return INSTANCE;
    }

    public boolean hasInit() {
        return application != null;
    }

    public void init(Application app) {
        application = app;
    }

    public void unInit() {
        application = null;
        listener = null;
    }

    public void setOnAudioRouteChangedListener(IRCRTCAudioRouteListener listener) {
        this.listener = listener;
    }
}
