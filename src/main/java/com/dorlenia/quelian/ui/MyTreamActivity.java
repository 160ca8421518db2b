/*
 * Shows the signed-in user's team screen: a header filled from getINVCode, and a list with two
 * tabs, "直推" from getTeamList and "团队" from getInviteList2, both filtered by an optional start and
 * end date. initView inflates the binding, then setupViews wires the adapter, tab navigator,
 * refresh layout and two date pickers before firing the first header and list requests. The fields
 * tabIndex, page, startDate and endDate are shared state: each click handler changes some of them
 * and then calls loadList, which reads them to build the request. Tapping a list row opens
 * LevelChangeDialog, whose callback reloads the first page.
 */
package com.dorlenia.quelian.ui;

import app.adapter.InviteTeamAdapter;
import app.binding.SearchTabsLayoutBinding;
import app.dialog.LevelChangeDialog;
import app.util2.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import callback.ActionCallback;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.wildma.idcardcamera.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.MyLinePagerIndicator;
import com.dorlenia.quelian.custom.ScaleTransitionPagerTitleView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.InvCodeBean;
import com.dorlenia.quelian.entity.InviteTreamBean;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyTreamActivity extends AbsActivity {
    /**
     * Views inflated in initView; every other method reads through this, so it must be set before
     * setupViews runs.
     */
    private SearchTabsLayoutBinding binding;
    private InviteTeamAdapter adapter;
    /**
     * Page number sent to the server, starting at 1; page 1 means the reply replaces the list, and
     * a higher page means it is appended.
     */
    private int page = 1;
    /**
     * Selected tab, 0 or 1; it picks the endpoint in loadList and is checked by the reply callback
     * to drop late replies.
     */
    private int tabIndex = 0;
    /**
     * Filter bounds in year-month-day form, set by the date pickers and left as "" until the user
     * picks one.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }

    /**
     * Requests the current page for the current tab and dates and puts the rows into the adapter;
     * the refresh layout's spinners are stopped on both success and error.
     */
    private void loadList() {
        // Clearing before the request empties the list at once on a new tab or filter, instead of
        // showing the old rows until the reply arrives.
        if (page == 1) {
            adapter.clear();
        }
        // Captures the tab at request time so a reply for a tab the user has since left can be
        // recognised; e.g. tapping tab 1 while tab 0 loads makes the tab 0 reply see requestTab 0
        // != tabIndex 1 and return early.
        final int requestTab = tabIndex;
        HttpEntityCallBack<BaseEntity<ListEntity<InviteTreamBean>>> callBack = new HttpEntityCallBack<BaseEntity<ListEntity<InviteTreamBean>>>() {

            @Override
            public void onError(int code, String msg) {
                // Stops both spinners so a failed refresh or load-more does not leave the
                // indicator running.
                super.onError(code, msg);
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(BaseEntity<ListEntity<InviteTreamBean>> baseEntity, String msg) {
                // A dropped stale reply does not stop the spinners; the request for the current
                // tab does that when it returns.
                if (requestTab != tabIndex) {
                    return;
                }
                List<InviteTreamBean> beans = baseEntity.getData().getData();
                // Reads page as it is now, not as it was when the request went out: page 1
                // replaces the rows, any later page appends them.
                if (page == 1) {
                    adapter.replaceDataWithoutNotify(beans);
                } else {
                    adapter.addData(beans);
                }
                // One full notify covers both the replace branch and the append branch.
                adapter.notifyDataSetChanged();
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }
        };
        // Tab 0 ("直推") uses getTeamList and tab 1 ("团队") uses getInviteList2, both with the
        // picked dates ("" for none). The page size of 10000 means one request normally returns
        // the whole list.
        if (tabIndex == 0) {
            HttpUtils.getTeamList(page, 10000, startDate, endDate, callBack);
        } else {
            HttpUtils.getInviteList2(page, 10000, startDate, endDate, callBack);
        }

    }

    /**
     * Fetches the header figures for the signed-in user and fills the count and label views and
     * the avatar.
     */
    private void loadInviteCode() {
        HttpUtils.getINVCode(new HttpEntityCallBack<BaseEntity<InvCodeBean>>() {
            @Override
            public void onSuccess(BaseEntity<InvCodeBean> baseEntity, String msg) {
                InvCodeBean bean = baseEntity.getData();
                binding.countView.setText(bean.getGiftDivision() + "");
                binding.labelSixView.setText(bean.getChargeDivision() + "");
                binding.labelSevenView.setText(bean.getRewardChat() + "");
                binding.labelSevenView.setText(bean.getRewardChat());
                binding.labelThreeView.setText(bean.getTeamRecharge() + "");
                binding.labelFourView.setText(bean.getTeamRechargeToday() + "");
                binding.labelTwoView.setText(bean.getUserLevel()  + "");
                binding.labelOneView.setText(bean.getUserLevelName() + "");
                ImageLoader.loadImage(context, bean.getAvatar(), binding.avatarImage);

                // The adapter receives these two flags only when this reply arrives, which can be
                // after the first list reply has already been shown.
                adapter.setChangeFlags(bean.getIsChangeReduced(), bean.getIsChangeLevel());
            }
        });
    }

    /**
     * Wires all views and then starts the first header and list requests; binding must already be
     * set, and the adapter is created first because loadList and the getINVCode callback both use
     * it.
     */
    private void setupViews() {
        adapter = new InviteTeamAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener<InviteTreamBean>() {
            @Override
            public void onItemClick(InviteTreamBean item, int position) {
                // The dialog gets the row's nickname and user id; its action callback resets to
                // page 1 and reloads so the list reflects the change.
                LevelChangeDialog dialog = new LevelChangeDialog();
                dialog.setUserInfo(item.getUserInfo().getUserNickname(), item.getUserInfo().getId(), new ActionCallback() {
                    @Override
                    public void onAction(Object... args) {
                        page = 1;
                        loadList();
                    }
                });
                dialog.show(getSupportFragmentManager(), "TreamMoreDialog");
            }
        });

        binding.itemList.setLayoutManager(new LinearLayoutManager(this));
        binding.itemList.setAdapter(adapter);

        // The tab strip has no pager behind it, so selection is driven by hand from each title's
        // click handler.
        final CommonNavigator navigator = new CommonNavigator(context);
        final List<String> tabTitles = new ArrayList<>();
        tabTitles.add("直推");
        tabTitles.add("团队");
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // Indicator offset, height and corner radius are given in dp and converted to
                // pixels for the current screen density.
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setXOffset(DensityUtils.dp2px(8));
                indicator.setLineHeight(DensityUtils.dp2px(4));
                indicator.setRoundRadius(DensityUtils.dp2px(2));
                indicator.setDrawable(androidx.core.content.ContextCompat.getDrawable(MyTreamActivity.this.context, R.drawable.bg_btn_common_02));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setSelectedColor(androidx.core.content.ContextCompat.getColor(MyTreamActivity.this.context, R.color.global));
                titleView.setNormalColor(androidx.core.content.ContextCompat.getColor(MyTreamActivity.this.context, R.color.textColor));

                titleView.setPadding(DensityUtils.dp2px(7), 0, DensityUtils.dp2px(7), 0);
                titleView.setText(tabTitles.get(position));
                titleView.setTextSize(20);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onPageSelected moves the indicator and title colours to the tapped tab,
                        // and notifyDataSetChanged redraws the titles.
                        navigator.onPageSelected(position);
                        navigator.notifyDataSetChanged();

                        // Switching tab resets to page 1, so loadList clears the list and the new
                        // tab's reply replaces the rows instead of appending to them.
                        tabIndex = position;
                        page = 1;
                        loadList();
                    }
                });
                return titleView;
            }
        });
        binding.tabIndicator.setNavigator(navigator);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With both set to false, user gestures do not trigger the refresh and load-more listeners
        // registered below.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadList();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing the page makes loadList's callback append the reply to the rows
                // already shown.
                page++;
                loadList();
            }
        });

        // statusView opens a date picker whose choice becomes endDate; timeView below does the
        // same for startDate.
        binding.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(MyTreamActivity.this);
                DateWheelLayout mLlWheelPanel = picker.getWheelLayout();
                mLlWheelPanel.setDateMode(0);
                mLlWheelPanel.setDateFormatter(new com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter());
                // Selectable dates run from a fixed earliest day up to today, and the wheel starts
                // on the current time.
                mLlWheelPanel.setRange(com.github.gzuliyujiang.wheelpicker.entity.DateEntity.target(1949, 10, 1),
                        com.github.gzuliyujiang.wheelpicker.entity.DateEntity.today()
                );
                mLlWheelPanel.setSelectedTextBold(true);
                // A later setSelectedTextColor call in this block replaces this colour, so
                // "#131313" is what the selected item shows.
                mLlWheelPanel.setSelectedTextColor(Color.parseColor("#C28BFF"));
                mLlWheelPanel.setCurtainEnabled(true);
                mLlWheelPanel.setIndicatorEnabled(true);


                mLlWheelPanel.setDefaultValue(com.github.gzuliyujiang.wheelpicker.entity.DateEntity.target(com.blankj.utilcode.util.TimeUtils.getNowMills()));
                mLlWheelPanel.setIndicatorSize(getResources().getDisplayMetrics().density * 2);
                //未选择状态颜色
                mLlWheelPanel.setTextColor(Color.parseColor("#8C828D"));
                //字体大小
                mLlWheelPanel.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
                //选中状态字体颜色
                mLlWheelPanel.setSelectedTextColor(Color.parseColor("#131313"));

                picker.getWheelLayout().setResetWhenLinkage(false); // 滚动联动时不重置选中的值
                picker.setOnDatePickedListener(new OnDatePickedListener() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // Month and day are joined without zero padding, so single-digit values
                        // give short fields such as year-3-5.
                        endDate = year + "-" + month + "-" + day;
                        binding.statusView.setText(endDate);
                        // The new end date is applied to whatever page is current; loadList clears
                        // the rows only when page is 1.
                        loadList();
                    }
                });
                picker.show();

            }
        });
        // Same picker setup as statusView, but the picked value becomes startDate and is shown in
        // timeView.
        binding.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(MyTreamActivity.this);
                DateWheelLayout mLlWheelPanel = picker.getWheelLayout();
                mLlWheelPanel.setDateMode(0);
                mLlWheelPanel.setDateFormatter(new com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter());
                mLlWheelPanel.setRange(com.github.gzuliyujiang.wheelpicker.entity.DateEntity.target(1949, 10, 1),
                        com.github.gzuliyujiang.wheelpicker.entity.DateEntity.today()
                );
                mLlWheelPanel.setSelectedTextBold(true);
                mLlWheelPanel.setSelectedTextColor(Color.parseColor("#C28BFF"));
                mLlWheelPanel.setCurtainEnabled(true);
                mLlWheelPanel.setIndicatorEnabled(true);


                mLlWheelPanel.setDefaultValue(com.github.gzuliyujiang.wheelpicker.entity.DateEntity.target(com.blankj.utilcode.util.TimeUtils.getNowMills()));
                mLlWheelPanel.setIndicatorSize(getResources().getDisplayMetrics().density * 2);
                //未选择状态颜色
                mLlWheelPanel.setTextColor(Color.parseColor("#8C828D"));
                //字体大小
                mLlWheelPanel.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
                //选中状态字体颜色
                mLlWheelPanel.setSelectedTextColor(Color.parseColor("#131313"));

                picker.getWheelLayout().setResetWhenLinkage(false); // 滚动联动时不重置选中的值
                picker.setOnDatePickedListener(new OnDatePickedListener() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // Built in the same unpadded year-month-day form as endDate.
                        startDate = year + "-" + month + "-" + day;
                        binding.timeView.setText(startDate);
                        loadList();
                    }
                });
                picker.show();
            }
        });
        binding.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The two requests start together, and their replies can arrive in either order.
        loadInviteCode();
        loadList();
    }

    @Override
    protected void initView() {
        super.initView();
        // The binding's root becomes the content view, so views are reached through binding rather
        // than findViewById.
        binding = SearchTabsLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setupViews();
    }
}
