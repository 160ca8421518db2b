/*
 * Submits an invite code typed by the user. Only a successful response shows the server message
 * and closes the screen.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.EditText;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.ToastUtils;

public class InvAgentActivity extends AbsActivity {
    private EditText inviteCodeEdit;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("添加好友");
        this.inviteCodeEdit = findViewById(R.id.inviteCode);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field text at click time and passes it on unchanged.
                HttpUtils.setInviteCode(inviteCodeEdit.getText().toString(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                        ToastUtils.showToast(msg);
                        // Because it finishes only on success, the entered code stays on screen
                        // after a failed request.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_agent;
    }
}
