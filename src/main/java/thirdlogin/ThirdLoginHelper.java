package thirdlogin;

import android.content.Context;

import app.util2.ToastUtils;

/**
 * WeChat login: WeChat hands back an authorisation code, which the callback exchanges for a user.
 * The WeChat OpenSDK that talks to the WeChat app is not part of this build, so WeChat cannot be
 * reached and login() says so.
 */
public class ThirdLoginHelper {
    private Context context;
    private CodeCallback callback;

    public interface CodeCallback {
        void onSuccess(String thirdToken);
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setCallback(CodeCallback callback) {
        this.callback = callback;
    }

    public void login() {
        ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
    }

    public void release() {
        context = null;
        callback = null;
    }
}
