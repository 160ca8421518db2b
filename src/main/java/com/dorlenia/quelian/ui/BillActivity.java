/*
 * Shows a paged, pull-to-refresh list of account records and picks the server query from the
 * signed-in user and the selected tab. initView connects a CommonRefreshView to a RecordDataSource
 * adapter and to a DataHelper whose loadData picks one of five HttpUtils record queries. When the
 * session user's sex value is 2, a four-title MagicIndicator is built, and each title tap stores
 * its index in currentTab and then reloads. For other users the indicator is hidden, no navigator
 * exists, and every load goes to the coin record query. The first load starts at the end of
 * initView, once the data helper is set.
 */
package com.dorlenia.quelian.ui;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RecordDataSource;
import app.adapter2.BaseListAdapter;
import app.session.UserSession;
import app.util2.DensityUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.custom.MyLinePagerIndicator;
import com.dorlenia.quelian.custom.ScaleTransitionPagerTitleView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.RecordEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BillActivity extends AbsActivity {
    private CommonRefreshView refreshView;
    private RecordDataSource recordHelper;
    private CommonNavigator navigator;
    private MagicIndicator magicIndicator;
    private List<String> titles;
    /**
     * Index of the selected title, 0 to 3, read by loadData on every page request; it starts at 0,
     * so the first load of a tabbed screen uses the first tab's query.
     */
    private int currentTab;

    /**
     * The reload is handed to the refresh view, which gets its rows through the DataHelper set in
     * initView, so this must not run before setDataHelper.
     */
    private void refreshList() {
        refreshView.refresh();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("账单明细");
        magicIndicator = findViewById(R.id.magic_indicator);
        refreshView = findViewById(R.id.refreshView);


        // Only this branch creates navigator, and loadData treats a null navigator as the untabbed
        // case, so this check also decides which endpoints are ever queried.
        if (UserSession.getInstance().getUser().getSex() == 2) {
            magicIndicator.setVisibility(View.VISIBLE);
            titles = new ArrayList<>();
            titles.add("社交奖励");
            titles.add("收益奖励");
            titles.add("充值奖励");
            titles.add("兑换明细");

            navigator = new CommonNavigator(context);
            // Adjust mode spreads the four titles across the bar's width instead of letting them
            // scroll.
            navigator.setAdjustMode(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                    indicator.setMode(1);
                    // Indicator sizes are given in dp and converted to pixels here: an 8dp x
                    // offset, a 4dp line height and a 2dp corner radius.
                    indicator.setXOffset(DensityUtils.dpToPx(8));
                    indicator.setLineHeight(DensityUtils.dpToPx(4));
                    indicator.setRoundRadius(DensityUtils.dpToPx(2));
                    indicator.setDrawable(ContextCompat.getDrawable(BillActivity.this.context, R.drawable.line_red));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScaleTransitionPagerTitleView view = new ScaleTransitionPagerTitleView(context);
                    view.setNormalColor(ContextCompat.getColor(BillActivity.this.context, R.color.text_default));
                    view.setSelectedColor(ContextCompat.getColor(BillActivity.this.context, com.wildma.idcardcamera.R.color.black));
                    view.setPadding(DensityUtils.dpToPx(7), 0, DensityUtils.dpToPx(7), 0);
                    view.setText(titles.get(index));
                    view.setTextSize(15);
                    // No ViewPager drives the indicator, so a tap updates it by hand: it tells the
                    // navigator which page is selected and redraws it, then sets currentTab before
                    // refreshList so the reload reads the new index. For example, tapping the
                    // third title sets currentTab to 2, and the next load calls getChargeRecord.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            magicIndicator.getNavigator().onPageSelected(index);
                            magicIndicator.getNavigator().notifyDataSetChanged();
                            currentTab = index;
                            refreshList();
                        }
                    });
                    return view;
                }
            });
            magicIndicator.setNavigator(navigator);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }

        // The list is vertical, with a divider drawn from line_shape between rows.
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_shape));
        refreshView.addItemDecoration(divider);

        recordHelper = new RecordDataSource(context);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<RecordEntity>() {
            @Override
            public BaseListAdapter<RecordEntity> getDataHelper() {
                return recordHelper;
            }

            @Override
            public void loadData(int page, int pageSize, final DataCallback<RecordEntity> callback) {
                HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>> httpCallback
                        = new HttpEntityCallBack<BaseEntity<ListEntity<RecordEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // The base error handling still runs before the refresh view is told the
                        // load failed.
                        super.onError(code, msg);
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<RecordEntity>> entity, String msg) {
                        List<RecordEntity> data = entity.getData().getData();
                        callback.onSuccess(data);
                    }
                };
                // The tabbed queries run only when a navigator was built and is visible; otherwise
                // the coin record query is used.
                if (navigator != null && navigator.getVisibility() == View.VISIBLE) {
                    if (currentTab == 0) {
                        HttpUtils.getVotesRecord(page, pageSize, httpCallback);
                    } else if (currentTab == 1) {
                        HttpUtils.getProfitRecord(page, pageSize, httpCallback);
                    } else if (currentTab == 2) {
                        HttpUtils.getChargeRecord(page, pageSize, httpCallback);
                    } else if (currentTab == 3) {
                        HttpUtils.getExchangeRecord(page, pageSize, httpCallback);
                    } else {
                        HttpUtils.getVotesRecord(page, pageSize, httpCallback);
                    }
                } else {
                    HttpUtils.getCoinRecord(page, pageSize, httpCallback);
                }

            }
        });
        // Pull-to-refresh and load-more are both switched on before the first load starts.
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(true);
        refreshList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }
}
