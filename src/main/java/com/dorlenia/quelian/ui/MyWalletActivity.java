/*
 * Shows the user's wallet: coin and score balances from getAssetInfo, and a withdraw button that
 * becomes visible only when withdrawInfo reports the user can withdraw. initView sets the title,
 * labels and click handlers and hides that button. onResume then calls loadWalletInfo each time
 * the screen comes to the front, so the values are fetched again after the user returns from the
 * record or withdraw screens.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import app.session.UserSession;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.WithdrawInfoBean;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

/**
 * 我的钱包
 */
public class MyWalletActivity extends AbsActivity {
    /**
     * Balance views assigned in initView and written by the getAssetInfo callback.
     */
    private TextView coinText;
    private TextView scoreText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    /**
     * Sends two independent requests; their replies can arrive in either order, and each one
     * updates only its own views.
     */
    private void loadWalletInfo() {
        HttpUtils.withdrawInfo(new HttpEntityCallBack<BaseEntity<WithdrawInfoBean>>() {
            @Override
            public void onSuccess(BaseEntity<WithdrawInfoBean> baseEntity, String msg) {
                // Visibility is set on every load, so a later reply can hide the button again if
                // withdrawing is no longer allowed.
                if (baseEntity.getData().isCan_withdraw()) {
                    findViewById(R.id.withRawBtn).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.withRawBtn).setVisibility(View.GONE);
                }
            }
        });

        HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<AssetInfoEntity> baseEntity, String msg) {
                AssetInfoEntity assetInfo = baseEntity.getData();
                String coin = assetInfo.getCoin();
                coinText.setText(coin);
                scoreText.setText(assetInfo.getScore());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的钱包");
        // Reads the user cached in the session; only its sex value is used, to pick the label
        // branch below.
        UserEntity user = UserSession.getInstance().getUser();


        TextView labelCoinText = findViewById(R.id.labelCoinText);
        TextView labelScoreText = findViewById(R.id.labelScoreText);
        coinText = findViewById(R.id.coinText);
        scoreText = findViewById(R.id.scoreText);
        if (user.getSex() == 1) {
            labelCoinText.setText("我的钻石");
            labelScoreText.setText("我的积分");
        } else {
            labelScoreText.setText("我的积分");
            labelCoinText.setText("我的钻石");
        }


        findViewById(R.id.recordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRecord(context);
            }
        });
        findViewById(R.id.withdrawBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.rewardText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.withRawRecordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWithdrawRecord(context);
            }
        });
        findViewById(R.id.withRawBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWithdraw(context);
            }
        });
        // Starts hidden so the button does not appear before the first withdrawInfo reply decides.
        findViewById(R.id.withRawBtn).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Reloading here rather than only in initView picks up balance changes made on other
        // screens.
        super.onResume();
        loadWalletInfo();
    }

}
