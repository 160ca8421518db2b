/*
 * Fills the dialog once the activity exists. Two independent requests fetch the balance and the
 * recharge rule, and each fills its own part whenever it returns. The rule response builds the
 * coin grid, whose taps update selectedCoin, and the pay-channel list, whose adapter holds the
 * chosen channel. The charge button reads both choices, asks payHelper to pay and closes the
 * dialog. setPayHelper must be called before the balance arrives, or the baseline is not passed
 * on.
 */
package app.camera.more;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BalanceBean;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinBean;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.adapter3.CoinAdapter;
import app.adapter3.CoinPayAdapter;
import app.dialog.BaseDialog;
import app.listener.OnItemClickListener;
import app.pay.PayHelper;

/**
 * Recharge without leaving a call: the balance, the coin packages and pay channels of the recharge
 * rules, and a button that pays for the chosen package through the PayHelper given.
 */
public class ChatChargeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Given by the host through setPayHelper; while it is null the charge button does nothing and
     * the balance is not recorded.
     */
    private PayHelper payHelper;
    private TextView coinView;
    private RecyclerView coinList;
    private RecyclerView payList;
    private CoinPayAdapter payAdapter;
    /**
     * Null until the rule response holds at least one package.
     */
    private CoinBean selectedCoin;

    public void setPayHelper(PayHelper payHelper) {
        this.payHelper = payHelper;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_charge;
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    /**
     * A full-width sheet at the bottom, as tall as its content, sliding in with the bottom popup
     * animation.
     */
    @Override
    protected void configureWindow(Window window) {
        window.setWindowAnimations(R.style.PopupAnimationBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        coinView = findView(R.id.tv_coin);
        coinList = findView(R.id.rv_coin);
        // Three packages per row.
        coinList.setLayoutManager(new GridLayoutManager(context, 3));
        payList = findView(R.id.rv_pay);
        payList.setLayoutManager(new LinearLayoutManager(context));
        findView(R.id.btn_charge).setOnClickListener(this);

        // The balance is the baseline PayHelper.refreshCoin compares with after a payment.
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> entity, String msg) {
                // The balance arrives as text: a coin of "1200" is shown in the label and parsed
                // to 1200L for the helper, so it must be a plain integer string.
                String coin = entity.getData().getCoin();
                coinView.setText("余额：" + coin + "钻石");
                if (payHelper != null) {
                    payHelper.setCoinCount(Long.parseLong(coin));
                }
            }
        });
        HttpUtils.getChargeRule(new HttpEntityCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public void onSuccess(BaseEntity<BalanceBean> entity, String msg) {
                List<CoinBean> rule = entity.getData().getRule();
                // The first package starts selected, as CoinAdapter shows it.
                if (rule != null && !rule.isEmpty()) {
                    selectedCoin = rule.get(0);
                    selectedCoin.setChecked(true);
                    CoinAdapter coinAdapter = new CoinAdapter(context, rule);
                    coinAdapter.setOnItemClickListener(new OnItemClickListener<CoinBean>() {
                        @Override
                        public void onItemClick(CoinBean coinBean, int position) {
                            // Only the tapped package is recorded here; the checked state in the
                            // grid is left to CoinAdapter.
                            selectedCoin = coinBean;
                        }
                    });
                    coinList.setAdapter(coinAdapter);
                }
                // payAdapter is assigned only here, so taps on the charge button before this
                // response arrives do nothing.
                payAdapter = new CoinPayAdapter(context, entity.getData().getPaylist());
                payList.setAdapter(payAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The helper, the package and the channel list come from different places and at different
        // times, and all three are needed to pay.
        if (payHelper == null || selectedCoin == null || payAdapter == null) {
            return;
        }
        // The channels as the coin screen pays them: 1 Alipay, 2 WeChat.
        String payType = payAdapter.getSelectedId();
        // Any other selected id, null included, pays nothing but still closes the dialog below.
        if ("1".equals(payType)) {
            payHelper.payCoin("ali", selectedCoin, 0);
        } else if ("2".equals(payType)) {
            payHelper.payCoin("wx", selectedCoin, 0);
        }
        dismiss();
    }
}
