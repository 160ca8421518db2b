/*
 * Shows a bottom sheet where the user picks a VIP plan from a horizontal list and starts payment
 * by tapping a pay method in a two-column grid. The caller must pass in the plans and methods
 * through setVipData before the dialog is created; with no plan list it closes at once. The tapped
 * method's id picks the route: a server order request for ids 0 and 4, or the PayHelper for the
 * others. Every route uses the plan currently selected in the plan adapter. One loading dialog
 * field is shared by all routes and is cleared on pay success, pay failure, a server reply, or
 * when the dialog resumes.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinBean;
import com.dorlenia.quelian.entity.CoinPayBean;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.VipInfoEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.adapter.CoinPayListAdapter;
import app.adapter.VipInfoAdapter;
import app.listener.OnItemClickListener;
import router.Navigator;
import app.pay.PayCallback;
import app.pay.PayHelper;
import app.session.ApiConfig;
import app.session.UserSession;
import app.util2.AppLogger;
import app.util2.ClickThrottle;
import app.util2.DialogUtils;
import app.util2.DensityUtils;
import app.util2.FormatUtils;
import app.util2.ToastUtils;

import java.util.List;

/**
 * Fields stay null until onActivityCreated builds the views; payer is released and nulled in
 * onDestroy.
 */
public class VipPayDialog extends BaseDialog {
    private RecyclerView vipList;
    private RecyclerView payList;

    private VipInfoAdapter vipAdapter;
    private CoinPayListAdapter payAdapter;
    private PayHelper payer;
    /**
     * vipInfos and payMethods are set only by setVipData; a null vipInfos makes onActivityCreated
     * close the dialog.
     */
    private List<VipInfoEntity> vipInfos;
    private List<CoinPayBean> payMethods;
    /**
     * At most one loading dialog is kept here, because showLoading closes the previous one before
     * storing a new one.
     */
    private Dialog loadingDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_pay_vip;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected int getThemeRes() {
        return R.style.BottomDialogTheme;
    }

    @Override
    protected void configureWindow(Window window) {
        // The sheet is full width, 520dp tall (converted to pixels for the current density) and
        // pinned to the bottom of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(520);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Can be called any number of times: it dismisses the dialog only if it is showing, then drops
     * the reference so later calls do nothing.
     */
    private void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setVipData must have run before this point; without plans there is nothing to show, so
        // the dialog closes and skips all view setup.
        if (vipInfos == null) {
            dismiss();
            return;
        }

        findView(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        vipList = findView(R.id.rv_vip_list);
        LinearLayoutManager llm = new LinearLayoutManager(this.context);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        vipList.setLayoutManager(llm);

        vipAdapter = new VipInfoAdapter(this.context);

        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(context, 268435455, 10.0F, 10.0F);
        // With edges included, spacing goes before the first and after the last plan card as well
        // as between cards.
        itemDecoration.setIncludeEdge(true);

        vipList.addItemDecoration(itemDecoration);
        vipList.setAdapter(vipAdapter);
        vipAdapter.setData(vipInfos);

        // PayHelper is bound to the hosting activity; its callback clears the loading dialog on
        // both outcomes but closes this dialog only on success.
        payer = new PayHelper(getActivity());
        payer.setMerchantKey("Vip.GetAliOrder");
        payer.setAppId(ApiConfig.PAY_APP_ID);
        payer.setCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast("支付成功");
                dismiss();
                dismissLoading();
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });

        findView(R.id.v_pay_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.open(context, ApiConfig.PAY_DESC);
            }
        });

        payAdapter = new CoinPayListAdapter(this.context);
        payAdapter.setOnItemClickListener(new OnItemClickListener<CoinPayBean>() {
            @Override
            public void onItemClick(CoinPayBean pay, int position) {
                // Returns early when ClickThrottle reports a fast repeat click, so a quick double
                // tap does not start a second payment.
                if(!ClickThrottle.isNotFastClick()) return;

                // The loading dialog is shown before any route starts, and each route clears it
                // from its own result callback.
                showLoading();
                AppLogger.logInfo(JSON.toJSONString(pay));

                // Method ids are compared as strings: 0 places a server order, 2 and 1 call
                // routePayment with channel wx and ali, 4 places a server order of type 4, and 5
                // and 6 call dispatchPay; any other id only shows the loading dialog.
                if (pay.getId().equals("0")) {
                    VipInfoEntity userCreditDiamondsEntity = vipAdapter.getSelectedItem();
                    createVipOrder(userCreditDiamondsEntity);
                } else if (pay.getId().equals("2")) {
                    VipInfoEntity vipInfoEntity = vipAdapter.getSelectedItem();
                    payWithChannel("wx", vipInfoEntity);
                } else if (pay.getId().equals("1")) {
                    VipInfoEntity vipInfoEntity = vipAdapter.getSelectedItem();
                    payWithChannel("ali", vipInfoEntity);
                } else if (pay.getId().equals("4")) {
                    // The reply to this order request only clears the loading dialog; the pay
                    // dialog itself stays open.
                    HttpUtils.getVipOrder(vipAdapter.getSelectedItem().getId() + "", "4", new HttpEntityCallBack<BaseEntity<OrderEntity>>() {
                        @Override
                        public void onSuccess(BaseEntity<OrderEntity> response, String tips) {
                            dismissLoading();
                        }

                        @Override
                        public void onError(int code, String tips) {
                            super.onError(code, tips);
                            dismissLoading();
                        }
                    });
                } else if (pay.getId().equals("5")) {
                    VipInfoEntity vipInfoEntity = vipAdapter.getSelectedItem();
                    payer.dispatchPay("fuali", vipInfoEntity.getId() + "", 5, 2);
                } else if (pay.getId().equals("6")) {
                    VipInfoEntity vipInfoEntity = vipAdapter.getSelectedItem();
                    payer.dispatchPay("fuwx", vipInfoEntity.getId() + "", 6, 2);
                }
            }
        });

        payList = findView(R.id.rv_pay_list);
        payList.setAdapter(payAdapter);
        GridLayoutManager glm = new GridLayoutManager(this.context, 2);
        payList.setLayoutManager(glm);

        // A null or empty method list leaves the grid blank, but the dialog still opens.
        if (payMethods != null && payMethods.size() > 0) {
            payAdapter.setData(payMethods);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // payer is null when onActivityCreated returned early, hence the check.
        if (payer != null) {
            payer.release();
        }
        payer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume removes a loading dialog left over from a pay attempt, so the spinner does
        // not outlive a trip away from this screen.
        dismissLoading();
    }

    /**
     * Must be called before the dialog is shown; both lists are stored as given and read once in
     * onActivityCreated.
     */
    public void setVipData(
            List<VipInfoEntity> vipInfoEntityList,
            List<CoinPayBean> pays) {
        vipInfos = vipInfoEntityList;
        payMethods = pays;
    }

    private void createVipOrder(final VipInfoEntity vipInfoEntity) {
        // Requests an order of type 0 for the plan. This callback also supplies its own loading
        // dialog through createLoadingDialog and showLoadingDialog, separate from loadingDialog.
        HttpUtils.getVipOrder(vipInfoEntity.getId() + "", "0",
                new HttpEntityCallBack<BaseEntity<OrderEntity>>() {

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUtils.createLoadingDialog(context);
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseEntity<OrderEntity> response, String tips) {
                        ToastUtils.showToast(tips);
                        dismissLoading();
                        // On success the dialog closes and the user info is fetched again; the
                        // fetched result is not used here.
                        dismiss();
                        HttpUtils.getUserInfo(new HttpEntityCallBack<BaseEntity<UserEntity>>() {
                            @Override
                            public void onSuccess(BaseEntity<UserEntity> response, String tips) {
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String tips) {
                        super.onError(code, tips);
                        dismissLoading();
                    }
                });
    }

    private void showLoading() {
        dismissLoading();
        // A new dialog is built each time because dismissLoading has dropped the old reference.
        loadingDialog = DialogUtils.createLoadingDialog(context);
        loadingDialog.show();
    }

    private void payWithChannel(String channel, VipInfoEntity vipInfoEntity) {
        CoinBean diamondModel = new CoinBean();
        diamondModel.setMoney(vipInfoEntity.getCoinMoney());
        diamondModel.setCoin(vipInfoEntity.getCoin() + "");

        String coinMoney = vipInfoEntity.getCoinMoney();
        String coinName = FormatUtils.concat(vipInfoEntity.getName(), "会员");
        // Extra data is a query-string fragment of uid, token, money and vipid, each starting with
        // &; for example, user 7, plan 3 and money 30 give &uid=7&token=<token>&money=30&vipid=3.
        String extraData = FormatUtils.concat("&uid=", UserSession.getInstance().getUserId(), "&token=", UserSession.getInstance().getToken(), "&money=", coinMoney, "&vipid=", vipInfoEntity.getId() + "");
        payer.routePayment(channel, coinMoney, coinName, extraData,
                vipInfoEntity.getId() + "", 1);
    }
}
