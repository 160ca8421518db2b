/*
 * A bank payment created through its Builder. The constructor stores the URL and the activity and
 * registers the activity and listener with PayManager under "activity" and "listener". jumpApp
 * opens the reply's URL with an ACTION_VIEW intent when an installed activity can handle it and
 * otherwise reports an error. openH5 only hides the loading indicator.
 */
package payment.ccb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import app.pay.PayCallback;
import payutil.Logger;
import payutil.PayManager;

public class CcbPayment extends BasePayment {

  public CcbPayment(Builder builder) {
    payUrl = builder.url;
    activity = builder.activity;
    PayManager.getInstance().putParam("activity", builder.activity);
    PayManager.getInstance().putParam("listener", builder.listener);
  }

  @Override
  protected void jumpApp(String jumpUrl) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      PackageManager packageManager = activity.getPackageManager();
      // At least one matching activity counts as the bank app being installed; an empty list
      // reports an error instead of starting the intent.
      List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
      // 判断 是否安装了 建行手机银行 APP
      boolean isInstall = !resolveInfoList.isEmpty();
      Logger.debug("---jumpAppPay 是否安装了建行APP---", isInstall + "");
      if (isInstall) {
        // The indicator is hidden before the bank app takes over the screen.
        hideLoading(); // 界面切换到支付界面
        activity.startActivity(intent);
      } else {
        onPayError("-1", "请确认是否安装了建行手机银行APP。");
      }
    } catch (Exception e) {
      Logger.debug("---跳转手机银行APP有误---", e.getMessage());
      onPayError("-1", "支付失败，请重试。");
    }
  }

  @Override
  protected void openH5(String h5Url) {
    try {
      hideLoading();
    } catch (Exception e) {
      Logger.debug("---请按文档注册RailwayH5PayActivity---", e.getMessage());
    }
  }

  /**
   * Collects the activity, the URL and an optional listener that defaults to null, and build
   * passes them all to the CcbPayment constructor.
   */
  public static class Builder {

    private Activity activity;
    private String url;
    private PayCallback listener = null;

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    /**
     * 支付回调
     */
    public Builder setListener(PayCallback listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Nothing starts until startPay is called on the result. A missing activity or URL is reported
     * through onPayError rather than thrown.
     */
    public BasePayment build() {
      return new CcbPayment(this);
    }
  }
}
