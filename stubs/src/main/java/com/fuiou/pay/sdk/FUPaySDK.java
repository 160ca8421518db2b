// Stand-in for Fuiou pay (not served by Maven here): a billing service. No payment can be
// made here, so every payment answers unpaid: payResultCallBack(false, ...) on the main thread.
package com.fuiou.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FUPaySDK {
    private static EnvType envType = EnvType.PRO;
    private static String wxAppId;
    private static boolean showResultView = true;

    public static void setPayEnvType(EnvType type) {
        envType = type;
    }

    public static void initWXApi(String appId) {
        wxAppId = appId;
    }

    public static void setShowFUResultView(boolean show) {
        showResultView = show;
    }

    public static void startPayType(Activity activity, FUPayType payType, FUPayParamModel param, final FUPayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(
                () -> callBack.payResultCallBack(false, "payment not completed", "unpaid"));
    }
}
