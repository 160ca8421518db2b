package wxpay;

import android.app.Activity;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.pay.PayCallback;
import app.util2.ToastUtils;

/**
 * WeChat Pay: requests a WeChat order from the server and hands it to WeChat. This build carries
 * no WeChat SDK, so no order can reach WeChat: the user is told WeChat is not installed and the
 * listener hears that the payment failed (the order stays unpaid).
 */
public class WxPayHelper {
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
                super.onError(code, msg);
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
        ToastUtils.showToastRes(R.string.wechat_not_installed);
        notifyFailed();
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
