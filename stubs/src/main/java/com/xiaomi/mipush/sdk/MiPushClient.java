// Stand-in for Xiaomi push (not served by Maven here): registering gives this install a reg id,
// derived from the app id, the package and the device id; getRegId is null until registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "mi:" + appId + ":" + context.getPackageName() + ":" + device;
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
