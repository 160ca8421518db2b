/*
 * Runs a payment in two steps: requestPayment fetches order data from the server, then launchFuPay
 * passes that order to the Fuiou pay SDK and reports the result. orderType picks the server call,
 * getChargeOrderPay for 1 and getVipOrderPay for 2. payType picks the SDK pay type once the order
 * arrives. The PayCallback may be null; it gets onFailed for a request error or an unsuccessful
 * payment, and onSuccess for a successful one.
 */
package app.pay2;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fuiou.pay.sdk.EnvType;
import com.fuiou.pay.sdk.FUPayCallBack;
import com.fuiou.pay.sdk.FUPayParamModel;
import com.fuiou.pay.sdk.FUPaySDK;
import com.fuiou.pay.sdk.FUPayType;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.FuyouEntity;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.pay.PayCallback;
import app.session.UserSession;
import app.util2.AppLogger;

public class FuPayLauncher {

    public static void requestPayment( final Activity activity, final String payType, int targetId, String targetType, int orderType, final PayCallback callback) {

        HttpEntityCallBack<BaseEntity<OrderEntity>> httpCallback = new HttpEntityCallBack<BaseEntity<OrderEntity>>() {

            @Override
            public void onError(int operationId, String error) {
                super.onError(operationId, error);
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(BaseEntity<OrderEntity> data, String operationId) {

                OrderEntity order = data.getData();

                AppLogger.logInfo(JSON.toJSONString(order));

                // Only "fuali" and "fuwx" start the SDK, as ALIPAYJL and WX_MINI_PROGRAM
                // respectively; payType must be non-null or equals throws.
                if (payType.equals("fuali")) {
                    launchFuPay(activity, FUPayType.ALIPAYJL, order, callback);

                } else if (payType.equals("fuwx")) {

                    launchFuPay(activity, FUPayType.WX_MINI_PROGRAM, order, callback);

                }
            }
        };

        if (orderType == 1) {
            // targetId is sent as its decimal string, so 42 becomes "42"; any orderType other than
            // 1 or 2 sends no request.
            HttpUtils.getChargeOrderPay(targetType, targetId + "", httpCallback);
        } else if (orderType == 2) {
            HttpUtils.getVipOrderPay(targetType, targetId + "", httpCallback);
        }


    }


    private static void launchFuPay(Activity activity, FUPayType fuPayType, OrderEntity order, final PayCallback callback) {
        FuyouEntity orderPay = order.getConfig();
        FUPayParamModel paramModel = new FUPayParamModel();
        paramModel.mchntCd = orderPay.getFy_mch_id();
        paramModel.orderDate = order.getOrderDate();
        // orderAmt arrives as a string and must hold a plain integer, or parseLong throws
        // NumberFormatException.
        paramModel.orderAmt = Long.parseLong(order.getOrderAmt());
        paramModel.orderId = order.getOrderNo();
        paramModel.pageNotifyUrl = orderPay.getPageNotifyUrl();
        paramModel.backNotifyUrl = orderPay.getBackNotifyUrl();
        paramModel.goodsName = order.getGoodsName();
        paramModel.goodsDetail = order.getGoodsDetail();
        paramModel.orderTmStart = order.getOrderTmStart();
        paramModel.orderTmEnd = order.getOrderTmEnd();
        paramModel.userId = UserSession.getInstance().getUserId();
        paramModel.subMchntCd = order.getConfig().getFy_sub_mch_id();//关键
        // The environment and the wx_appid from the order's config are set on the static SDK here,
        // before startPayType runs.
        FUPaySDK.setPayEnvType(EnvType.PRO);//关键，切换环境
        FUPaySDK.initWXApi(order.getConfig().getWx_appid()); //关键

        FUPayCallBack payResultCallBack = new FUPayCallBack() {
            @Override
            public void payResultCallBack(boolean ispaySuccess, String msg, String code) {
                AppLogger.logInfo("isSuc=" + ispaySuccess+"\ncode="+code+"\nmsg="+msg);
                if (callback != null) {
                    if (ispaySuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed();
                    }
                }
            }
        };
        // With the SDK's own result page and query dialog turned off, the result reaches the app
        // only through payResultCallBack, which maps the success flag to onSuccess or onFailed.
        FUPaySDK.setShowFUResultView(false);//不显示sdk自带的付款结果页
        paramModel.isHideQueryDialog = true;//关键，隐藏sdk自带的查询弹窗
        paramModel.order_token= order.getOrder_token();
        FUPaySDK.startPayType(activity, fuPayType, paramModel, payResultCallBack);

    }
}
