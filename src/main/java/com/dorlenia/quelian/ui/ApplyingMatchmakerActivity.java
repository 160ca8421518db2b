/*
 * Runs the matchmaker application screen, which starts two independent requests. At start,
 * loadAuthStatus decides whether the entry to the verification screen is shown. The apply button
 * sends the application through applyHn.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.view.View;

import cn.bar.R;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import router.Navigator;

import app.util2.DialogUtils;
import app.util2.ToastUtils;

public class ApplyingMatchmakerActivity extends AbsActivity {
    private View authEntry;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("申请红娘");
        authEntry = findViewById(R.id.auth_entry);
        authEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAuth(context);
            }
        });
        findViewById(R.id.apply_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyHn();
            }
        });
        loadAuthStatus();
    }

    /**
     * Reads data.info.isAuth from the response. A value of 0 shows the verification entry and any
     * other value hides it.
     */
    private void loadAuthStatus(){
        HttpUtils.getHnAuth(new HttpEntityCallBack<BaseEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseEntity<JSONObject> data, String msg) {
                JSONObject dataObj = data.getData();
                JSONObject info = dataObj.getJSONObject("info");
                Integer isAuth = info.getInteger("isAuth");
                authEntry.setVisibility(isAuth == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * This callback asks for the default loading dialog while the request runs. Success only shows
     * the server message; the screen stays open.
     */
    private void applyHn(){
        HttpUtils.setHnAuth(new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createDefaultLoadingDialog(context);
            }

            @Override
            public void onSuccess(BaseEntity<EmptyEntity> data, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applying_matchmaker;
    }
}
