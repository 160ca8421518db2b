/*
 * Shows a tabbed message page: a view pager with one page and a title strip above it. initView
 * creates the page container, pager and indicator and binds them, so a swipe or a title tap
 * selects a page and calls showPage. The page's ConversationPage holder is created lazily on the
 * first showPage for that page, using the target set through setArgs, and every showPage call
 * reloads its conversations. loadData shows page 0, and the ignore button clears that page's
 * conversations once it exists.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.ViewListPagerAdapter;
import app.dynamic.ConversationPage;
import app.util2.DensityUtils;
import app.util2.StringResources;

import com.wildma.idcardcamera.R;
import com.dorlenia.quelian.custom.MyLinePagerIndicator;
import com.dorlenia.quelian.custom.MyViewPager;
import com.dorlenia.quelian.custom.ScaleTransitionPagerTitleView;

import app.holder.BaseHolder;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class TabbedPageHolder extends ClickableHolder {

    /**
     * Indexed the same as pageLayouts and the titles; a null slot means that page's holder has not
     * been created yet.
     */
    private BaseHolder[] pageHolders;

    /**
     * Read from the first setArgs argument and passed to ConversationPage when page 0 is created,
     * so it must be set before the first showPage.
     */
    private String target;

    private List<FrameLayout> pageLayouts;
    private MyViewPager viewPager;
    private MagicIndicator indicator;

    public TabbedPageHolder(Context context, ViewGroup parent,String target) {
        super(context, parent,target);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_msg;
    }

    @Override
    public void initView() {
        setupBase();

        // The ignore button's clicks go to this holder's onClick.
        findView(R.id.btn_ignore).setOnClickListener(this);

        pageLayouts = new ArrayList<>();
        // One container per page; this count must match the pageHolders size and the titles
        // length, since showPage indexes both by the same position.
        for (int i = 0; i < 1; i++) {
            FrameLayout pageLayout = new FrameLayout(context);
            pageLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            pageLayouts.add(pageLayout);
        }
        pageHolders = new BaseHolder[1];

        viewPager = findView(R.id.viewPager);
        viewPager.setAdapter(new ViewListPagerAdapter(pageLayouts));
        // Each selected page, whether reached by swiping or by a title tap, goes through showPage;
        // page 0 is also shown by loadData.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator = findView(R.id.indicator);

        // One title per page; getCount returns this array's length, so the strip has exactly one
        // tab.
        final String[] titles = new String[]{StringResources.getString(R.string.tab_messages)};

        CommonNavigator commonNavigator = new CommonNavigator(context);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(DensityUtils.dp2px(14));
                // Resources are looked up with the holder's own context, not the context the
                // navigator passes in.
                indicator.setDrawable(ContextCompat.getDrawable(TabbedPageHolder.this.context, R.drawable.default_vp_bg));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(TabbedPageHolder.this.context, R.color.textColor));
                // Opaque near-black in ARGB for the selected title; the normal color comes from
                // resources.
                colorTransitionPagerTitleView.setSelectedColor(0xff1e1e1e);

                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setTextSize(20);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // Selecting the tapped index fires onPageSelected, which calls
                            // showPage for that page.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Links the strip to the pager so scrolling and selection move the indicator with the
        // pages.
        ViewPagerHelper.bind(indicator, viewPager);
    }



    @Override
    protected void setArgs(Object... args) {
        super.setArgs(args);

        // The first argument must be a String; it becomes the target for the conversation page.
        target = (String)args[0];
    }

    /**
     * Builds the page's holder on first use, then loads its conversations on every call, including the
     * first. Page must be below pageHolders.length.
     */
    private void showPage(int page) {
        // pageHolders is null until initView runs, so an earlier call does nothing.
        if (pageHolders == null) {
            return;
        }

        BaseHolder holder = pageHolders[page];
        if (holder == null && pageLayouts != null && page < pageLayouts.size()) {
            FrameLayout pageLayout = pageLayouts.get(page);
            if (pageLayout == null) {
                return;
            }

            // Only page 0 has a holder type; any other index leaves holder null and returns below
            // without storing anything.
            if (page == 0) {
               holder = new ConversationPage(context, pageLayout,target);
                ((ConversationPage)holder).setViewPager(viewPager);
            }
            if (holder == null) {
                return;
            }

            // Stored before create and attach, so later calls skip this block and only reload;
            // create runs before attach.
            pageHolders[page] = holder;
            holder.create();
            holder.attach();
        }

        // Runs on every call, so both the first creation and each later selection load the
        // conversations again.
        if (holder != null) {
            if (holder instanceof ConversationPage) {
                ((ConversationPage)holder).loadConversations();
            }
        }

    }

    @Override
    public void loadData() {
        // Shows page 0, which builds its holder on the first call and reloads conversations on
        // later calls.
        showPage(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_ignore) {
            // Before page 0 has been created, the slot is null and the click does nothing.
            if (pageHolders != null && pageHolders[0] instanceof ConversationPage) {
                ((ConversationPage)pageHolders[0]).clearConversations();
            }
        }
    }
}
