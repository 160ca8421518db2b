// Stand-in for Alipay/Aliyun face verification (not served by Maven here): a verification service that
// can't see a real face here, so verify() answers a non-success code (only 1000 means verified).
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZIMFacade {
    private static final int CODE_NOT_VERIFIED = 1001;

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    /** The device description the verification server is given when a session is set up. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("ua", Build.MANUFACTURER + " " + Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ZIMResponse response = new ZIMResponse();
            response.code = CODE_NOT_VERIFIED;
            response.reason = "face verification is not available on this device";
            callback.response(response);
        });
    }
}
