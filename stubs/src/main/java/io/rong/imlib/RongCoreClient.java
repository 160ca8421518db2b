// Stand-in for RongCloud IM (not served by Maven here): SDK set-up; keeps the app key given.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.InitOption;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private static String appKey;
    private boolean singleProcess;

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key, InitOption option) {
        appKey = key;
    }

    public void enableSingleProcess(boolean enable) {
        singleProcess = enable;
    }
}
