/*
 * Shows the coin record history as a refreshable, pageable list. CommonRefreshView drives paging:
 * it asks the DataHelper for its adapter and calls loadData with a page number and size. loadData
 * fetches that page through getInvCoinRecord and reports the rows or the failure back through the
 * callback. Refresh and load-more are both enabled, and the first load is triggered at the end of
 * initView.
 */
package com.dorlenia.quelian.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RecordDataSource;
import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.RecordEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

public class CoinLogActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    /**
     * Created once before setDataHelper, so getAdapter returns the same instance on every call.
     */
    private RecordDataSource recordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_log;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("\u94bb\u77f3\u660e\u7ec6");

        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context));

        // Vertical dividers between rows, drawn with the shape_divider drawable instead of the
        // default one.
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_divider);
        decoration.setDrawable(drawable);
        refreshView.addItemDecoration(decoration);

        recordAdapter = new RecordDataSource(context);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<RecordEntity>() {
            @Override
            public BaseListAdapter<RecordEntity> getAdapter() {
                return recordAdapter;
            }

            @Override
            public void loadData(int pageNumber, final int pageSize, final DataCallback<RecordEntity> callback) {
                HttpUtils.getInvCoinRecord(pageNumber, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>>() {
                    @Override
                    public void onError(int errCode, String msg) {
                        // Reporting the error through the callback tells the refresh view that
                        // this page failed instead of leaving it waiting.
                        super.onError(errCode, msg);
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<RecordEntity>> recordEntityListEntityBaseEntity, String msg) {
                        // The rows sit two getData levels deep: the BaseEntity payload is a
                        // ListEntity whose own data is the row list.
                        List<RecordEntity> list = recordEntityListEntityBaseEntity.getData().getData();
                        callback.onSuccess(list);
                    }
                });
            }
        });

        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);

        // Called last, so the helper and both enable flags are in place before the first load.
        refreshData();
    }

    private void refreshData() {
        refreshView.refresh();
    }
}
