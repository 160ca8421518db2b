/*
 * Detail page for a redeemable item passed in as the "good" parcelable extra. initView fills in
 * the name, image, description, detail and score price once. onResume reloads the delivery address
 * and the user's score balance on every return to the screen. Tapping the address view opens the
 * address page with whatever address was last loaded. The submit button asks the server to
 * exchange the item by its id and shows the reply as a toast.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.GoodAddressEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.util2.ToastUtils;

import app.image.ImageLoader;

public class ShopDetailActivity extends AbsActivity {
    /**
     * Set by each successful getAddress response and handed to the address page on click.
     */
    private GoodAddressEntity address;
    private DressingCenterEntity good;

    /**
     * Sends two independent requests. Each writes its own view when it returns, in whichever order
     * the responses arrive.
     */
    private void loadDetails() {
        HttpUtils.getAddress(new HttpEntityCallBack<BaseEntity<GoodAddressEntity>>() {
            @Override
            public void onSuccess(BaseEntity<GoodAddressEntity> entity, String msg) {
                address = entity.getData();
                TextView location = findViewById(R.id.tv_location);
                location.setText(address.getContactAddress());
            }
        });
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> entity, String msg) {
                AssetInfoEntity info = entity.getData();
                TextView score = findViewById(R.id.tv_jifen);
                // The score is appended to the fixed label text.
                score.setText("我的玫瑰" + info.getScore());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The caller must pass the "good" extra, since the lines below read it without a null
        // check.
        good = getIntent().getParcelableExtra("good");
        setTitleText(good.getName());
        ImageView icon = findViewById(R.id.image);
        ImageLoader.loadRoundImage((context), good.getThumb(), 10, icon);
        TextView desTv = findViewById(R.id.tv_jianjie);
        desTv.setText(good.getDescription());
        TextView detailsTv = findViewById(R.id.tv_detail);
        detailsTv.setText(good.getDetail());
        TextView price = findViewById(R.id.tv_price);
        // Concatenating with "" turns the score into text before it is set on the view.
        price.setText(good.getScore() + "");
        TextView addressTv = findViewById(R.id.tv_location);
        addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.toAddress(context, address);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id is sent as a string.
                HttpUtils.excGoods(good.getId() + "", new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in initView, keeps the address and balance current each time the
        // screen comes back to the front.
        loadDetails();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_detail_activity;
    }
}
