/*
 * Shows a three-column grid of photos, with refresh and paging handled by CommonRefreshView. The
 * view gets its adapter and pages through the DataHelper set in initViews. That helper creates a
 * PhotoAdapter on first request and loads each page with HttpUtils.getMineList, handing the list
 * or the error back to the view's callback. Tapping a photo opens its detail screen.
 */
package app.dynamic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.PhotoBean;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.PhotoDetailActivity;

import app.adapter.PhotoAdapter;
import app.adapter2.BaseListAdapter;
import app.listener.OnItemClickListener;

import java.util.List;

public class PhotoGridPage extends OneShotHolder implements OnItemClickListener<PhotoBean> {

    private CommonRefreshView photoList;
    private PhotoAdapter photoAdapter;

    public PhotoGridPage(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.page_photo_grid;
    }

    @Override
    public void initViews() {
        photoList = findViewById(R.id.rw_recyclerView);
        // Three columns, scrolling vertically.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        photoList.setLayoutManager(gridLayoutManager);
        final GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(mContext, 0, 2.0F, 0.0F);
        gridSpacingDecoration.setOffsetsOnly(true);
        photoList.setItemDecoration(gridSpacingDecoration);
        photoList.setDataHelper(new CommonRefreshView.DataHelper<PhotoBean>() {
            @Override
            public BaseListAdapter<PhotoBean> getAdapter() {
                // The adapter is built once and reused for every later request, with this page as
                // its click listener.
                if (photoAdapter == null) {
                    photoAdapter = new PhotoAdapter(mContext);
                    photoAdapter.setOnItemClickListener(PhotoGridPage.this);
                }
                return photoAdapter;
            }

            @Override
            public void loadData(int page, int pageSize, CommonRefreshView.DataHelper.DataCallback<PhotoBean> callBack) {
                // page and pageSize are passed through exactly as the refresh view supplies them.
                HttpUtils.getMineList(page, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<PhotoBean>>>() {
                    @Override
                    public void onSuccess(BaseEntity<ListEntity<PhotoBean>> entity, String msg) {
                        // The inner list of the response is passed to the refresh view unchanged.
                        List<PhotoBean> list = entity.getData().getData();
                        callBack.onSuccess(list);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The base error handling runs first, then the view is told that the load
                        // failed.
                        super.onError(code, message);
                        callBack.onError();
                    }
                });
            }
        });
    }

    /**
     * Does nothing before initViews has found the list view; after that it asks the view to
     * reload.
     */
    public void refreshPhotos() {
        if (photoList != null) {
            photoList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Resources are released before the base holder is torn down.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onPhotoClick(final PhotoBean photoBean, int pos) {
        // The position is unused; only the tapped photo is passed on to the detail screen.
        PhotoDetailActivity.startPhotoDetail(mContext, photoBean);
    }

    @Override
    public void releaseResources() {

    }
}
