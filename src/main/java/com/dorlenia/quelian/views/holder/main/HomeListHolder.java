/*
 * One page of users in a pull-to-refresh list; the listType given to the constructor chooses which
 * of four paged requests feeds it. The CommonRefreshView asks the DataHelper to loadData with an
 * index and a count. A successful response hands its items to the view's callback and then removes
 * duplicates from the adapter, while an error reports failure. Tapping a user opens that user's
 * home screen, and refreshData asks the view to refresh once initView has run.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.OnlineUserAdapter;
import app.adapter2.BaseListAdapter;
import app.session.UserSession;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.listener.OnItemClickListener;

public class HomeListHolder extends RefreshableHolder {
    private OnlineUserAdapter adapter;
    private CommonRefreshView refreshView;
    /**
     * Read by setArgs from the first of the holder's args and used on every page request.
     */
    private int listType;

    public HomeListHolder(Context context, ViewGroup parent, int listType) {
        super(context, parent, listType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_view;
    }

    /**
     * The first arg must be an Integer: it is cast and unboxed into listType. The base handling
     * runs first.
     */
    @Override
    protected void setArgs(Object... args) {
        super.setArgs(args);
        listType = (int)args[0];
    }

    @Override
    public void initView() {
        refreshView = findView(R.id.refresh_view);

        refreshView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OnlineUserAdapter(context);
        adapter.setOnItemClickListener(new OnItemClickListener<HomeEntity>() {
            @Override
            public void onItemClick(HomeEntity data, int position) {
                // The tapped entry's id picks which user's home opens.
                Navigator.openUserHome(context, data.getId());
            }
        });
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<HomeEntity>() {
            @Override
            public BaseListAdapter<HomeEntity> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int index, int count, final DataCallback<HomeEntity> callback) {
                HttpEntityCallBack httpCallback = new HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ListEntity<HomeEntity>> result, String tips) {
                        // The server response wraps the page twice; the inner list is what the
                        // refresh view receives.
                        ListEntity<HomeEntity> list = result.getData();
                        callback.onSuccess(list.getData());
                        // Runs after the new page has been handed over, so duplicates coming in
                        // with this page are included.
                        adapter.removeDuplicates();
                    }

                    @Override
                    public void onError(int code, String tips) {
                        // The base error handling runs before the refresh view is told the page
                        // failed.
                        super.onError(code, tips);
                        callback.onFailure();
                    }
                };

                // listType selects which list is requested: home, active, latest or nearby
                if(listType == 0) {
                    HttpUtils.homeList(index, count, httpCallback);
                } else if(listType == 1) {
                    HttpUtils.activeList(index, count, httpCallback);
                } else if(listType == 2) {
                    HttpUtils.latestList(index, count, httpCallback);
                } else if(listType == 3) {
                    // The nearby list is keyed on the city of the user in the current session.
                    HttpUtils.nearList(index, count, UserSession.getInstance().getUser().getCity(), httpCallback);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        if(refreshView != null) {
            refreshView.refresh();
        }
    }
}
