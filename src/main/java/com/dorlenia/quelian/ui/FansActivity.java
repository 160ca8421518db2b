/*
 * Shows a paged list of users from getFollowList, with a follow action on each row.
 * CommonRefreshView drives paging: its DataHelper forwards page and pageSize and hands each page
 * of users to the callback, with both pull-to-refresh and load-more enabled. Each row's action
 * label comes from getIsAttent. Tapping the action calls setAttent and then refreshes the whole
 * list, so the labels are re-read from the server. Tapping the row itself opens that user's detail
 * screen.
 */
package com.dorlenia.quelian.ui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.UserAdapter;
import cn.bar.R;
import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import java.util.List;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

public class FansActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private UserAdapter fansAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("粉丝");
        fansAdapter = new UserAdapter(context);
        fansAdapter.setActionCallback(new UserAdapter.UserActionCallback() {
            @Override
            public String getActionText(UserEntity bean) {
                // Only the value 1 counts as followed. Any other value, for example 0 or 2, gets
                // the other label.
                if(bean.getIsAttent() == 1){
                    return "已关注";
                }else{
                    return "未关注";
                }
            }

            @Override
            public void onActionClick(UserEntity bean) {
                // The row is not updated locally. Once setAttent returns, the list is reloaded
                // through refreshView, and the new label comes from that reload.
                HttpUtils.setAttent(context, bean.getId(), new ResultCallback2<AttentEntity>() {
                    @Override
                    public void onResult(AttentEntity data) {
                        // refreshView is assigned further down in initView. This works because the
                        // callback runs only after a click, when initView has long finished.
                        refreshView.refresh();
                    }
                });
            }
        });
        fansAdapter.setOnItemClickListener(new OnItemClickListener<UserEntity>() {
            @Override
            public void onItemClick(UserEntity bean, int position) {
                Navigator.openUserDetail(context, bean.getId());
            }
        });

        // The adapter and its callbacks are built before the view lookup. Only the calls from here
        // on need refreshView to be assigned.
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration1 = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        decoration1.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_divider));
        refreshView.addItemDecoration(decoration1);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserEntity>() {
            @Override
            public BaseListAdapter<UserEntity> getAdapter() {
                return fansAdapter;
            }

            @Override
            public void loadData(int page, int pageSize, final DataCallback<UserEntity> callback) {
                // page and pageSize go straight to the request, so paging is decided by
                // CommonRefreshView.
                HttpUtils.getFollowList(page, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onError();// 无论成功还是失败，都调用callback的相应方法
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<UserEntity>> baseEntity, String msg) {
                        // The users are nested: the response's data field holds a ListEntity,
                        // whose own data field holds the list.
                        List<UserEntity> list = baseEntity.getData().getData();
                        callback.onSuccess(list);
                    }
                });
            }
        });
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        // initData is called last, once the adapter, layout manager, divider and the refresh and
        // load-more flags are all set.
        refreshView.initData();
    }

}
