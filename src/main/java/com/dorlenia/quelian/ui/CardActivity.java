/*
 * Lets the user enter or view identity details, a name and an ID number, and submit them. initView
 * reads the type extra, connects the submit button to submitAuth and calls loadAuthInfo.
 * loadAuthInfo fills in both fields from HttpUtils.getAuthInfo when the server returns both
 * values. submitAuth checks that both fields are filled, sends them with HttpUtils.setAuth and
 * closes the screen on success.
 */
package com.dorlenia.quelian.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CardEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.ToastUtils;

public class CardActivity extends AbsActivity {
    private EditText idCardEdit;
    private EditText nameEdit;
    private CardEntity cardInfo;
    /**
     * Taken from the intent extra "type", and 0 when it is absent; loadAuthInfo treats the value 2
     * differently from all others.
     */
    private int type;

    private void loadAuthInfo() {
        HttpUtils.getAuthInfo(new HttpEntityCallBack<BaseEntity<CardEntity>>() {

            @Override
            public void onSuccess(BaseEntity<CardEntity> entity, String msg) {
                cardInfo = entity.getData();
                String name = cardInfo.getName();
                String cerNo = cardInfo.getCerNo();
                // The fields are filled in only when both values are present; if either is empty,
                // they stay as they are and remain editable.
                if (!TextUtils.isEmpty(cerNo) && !TextUtils.isEmpty(name)) {
                    // type 2 keeps the fields editable
                    if (type != 2) {
                        // Making the fields unfocusable blocks editing while the saved values stay
                        // visible.
                        idCardEdit.setFocusable(false);
                        nameEdit.setFocusable(false);
                    }
                    idCardEdit.setText(cerNo);
                    nameEdit.setText(name);
                }
            }
        });
    }

    private void submitAuth() {
        String idCard = idCardEdit.getText().toString();
        String name = nameEdit.getText().toString();
        // If either field is empty, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入身份证信息");
            return;
        }
        // Note the argument order: the name comes first, then the ID number.
        HttpUtils.setAuth(name, idCard, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                ToastUtils.showToast(msg);
                // The server message is shown as a toast before the screen closes.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("实名认证");
        type = getIntent().getIntExtra("type", 0);
        idCardEdit = findViewById(R.id.id_card_edit);
        nameEdit = findViewById(R.id.name_edit);
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuth();
            }
        });
        loadAuthInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }
}
