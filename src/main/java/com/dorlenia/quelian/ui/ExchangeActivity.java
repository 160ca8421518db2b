/*
 * Shows the user's votes and coin balances above a three-column grid of exchange options, and
 * submits the chosen option to the server. The grid is filled through CommonRefreshView: its
 * DataHelper clears the adapter and then passes the exchange-rule list to the refresh callback.
 * loadAssetInfo calls refreshView.initData and then requests the balances. Tapping a grid cell
 * only records the bean in selectedCoin. The exchange button sends that bean's id and, on success,
 * calls loadAssetInfo again.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CoinAdapter2;
import cn.bar.R;
import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CoinBean;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.ExchangeEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.ToastUtils;

import java.util.List;

import app.listener.OnItemClickListener;

public class ExchangeActivity extends AbsActivity {

    private TextView tvVotes;
    private TextView tvCoin;
    private CommonRefreshView refreshView;
    private CoinAdapter2 coinAdapter;
    /**
     * The last tapped option. It stays null until the user taps a cell, and the exchange button
     * stops at its null check until then. Clearing the adapter in loadData does not reset it, so
     * after a reload it still holds the previously tapped bean.
     */
    private CoinBean selectedCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    /**
     * Calls refreshView.initData before it requests the balances. initView calls this only after
     * the DataHelper, layout manager and decoration are all set on refreshView.
     */
    private void loadAssetInfo() {
        refreshView.initData();
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> baseEntity, String msg) {
                AssetInfoEntity entity = baseEntity.getData();
                // Only onSuccess is overridden in this callback, so a failed request leaves both
                // text views with their previous text.
                tvVotes.setText(entity.getVotes());
                tvCoin.setText(entity.getCoin());
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        setTitleText("兑换");
        tvVotes = findViewById(R.id.tvVotes);
        tvCoin = findViewById(R.id.tvCoin);
        refreshView = findViewById(R.id.refreshView);
        coinAdapter = new CoinAdapter2(context);
        coinAdapter.setOnItemClickListener(new OnItemClickListener<CoinBean>() {
            @Override
            public void onItemClick(CoinBean bean, int position) {
                selectedCoin = bean;
            }
        });
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<CoinBean>() {
            @Override
            public BaseListAdapter<CoinBean> getAdapter() {
                return coinAdapter;
            }

            @Override
            public void loadData(int page, int pageSize, final DataCallback<CoinBean> callback) {
                // Empties the grid before the request. page and pageSize are not passed on, so every load
                // fetches the whole rule list rather than one page.
                coinAdapter.clear();
                HttpUtils.getExchangeRule(new HttpEntityCallBack<BaseEntity<ExchangeEntity>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onError();// 无论成功还是失败，都调用callback的相应方法
                    }

                    @Override
                    public void onSuccess(BaseEntity<ExchangeEntity> baseEntity, String msg) {
                        // The list under getRule() becomes the data for this load. On error,
                        // callback.onError is called instead, so the refresh view hears back
                        // either way.
                        List<CoinBean> rule = baseEntity.getData().getRule();
                        callback.onSuccess(rule);
                    }
                });
            }
        });
        RecyclerView recyclerView = refreshView.getRecyclerView();
        // setHasFixedSize(true) tells RecyclerView that changes to the adapter's contents do not
        // change the RecyclerView's own size, so it can skip re-measuring itself on each update.
        recyclerView.setHasFixedSize(true);
        // Three columns, laid out top to bottom, not reversed.
        GridLayoutManager lm = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0, 5.0f, 20.0f);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);
        loadAssetInfo();
        findViewById(R.id.btnExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the request: until a cell has been tapped, the button only shows a toast
                // and returns.
                if (selectedCoin == null) {
                    ToastUtils.showToast("请选择金额");
                    return;
                }
                HttpUtils.doExchange(selectedCoin.getId(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> baseEntity, String msg) {
                        ToastUtils.showToast(msg);
                        // Reloads after a successful exchange so the votes and coin text are
                        // fetched again, and initData is called on the refresh view again.
                        loadAssetInfo();
                    }
                });
            }
        });
    }
}
