/*
 * Lists the gifts received by the user whose id arrives as the "uid" intent extra, in a
 * three-column vertical grid. A CommonRefreshView does the paging through the DataHelper set here.
 * The helper supplies the shared ItemCountAdapter and turns each page request into a received-gift
 * request. The result is passed back through the callback, either as the unwrapped list or as a
 * failure.
 */
package com.dorlenia.quelian.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.adapter.ItemCountAdapter;

import app.adapter2.BaseListAdapter;

public class MyGIftActivity extends AbsActivity {
    private CommonRefreshView refreshView;
    private ItemCountAdapter giftAdapter;
    private String userId;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("礼物列表");
        // This is null when the extra is absent, and the request gets it unchanged.
        userId = getIntent().getStringExtra("uid");
        refreshView = findViewById(R.id.recycler);
        // Uses three columns, vertical, and not reversed.
        refreshView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        giftAdapter = new ItemCountAdapter(context);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DressingCenterEntity>() {
            @Override
            public BaseListAdapter<DressingCenterEntity> getAdapter() {
                return giftAdapter;
            }

            // page and pageSize are passed straight to the request. Both outcomes answer the
            // callback: errors with onLoadFailed, results with the nested list.
            @Override
            public void loadData(int page, int pageSize, final DataCallback<DressingCenterEntity> callback) {
                // 获取收到的礼物列表
                HttpUtils.getReceiveGiftList(userId, page, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>>() {

                    @Override
                    public void onError(int code, String msg) {
                        // The base error handling runs first, and then the refresh view is told
                        // that the load failed.
                        super.onError(code, msg);
                        callback.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<DressingCenterEntity>> listBaseEntity, String message) {
                        // The response is wrapped twice: BaseEntity's data is a ListEntity, whose
                        // own data is the item list.
                        callback.onSuccess(listBaseEntity.getData().getData());
                    }
                });
            }
        });
        // initData is called only after the helper is set, because the refresh view needs the
        // adapter and loader from it.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_in_gift;
    }
}
