/*
 * Runs a bank payment in steps. startPay shows a loading indicator, checks the activity and the
 * merchant string, strips any URL part up to "?", and then posts an SDKWL1 request built from
 * buildParams and values pulled from that string. The JSON reply decides between jumping to the
 * app URL and opening the H5 URL, preferring the app when both are enabled; subclasses implement
 * both actions. Every failure goes through onPayError, which hides the loading indicator and sends
 * an error result through PayManager.
 */
package payment.ccb;

import android.app.Activity;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

import payutil.HttpHelper;
import payutil.Logger;
import payutil.PayManager;

public abstract class BasePayment {

  protected String payUrl;
  protected Activity activity;

  protected abstract void jumpApp(String jumpUrl);

  protected abstract void openH5(String h5Url);

  /**
   * A fixed prefix for the form body; subclasses may override it, and requestPay appends the
   * transaction fields after it.
   */
  protected String buildParams() {
    return "SERVLET_NAME=B2CMainPlat_00&CCB_IBSVersion=V6";
  }

  /**
   * 解析SDKWL1的结果
   */
  private void handleResponse(String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      PayManager payManager = PayManager.getInstance();
      if (payManager.isSuccess(jsonObject)) {
        // 建行服务器响应APP、H5支付方式是否可以用
        JSONObject jsonAPP = jsonObject.getJSONObject("APPURL");
        boolean appIsValid = jsonAPP.getBoolean("enable");
        JSONObject jsonH5 = jsonObject.getJSONObject("H5URL");
        boolean h5IsValid = jsonH5.getBoolean("enable");

        if (appIsValid) {
          String payUrl = jsonAPP.getString("CCBMB");
          if (TextUtils.isEmpty(payUrl)) {
            onPayError("-1", "支付失败，请重试。");
          } else {
            jumpApp(payUrl);
          }
        } else if (h5IsValid) {
          // The H5 address comes from the top-level H5PAY key, while only the enable flag is read
          // from the H5URL object.
          String h5Url = jsonObject.getString("H5PAY");
          if (TextUtils.isEmpty(h5Url)) {
            onPayError("-1", "支付失败，请重试。");
          } else {
            openH5(h5Url);
          }
        } else {
          onPayError("-1", "暂不支持APP和H5支付方式。");
        }
      } else {
        String message = jsonObject.getString("ERRMSG");
        String code = jsonObject.getString("ERRCODE");
        onPayError(code, message);
      }
    } catch (Exception e) {
      Logger.debug("---解析SDKWL1结果异常---", e.getMessage());
      onPayError("-1", "支付失败，请重试。参考码：" + SDKWL1);
    }
  }

  private static final String SDKWL1 = "SDKWL1";

  /**
   * SDKWL1 向建行服务器请求
   */
  private void requestPay() {
    // The value is URL-encoded as UTF-8 only when it is non-empty; if encoding fails, the raw
    // value is sent.
    String epccGwMsg = PayManager.getInstance().getParam(payUrl, "epccGwMsg=");
    if (!TextUtils.isEmpty(epccGwMsg)) {
      try {
        epccGwMsg = URLEncoder.encode(epccGwMsg, "UTF-8");
      } catch (Exception e) {
        Logger.debug("---URLEncoder Exception---", e.getMessage());
      }
    }
    // The body reads
    // "SERVLET_NAME=B2CMainPlat_00&CCB_IBSVersion=V6&TXCODE=SDKWL1&payChannel=APP,H5&THIRDAPPINFO="
    // followed by the raw THIRDAPPINFO value, then "&epccGwMsg=" and the encoded message.
    String sdkwl1Params = buildParams()
        + "&TXCODE=SDKWL1&payChannel=APP,H5&THIRDAPPINFO=" + PayManager.getInstance()
        .getParam(payUrl, "THIRDAPPINFO=") + "&epccGwMsg=" + epccGwMsg;
    final String sdkwl1Url = "https://ibsbjstar.ccb.com.cn/CCBIS/B2CMainPlat_13";
    Logger.debug("---SDKWL1请求参数---", sdkwl1Url + "?" + sdkwl1Params);
    HttpHelper.post(sdkwl1Url, sdkwl1Params, new HttpHelper.ResponseCallback() {
      @Override
      public void onSuccess(String result) {
        Logger.debug("---SDKWL1请求结果---", result);
        // An empty body is treated the same as a network failure.
        if (TextUtils.isEmpty(result)) {
          onPayError("-1", "支付失败，请重试。参考码：" + SDKWL1);
        } else {
          handleResponse(result);
        }
      }

      @Override
      public void onFailure(Exception e) {
        Logger.debug("---SDKWL1请求异常---", e.getMessage());
        onPayError("-1", "支付失败，请重试。参考码：" + SDKWL1);
      }
    });
  }

  /**
   * 隐藏加载框并回传错误结果
   */
  public void onPayError(String errorCode, String errorMsg) {
    hideLoading();
    PayManager payManager = PayManager.getInstance();
    payManager.sendResult(payManager.buildResult(errorCode, errorMsg));
  }

  /**
   * Both checks always run, so a null activity together with an empty URL produces two error
   * results.
   */
  private boolean checkParams() {
    boolean flag = true;
    if (activity == null) {
      flag = false;
      onPayError("-1", "请传入当前Activity");
    }
    if (TextUtils.isEmpty(payUrl)) {
      flag = false;
      onPayError("-1", "商户串不能为空");
    }
    return flag;
  }

  public void startPay() {
    // The indicator is shown before validation; a failed check calls onPayError, which hides it
    // again.
    showLoading();
    if (!checkParams()) {
      return;
    }
    int index = payUrl.indexOf("?");
    if (payUrl.startsWith("http") && -1 != index) {
      // 去掉前面的 http://ibsbjstar.ccb.com.cn/CCBIS/B2CMainPlat_00?
      payUrl = payUrl.substring(index + 1);
    }
    Logger.debug("---sdk params---", payUrl);
    requestPay();
  }

  protected void showLoading() {
    PayManager.getInstance().showLoading();
  }

  protected void hideLoading() {
    PayManager.getInstance().dismissLoading();
  }
}
