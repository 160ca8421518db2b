/*
 * Displays invite earnings from an InviteInfoEntity passed as the "invinfo" extra. It shows the
 * rule text, the total and audited reward, and the charge and gift division values. Two buttons
 * open the rule and detail web pages. The extra must be present, since every field is read from
 * it.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.InviteInfoEntity;

import router.Navigator;

import app.session.ApiConfig;

public class InviteInfoActivity extends AbsActivity {
    private InviteInfoEntity inviteInfo;
    private TextView ruleText;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("邀请收益");
        inviteInfo = getIntent().getParcelableExtra("invinfo");
        ruleText = findViewById(R.id.rule);
        // The empty-string concatenations below turn each value into a String, so setText shows it
        // as text whatever its type.
        ruleText.setText(inviteInfo.getRule());
        ((TextView) findViewById(R.id.totalProfit)).setText(inviteInfo.getReward());
        ((TextView) findViewById(R.id.unprofit)).setText("" + inviteInfo.getRewardAudit());
        ((TextView) findViewById(R.id.compare)).setText("" + inviteInfo.getChargeDivision());
        ((TextView) findViewById(R.id.giftPrice)).setText("" + inviteInfo.getGiftDivision());
        // Opens fixed addresses from ApiConfig; nothing from inviteInfo is passed along.
        findViewById(R.id.rulelist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWebPage(context, ApiConfig.RULE_URL);
            }
        });
        findViewById(R.id.log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWebPage(context, ApiConfig.DETAIL_URL);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inviteinfo;
    }
}
