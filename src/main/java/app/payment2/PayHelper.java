/*
 * Runs a purchase. requestOrder checks that token, user id, goods id and mobile are set, asks the
 * server for a charge or VIP order, and passes the order to handleOrder, after a confirmation
 * dialog when the amount is not zero. handleOrder stores the Alipay order string, and
 * startAlipayPay runs PayTask.payV2 on a new thread and posts the result map to PayResultHandler,
 * which calls the listener's onSuccess or onFailed. The setters must run before requestOrder.
 * Server errors and a cancelled confirmation report failure through notifyPayFailed.
 */
package app.payment2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.pay.dialog.PayAgreeActivity;

import app.pay.PayCallback;
import app.session.ApiConfig;
import app.util2.AppLogger;
import app.util2.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayHelper {
    private Activity activity;
    private String accessToken;
    private String mobile;
    /**
     * Written by handleOrder and read by the pay thread in startAlipayPay.
     */
    private String orderInfo;
    private String goodsId;
    private String userId;

    /**
     * Created by setPayListener; while it is null, payment results are only logged.
     */
    private PayResultHandler resultHandler;

    private static class PayResultHandler extends Handler {
        private PayCallback listener;

        public PayResultHandler(PayCallback payListener) {
            this.listener = new WeakReference<>(payListener).get();
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener is cleared after the first message, so any later result message does
            // nothing.
            if (null != listener) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                // Only a resultStatus of "9000" counts as success; any other value, including a
                // missing key, calls onFailed.
                if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            }
            listener = null;
        }
    }

    public PayHelper(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    private void startAlipayPay() {
        Runnable payWorker = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread; true asks the SDK to show its loading UI.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AppLogger.logInfo("PAY-ali:" + result);
                // resultHandler is read when payment ends, so the listener set at that moment
                // receives the result.
                if (null != resultHandler) {
                    Message msg = Message.obtain();
                    msg.obj = result;
                    // A Handler built with no looper argument delivers on the thread that created
                    // it, here the one that called setPayListener.
                    resultHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payWorker);
        payThread.start();
    }

    private void notifyPayFailed() {
        // Calls onFailed directly on the current thread; it does nothing once the handler has
        // delivered a result and cleared its listener.
        if (null != this.resultHandler && null != this.resultHandler.listener) {
            this.resultHandler.listener.onFailed();
        }
    }

    public void requestOrder(int priceType, String money) {
        // If any value is empty the call ends here without notifying the listener.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(mobile)) {
            return;
        }

        HttpEntityCallBack<BaseEntity<OrderEntity>> orderCallback = new HttpEntityCallBack<BaseEntity<OrderEntity>>() {

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(activity);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onError(int errorCode, String message) {
                // For 1009 the server message is shown with an agreement prompt instead of the
                // default error handling; in both cases the listener then gets onFailed.
                if (errorCode == 1009) {
                    offerAgreement(activity, message);
                } else {
                    super.onError(errorCode, message);
                }
                notifyPayFailed();
            }

            @Override
            public void onSuccess(BaseEntity<OrderEntity> response, String msg) {
                final OrderEntity orderEntity = response.getData();
                // A zero-amount order goes straight to payment with no dialog. E.g. money 30 with
                // coupon 5 shows "¥:30" and a second line with the coupon amount.
                if (orderEntity.getMoney() == 0) {
                    handleOrder(orderEntity);
                } else {
                    String showString = "¥:" + orderEntity.getMoney();
                    if (orderEntity.getCouponMoney() > 0) {
                        showString = "¥:" + orderEntity.getMoney() + "\n优惠" + orderEntity.getCouponMoney();
                    }
                    DialogUtils.showConfirmDialog(activity, showString, new DialogUtils.ConfirmCancelListener() {

                        @Override
                        public void onConfirm(Dialog dialog, String text) {
                            handleOrder(orderEntity);
                        }

                        @Override
                        public void onCancel() {
                            notifyPayFailed();
                        }
                    });
                }
            }
        };

        // A priceType other than 0 or 1 sends no request and never calls the listener.
        if (priceType == 0) {
            HttpUtils.getChargeOrder(money, "1", orderCallback);
        } else if (priceType == 1) {
            HttpUtils.getVipOrder(money, "1", orderCallback);
        }
    }

    public void handleOrder(OrderEntity orderEntity) {
        String aliPayOrderInfo = orderEntity.getOrderInfoAlipay();
        AppLogger.logInfoTag("SimpleEntity", aliPayOrderInfo);
        orderInfo = aliPayOrderInfo;
        startAlipayPay();
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public PayHelper setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public PayHelper setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PayHelper setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public PayHelper setPayListener(PayCallback listener) {
        resultHandler = new PayResultHandler(listener);
        return this;
    }

    /** The server's message (code 1009) with 同意, which opens the pay agreement. */
    public static void offerAgreement(final Activity activity, String message) {
        DialogUtils.showAlertDialog(activity, null, message, false, "同意", "取消", new DialogUtils.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog, String text) {
                // Only the confirm button opens the agreement page; no action is attached to the
                // cancel button.
                PayAgreeActivity.start(activity, ApiConfig.PAY_AGREEMENT_URL);
            }
        });
    }
}
