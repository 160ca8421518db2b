/*
 * Lists the user's invites page by page, under header counts taken from the InviteInfoEntity in
 * the "invinfo" extra. initView shows today's and total invite counts and links the header to the
 * invite-info page with the same entity. It sets a DataHelper whose loadPage fetches a page from
 * HttpUtils.getInviteList, then creates the InviteAdapter and triggers the first refresh. The
 * extra must be present, since the counts are read from it directly.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.InviteInfoEntity;
import com.dorlenia.quelian.entity.InviteInfoListEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

import app.adapter.InviteAdapter;
import app.adapter2.BaseListAdapter;

import router.Navigator;

public class InvitelistActivity extends AbsActivity {
    private InviteAdapter dataSource;
    private CommonRefreshView refreshView;
    private InviteInfoEntity inviteInfo;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("邀请码");
        inviteInfo = getIntent().getParcelableExtra("invinfo");
        findViewById(R.id.invInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same entity this screen received.
                Navigator.openInviteInfo(context, inviteInfo);
            }
        });

        TextView todayCountText = findViewById(R.id.todayinvite);
        TextView invCountText = findViewById(R.id.invCount);
        // Concatenating with "" turns the counts into Strings before setText.
        todayCountText.setText("" + inviteInfo.getInviteTodayCount());
        invCountText.setText("" + inviteInfo.getInviteCount());
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<InviteInfoListEntity>() {
            @Override
            public BaseListAdapter<InviteInfoListEntity> getAdapter() {
                // Reads the field at call time, so it returns the adapter assigned below, not the
                // null the field holds while the helper is being set.
                return dataSource;
            }

            @Override
            public void loadPage(int pageIndex, int pageSize, final DataCallback<InviteInfoListEntity> callback) {
                HttpUtils.getInviteList(pageIndex, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<InviteInfoListEntity>>>() {

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        // After the base handling, the callback is told the page failed.
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<InviteInfoListEntity>> entity, String msg) {
                        // The records sit two levels down: BaseEntity wraps a ListEntity, which
                        // wraps the list.
                        List<InviteInfoListEntity> data = entity.getData().getData();
                        callback.onSuccess(data);

                    }
                });
            }
        });
        // Assigned before refresh, so getAdapter has an adapter to return once loading starts.
        dataSource = new InviteAdapter(context);
        refreshView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invlist;
    }
}
