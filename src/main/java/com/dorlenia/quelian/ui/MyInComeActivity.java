/*
 * Builds the income screen. A "收益记录" title-bar link opens income records, and two buttons open
 * gift income and photo income. The header shows the session user's nickname, the "绑定账号:" label
 * with the vid, and the avatar. These fill in right away from the session, while the votes amount
 * comes later from the asset-info request.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.image.ImageLoader;

import app.session.UserSession;

public class MyInComeActivity extends AbsActivity {
    private TextView votesView;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的收益");
        votesView = findViewById(R.id.tv_amount);
        // The right-hand title text is hidden by default in the layout and is made visible here to
        // act as the records link.
        TextView tv = findViewById(R.id.right_text);
        tv.setVisibility(View.VISIBLE);
        tv.setText("收益记录");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openIncomeRecord(context);
            }
        });

        findViewById(R.id.btn_gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGiftIncome(context);
            }
        });

        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPhotoIncome(context);
            }
        });

        TextView tvNickName = findViewById(R.id.tv_nickname);
        TextView tVid = findViewById(R.id.tv_vid);
        ImageView imgPhoto = findViewById(R.id.img_photo);

        // The user is read straight from the session, so the header is complete before the network
        // request starts.
        UserEntity user = UserSession.getInstance().getUser();
        tvNickName.setText(user.getUserNickname());
        tVid.setText("绑定账号:" + user.getVid());
        ImageLoader.loadAvatar(context, user.getAvatar(), imgPhoto);

        loadAssetInfo();

    }

    /**
     * Only success is handled: the votes value from the response goes into the amount view.
     */
    private void loadAssetInfo() {
        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> entity, String message) {
                AssetInfoEntity info = entity.getData();
                votesView.setText(info.getVotes());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }
}
