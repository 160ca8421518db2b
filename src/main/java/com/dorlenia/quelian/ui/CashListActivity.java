/*
 * Shows the paged withdrawal history in a vertical list with dividers. CommonRefreshView drives
 * the paging through the DataHelper: it takes the adapter from getAdapter and asks loadData for
 * each page. loadData fetches that page of cash records and reports either the list or an error
 * through the callback. initData starts the first load once the helper is set.
 */
package com.dorlenia.quelian.ui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CashListEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.adapter.CashListAdapter;
import app.adapter2.BaseListAdapter;

public class CashListActivity extends AbsActivity {
    private CashListAdapter cashAdapter;
    private CommonRefreshView refreshView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("提现记录");

        refreshView = findViewById(R.id.refreshView);
        cashAdapter = new CashListAdapter(context);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.vertical_divider));
        refreshView.addItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<CashListEntity>() {

            @Override
            public BaseListAdapter<CashListEntity> getAdapter() {
                return cashAdapter;
            }

            @Override
            public void loadData(int pageIndex, int pageSize, DataCallback<CashListEntity> callback) {
                // pageIndex and pageSize are passed through unchanged, so the refresh view decides
                // which page to request.
                HttpUtils.getCashRecord(pageIndex, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<CashListEntity>>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // Errors reach the callback after the base handling, so the refresh view
                        // learns of failures as well as results.
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<CashListEntity>> data, String msg) {
                        List<CashListEntity> cashListEntities = data.getData().getData();
                        callback.onSuccess(cashListEntities);
                    }
                });
            }
        });
        // Comes after setDataHelper because the first load goes through the helper.
        refreshView.initData();
    }
}
