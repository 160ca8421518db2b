/*
 * Picks one vendor push SDK based on ChannelChecker, obtains that SDK's push token, and passes the
 * token to both the Tencent IM offline push manager and HttpUtils. register is the only public
 * entry point, and every branch ends in reportToken, called from the SDK's callback or, in the
 * MiPushClient case, directly. Each branch tags its token with its own fixed business id. Calls
 * within three seconds of the last accepted one are dropped through the shared static
 * lastRegisterTime. Branches are checked in the order Honor, Huawei, Xiaomi, vivo, then Heytap, so
 * at most one runs; if none matches, nothing is registered.
 */
package push.register;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DeviceIdUtil;
import app.util2.ThreadUtils;
import app.util2.AppLogger;
import channel.ChannelChecker;

public class PushRegistrar {

    /**
     * Time in milliseconds of the last call that got past the throttle; starting at 0 lets the
     * first call through.
     */
    private static long lastRegisterTime = 0;

    public static void register(final Context context) {

        // Throttle: with lastRegisterTime at 10000, a call at 12000 (difference 2000) returns
        // here, while one at 13000 (difference 3000, not under 3000) proceeds.
        if ((System.currentTimeMillis() - lastRegisterTime) < 3000) {
            return;
        }
        // The timestamp is updated before any SDK work, so the throttle also applies when
        // registration later fails.
        lastRegisterTime=System.currentTimeMillis();


        if (ChannelChecker.isHonor()) {
            // init runs only on supported devices, but the token is requested either way; a
            // failure goes to onFailure below.
            if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                HonorPushClient.getInstance().init(context, false);
            }
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {

                    reportToken(context, 39833, token);
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    logPush(errorString + "------------");
                    // Failures are still reported, using an empty token.
                    reportToken(context, 39833, "");
                }
            });
        } else if (ChannelChecker.isHuawei()) {
            // The token is requested only after turnOnPush completes successfully; on failure the
            // error is only logged and no token is reported.
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        logPush("hms isSuccessful:");
                        // HmsInstanceId.getToken is a blocking call, so the lookup is handed to
                        // ThreadUtils.execute instead of running inside this completion callback.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The app id is read from the AGConnect config bundled with
                                    // the app and is required by getToken.
                                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                                    // An empty token is not reported on this path; only an
                                    // ApiException leads to an empty-token report.
                                    if (!TextUtils.isEmpty(token)) {
                                        reportToken(context, 39830, token);
                                    }
                                } catch (ApiException e) {
                                    reportToken(context, 39830, "");
                                    logPush("hms API?Error:" + e.getMessage());
                                }
                            }
                        });
                    } else {
                        logPush("hms Error:" + task.getException().getMessage());
                    }
                }
            });
        } else if (ChannelChecker.isXiaomi()) {
            // registerPush is asynchronous, so getRegId may still return null right after it; in
            // that case this call reports nothing.
            MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            String token = MiPushClient.getRegId(context);
            if (token == null) {
                return;
            }
            reportToken(context, 39829, token);
        } else if (ChannelChecker.isVivo()) {
            try {
                PushConfig pushConfig = new PushConfig.Builder()
                        .agreePrivacyStatement(true)
                        .build();
                // initialize must run before turnOnPush; the builder marks the privacy statement
                // as agreed.
                PushClient.getInstance(context).initialize(pushConfig);
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // A state of 0 means push was turned on, and only then is the registration
                        // id queried; any other state is only logged.
                        if (state == 0) {
                            //request token
                            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                                @Override
                                public void onSuccess(String token) {
                                    reportToken(context, 39831, token);
                                }

                                @Override
                                public void onFail(Integer errorCode) {
                                    reportToken(context, 39831, "");
                                    logPush("fail:" + errorCode);
                                }
                            });
                        } else {
                            logPush("state:" + state);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions from the vivo SDK calls are caught and logged, so they do not
                // propagate out of register.
                logPush("Exception:" + e.getMessage());
            }
        } else if (HeytapPushManager.isSupportPush(context)) {
            // Reached only when no earlier channel matched and the Heytap SDK reports push
            // support.
            HeytapPushManager.init(context, false);
            String appKey = "YOUR_OPPO_APP_KEY";
            String appSecret = "YOUR_OPPO_APP_SECRET";
            HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int code, String token, String s2, String s3) {
                    // A code of 0 means registration succeeded; any other code reports an empty
                    // token.
                    if (code == 0) {
                        reportToken(context, 39832, token);
                    } else {
                        reportToken(context, 39832, "");
                    }
                }

                @Override
                public void onUnRegister(int i, String s, String s1) {
                }

                @Override
                public void onError(int i, String s, String s1, String s2) {
                    // onError also reports an empty token, matching the failure handling in the
                    // other branches.
                    logPush("onerror:" + i);
                    reportToken(context, 39832, "");
                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {
                }

                @Override
                public void onGetPushStatus(int code, int status) {
                }

                @Override
                public void onSetPushTime(int code, String pushTime) {

                }
            });
        }
    }

    private static void logPush(String message) {
        AppLogger.logInfo("PUSH:" + message);
    }

    /**
     * Sends the token to two places: the IM offline push config paired with businessId, and
     * HttpUtils together with this device's id. The IM result is delivered to TokenUploadCallback.
     */
    private static void reportToken(Context context, long businessId, String token) {
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(businessId, token);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new TokenUploadCallback());
        HttpUtils.setDeviceInfo(DeviceIdUtil.getDeviceId(context), token);  //上报token
    }

    /**
     * Only a successful IM upload is logged; onError ignores the code and description it receives.
     */
    private static class TokenUploadCallback implements V2TIMCallback {
        @Override
        public void onSuccess() {
            logPush("上报TOKENSuccess");
        }

        @Override
        public void onError(int code, String desc) {

        }
    }


}
