/*
 * Shows a paged vertical list of dynamic entries. listType 0 loads the general list; any other
 * value loads the attention list. listType comes from the first argument in processArguments. The
 * adapter is built once and reports everything back to this holder. An item click opens
 * DynamicDetailsActivity. User, comment, like and share actions go to itemListener, while video
 * playback and image previews go to videoListener; each is dropped when its listener is unset.
 */
package app.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.DynamicDetailsActivity;
import com.dorlenia.quelian.views.holder.main.RefreshableHolder;
import com.dorlenia.quelian.views.view.VideoView;

import app.util2.DensityUtils;

import app.adapter2.BaseListAdapter;

import app.dynamic.comments.DynamicAdapter;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

import cn.bar.R;

import java.util.ArrayList;

public class DynamicListHolder extends RefreshableHolder implements DynamicAdapter.OnDynamicActionListener,
        OnItemClickListener<DynamicEntity>, DynamicAdapter.DynamicActionCallback {
    private CommonRefreshView listView;
    private DynamicAdapter adapter;
    private int listType;
    /**
     * Receives video playback and image-preview requests from the list items.
     */
    private DynamicAdapter.OnDynamicActionListener videoListener;
    /**
     * Receives user, comment, like and share taps from the list items.
     */
    private DynamicAdapter.DynamicActionCallback itemListener;

    public DynamicListHolder(Context context, ViewGroup parentView, int viewType) {
        super(context, parentView, viewType);
    }

    @Override
    public void initViews() {
        listView = findView(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        listView.setDataHelper(new CommonRefreshView.DataHelper<DynamicEntity>() {
            @Override
            public BaseListAdapter<DynamicEntity> createAdapter() {
                // The adapter is created once and reused if the list asks for it again, keeping
                // the data and listeners it already has.
                if (adapter == null) {
                    adapter = new DynamicAdapter(mContext, "", DensityUtils.dp2px(70), DensityUtils.dp2px(50), true);
                    adapter.setOnItemClickListener(DynamicListHolder.this);
                    adapter.setDynamicActionListener(DynamicListHolder.this);
                    adapter.setActionCallback(DynamicListHolder.this);
                }
                return adapter;
            }

            @Override
            public void requestData(int page, int payload, final CommonRefreshView.DataHelper.DataCallback<DynamicEntity> callback) {
                HttpEntityCallBack callBack = new HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>>() {
                    @Override
                    public void onError(int code, String text) {
                        super.onError(code, text);
                        // Errors are reported as a failure, not as "no data", so the refresh view
                        // can tell the two apart.
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<DynamicEntity>> entity, String text) {
                        ListEntity<DynamicEntity> dynamicList = entity.getData();
                        callback.onSuccess(dynamicList.getData());
                    }
                };
                // listType chooses the endpoint for every page, both on refresh and on load-more.
                if (listType == 0) {
                    HttpUtils.getDynamicList(page, payload, callBack);
                } else {
                    HttpUtils.getDynamicAttentList(page, payload, callBack);
                }
            }
        });
    }

    @Override
    protected void processArguments(Object... params) {
        super.processArguments(params);
        // The first argument must be an int; there is no length check, so calling this without
        // arguments throws.
        listType = (int) params[0];
    }

    public void resetState() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dynamic_list;
    }

    @Override
    public void refreshData() {
        // Reloads from the first page through requestData; the null check allows calls before
        // initViews.
        if (listView != null) listView.refresh();
    }

    @Override
    public void onItemClick(DynamicEntity item, int position) {
        DynamicDetailsActivity.forward(mContext, item);
    }

    public void setVideoListener(DynamicAdapter.OnDynamicActionListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setItemListener(DynamicAdapter.DynamicActionCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Empties the adapter's data and redraws its items locally, without a network request.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearData();
            adapter.refreshItems();
        }
    }

    @Override
    public void onUserClick(DynamicEntity entity) {
        if (itemListener != null) itemListener.onUserClick(entity);
    }

    @Override
    public void onCommentClick(DynamicEntity entity) {
        if (itemListener != null) itemListener.onCommentClick(entity);
    }

    @Override
    public void onLikeClick(DynamicEntity entity, TextView view) {
        if (itemListener != null) itemListener.onLikeClick(entity, view);
    }

    @Override
    public void onShareClick(DynamicEntity entity) {
        if (itemListener != null) itemListener.onShareClick(entity);
    }

    @Override
    public void onPlayVideo(FrameLayout container, View controller, VideoView view) {
        if (videoListener != null) videoListener.onPlayVideo(container, controller, view);
    }

    @Override
    public void onPreviewImages(ArrayList<String> list, int pos, ResultCallback2<Boolean> callback) {
        if (videoListener != null) videoListener.onPreviewImages(list, pos, callback);
    }
}
