// Stand-in for OPPO (heytap) push (not served by Maven here): push on OPPO-family devices. The register id is derived from
// the package and the device id, so it stays the same for one install.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.MessageStat;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class HeytapPushManager {
    private static Context appContext;

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.equals("oppo") || maker.equals("realme") || maker.equals("oneplus");
    }

    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (appContext == null) {
            callback.onError(-1, "push not initialised", context.getPackageName(), null);
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "heytap:" + appKey + ":" + context.getPackageName() + ":" + device;
        String registerId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        callback.onRegister(0, registerId, context.getPackageName(), null);
    }

    /** The service takes message statistics once it is initialised (nothing reads them here). */
    public static boolean statisticMessage(Context context, List<MessageStat> stats) {
        return appContext != null;
    }
}
