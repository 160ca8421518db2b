// Stand-in for vivo push (not served by Maven here): push on vivo devices. Push turns on (state 0) once the client
// was initialised with the privacy statement agreed; the reg id is derived from the package and
// the device id, so it stays the same for one install.
package com.vivo.push;

import android.content.Context;
import android.provider.Settings;

import com.vivo.push.listener.IPushQueryActionListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private PushConfig config;
    private boolean pushOn;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context.getApplicationContext());
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        pushOn = config != null && config.isAgreePrivacyStatement();
        listener.onStateChanged(pushOn ? 0 : 1);
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (!pushOn) {
            listener.onFail(1);
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "vivo:" + context.getPackageName() + ":" + device;
        listener.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
