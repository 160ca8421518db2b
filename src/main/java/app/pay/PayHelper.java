/*
 * Starts payments for an activity by handing a shared PayCallback, a merchant key and an app id to
 * helpers for each channel, and polls the asset info to notice arriving coins. The setters must
 * run before the payment calls: each helper receives the callback when it is created, and the Ali
 * route returns silently if the merchant key or the app id is empty. routePayment and dispatchPay
 * pick a path from a code string, and payCoin builds the sign parameters for a coin purchase
 * before routing. release drops the activity and the callback, after which the guarded routes do
 * nothing.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BalanceBean;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinBean;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.event.CoinChangeEvent;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.pay2.FuPayLauncher;
import app.session.ApiConfig;
import app.session.UserSession;
import app.util2.FormatUtils;
import app.util2.ToastUtils;
import wxpay.WxPayHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PayHelper {
    private Activity activity;
    private PayCallback callback;
    private String merchantKey;
    private String appId;
    /**
     * Last known coin balance; refreshCoin raises it only when the server reports a larger value.
     */
    private long coinCount;

    public PayHelper(Activity activity) {
        WeakReference<Activity> reference = new WeakReference<>(activity);
        this.activity = (Activity) reference.get();
    }

    public void chargeByAli(BalanceBean entity) {
        // Only fills the merchant key and app id that payAli and payWithOrder read; it starts no
        // payment itself.
        setMerchantKey("Charge.getAliOrder");
        setAppId(ApiConfig.PAY_APP_ID);
    }

    public void setCoinCount(long coin) {
        this.coinCount = coin;
    }

    public void refreshCoin() {
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> entity, String desc) {
                String coin = entity.getData().getCoin();
                try {
                    long coinCur = Long.parseLong(coin);
                    // Example: with coinCount 100 and a server value of 150, coinCount becomes
                    // 150, a toast shows and a CoinChangeEvent is posted. An equal or smaller
                    // value does nothing, and a non-numeric value is swallowed by the catch.
                    if (coinCur > coinCount) {
                        coinCount = Long.parseLong(coin);
                        ToastUtils.showToastRes(R.string.coin_arrived);
                        EventBus.getDefault().post(new CoinChangeEvent("" + coin, true));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void payWithOrder(String uId, String fromId, String sign, OrderEntity order) {
        app.payment2.PayHelper ph = new app.payment2.PayHelper(activity);
        ph.setUserId(uId);
        ph.setGoodsId(fromId);
        ph.setMobile(appId);
        // The access token combines the merchant key with the caller's sign string, the same way
        // payAli builds it.
        ph.setAccessToken(FormatUtils.concat(merchantKey, sign));
        ph.setPayListener(callback);
        ph.handleOrder(order);
    }

    public void payWechatOrder(OrderEntity order) {
        WxPayHelper ph = new WxPayHelper(activity);
        ph.setPayListener(callback);
        ph.handleOrder(order);
    }

    public void dispatchPay(String payType, String fuid, int price, int flag) {
        // Both fu codes go to FuPayLauncher with the pay type passed through; any other value
        // starts nothing.
        switch (payType) {
            case "fuwx":
                FuPayLauncher.requestPayment(activity, payType, price, fuid, flag,callback);
                break;
            case "fuali":
                FuPayLauncher.requestPayment(activity, payType, price, fuid, flag,callback);
            default:
                break;
        }
    }

    private void payWechat(String fuid, int money) {
        // After release the activity is null, so this path stops before creating a helper.
        if (activity == null)
            return;
        boolean installed = UserSession.isPackageInstalled("com.tencent.mm");
        if (!installed) {
            ToastUtils.showToastRes(R.string.wechat_not_installed);
            return;
        }
        WxPayHelper initWechat = new WxPayHelper(activity);
        initWechat.setPayListener(callback);
        initWechat.requestOrder(money, fuid);
    }


    private void payAli(String uid, String fromId, String sign, String fuid, int money) {
        // Unlike payWithOrder, this path will not start until setMerchantKey and setAppId have
        // supplied values.
        if (activity == null || TextUtils.isEmpty(merchantKey) || TextUtils.isEmpty(appId)) {
            return;
        }
        boolean installed = UserSession.isPackageInstalled("com.eg.android.AlipayGphone");
        if (!installed) {
            ToastUtils.showToastRes(R.string.alipay_not_installed);
            return;
        }
        app.payment2.PayHelper ph = new app.payment2.PayHelper(activity);
        ph.setUserId(uid);
        ph.setGoodsId(fromId);
        ph.setMobile(appId);
        ph.setAccessToken(FormatUtils.concat(merchantKey, sign));
        ph.setPayListener(callback);
        ph.requestOrder(money, fuid);
    }

    public void release() {
        this.activity = null;
        this.callback = null;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setMerchantKey(String key) {
        this.merchantKey = key;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void routePayment(String payCode, String uid, String fromId, String sign, String fuid, int money) {
        // An empty or null code shows a toast; codes other than wx and ali are ignored without any
        // feedback.
        if (TextUtils.isEmpty(payCode)) {
            ToastUtils.showToastRes(R.string.pay_method_required);
            return;
        }
        switch (payCode) {
            case "wx":
                payWechat(fuid, money);
                break;
            case "ali":
                payAli(uid, fromId, sign, fuid, money);
                break;
            default:
                break;
        }
    }


    /**
     * 钻石充值
     *
     * @param payType 支付类型，阿里还是wx
     */
    public void payCoin(String payType, CoinBean entity, int changeid) {
        String price = entity.getMoney();
        // The sign string carries uid, money, changeid and coin as query-style pairs, each one led
        // by an ampersand.
        String signStr = FormatUtils.concat("&uid=", UserSession.getInstance().getUserId(), "&money=", price, "&changeid=", entity.getId(), "&coin=", entity.getCoin());
        String goodsInfo = FormatUtils.concat(entity.getCoin(), "钻石");
        routePayment(payType, price, goodsInfo, signStr, entity.getId(), changeid);
    }
}
