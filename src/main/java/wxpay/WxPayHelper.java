package wxpay;

import android.app.Activity;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.PayCallback;
import app.payment2.PayHelper;
import app.util2.ToastUtils;

/**
 * WeChat Pay: requests a WeChat order from the server and hands its pay request to WeChat through
 * the WeChat OpenSDK. WeChat answers through wxapi.WXPayEntryActivity, which tells the listener.
 * Without WeChat installed, the user is told so and the listener hears that the payment failed.
 */
public class WxPayHelper {
    /** The listener of the payment that waits for WeChat's answer. */
    private static PayCallback waiting;
    private final Activity activity;
    private PayCallback listener;

    public WxPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPayListener(PayCallback listener) {
        this.listener = listener;
    }

    /**
     * Price type 0 orders the coin package with this id, 1 the VIP plan with this id (pay type
     * "2", WeChat).
     */
    public void requestOrder(int priceType, String id) {
        HttpEntityCallBack<BaseEntity<OrderEntity>> callback = new HttpEntityCallBack<BaseEntity<OrderEntity>>() {
            @Override
            public void onError(int code, String msg) {
                // Code 1009 (charge agreement not agreed yet) offers the agreement, as the Alipay path does.
                if (code == 1009) {
                    PayHelper.offerAgreement(activity, msg);
                } else {
                    super.onError(code, msg);
                }
                notifyFailed();
            }

            @Override
            public void onSuccess(BaseEntity<OrderEntity> response, String msg) {
                handleOrder(response.getData());
            }
        };
        if (priceType == 0) {
            HttpUtils.getChargeOrder(id, "2", callback);
        } else if (priceType == 1) {
            HttpUtils.getVipOrder(id, "2", callback);
        }
    }

    public void handleOrder(OrderEntity order) {
        if (activity == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppId(), true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToastRes(R.string.wechat_not_installed);
            notifyFailed();
            return;
        }
        api.registerApp(order.getAppId());
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        waiting = listener;
        if (!api.sendReq(req)) {
            waiting = null;
            notifyFailed();
        }
    }

    /** WeChat's answer to a pay request (from wxapi.WXPayEntryActivity). */
    public static void onResp(BaseResp resp) {
        PayCallback listener = waiting;
        waiting = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
