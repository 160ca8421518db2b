/*
 * Screen for buying the coin currency. loadChargeRule fetches the payment methods and coin
 * packages, fills the two grids and preselects the first package. The pay button then sends the
 * chosen package either through a direct order request or through PayHelper. The chosen method and
 * package live in selectedPayMethod and selectedCoin, which the grid listeners set and the pay
 * button reads. A successful purchase re-fetches the balance through loadAssetInfo, and
 * paymentHelper must exist before loadChargeRule runs because the rule response is handed to it.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CoinAdapter;
import app.adapter.CoinPayAdapter;
import app.pay.PayCallback;
import app.pay.PayHelper;
import app.util2.DialogUtils;
import app.util2.SharedPrefs;
import app.util2.ToastUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.SpaceItemDecoration;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BalanceBean;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinBean;
import com.dorlenia.quelian.entity.CoinEntity;
import com.dorlenia.quelian.entity.CoinPayBean;
import com.dorlenia.quelian.entity.OrderEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CoinActivity extends AbsActivity {

    private TextView balanceText;
    private RecyclerView payRecyclerView;
    private CoinPayAdapter payAdapter;
    /**
     * Stays null until the user taps a payment method, because loadChargeRule never preselects
     * one; the pay button stops with a toast while it is null.
     */
    private CoinPayBean selectedPayMethod;

    private RecyclerView coinRecyclerView;
    private CoinAdapter coinAdapter;
    private TextView payButton;

    /**
     * Set to the first rule entry when the charge rule loads and replaced by coin-grid taps; it
     * also supplies the amount shown on the pay button.
     */
    private CoinBean selectedCoin;

    /**
     * Created in initView before loadChargeRule, so the rule callback and the button clicks always
     * find it set.
     */
    private PayHelper paymentHelper;
    private Dialog loadingDialog;

    /**
     * Any existing dialog is dismissed first, so repeated calls never stack dialogs and the field
     * refers to the only one shown.
     */
    private void showLoading() {
        dismissLoading();
        loadingDialog = DialogUtils.createLoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * Nulling the field after dismissal makes repeated calls harmless, so callbacks and onResume
     * can all call this without checking state.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A loading dialog still open when the activity returns to the foreground is dropped here,
        // so leaving the screen for a payment flow cannot leave it showing.
        dismissLoading();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("\u8d2d\u4e70\u94bb\u77f3");

        TextView rightText = findViewById(R.id.tv_right);
        rightText.setText("\u94bb\u77f3\u660e\u7ec6");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.startCoinLog(context);
            }
        });

        payButton = findViewById(R.id.pay_btn);
        balanceText = findViewById(R.id.tv_balance_coin);

        payRecyclerView = findViewById(R.id.rv_pay);
        GridLayoutManager payLayoutManager = new GridLayoutManager(context, 2);

        payRecyclerView.setLayoutManager(payLayoutManager);
        payAdapter = new CoinPayAdapter(context);
        // Only records the tapped method and lets the adapter highlight position i; nothing is
        // charged until the pay button is pressed.
        payAdapter.setOnItemClickListener(new OnItemClickListener<CoinPayBean>() {
            @Override
            public void onItemClick(CoinPayBean coinPayBean, int i) {
                selectedPayMethod = coinPayBean;
                payAdapter.setSelectedPosition(i);
            }
        });

        payRecyclerView.setAdapter(payAdapter);

        // Checks run in order: adolescent mode first, then the payment method (with a toast), then
        // the package (silent return); the loading dialog appears only after all three pass.
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // purchases are blocked while adolescent mode is on
                boolean isAdolescent = SharedPrefs.getInstance().getBooleanWithDefault("Adolescent", false);
                if (isAdolescent) {
                    Navigator.startAdolescentMode(context, false);
                    return;
                }

                if (selectedPayMethod == null) {
                    ToastUtils.showToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                    return;
                }

                if (selectedCoin == null) {
                    return;
                }

                showLoading();

                String payType = selectedPayMethod.getId();

                // pay type "4" is charged directly through an order request
                if (payType.equals("4")) {
                    HttpUtils.getChargeOrder(selectedCoin.getId(), "4", new HttpEntityCallBack<BaseEntity<OrderEntity>>() {
                        @Override
                        public void onError(int errCode, String msg) {
                            super.onError(errCode, msg);
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(BaseEntity<OrderEntity> orderEntityBaseEntity, String msg) {
                            dismissLoading();
                            // The balance is fetched again from the server rather than adjusted
                            // locally.
                            loadAssetInfo();
                        }
                    });
                    return;
                }

                // payCoin receives the whole package with a provider key, while the "5" and "6"
                // branches pass only the package id with the numeric type and a trailing 1; both
                // report back through the PayCallback set below.
                if (payType.equals("1")) {
                    paymentHelper.payCoin("ali", selectedCoin, 0);
                } else if (payType.equals("2")) {
                    paymentHelper.payCoin("wx", selectedCoin, 0);
                } else if (payType.equals("5")) {
                    paymentHelper.dispatchPay("fuali", selectedCoin.getId(), 5, 1);
                } else if (payType.equals("6")) {
                    paymentHelper.dispatchPay("fuwx", selectedCoin.getId(), 6, 1);
                }
            }
        });

        coinRecyclerView = findViewById(R.id.list_coin);
        // A two-column grid referenced through its LinearLayoutManager supertype; with reverse
        // layout off, packages appear in response order.
        LinearLayoutManager coinLayoutManager = new GridLayoutManager(context, 2);
        coinLayoutManager.setReverseLayout(false);
        coinRecyclerView.setLayoutManager(coinLayoutManager);

        coinAdapter = new CoinAdapter(context, R.drawable.coin_normal_item_bg);
        coinAdapter.setOnItemClickListener(new OnItemClickListener<CoinEntity>() {
            @Override
            public void onItemClick(CoinEntity coinEntity, int i) {
                // The tag holds the source CoinBean set in loadChargeRule; an entry without a tag
                // is ignored, leaving the selection and label unchanged.
                Object tag = coinEntity.getTag();
                if (tag == null) {
                    return;
                }
                selectedCoin = (CoinBean) tag;
                // The money value is placed between two fixed text pieces, so a package with money
                // 6 shows the prefix, then "6", then the suffix.
                payButton.setText("\u786e\u5b9a\u652f\u4ed8" + selectedCoin.getMoney() + "\u5143");
            }
        });
        coinRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        coinRecyclerView.setAdapter(coinAdapter);

        paymentHelper = new PayHelper(this);
        // Both outcomes close the loading dialog, and only success refreshes the balance.
        paymentHelper.setCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                dismissLoading();
                loadAssetInfo();
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });

        // loadChargeRule also calls loadAssetInfo, so opening the screen issues both requests.
        loadChargeRule();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin;
    }

    private void loadChargeRule() {
        HttpUtils.getChargeRule(new HttpEntityCallBack<BaseEntity<BalanceBean>>() {

            @Override
            public void onSuccess(BaseEntity<BalanceBean> entity, String msg) {
                // Both grids come from one response; replaceDataWithoutNotify followed by a single
                // notifyDataSetChanged redraws each grid once.
                List<CoinPayBean> moenylist = entity.getData().getPaylist();
                payAdapter.replaceDataWithoutNotify(moenylist);
                payAdapter.notifyDataSetChanged();

                List<CoinBean> rule = entity.getData().getRule();

                List<CoinEntity> list1 = new ArrayList<>();
                // Each package becomes a display entity: the title is the coin count plus a
                // suffix, and the subtitle is a fixed prefix plus the price. For coin 60 and money
                // 6 this gives "60" plus the suffix and the prefix plus "6"; the package itself is
                // stored as the tag for the click handler.
                for (CoinBean b : rule) {
                    CoinEntity coinEntity = new CoinEntity();
                    coinEntity.setTag(b);
                    coinEntity.setTitle(b.getCoin() + "\u94bb\u77f3");
                    coinEntity.setSubTitle("\uffe5" + b.getMoney());
                    list1.add(coinEntity);
                }
                coinAdapter.replaceDataWithoutNotify(list1);
                coinAdapter.notifyDataSetChanged();

                // The whole response data is also handed to paymentHelper.
                paymentHelper.chargeByAli(entity.getData());

                // An empty rule list leaves selectedCoin unchanged, which is null on first load,
                // so the pay button then returns silently.
                if (rule.size() > 0) {
                    selectedCoin = rule.get(0);
                    payButton.setText("\u786e\u5b9a\u652f\u4ed8" + selectedCoin.getMoney() + "\u5143");
                }
            }
        });
        // Runs as soon as the rule request is queued, not after its response arrives.
        loadAssetInfo();
    }

    private void loadAssetInfo() {
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> entity, String msg) {
                // Prepending "" turns whatever getCoin returns into a String for setText.
                balanceText.setText("" + entity.getData().getCoin());
            }
        });
    }
}
