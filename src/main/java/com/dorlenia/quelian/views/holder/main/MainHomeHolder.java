/*
 * Builds the main home screen: a gift-permission check that shows or hides the user header, a
 * four-item menu grid, a server-fed banner carousel, four navigator buttons and a two-page pager
 * of HomeListHolder lists under a MagicIndicator tab strip. Pages start with list types 0 and 1. A
 * navigator button goes through actionCallback, which swaps the list in the page currently shown
 * for a new one of the chosen type and loads it. Selecting a page redraws the tabs and the pager
 * and refreshes that page. List events are forwarded to the listener from setListener, and
 * refreshData reloads banners and tab titles.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SettingListAdapter;
import app.adapter2.ViewListPagerAdapter;
import app.dynamic.DynamicListHolder;
import app.holder.BaseHolder;
import app.util2.AppLogger;
import app.util2.DensityUtils;
import app.util2.SharedPrefs;

import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.MyLinePagerIndicator;
import com.dorlenia.quelian.custom.ScaleTransitionPagerTitleView;
import com.dorlenia.quelian.entity.BannerEntity;
import com.dorlenia.quelian.entity.BannerListEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.GiftPermissionEntity;
import com.dorlenia.quelian.entity.SettingEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.views.view.VideoView;

import router.Navigator;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import callback.ActionCallback;

public class MainHomeHolder extends ClickableHolder implements DynamicActionListener {
    private RecyclerView menuList;
    private SettingListAdapter menuAdapter;
    private MagicIndicator tabIndicator;

    private ViewPager viewPager;
    private CommonNavigator tabNavigator;
    /**
     * Rebuilt by loadTabTitles and read by the navigator adapter for both the count and the text;
     * always two entries.
     */
    private List<String> tabTitles;

    /**
     * Indexed like the pager pages; an entry is replaced whenever a navigator button is tapped.
     */
    private List<RefreshableHolder> pages;
    /**
     * Null until initView, so notifyTab ignores navigator taps made before then.
     */
    public ActionCallback actionCallback;

    private List<BannerEntity> banners;
    /**
     * Turns true the first time showBanners hands a non-empty list to the banner view and is never
     * reset here.
     */
    private boolean bannerLoaded;
    private Banner banner;
    /**
     * Receiver for forwarded list events; each forwarding method checks it for null.
     */
    private DynamicActionListener listener;

    public MainHomeHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Drives the number of page wrappers and list holders; the tab count comes from tabTitles,
     * which also has two entries.
     */
    protected int getPageCount() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_home;
    }

    private void loadBanners() {
        // Each response replaces banners until one is shown. Only the first usable one reaches the
        // banner view, because showBanners runs once.
        HttpUtils.getBanner(1, new HttpEntityCallBack<BaseEntity<BannerListEntity>>() {
            @Override
            public void onSuccess(BaseEntity<BannerListEntity> result, String tips) {
                if(bannerLoaded) {
                    return;
                }
                // Replaced even when the list is empty, in which case showBanners returns early
                // and a later response can still fill the banner.
                banners = result.getData().getSlideItem();
                AppLogger.logInfo(JSON.toJSONString(banners));

                showBanners();
            }
        });
    }

    /**
     * Only a successful response changes the header; it becomes visible when permission is granted
     * and is removed from layout otherwise.
     */
    private void checkGiftPermission() {
        HttpUtils.checkInvitePermission(new HttpEntityCallBack<BaseEntity<GiftPermissionEntity>>() {
            @Override
            public void onSuccess(BaseEntity<GiftPermissionEntity> result, String tips) {
                findView(R.id.user_header).setVisibility(result.getData().isPermission() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initView() {
        prepare();
        // Runs first and asynchronously, so the header's visibility can change at any point after
        // setup.
        checkGiftPermission();

        menuList = findView(R.id.menu_wrapper);
        menuList.setLayoutManager(new GridLayoutManager(context, 4));
        menuAdapter = new SettingListAdapter(context);
        menuAdapter.setItems(buildMenuItems());
        menuList.setAdapter(menuAdapter);

        AppLogger.logInfo("--------11");
        tabIndicator = findView(R.id.tab_indicator);
        viewPager = findView(R.id.view_pager);

        banner = (Banner) findView(R.id.banner);
        // Each path the banner hands over is one of the BannerEntity items given to setImages, and
        // its image URL is loaded into the slot.
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if(MainHomeHolder.this.context != null) {
                    ImageLoader.display(MainHomeHolder.this.context, ((BannerEntity)path).getImage(), imageView);
                }
            }
        });

        findView(R.id.user_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openProfile(context);
            }
        });

        findView(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMessages(context);
            }
        });

        findView(R.id.city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The four navigator buttons map to list types 0 to 3 through notifyTab.
        findView(R.id.navigator_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTab(0);
            }
        });

        findView(R.id.navigator_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTab(1);
            }
        });

        findView(R.id.navigator_latest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTab(2);
            }
        });

        findView(R.id.navigator_near).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTab(3);
            }
        });

        // A tap only acts when the position falls inside banners and the entry has a target. Only
        // the "web" target with a non-empty URL opens a page; other targets are ignored.
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(banners == null || position < 0 || position >= banners.size()) {
                    return;
                }
                BannerEntity banner = banners.get(position);
                if(banner == null) {
                    return;
                }

                String target = banner.getTarget();
                if(TextUtils.isEmpty(target)) {
                    return;
                }

                if(target.equals("web")) {
                    String url = banner.getUrl();
                    if(!TextUtils.isEmpty(url)) {
                        Navigator.openWebPage(context, url, false);
                    }
                }
            }
        });

        // Runs before the navigator is created, so tabTitles is already filled when getCount is
        // first called; tabNavigator is still null, so no redraw happens here.
        loadTabTitles();

        List<FrameLayout> pageViews = new ArrayList<FrameLayout>();

        int pageCount = getPageCount();
        FrameLayout pageWrapper;

        for (int i = 0; i < pageCount; i++) {
            pageWrapper = new FrameLayout(context);
            pageWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(pageWrapper);
        }

        this.pages = new ArrayList<RefreshableHolder>();
        BaseHolder holder;
        int pageIndex = 0;
        // pageIndex gives the first page list type 0 and the second list type 1.
        for (FrameLayout layout : pageViews) {
            holder = new HomeListHolder(context, layout, pageIndex++);
            holder.setup();
            holder.bind();
            pages.add((RefreshableHolder) holder);
        }
        // A navigator button puts the list of its listType in the page shown and loads it.
        actionCallback = new ActionCallback() {
            // The old holder is detached, and the new one uses the same wrapper and takes the same
            // index in pages, so later page changes refresh it. For example, while page 1 is
            // shown, tapping the nearby button puts a list type 3 holder in page 1 and loads it.
            @Override
            public void onTabSelected(int which) {
                int shown = viewPager.getCurrentItem();
                pages.get(shown).onDetach();
                RefreshableHolder list = new HomeListHolder(context, pageViews.get(shown), which);
                list.setup();
                pages.set(shown, list);
                list.refreshData();
            }
        };

        viewPager = findView(R.id.view_pager);
        // A limit of 1 keeps both pages alive.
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
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tabNavigator = new CommonNavigator(context);
        tabNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(DensityUtils.dip2px(14));

                indicator.setDrawable(ContextCompat.getDrawable(MainHomeHolder.this.context, R.drawable.ic_home_indicator_bg));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MainHomeHolder.this.context, R.color.black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MainHomeHolder.this.context, R.color.black));
                simplePagerTitleView.setText(tabTitles.get(index));
                // the current tab's title is drawn larger
                if(index == viewPager.getCurrentItem()){
                    simplePagerTitleView.setTextSize(22);
                } else{
                    simplePagerTitleView.setTextSize(20);
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator is moved at once rather than waiting for the pager's
                        // callback.
                        tabIndicator.onPageSelected(index);
                        if(viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        tabIndicator.setNavigator(tabNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);

        // Only page 0 loads here; page 1 loads the first time it is selected, through
        // onPageChanged.
        viewPager.setCurrentItem(0);

        if(pages != null) {
            pages.get(0).refreshData();
        }

        // Runs last, after the banner view and its image loader are set, so showBanners can start
        // it directly.
        loadBanners();
    }

    /**
     * The lists are not reloaded here, and once a banner has been shown, later banner responses
     * are dropped.
     */
    @Override
    public void refreshData() {
        loadBanners();
        loadTabTitles();
    }

    /**
     * Four fixed entries, each with its own handler that opens one screen.
     */
    private List<SettingEntity> buildMenuItems() {
        List<SettingEntity> items = new ArrayList<SettingEntity>();
        items.add(new SettingEntity("我的会员", R.mipmap.ic_menu_vip, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity data, int position) {
                Navigator.openMembership(context);
            }
        }));

        items.add(new SettingEntity("我的背包", R.mipmap.ic_menu_backpack, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity data, int position) {
                Navigator.openBackpack(context);
            }
        }));

        items.add(new SettingEntity("我的实名", R.mipmap.ic_menu_realname, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity data, int position) {
                Navigator.openRealName(context);
            }
        }));

        items.add(new SettingEntity("我的座驾", R.mipmap.ic_menu_car, new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity data, int position) {
                Navigator.openCar(context);
            }
        }));

        return items;
    }

    /**
     * Rebuilding the navigator redraws the titles, so the newly current tab gets the larger size.
     * Pages that are DynamicListHolder instances get refreshAdapter, and then the selected page
     * reloads; index must be below pages.size().
     */
    private void onPageChanged(int index) {
        tabIndicator.getNavigator().notifyDataSetChanged();
        viewPager.getAdapter().notifyDataSetChanged();

        if(pages != null) {
            if(pages != null) {
                for (int i = 0;i<pages.size();i++){
                    BaseHolder k = pages.get(i);
                    if (k instanceof DynamicListHolder){
                        ((DynamicListHolder)k).refreshAdapter();
                    }
                }
            }
            pages.get(index).refreshData();

        }
    }

    /**
     * The first title depends on the "set_gexing" preference, which defaults to true; the second
     * is fixed. The navigator is redrawn only if it already exists.
     */
    private void loadTabTitles() {
        tabTitles = new ArrayList<>();

        boolean recommend = SharedPrefs.getInstance().getBooleanWithDefault("set_gexing", true);
        if(recommend) {
            tabTitles.add("推荐");
        } else {
            tabTitles.add("交友");
        }
        tabTitles.add("找朋友");

        if(tabNavigator != null) {
            tabNavigator.notifyDataSetChanged();
        }
    }

    private void notifyTab(int which) {
        if(actionCallback != null) {
            actionCallback.onTabSelected(which);
        }
    }

    /**
     * Returns early when the list is empty, the banner view is missing or a banner is already
     * shown. Otherwise it marks the banner as shown before starting the carousel, so no second
     * call gets through.
     */
    private void showBanners() {
        if(banners == null || banners.size() == 0) {
            return;
        }

        if(banner == null) {
            return;
        }

        if(bannerLoaded) {
            return;
        }

        bannerLoaded = true;

        banner.setImages(banners);
        banner.start();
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
     * Without a listener the callback is never invoked.
     */
    @Override
    public void onImagePreview(ArrayList<String> images, int pos, ResultCallback2<Boolean> callback) {
        if(listener != null) {
            listener.onImagePreview(images, pos, callback);
        }
    }

    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }
}
