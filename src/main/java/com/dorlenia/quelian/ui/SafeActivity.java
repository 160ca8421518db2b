/*
 * Safety centre screen with two grids: a four-column top grid and a two-column middle grid with
 * spacing. One SecureCenterinfo request fills both. Each BannerEntity becomes a SettingEntity
 * holding its title, a bundled image chosen by the banner's image file name, and a click listener
 * built around that banner. Top items open a web page for web banners, or one of two in-app
 * screens for path banners. Middle items only open web pages. The top adapter's own item listener
 * is empty.
 */
package com.dorlenia.quelian.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.auth.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.BannerEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.SafeListEntity;
import com.dorlenia.quelian.entity.SettingEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import adapter.MiddleSettingAdapter;
import adapter.TopSettingAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

public class SafeActivity extends AbsActivity {
    private RecyclerView topGrid;
    private TopSettingAdapter topAdapter;
    private RecyclerView middleGrid;
    private MiddleSettingAdapter middleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_center;
    }

    @Override
    protected void initView() {
        super.initView();
        topGrid = findViewById(R.id.recycler_view);
        middleGrid = findViewById(R.id.middle_grid);
        topGrid.setLayoutManager(new GridLayoutManager(context, 4));
        topAdapter = new TopSettingAdapter(context);
        // Does nothing; the actions live in the per-item listeners made in bindSafeList.
        topAdapter.setOnItemClickListener(new OnItemClickListener<SettingEntity>() {
            @Override
            public void onItemClick(SettingEntity entity, int position) {

            }
        });
        topGrid.setAdapter(topAdapter);

        middleGrid.setLayoutManager(new GridLayoutManager(context, 2));
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(context, 0, 10, 10);
        itemDecoration.setIncludeEdge(true);
        middleGrid.addItemDecoration(itemDecoration);
        middleAdapter = new MiddleSettingAdapter(context);
        middleGrid.setAdapter(middleAdapter);

        HttpUtils.SecureCenterinfo(new HttpEntityCallBack<BaseEntity<SafeListEntity>>() {


            @Override
            public void onSuccess(BaseEntity<SafeListEntity> obj, String msg) {
                SafeListEntity data = obj.getData();
                bindSafeList(data);

            }
        });

    }

    /**
     * Compares the server image name with fixed names to pick a bundled mipmap. Any other name,
     * such as one added later on the server, gets img_safe_default. equals is called on
     * getImage(), so the name must not be null.
     */
    private int getImageRes(BannerEntity banner){
        if(banner.getImage().equals("shenfenrenzheng.jpg")){
            return R.mipmap.img_safe_identity;
        }else if(banner.getImage().equals("tousujubao.jpg")){
            return  R.mipmap.img_safe_report;
        }else if(banner.getImage().equals("yonghugongyue.jpg")){
            return R.mipmap.img_safe_user_convention;
        }else if(banner.getImage().equals("chongzhixieyi.jpg")){
            return R.mipmap.img_safe_recharge_agreement;
        }else if(banner.getImage().equals("fangzhajiesao.jpg")){
            return R.mipmap.img_safe_antifraud;
        }else if(banner.getImage().equals("fengjingonggao.jpg")){
            return R.mipmap.img_safe_ban_notice;
        }else if(banner.getImage().equals("guanfanggonggao.jpg")){
            return R.mipmap.img_safe_official_notice;
        }else  if(banner.getImage().equals("weiguigonggao.jpg")){
            return R.mipmap.img_safe_violation_notice;
        }else {
            return R.mipmap.img_safe_default;
        }
    }
    /**
     * Both lists from the response must be non-null for the loops. Each listener captures its own
     * loop banner, so a click acts on the banner that built that item.
     */
    private void bindSafeList(SafeListEntity data) {
        List<BannerEntity> banners = data.getTop_list();
        List<SettingEntity> list = new ArrayList<>();

        for (BannerEntity banner : banners) {
            list.add(new SettingEntity(banner.getTitle(),getImageRes(banner), new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity entity, int position) {
                    if (banner.isWeb()) {
                        Navigator.openWebPage(context, banner.getUrl());
                    }else if (banner.isPath()) {
                        // A path banner is matched by its image name. A path banner with any other
                        // name does nothing when clicked.
                        if (banner.getImage().equals("shenfenrenzheng.jpg")) {
                           Navigator.openIdentityVerify(context);
                       }else if(banner.getImage().equals("tousujubao.jpg")){
                            Navigator.openComplaint(context);
                        }
                    }
                }
            }));
        }
        // The list is handed over and the grid redrawn in full. Top and middle are filled the same
        // way, each with its own list.
        topAdapter.setData(list);
        topAdapter.notifyDataSetChanged();

        List<BannerEntity> banners2 = data.getMiddle_list();
        List<SettingEntity> list2 = new ArrayList<>();

        for (BannerEntity banner : banners2) {
            list2.add(new SettingEntity(banner.getTitle(), getImageRes(banner), new OnItemClickListener<SettingEntity>() {
                @Override
                public void onItemClick(SettingEntity entity, int position) {
                    // Middle items ignore path banners, so only web banners react to a click.
                    if (banner.isWeb()) {
                        Navigator.openWebPage(context, banner.getUrl());
                    }
                }
            }));
        }
        middleAdapter.setData(list2);
        middleAdapter.notifyDataSetChanged();
    }
}
