/*
 * Tabbed screen of dress-up item lists in two modes chosen by the "self" intent extra: owned items
 * with two tabs, or a store with two or three tabs depending on the user's sex value. Each tab
 * page is a DressingListHolder configured with a category and loaded at once. A MagicIndicator
 * CommonNavigator is built from the titles array and bound to the ViewPager, and page changes
 * update the description text through showDescription. titles is shared state that the page count,
 * the navigator adapter and showDescription all read, so it must be set before any of them run.
 */
package com.dorlenia.quelian.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.ViewListPagerAdapter;
import app.dynamic.DressingListHolder;
import app.session.UserSession;
import app.util2.DensityUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.MyLinePagerIndicator;
import com.dorlenia.quelian.custom.ScaleTransitionPagerTitleView;

import router.Navigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class DressingCenterActivity extends AbsActivity {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private TextView descriptionView;
    /**
     * Tab labels by page position; the navigator reads its count from this array's length.
     */
    private String[] titles;

    /**
     * A fresh full-size FrameLayout for each page's holder, so no two pages share a parent.
     */
    private ViewGroup createPageContainer() {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * pos indexes titles, so titles must be set first and pos must be in range. A title matching
     * no branch leaves the previous description in place; the third store tab clears it.
     */
    private void showDescription(int pos) {
        String title = titles[pos];
        if (title.equals("\u5ea7\u9a7e")) {
            descriptionView.setText("\u8fdb\u5165\u5bb6\u65cf/\u514d\u8d39\u7545\u804a\u65f6\u62e5\u6709\u70ab\u9177\u8fdb\u573a\u98d8\u5c4f\uff1b\u4e2a\u4eba\u4e3b\u9875\u663e\u793a\u60a8\u7684\u5ea7\u9a7e\u56fe\u6807\uff0c\u5f70\u663e\u8eab\u4efd");
        } else if (title.equals("\u5934\u50cf\u6846")) {
            descriptionView.setText("\u5728\u79c1\u804a/\u5bb6\u65cf/\u514d\u8d39\u7545\u804a\u65f6\uff0c\u4e2a\u4eba\u5934\u50cf\u663e\u793a\u60a8\u7684\u5934\u50cf\u6846\uff0c\u5f70\u663e\u60a8\u7684\u5c0a\u8d35\u8eab\u4efd");
        } else if (title.equals("\u6c14\u6ce1\u6846")) {
            descriptionView.setText("\u5728\u79c1\u804a/\u5bb6\u65cf/\u514d\u8d39\u7545\u804a\u65f6\uff0c\u4e2a\u4eba\u5934\u50cf\u663e\u793a\u60a8\u7684\u5934\u50cf\u6846\uff0c\u5f70\u663e\u60a8\u7684\u5c0a\u8d35\u8eab\u4efd");
        } else if (title.equals("\u88c5\u626e\u5546\u57ce") || title.equals("\u5546\u57ce")) {
            descriptionView.setText("");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        boolean isSelf = getIntent().getBooleanExtra("self", false);


        View storeButton = findViewById(R.id.navi_store_button);

        descriptionView = findViewById(R.id.tv_description);
        TextView titleView = findViewById(R.id.tv_title);

        // In self mode the description is hidden and the store button is made INVISIBLE, keeping
        // its space; otherwise the button calls startDressingCenter with true and 0.
        if (isSelf) {
            descriptionView.setVisibility(View.GONE);
            titleView.setText("\u6211\u7684\u88c5\u626e");
            storeButton.setVisibility(View.INVISIBLE);
        } else {
            titleView.setText("\u6211\u7684\u5546\u573a");
            storeButton.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.startDressingCenter(context, true, 0);
                }
            });
        }

        int pageNumber;

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Two-tab layouts use adjust mode, which spreads titles across the full width; the
        // three-tab store turns it off so titles keep their own width and can scroll.
        if (isSelf) {
            commonNavigator.setAdjustMode(true);
            titles = new String[]{"\u5ea7\u9a7e", "\u5934\u50cf\u6846"};
            pageNumber = titles.length;
        } else {
            // Only a sex value other than 2 gets the third tab.
            if (UserSession.getInstance().getUser().getSex() != 2) {
                pageNumber = 3;
                commonNavigator.setAdjustMode(false);
                titles = new String[]{"\u5ea7\u9a7e", "\u5934\u50cf\u6846", "\u5546\u57ce"};
            } else {
                pageNumber = 2;
                commonNavigator.setAdjustMode(true);
                titles = new String[]{"\u5ea7\u9a7e", "\u5934\u50cf\u6846"};
            }
        }

        viewPager = findViewById(R.id.vp);
        // An offscreen limit equal to the page count keeps every page alive once created, so
        // swiping never rebuilds a list.
        viewPager.setOffscreenPageLimit(pageNumber);

        List<View> viewList = new ArrayList<>(pageNumber);
        // The category follows the index: 0 is "driver", 1 is "avatar" and 2 is "good". init runs
        // before getContentView is read, and refreshList starts loading every page right away, not
        // only the visible one.
        for (int i = 0; i < pageNumber; i++) {
            DressingListHolder holder = new DressingListHolder(context, createPageContainer());
            if (i == 0) {
                holder.setCategory("driver");
            } else if (i == 1) {
                holder.setCategory("avatar");
            } else if (i == 2) {
                holder.setCategory("good");
            }
            holder.setOwnedOnly(isSelf);
            holder.init();
            viewList.add(holder.getContentView());
            holder.refreshList();
        }

        viewPager.setAdapter(new ViewListPagerAdapter(viewList));

        indicator = findViewById(R.id.indicator);
        // In self mode the description view is hidden, but its text is still updated on each page
        // change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                showDescription(i);
            }
        });

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator linePagerIndicator = new MyLinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setXOffset(DensityUtils.dp2px(8));
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(4));
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(2));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The selected color comes from a resource in the com.wildma.idcardcamera R class,
                // while the normal color is a fixed hex value.
                titleView.setSelectedColor(ContextCompat.getColor(DressingCenterActivity.this.context, com.wildma.idcardcamera.R.color.textColor));
                titleView.setNormalColor(Color.parseColor("#96846e"));
                titleView.setPadding(DensityUtils.dp2px(7), 0, DensityUtils.dp2px(7), 0);
                titleView.setText(titles[i]);
                titleView.setTextSize(20);
                // i is final so each title's listener jumps to its own page; the null check guards
                // the pager field.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(i);
                        }
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binds the pager to the indicator, so swipes move the indicator and title taps already
        // move the pager.
        ViewPagerHelper.bind(indicator, viewPager);
        // The start page comes from the "posion" extra, defaulting to 0. showDescription is called
        // explicitly because setCurrentItem does not fire onPageSelected when the page is already
        // current, as page 0 is.
        int position = getIntent().getIntExtra("posion", 0);
        viewPager.setCurrentItem(position);
        showDescription(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dressing_center;
    }
}
