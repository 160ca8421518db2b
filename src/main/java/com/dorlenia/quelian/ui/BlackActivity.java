/*
 * Shows the user's black list as a paged, pull-to-refresh list. A BlackListAdapter holds the rows.
 * The DataHelper given to the CommonRefreshView fetches each page through HttpUtils.blackList and
 * hands the unwrapped user list back through the refresh callback. The first page is requested at
 * the end of initView, once the helper is attached.
 */
package com.dorlenia.quelian.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BlackListAdapter;
import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.listener.OnItemClickListener;

public class BlackActivity extends AbsActivity {
    private CommonRefreshView refreshView;
    private BlackListAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("黑名单");
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BlackListAdapter(context);
        adapter.setOnItemClickListener(new OnItemClickListener<UserEntity>() {
            @Override
            public void onItemClick(UserEntity bean, int position) {

            }
        });

        // getDataHelper returns the adapter field created above, so loaded rows end up in that
        // instance.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserEntity>() {
            @Override
            public BaseListAdapter<UserEntity> getDataHelper() {
                return adapter;
            }

            @Override
            public void loadData(int p, int pageSize, final DataCallback<UserEntity> callback) {
                 // p is the page number from the refresh view and is passed on unchanged with the
                 // page size.
                 HttpUtils.blackList(p, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>>() {

                    @Override
                    public void onError(int code, String msg) {
                        // The base error handling runs first, and then the refresh view is told
                        // the page failed.
                        super.onError(code, msg);
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<UserEntity>> entity, String msg) {
                        List<UserEntity> data = entity.getData().getData();
                        callback.onSuccess(data);
                    }
                });
            }
        });
        // This is called after setDataHelper, so the refresh has a helper to load through.
        refreshView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black;
    }


}
