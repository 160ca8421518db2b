/*
 * Edits the user's signature. The box is prefilled from the "tip" intent extra, and the confirm
 * button is enabled only while the box holds text. A tap sends the trimmed text as "signature"
 * through HttpUtils.updateInfo. On success, it toasts the server's message and finishes with
 * RESULT_OK, returning the new text under "tip".
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.bar.R;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.StringResources;
import app.util2.ToastUtils;

public class SetSignatureActivity extends AbsActivity {

    private View saveButton;
    private EditText nameInput;

    @Override
    protected void initView() {
        setTitleText(StringResources.getString(R.string.tip));
        nameInput = findViewById(R.id.et_key);
        nameInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The null check covers edits made before saveButton is looked up a few lines
                // below.
                if (SetSignatureActivity.this.saveButton != null) {
                    SetSignatureActivity.this.saveButton.setEnabled(!TextUtils.isEmpty(text));
                }

            }

            public void afterTextChanged(Editable editable) {
            }
        });
        saveButton = findViewById(R.id.tv_confirm);
        saveButton.setOnClickListener(this);
        String username = getIntent().getStringExtra("tip");
        // saveButton is already assigned here, so setText passes through onTextChanged and enables
        // the button. A missing or empty extra leaves the box empty and the button as the layout
        // defines it.
        if (!TextUtils.isEmpty(username)) {
            nameInput.setText(username);
        }
    }

    @Override
    public void onClick(View view) {
        // Trimmed before sending, while the enable check uses the raw text, so a box of only
        // spaces sends an empty signature. It is final because the success callback returns it.
        final String signature = nameInput.getText().toString().trim();
        JSONObject params = new JSONObject();
        params.put("signature", signature);
        HttpUtils.updateInfo(params, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                ToastUtils.showToast(msg);
                // The caller receives the trimmed text that was sent, not a value read back from
                // the server.
                Intent intent = new Intent();
                intent.putExtra("tip", signature);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_signature_activity;
    }
}
