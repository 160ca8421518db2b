package thirdlogin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.session.ApiConfig;
import app.util2.ToastUtils;

/**
 * WeChat login through the WeChat OpenSDK: login() asks WeChat for an authorisation code; WeChat
 * answers through wxapi.WXEntryActivity, which hands the code to the callback, and the callback
 * exchanges it for a user. Without WeChat installed, login() only says so.
 */
public class ThirdLoginHelper {
    /** The helper whose login request waits for WeChat's answer. */
    private static ThirdLoginHelper waiting;
    private Context context;
    private CodeCallback callback;
    private IWXAPI api;

    public interface CodeCallback {
        void onSuccess(String thirdToken);
    }

    public void init(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, ApiConfig.WX_APP_ID, true);
    }

    public void setCallback(CodeCallback callback) {
        this.callback = callback;
    }

    public void login() {
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        api.registerApp(ApiConfig.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        waiting = this;
        api.sendReq(req);
    }

    /** WeChat's answer to a login request (from wxapi.WXEntryActivity): a code when the user agreed. */
    public static void onResp(SendAuth.Resp resp) {
        ThirdLoginHelper helper = waiting;
        waiting = null;
        if (helper != null && helper.callback != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            helper.callback.onSuccess(resp.code);
        }
    }

    public void release() {
        if (waiting == this) {
            waiting = null;
        }
        if (api != null) {
            api.detach();
            api = null;
        }
        context = null;
        callback = null;
    }
}
