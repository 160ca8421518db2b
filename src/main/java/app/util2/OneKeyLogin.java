/*
 * Drives phone-number one-key login or binding through the phone-number auth SDK's
 * PhoneNumberAuthHelper. startLogin reads the SDK key from SharedPrefs, or fetches it from the
 * server config when it is missing. It then runs initAuthHelper, which creates the token listener,
 * obtains the helper, sets the key and runs configAuthUi. startAuthPage needs that helper, so it
 * must come after. It checks the environment, rebuilds the UI from bindMode and the privacy links
 * that fetchPrivateAlert cached, and requests a token. A successful token, or a null token from
 * the bind-mode shortcut, reaches LoginCallback.onSuccess through finishLogin, which also
 * dismisses the shared loading dialog.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ConfigEntity;
import com.dorlenia.quelian.entity.PrivateAlert;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import app.image.ImageLoader;
import router.Navigator;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录/绑定手机号辅助类
 */
public class OneKeyLogin {
    /**
     * A fixed pool with one thread per available processor, a queue of 10, and a policy that runs
     * tasks on the submitting thread when the queue is full.
     */
    private ExecutorService executor;
    /**
     * In bind mode the button text changes and the custom co_tab view is shown; tapping it
     * finishes with a null token.
     */
    private boolean bindMode;
    private Activity activity;
    /**
     * The screen size in dp, filled by updateScreenSize and swapped for landscape; configAuthUi
     * derives every vertical offset and the alert size from these values.
     */
    private int heightDp;
    private int widthDp;
    private LoginCallback callback;
    /**
     * The result of the most recent environment check made in startAuthPage.
     */
    private boolean authAvailable;
    private TokenResultListener tokenListener;
    /**
     * The privacy links set by fetchPrivateAlert; configAuthUi reads the first two entries, so a
     * non-null list needs at least two.
     */
    private List<PrivateAlert.ALertMessage> alertMessages;
    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so a later showLoading
     * builds a fresh dialog.
     */
    private Dialog loadingDialog;

    /**
     * onSuccess receives the SDK token, or null when the bind-mode co_tab is tapped.
     */
    public interface LoginCallback {
        void onCancel();

        void onSuccess(String token);
    }

    public OneKeyLogin() {
        executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(),
                Runtime.getRuntime().availableProcessors(),
                0L, TimeUnit.SECONDS
                , new ArrayBlockingQueue<Runnable>(10), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * Safe to call repeatedly, because the null check makes the second call do nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private PhoneNumberAuthHelper authHelper;

    /**
     * If no WindowManager is available, the metrics keep their default of 0, so the method returns
     * 0.
     */
    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * The listener is created before getInstance so the helper receives it. The key is set before
     * configAuthUi, and the callback's onCancel runs once setup is finished.
     */
    private void initAuthHelper(String authSdkInfo) {

        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                log("获取token成功");
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // 唤起授权页成功
                    if ("600001".equals(tokenRet.getCode())) {
                        log("唤起授权页成功：" + s);
                    }

                    // 点击登录按钮之后获取token成功的回调
                    if ("600000".equals(tokenRet.getCode())) {
                        log("获取token成功：" + tokenRet.getCode());
                        String token = tokenRet.getToken();
                        finishLogin(token);
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String s) {
                log("获取token失败：" + s);
                // Each failure dismisses the loading dialog and shows a toast. The login page is
                // closed for every code except 700000, and if parsing throws, it stays open.
                dismissLoading();
                ToastUtils.showToast("授权失败");
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // 非用户取消时关闭授权页
                    if (!"700000".equals(tokenRet.getCode())) {
                        authHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 初始化一次获取tk的 助手
        authHelper = PhoneNumberAuthHelper.getInstance(activity.getApplication(), tokenListener);
        PhoneNumberAuthHelper mAuthHelper = authHelper;
        mAuthHelper.getReporter().setLoggerEnable(false);
        // 设置SDK密钥
        mAuthHelper.setAuthSDKInfo(authSdkInfo);
        configAuthUi();
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 配置其UI页面
     */
    private void configAuthUi() {
        PhoneNumberAuthHelper mAuthHelper = authHelper;

        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // jsonObj stays null when the string is empty; malformed JSON falls back to an
                // empty object, where optBoolean gives false and optString gives an empty string.
                JSONObject jsonObj = null;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }
                switch (code) {
                    // 点击返回按钮，关闭授权页面
                    case "700000":
                        log("点击了授权页默认返回按钮");
                        mAuthHelper.quitLoginPage();
                        break;

                    // 点击切换按钮
                    case "700001":
                        log("点击了授权页默认切换其他登录方式");
                        break;

                    // 点击登录按钮，未勾选协议时提示
                    case "700002":
                        // The toast appears only when the checkbox was not ticked at the time of
                        // the click.
                        if (!jsonObj.optBoolean("isChecked")) {
                            ToastUtils.showToast("请仔细阅读用户协议条款并勾选");
                        }
                        break;

                    // 协议勾选框状态变化
                    case "700003":
                        log("checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                        break;

                    // 点击协议富文本文字
                    case "700004":
                        log("点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                        // Opens the tapped agreement's url with Navigator.openUrl.
                        Navigator.openUrl(activity, jsonObj.optString("url"), false);
                        break;

                    // 用户调用userControlAuthPageCancel未关闭授权页，使用物理返回键关闭
                    case "700011":
                        log("用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        // startAuthPage calls userControlAuthPageCancel, which hands back-button
                        // handling to the app, so both back cases here must close the page and
                        // clear the loading dialog themselves.
                        dismissLoading();
                        break;

                    // 用户调用userControlAuthPageCancel未关闭授权页，使用左上角返回键返回
                    case "700010":
                        log("用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        dismissLoading();
                        break;
                }
            }
        });


        String btnText = bindMode ? "绑定" : "一键登录";

        // Earlier registrations are removed first, because configAuthUi runs again on every
        // startAuthPage and would otherwise register the custom layout again.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();

        // The value goes to both updateScreenSize and setScreenOrientation; on API 26 it becomes
        // 3, which updateScreenSize reads as "use the activity's requested orientation".
        int screenOrientation = 7;
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = 3;
        }
        updateScreenSize(screenOrientation);
        // One tenth of the height after reserving 50 dp. For heightDp 750, unit is 70, so the
        // number field sits at 490, the switch text at 525 and the login button at 560.
        final int unit = (heightDp - 50) / 10;

        // The privacy alert is half the screen height and three quarters of its width; for 360 x
        // 750 dp that gives 270 x 375.
        int dialogHeight = (int) (heightDp / 2f);
        int dialogWidth = (int) (widthDp * 3 / 4f);

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.custom_nav, new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(final View view) {
                FrameLayout v = view.findViewById(R.id.back_layout);
                ImageView iv = view.findViewById(R.id.logo_iv);
                // Loads the app launcher icon into the custom layout's logo view.
                ImageLoader.load(activity, R.mipmap.mytel_app_launcher_round, iv);
                final View coTab = view.findViewById(R.id.co_tab);

                // co_tab is shown only in bind mode. Its click calls finishLogin(null), which
                // reports success with a null token and skips the SDK.
                if (bindMode) {
                    coTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishLogin(null);
                        }
                    });
                    coTab.setVisibility(View.VISIBLE);
                } else {
                    coTab.setVisibility(View.GONE);
                }
            }
        }).build());

        // The arrays hold four slots but only indices 0 and 1 are filled. Without cached alerts,
        // both privacy entries use empty strings.
        String[] urls = new String[4];
        String[] titles = new String[4];
        if (alertMessages != null) {
            PrivateAlert.ALertMessage alertMessage0 = alertMessages.get(0);
            titles[0] = alertMessage0.getTitle();
            urls[0] = alertMessage0.getUrl();
            PrivateAlert.ALertMessage alertMessage1 = alertMessages.get(1);
            titles[1] = alertMessage1.getTitle();
            urls[1] = alertMessage1.getUrl();
        } else {
            titles[0] = "";
            urls[0] = "";
            titles[1] = "";
            urls[1] = "";
        }

        // The privacy checkbox starts unticked, so the 700002 click case shows its toast until the
        // user ticks it.
        AuthUIConfig.Builder build = new AuthUIConfig.Builder()
                .setAppPrivacyOne(titles[0], urls[0])
                .setAppPrivacyTwo(titles[1], urls[1])
                .setAppPrivacyColor(Color.BLACK, Color.BLUE)
                .setSwitchAccHidden(false)
                .setSwitchAccTextColor(Color.BLACK)
                .setSwitchOffsetY((int) (unit * 7.5))
                .setSwitchAccTextSizeDp(12)
                .setLogBtnToastHidden(true)
                .setLogBtnBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_p))
                .setPrivacyState(false)
                .setCheckboxHidden(false)

                .setPrivacyAlertIsNeedShow(false)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertOneColor(Color.BLUE)
                .setPrivacyAlertTwoColor(Color.BLACK)
                .setPrivacyAlertThreeColor(Color.GRAY)
                .setPrivacyAlertOperatorColor(Color.RED)
                .setPrivacyAlertWidth(dialogWidth)
                .setPrivacyAlertHeight(dialogHeight)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(Color.GREEN)
                .setPrivacyAlertContentBaseColor(Color.GRAY)
                .setPrivacyAlertContentHorizontalMargin(40)
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentVerticalMargin(30)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                .setPrivacyAlertEntryAnimation("in_activity")

                .setLightColor(true)

                .setNavHidden(true)//导航栏隐藏
                .setLogoHidden(true)//logo隐藏

                .setNumFieldOffsetY(7 * unit)
                .setSloganHidden(true)

                .setNumberSizeDp(20)

                .setLogBtnOffsetY(8 * unit)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLogoImgPath("mytel_app_launcher")
                .setNumberColor(Color.BLACK)
                .setLogBtnText(btnText)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setWebNavTextSizeDp(20)
                .setScreenOrientation(screenOrientation);

        // The vendor agreement's name is shown wrapped in the 《 and 》 brackets.
        build.setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》");

        // The built config replaces the helper's UI settings; the same builder is not reused
        // afterwards.
        mAuthHelper.setAuthUIConfig(build.create());
    }

    private void log(String str) {
        AppLogger.logInfo(str);
    }

    /**
     * Rounds to the nearest dp: 2340 px at density 3 gives 780.5 before truncation, which becomes
     * 780. If reading the metrics throws, the pixel value is returned unchanged.
     */
    private static int pxToDp(final Context context, final float pxValue) {
        float scale;
        try {
            final DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            scale = displayMetrics.density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The dialog is created once and reused, and the isShowing check keeps repeated calls from
     * showing it twice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(activity);
        }
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    /**
     * After release, authHelper is null, so startAuthPage cannot run again until startLogin sets
     * it up anew; isAuthEnvAvailable and quitAuthPage just return.
     */
    public void release() {
        if (authHelper != null) {
            authHelper.getInstance(null, null);
            authHelper = null;
            tokenListener = null;
        }
    }

    /**
     * The callback runs before the dialog is dismissed; with no callback set, only the dismissal
     * happens.
     */
    public void finishLogin(String token) {
        if (callback != null) {
            callback.onSuccess(token);
        }
        dismissLoading();
    }

    /**
     * The cached key is used directly when present. Otherwise the server config is fetched, both
     * returned values are cached, and initialization runs only when that request succeeds.
     */
    public void startLogin(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        String configStr = SharedPrefs.getInstance().getString("ali_auth_android");

        if (TextUtils.isEmpty(configStr)) {
            HttpUtils.getConfig(new HttpEntityCallBack<BaseEntity<ConfigEntity>>() {
                @Override
                public void onSuccess(BaseEntity<ConfigEntity> response, String desc) {
                    SharedPrefs.getInstance().putString("ali_auth_android", response.getData().getAli_auth_android());
                    SharedPrefs.getInstance().putString("rongcloudAppkey", response.getData().getRongcloudAppkey());
                    initAuthHelper(response.getData().getAli_auth_android());
                }
            });
        } else {
            initAuthHelper(configStr);
        }
    }

    public boolean isBindMode() {
        return bindMode;
    }

    /**
     * Returns false before startLogin has set up the helper, or after release.
     */
    public boolean isAuthEnvAvailable() {
        return authHelper != null && authHelper.checkEnvAvailable();
    }

    /**
     * The fetch is asynchronous, so the links appear only in configAuthUi runs after the response
     * arrives, which in practice means the next startAuthPage.
     */
    public void fetchPrivateAlert() {
        HttpUtils.getprivateAlert(new HttpEntityCallBack<BaseEntity<PrivateAlert>>() {
            @Override
            public void onSuccess(BaseEntity<PrivateAlert> response, String desc) {
                PrivateAlert data = response.getData();
                alertMessages = data.getLogin_alert().getMessage();
            }
        });
    }

    /**
     * Assumes startLogin has already set authHelper. When the environment check fails, the loading
     * dialog is dismissed and no callback is invoked.
     */
    public void startAuthPage() {
        PhoneNumberAuthHelper mAuthHelper = authHelper;

        showLoading();
        authAvailable = mAuthHelper.checkEnvAvailable();
        if (authAvailable) {

            // 重新配置ui
            configAuthUi();

            // The listener is attached again because the success path detaches it after delivering
            // a token.
            mAuthHelper.setAuthListener(tokenListener);

            mAuthHelper.userControlAuthPageCancel();

            mAuthHelper.setAuthPageUseDayLight(true);

            authHelper.closeAuthPageReturnBack(true);

            authHelper.keepAuthPageLandscapeFullSreen(true);

            //设置点击授权页默认按钮时是否展示协议条款内容检测
            mAuthHelper.expandAuthPageCheckedScope(false);

            // The token request waits up to 50000 ms.
            int timeOut = 50000;

            mAuthHelper.getLoginToken(activity, timeOut);

        } else {
            dismissLoading();
        }
    }

    /**
     * 关闭授权页
     */
    public void quitAuthPage() {
        // Does nothing before startLogin or after release.
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * 按请求的屏幕方向计算屏幕宽高(dp)
     *
     * @param orientationType 屏幕方向，为3时取Activity请求的方向
     */
    protected void updateScreenSize(int orientationType) {
        // 获取屏幕宽高(dp)
        Context context = AppContext.getInstance().getApplicationContext();

        // The sizes are read in pixels from the application context and converted to dp, then
        // swapped below when the effective rotation is landscape.
        heightDp = pxToDp(context, getScreenHeight(context));
        widthDp = pxToDp(context, getScreenWidth(context));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // The three landscape constants force ROTATION_90 and the three portrait constants force
        // ROTATION_180. Any other orientation keeps the display's actual rotation.
        int requestedOrientation = orientationType == 3 ? activity.getRequestedOrientation() : orientationType;
        switch (requestedOrientation) {

            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                break; //竖屏
            case Surface.ROTATION_90:
            case Surface.ROTATION_270://横屏
                // For landscape the two values are swapped: 360 x 780 dp becomes width 780 and
                // height 360.
                widthDp = pxToDp(context, getScreenHeight(context));
                heightDp = pxToDp(context, getScreenWidth(context));
                break;
        }
    }

    /**
     * Takes effect on the next configAuthUi run, so it must be set before startAuthPage to change
     * the button text and the co_tab view.
     */
    public void setBindMode(boolean bindMode) {
        this.bindMode = bindMode;
    }

}
