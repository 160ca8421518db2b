/*
 * Shows the "footprint" visitor records as a paged list in CommonRefreshView. A DataHelper gives
 * the view its adapter and loads each page from the server by page number and count. The helper is
 * installed before refresh() starts the first load.
 */
package com.dorlenia.quelian.ui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.VisitorAdapter;
import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.VisitorEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.listener.OnItemClickListener;

/**
 * 访问记录
 */
public class VisitMyActivity extends AbsActivity {
    private VisitorAdapter visitorAdapter;
    private CommonRefreshView refreshView;


    @Override
    protected void initView() {

        super.initView();
        setTitleText("足迹");
        visitorAdapter = new VisitorAdapter(context, false);
        // Tapping a visitor does nothing here.
        visitorAdapter.setOnItemClickListener(new OnItemClickListener<VisitorEntity>() {
            @Override
            public void onItemClick(VisitorEntity entity, int position) {

            }
        });
        refreshView = findViewById(R.id.refreshView);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        // Draws the divider_wave drawable between the vertical list items.
        itemDecoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.divider_wave));
        refreshView.addItemDecoration(itemDecoration);

        refreshView.setLayoutManager(new LinearLayoutManager(context));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VisitorEntity>() {
            @Override
            public BaseListAdapter<VisitorEntity> getAdapter() {
                return visitorAdapter;
            }

            @Override
            public void loadData(int p, int loadCount, final DataCallback<VisitorEntity> callback) {
                HttpUtils.getToVisitList(p, loadCount, new HttpEntityCallBack<BaseEntity<ListEntity<VisitorEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<VisitorEntity>> result, String msg) {
                        // The outer BaseEntity wraps a ListEntity, and that ListEntity's own data
                        // is the list of visitors for this page.
                        List<VisitorEntity> list = result.getData().getData();
                        callback.onSuccess(list);
                    }
                });
            }
        });
        // Both pull-to-refresh and load-more are enabled; refresh() loads the first page through
        // the helper set above.
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        refreshView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_me;
    }
}
