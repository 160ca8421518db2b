// Stand-in for Aliyun one-key phone login (not served by Maven here): a sign-in service in which the
// carrier vouches for the SIM's number. Here the device's own line number (TelephonyManager's
// getLine1Number) stands for the carrier: with a number, checkEnvAvailable() is true, getLoginToken
// opens the auth page (LoginAuthActivity) showing it, and the page's login button gets a token for
// the number from the server replacement's gateway ({@code /gateway/getLoginToken} at the app's
// SERVER_HOST), which the server resolves back to the number. Without a number, checkEnvAvailable()
// is false and getLoginToken answers onTokenFailed. Results are TokenRet JSON, on the main thread.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    /** "No SIM card" failure code. */
    private static final String CODE_NO_SIM = "600007";
    /** The auth page is shown; a token was got; getting one failed. */
    private static final String CODE_PAGE_SHOWN = "600001", CODE_TOKEN = "600000", CODE_TOKEN_FAILED = "600011";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private Context context;
    private boolean userControlCancel;
    private LoginAuthActivity page;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        if (context != null) instance.context = context.getApplicationContext();
        return instance;
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public boolean checkEnvAvailable() {
        return number() != null;
    }

    /** The SIM's line number, or null when there is none or it may not be read. */
    String number() {
        if (context == null) return null;
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null || number.isEmpty() ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    public void userControlAuthPageCancel() {
        userControlCancel = true;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public void closeAuthPageReturnBack(boolean close) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener target = listener;
        if (target == null) return;
        if (number() == null) {
            post(target, false, ret(CODE_NO_SIM, "no SIM card", null));
            return;
        }
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        post(target, true, ret(CODE_PAGE_SHOWN, "auth page shown", null));
    }

    public void quitLoginPage() {
        if (page != null) page.finish();
        page = null;
    }

    AuthUIConfig uiConfig() {
        return uiConfig;
    }

    List<AuthRegisterXmlConfig> xmlConfigs() {
        return xmlConfigs;
    }

    void pageShown(LoginAuthActivity page) {
        this.page = page;
    }

    /** A tap on the auth page: the code goes to the UI click listener, as the SDK reports it. */
    void clicked(String code, Context context, String json) {
        if (uiClickListener != null) uiClickListener.onClick(code, context, json);
    }

    /** The page's back key: the app closes the page itself after userControlAuthPageCancel. */
    void back(LoginAuthActivity page) {
        if (userControlCancel) clicked("700011", page, "");
        else page.finish();
    }

    /** The page's login button: with the terms accepted, a token for the number from the gateway. */
    void login(LoginAuthActivity page, boolean checked) {
        clicked("700002", page, "{\"isChecked\":" + checked + "}");
        final TokenResultListener target = listener;
        final String number = number();
        if (!checked || target == null || number == null) return;
        new Thread(() -> {
            try {
                String host = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("SERVER_HOST");
                String body;
                try (InputStream in = new URL(host + "/gateway/getLoginToken?mobile="
                        + URLEncoder.encode(number, "UTF-8")).openStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONObject reply = new JSONObject(body);
                if (reply.getInt("code") != 0) throw new JSONException(reply.optString("msg"));
                String token = reply.getJSONArray("info").getJSONObject(0).getString("token");
                post(target, true, ret(CODE_TOKEN, "success", token));
            } catch (Exception e) {
                post(target, false, ret(CODE_TOKEN_FAILED, String.valueOf(e), null));
            }
        }).start();
    }

    private static String ret(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(TokenResultListener target, boolean success, String ret) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) target.onTokenSuccess(ret);
            else target.onTokenFailed(ret);
        });
    }
}
