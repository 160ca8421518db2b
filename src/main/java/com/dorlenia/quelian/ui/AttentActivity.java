/*
 * Lists the users the current user follows, through a CommonRefreshView that pages results from
 * HttpUtils.getAttentList. Each row shows its follow state, and its action button calls
 * HttpUtils.setAttent and then refreshes the whole list. Tapping a row opens that user's home
 * page. The adapter callbacks read refreshView only when clicked, which is why it can be assigned
 * after them.
 */
package com.dorlenia.quelian.ui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.adapter.UserAdapter;
import app.adapter2.BaseListAdapter;

import router.Navigator;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

public class AttentActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private UserAdapter attentAdapter;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("关注");
        attentAdapter = new UserAdapter(context);
        // An isAttent of 1 reads as followed; any other value reads as not followed.
        attentAdapter.setActionCallback(new UserAdapter.UserActionCallback() {
            @Override
            public String getActionText(UserEntity entity) {
                if(entity.getIsAttent()==1){
                    return "已关注";
                }
                return "未关注";
            }

            @Override
            public void onActionClick(final UserEntity entity) {
                // The returned AttentEntity is ignored. The list is refreshed so every row shows
                // the state the server now reports.
                HttpUtils.setAttent(context, entity.getId(), new ResultCallback2<AttentEntity>() {
                    @Override
                    public void onResult(AttentEntity data) {
                        refreshView.refresh();
                    }
                });
            }
        });
        attentAdapter.setOnItemClickListener(new OnItemClickListener<UserEntity>() {
            @Override
            public void onItemClick(UserEntity uid, int position) {
                Navigator.openUserHome(context, uid.getId());
            }
        });
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.custom_divider));
        refreshView.addItemDecoration(decoration);
        // CommonRefreshView calls loadData with a page number and page size. The inner list of the
        // paged response goes to callback.onSuccess, and errors go through the base handler before
        // calling callback.onFailure.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserEntity>() {


            @Override
            public BaseListAdapter<UserEntity> getAdapter() {
                return attentAdapter;
            }

            @Override
            public void loadData(int p, int itemCount, final DataCallback<UserEntity> callback) {
                HttpUtils.getAttentList(p, itemCount, new HttpEntityCallBack<BaseEntity<ListEntity<UserEntity>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ListEntity<UserEntity>> data, String msg) {
                        List<UserEntity> list = data.getData().getData();
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onFailure();
                    }
                });
            }
        });
        // Enables pull-to-refresh and load-more; the final refresh triggers the first loadData.
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        refreshView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c_refresh_view2;
    }
}
