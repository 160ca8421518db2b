/*
 * Shows a paged list of income records in a CommonRefreshView. initView sets a divider and a
 * RecordDataSource adapter. It also sets a DataHelper whose loadPage asks HttpUtils.getVotesRecord
 * for a page, passes the inner record list on success and signals failure on error. It then
 * enables pull-to-refresh and load-more and triggers the first refresh.
 */
package com.dorlenia.quelian.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.RecordEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.adapter.RecordDataSource;
import app.adapter2.BaseListAdapter;

public class InComeListActivity extends AbsActivity {
    private RecordDataSource dataSource;
    private CommonRefreshView refreshView;
    /**
     * Starts loading through the refresh view rather than calling the server directly.
     */
    private void loadData() {
        refreshView.refresh();
    }
    @Override
    protected void initView() {
        super.initView();
        setTitleText("收益记录");
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        //分割线
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(context,LinearLayoutManager.VERTICAL);
        Drawable dw = ContextCompat.getDrawable(context,R.drawable.recycler_view_divider);
        ((DividerItemDecoration) decoration).setDrawable(dw);
        refreshView.addItemDecoration(decoration);
        // Created before the helper is set, so getAdapter returns this same instance each time it
        // is called.
        dataSource = new RecordDataSource(context);

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<RecordEntity>() {
            @Override
            public BaseListAdapter<RecordEntity> getAdapter() {
                return dataSource;
            }

            @Override
            public void loadPage(int pageIndex, int pageSize, final DataCallback<RecordEntity> callback) {
                HttpUtils.getVotesRecord(pageIndex, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ListEntity<RecordEntity>> entity, String msg) {
                        // Unwraps the page from the response: BaseEntity holds a ListEntity, which
                        // holds the records.
                        List<RecordEntity> data = entity.getData().getData();
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // The base error handling runs first, then the callback is told the page
                        // failed.
                        super.onError(errorCode, msg);
                        callback.onFailure();
                    }
                });
            }
        });
        // Both pull-to-refresh and paging are turned on before the first load.
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);

        loadData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth2;
    }
}
