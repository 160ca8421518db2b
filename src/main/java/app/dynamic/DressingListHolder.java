/*
 * Shows a three-column, pull-to-refresh grid of dressing items for one category. The grid shows
 * either the shop's items or, when ownedOnly is set, the user's own items with their expiry.
 * setCategory and setOwnedOnly are read when the adapter is created, on each data request and on
 * each item click, so they must be set before the list loads. Clicking a "good" item opens its
 * goods detail, a shop item opens PurchaseDialog, and an owned item asks for confirmation before
 * wearOrnament. wearOrnament refreshes the list once the server accepts.
 */
package app.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DensityUtils;
import app.util2.DialogUtils;
import app.util2.ToastUtils;

import app.adapter.DressingCenterAdapter;
import app.adapter2.BaseListAdapter;

import app.dialog.PurchaseDialog;

import router.Navigator;

import app.holder.BaseHolder;

import app.listener.OnItemClickListener;

import cn.bar.R;

import java.util.List;

public class DressingListHolder extends BaseHolder {
    private CommonRefreshView listView;
    private DressingCenterAdapter adapter;
    private String category;
    /**
     * False lists shop items; true lists the user's items and tells the adapter to show expiry.
     */
    private boolean ownedOnly;

    public DressingListHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Sends the item id as a string. On success it toasts the server's text and reloads the list
     * so the new state is shown.
     */
    private void wearOrnament(final DressingCenterEntity dressingCenterEntity) {
        HttpUtils.setUserOrnament("" + dressingCenterEntity.getId(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String text) {
                ToastUtils.showToast(text);
                refreshList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv;
    }

    @Override
    public void initViews() {
        listView = findView(R.id.listView);
        listView.setLayoutManager(new GridLayoutManager(mContext, 3));
        GridSpacingDecoration decoration = new GridSpacingDecoration(mContext, 0, 10.0F, 10.0F);
        decoration.setIncludeEdge(true);
        listView.setItemDecoration(decoration);

        // Horizontal padding of 10dp on both sides, together with the edge-including 10dp
        // decoration spacing, spaces the outer columns like the inner ones.
        int padding = DensityUtils.dp2px(10);
        listView.setPadding(padding, 0, padding, 0);
        listView.setItemCount(12);
        listView.setDataHelper(new CommonRefreshView.DataHelper<DressingCenterEntity>() {
            @Override
            public BaseListAdapter<DressingCenterEntity> createAdapter() {
                // The adapter captures ownedOnly and category at the moment it is built, through
                // setShowExpire and setType.
                adapter = new DressingCenterAdapter(mContext);
                adapter.setOnItemClickListener(new OnItemClickListener<DressingCenterEntity>() {
                    @Override
                    public void onItemClick(final DressingCenterEntity entity, final int pos) {
                        // category must be non-null here, because equals is called on it.
                        if (category.equals("good")) {
                            Navigator.showGoodsDetail(mContext, entity);
                        } else if (!ownedOnly) {
                            PurchaseDialog purchaseDialog = new PurchaseDialog();
                            purchaseDialog.setData(entity, category, pos);
                            // mContext must be an AbsActivity, since its fragment manager hosts
                            // the dialog.
                            purchaseDialog.show(((AbsActivity) mContext).getSupportFragmentManager(), PurchaseDialog.class.getSimpleName());
                        } else if (entity.getDefaultShow() != 1) {
                            DialogUtils.showConfirmDialog(mContext, "是否使用", new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog, String text) {
                                    wearOrnament(entity);
                                }
                            });
                        }
                    }
                });
                adapter.setShowExpire(ownedOnly);
                adapter.setType(category);
                return adapter;
            }

            @Override
            public void requestData(int page, int payload, final CommonRefreshView.DataHelper.DataCallback<DressingCenterEntity> callback) {
                // A null or empty category ends the request as "no data", without any network
                // call.
                if (TextUtils.isEmpty(category)) {
                    callback.onNoData();
                    return;
                }
                HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> listCallback = new HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>>() {
                    @Override
                    public void onError(int code, String text) {
                        // A request error is reported to the list as "no data" rather than as a
                        // failure.
                        super.onError(code, text);
                        callback.onNoData();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<DressingCenterEntity>> entity, String text) {
                        List<DressingCenterEntity> data = entity.getData().getData();
                        // A null list from the server is reported as no data.
                        if (data != null) callback.onSuccess(data);
                        else callback.onNoData();
                    }
                };

                // For the "good" category both branches call getGoodsList with the same arguments,
                // so ownedOnly does not change that request. Other categories choose between the
                // user's ornaments and the shop list.
                if (category.equals("good")) {
                    if (ownedOnly) {
                        HttpUtils.getGoodsList(page, payload, listCallback);
                    } else {
                        HttpUtils.getGoodsList(page, payload, listCallback);
                    }
                } else {
                    if (ownedOnly) {
                        HttpUtils.userOrnament(page, payload, category, listCallback);
                    } else {
                        HttpUtils.getOrnamentShopList(page, payload, category, listCallback);
                    }
                }
            }
        });
    }

    /**
     * The null check makes this safe to call before initViews has created the list.
     */
    public void refreshList() {
        if (listView != null) listView.refresh();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOwnedOnly(boolean ownedOnly) {
        this.ownedOnly = ownedOnly;
    }
}
