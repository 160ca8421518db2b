/*
 * Shows the signed-in user's visitors as a paged, pull-to-refresh list. initView builds the
 * adapter from the session user's VIP flag. It then gives the refresh view a DataHelper that
 * returns that adapter and loads each requested page through HttpUtils.getVisitorList. Each
 * response is unwrapped to its inner list and passed to the view's callback, and a failed request
 * reports a failure instead. Tapping a row opens that visitor's home page only when the session
 * user is VIP at the moment of the click.
 */
package com.dorlenia.quelian.ui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.VisitorAdapter;
import app.adapter2.BaseListAdapter;
import app.session.UserSession;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.VisitorEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import java.util.List;

import app.listener.OnItemClickListener;

public class VisitOtherActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private VisitorAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("访客");

        // The session user is dereferenced directly, so a session with no user throws a
        // NullPointerException here.
        UserEntity user = UserSession.getInstance().getUser();
        // The VIP flag given to the adapter is fixed when the adapter is created, while the click
        // handler below reads the session again on every tap.
        adapter = new VisitorAdapter(context, user.getIsVip() == 1);
        adapter.setOnItemClickListener(new OnItemClickListener<VisitorEntity>() {
            @Override
            public void onItemClick(VisitorEntity item, int position) {
                // Only VIP users may open a visitor's profile
                if (UserSession.getInstance().getUser().getIsVip() == 1) {
                    Navigator.startUserHome(context, item.getUserInfo().getId());
                }
            }
        });

        refreshView = findViewById(R.id.refreshView);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divider_recyclerview));
        refreshView.addItemDecoration(decoration);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        // The helper connects the refresh view to this screen: it returns the adapter to fill and
        // fetches each page the view asks for.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VisitorEntity>() {
            @Override
            public BaseListAdapter<VisitorEntity> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int page, int pageSize, final CommonRefreshView.DataHelper.DataCallback<VisitorEntity> callback) {
                // page and pageSize are passed to the request unchanged.
                HttpUtils.getVisitorList(page, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<VisitorEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // The base error handling runs first, then the view is told this page
                        // failed so it gets an answer even on error.
                        super.onError(code, msg);
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<VisitorEntity>> data, String info) {
                        // The list sits two wrappers deep: the response envelope holds a
                        // ListEntity, which holds the visitor list.
                        List<VisitorEntity> list = data.getData().getData();
                        callback.onSuccess(list);
                    }
                });
            }
        });
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        // This is called after the adapter, decoration, layout manager, helper and both enable
        // flags are set up.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit;
    }
}
