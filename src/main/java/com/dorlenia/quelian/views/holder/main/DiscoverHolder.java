/*
 * Builds a single-tab discover screen with a publish button that opens the publish screen. It
 * creates getPageCount() full-size page wrappers, and each one hosts a DynamicListHolder. A
 * MagicIndicator driven by a CommonNavigator draws the tab title and is bound to the ViewPager.
 * Video and item events from each page come back to this holder and are forwarded to whatever
 * DynamicActionListener was given to setListener. refreshData reloads only the first page.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.ViewListPagerAdapter;
import app.dynamic.DynamicListHolder;
import app.holder.BaseHolder;
import app.util2.DensityUtils;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.MyLinePagerIndicator;
import com.dorlenia.quelian.custom.ScaleTransitionPagerTitleView;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.views.view.VideoView;

import router.Navigator;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class DiscoverHolder extends ClickableHolder implements DynamicActionListener {
    private ViewPager viewPager;
    private MagicIndicator indicator;

    /**
     * Outer receiver for page events; null until setListener, and each forwarding method checks
     * it.
     */
    private DynamicActionListener listener;
    /**
     * One entry per pager page, at the same index as its wrapper; null until initView.
     */
    private List<RefreshableHolder> pages;

    public DiscoverHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Drives how many wrappers and page holders are made. The tab strip counts the fixed titles
     * array instead, which has one entry.
     */
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_discovery;
    }

    @Override
    public void initView() {
        prepare();

        viewPager = findView(R.id.view_pager);

        View publish = findView(R.id.publish);
        publish.setVisibility(View.VISIBLE);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPublish(context);
            }
        });

        List<FrameLayout> pageViews = new ArrayList<FrameLayout>();

        int pageCount = getPageCount();
        FrameLayout pageWrapper;

        // Each wrapper fills the pager, serves as the parent of one page holder and becomes one
        // pager page.
        for (int i = 0; i < pageCount; i++) {
            pageWrapper = new FrameLayout(context);
            pageWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(pageWrapper);
        }

        this.pages = new ArrayList<RefreshableHolder>();
        BaseHolder holder;
        // For each wrapper, the page is created, then setup, then bind, in that order. It is added
        // to pages, so pages.get(i) belongs to pager page i.
        for (FrameLayout layout : pageViews) {
            holder = createPage(layout);
            holder.setup();
            holder.bind();
            ((List) pages).add(holder);
        }

        final String[] titles = {"发现"};
        indicator = (MagicIndicator) findView(R.id.tab_indicator);

        viewPager = findView(R.id.view_pager);
        // The offscreen limit of pageCount - 1 keeps every page alive; with the default single
        // page no limit is set.
        if(pageCount > 1) {
            viewPager.setOffscreenPageLimit(pageCount - 1);
        }

        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            // The indicator line is 14dp converted to pixels and drawn with the home indicator
            // drawable.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(DensityUtils.dip2px(14));

                indicator.setDrawable(ContextCompat.getDrawable(DiscoverHolder.this.context, R.drawable.ic_home_indicator_bg));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setNormalColor(ContextCompat.getColor(DiscoverHolder.this.context, R.color.textColor));
                simplePagerTitleView.setSelectedColor(-14803426);
                simplePagerTitleView.setText(titles[index]);

                simplePagerTitleView.setTextSize(20);
                // Tapping a title jumps the pager to that index; the pager may already be gone,
                // hence the check.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding lets the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, viewPager);

        viewPager.setCurrentItem(0);
    }

    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only page 0 is refreshed, and nothing happens before initView has built pages.
     */
    @Override
    public void refreshData() {
        if(pages != null) {
            pages.get(0).refreshData();
        }
    }

    /**
     * The page is created with argument 0. This holder registers as both its video listener and
     * its item listener, so the page's events pass through the forwarding methods below.
     */
    private DynamicListHolder createPage(ViewGroup parent) {
        DynamicListHolder holder = new DynamicListHolder(context, parent, 0);
        holder.resetState();

        holder.setVideoListener(this);
        holder.setItemListener(this);
        return holder;
    }

    /**
     * Each forwarding method does nothing while no listener is set.
     */
    @Override
    public void onAvatarClick(DynamicEntity entity) {
        if(listener != null) {
            listener.onAvatarClick(entity);
        }
    }

    @Override
    public void onCommentClick(DynamicEntity entity) {
        if(listener != null) {
            listener.onCommentClick(entity);
        }
    }

    @Override
    public void onLikeClick(DynamicEntity entity, TextView v) {
        if(listener != null) {
            listener.onLikeClick(entity, v);
        }
    }

    @Override
    public void onShareClick(DynamicEntity entity) {
        if(listener != null) {
            listener.onShareClick(entity);
        }
    }

    @Override
    public void onVideoReady(FrameLayout coverContainer, View playBtn, VideoView videoView) {
        if(listener != null) {
            listener.onVideoReady(coverContainer, playBtn, videoView);
        }
    }

    /**
     * Without a listener the callback is passed on to no one and never invoked.
     */
    @Override
    public void onImagePreview(ArrayList<String> images, int pos, ResultCallback2<Boolean> callback) {
        if(listener != null) {
            listener.onImagePreview(images, pos, callback);
        }
    }
}
