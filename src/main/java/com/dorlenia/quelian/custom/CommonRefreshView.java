/*
 * Builds its view tree in code: the RecyclerView and an empty-view container share one
 * FrameLayout, which becomes the SmartRefreshLayout's content. Every load goes through loadPage,
 * which numbers the request and drops any answer except the latest. setDataHelper should come
 * before the first load; without a helper, loads finish at once with nothing.
 */
package com.dorlenia.quelian.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.BaseListAdapter;

/**
 * A paged list: a SmartRefreshLayout around a RecyclerView, with an optional empty view. Pulling
 * down (or refresh/initData) loads page 1 and replaces the items; loading more asks for the next
 * page and appends it. A page that comes back empty ends loading more until the next refresh.
 * The pages come from the DataHelper, the items go to the adapter it supplies.
 */
public class CommonRefreshView extends FrameLayout {
    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;
    private int emptyLayoutId;
    private DataHelper dataHelper;
    private BaseListAdapter adapter;
    /**
     * Page size handed to the helper; 20 unless setItemCount changes it.
     */
    private int itemCount = 20;
    /**
     * The last page that loaded successfully. Load more asks for the page after it, and a failed
     * load leaves it unchanged.
     */
    private int page;
    /**
     * Number of the latest request; an answer carrying a different number is stale.
     */
    private int request;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyContainer = new FrameLayout(context);
        emptyContainer.setVisibility(View.GONE);
        FrameLayout content = new FrameLayout(context);
        content.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setRefreshContent(content);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Example: after pages 1 and 2 have loaded, load more asks for page 3.
                loadPage(page + 1);
            }
        });
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the helper's adapter for the list at once.
     */
    public <T> void setDataHelper(DataHelper<T> helper) {
        dataHelper = helper;
        adapter = helper.getAdapter();
        // With a null adapter nothing is attached, and loadPage asks the helper again before each
        // load.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void refresh() {
        loadPage(1);
    }

    public void initData() {
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void loadPage(final int pageIndex) {
        // Without a helper, both spinners are finished so neither stays on screen.
        if (dataHelper == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (adapter == null) {
            setDataHelper(dataHelper);
        }
        // A newer load, such as a pull-to-refresh while page 3 is loading, makes the page 3 answer
        // stale, and that answer is then ignored.
        final int id = ++request;
        dataHelper.loadData(pageIndex, itemCount, new DataHelper.DataCallback() {
            @Override
            public void onSuccess(List list) {
                if (id != request) {
                    return;
                }
                // A null list from the helper counts as an empty page.
                if (list == null) {
                    list = new ArrayList();
                }
                page = pageIndex;
                // Page 1 replaces the items and allows load more again; an empty page 1 shows the
                // empty view.
                if (pageIndex == 1) {
                    if (adapter != null) {
                        adapter.setData(list);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                    showEmpty(list.isEmpty());
                } else if (adapter != null) {
                    adapter.addData(list);
                }
                // Any empty page, page 1 included, marks no more data. Example: page 4 with 0
                // items stops load more until the next refresh.
                if (list.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Runs after the adapter has the items.
                dataHelper.onLoaded(list, pageIndex);
            }

            @Override
            public void onError() {
                if (id != request) {
                    return;
                }
                // A failure finishes only the spinner for the kind of load that failed, marked as
                // unsuccessful; the items and the page number stay as they were.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    private void showEmpty(boolean empty) {
        // The empty layout is inflated once, on the first empty result, and then kept.
        if (empty && emptyLayoutId != 0 && emptyContainer.getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(emptyLayoutId, emptyContainer, true);
        }
        // Without an empty layout the container stays hidden.
        emptyContainer.setVisibility(empty && emptyLayoutId != 0 ? View.VISIBLE : View.GONE);
    }

    public void setEmptyLayoutId(int layoutId) {
        emptyLayoutId = layoutId;
        // Drops the old inflated view, so the next empty result inflates the new layout.
        emptyContainer.removeAllViews();
    }

    /**
     * Page size asked of the DataHelper.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Adds the decoration; earlier ones are kept.
        addItemDecoration(decoration);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter recyclerAdapter) {
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Supplies the list's adapter and its pages. Subclasses override one spelling of each:
     * getAdapter, createAdapter or getDataHelper for the adapter; loadData, loadPage or
     * requestData for a page (1-based, with the page size).
     */
    public abstract static class DataHelper<T> {

        /**
         * Each default passes on to the next: getAdapter, then createAdapter, then getDataHelper,
         * which returns null if none of them is overridden.
         */
        public BaseListAdapter<T> getAdapter() {
            return createAdapter();
        }

        public BaseListAdapter<T> createAdapter() {
            return getDataHelper();
        }

        public BaseListAdapter<T> getDataHelper() {
            return null;
        }

        /**
         * loadData passes to loadPage and loadPage to requestData, so overriding any one of them
         * is enough.
         */
        public void loadData(int page, int pageSize, DataCallback<T> callback) {
            loadPage(page, pageSize, callback);
        }

        public void loadPage(int page, int pageSize, DataCallback<T> callback) {
            requestData(page, pageSize, callback);
        }

        public void requestData(int page, int pageSize, DataCallback<T> callback) {
        }

        /**
         * Called after each page has been put into the list.
         */
        public void onLoaded(List<T> list, int page) {
        }

        /**
         * The answer for one page. A failure may be reported under any of its spellings; no data
         * is an empty page.
         */
        public interface DataCallback<T> {
            void onSuccess(List<T> list);

            void onError();

            /**
             * Both failure spellings end in onError.
             */
            default void onFailure() {
                onError();
            }

            default void onLoadFailed() {
                onError();
            }

            /**
             * Counts as a successful empty page, so in loadPage it ends load more, and on page 1
             * it shows the empty view.
             */
            default void onNoData() {
                onSuccess(new ArrayList<T>());
            }
        }
    }
}
