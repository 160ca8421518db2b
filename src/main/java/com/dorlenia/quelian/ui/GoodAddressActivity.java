/*
 * Edits a shipping-contact record. initView finds the three text fields, fills them from a
 * "goodAddress" extra when one was passed, and wires the submit button. submitAddress then reads
 * the current field text and sends it to the server, showing the server's message on success. The
 * screen stays open after a successful submit.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.EditText;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.GoodAddressEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.ToastUtils;

public class GoodAddressActivity extends AbsActivity {
    private EditText addressEdit;
    private EditText nameEdit;
    private EditText mobileEdit;
    /**
     * Set from the launching intent. It is null when no prior address was passed, and then the
     * fields start blank.
     */
    private GoodAddressEntity goodAddress;

    private void submitAddress() {
        // Text is read at click time, so edits made after the prefill are what gets sent. The
        // argument order is address, mobile, name.
        HttpUtils.addAddress(addressEdit.getText().toString(), mobileEdit.getText().toString(), nameEdit.getText().toString(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("收货地址");
        goodAddress = getIntent().getParcelableExtra("goodAddress");
        mobileEdit = findViewById(R.id.moblie);
        addressEdit = findViewById(R.id.address);
        nameEdit = findViewById(R.id.name);
        // Prefill runs only after all three fields have been found, since setText needs the views.
        if (goodAddress != null) {
            addressEdit.setText(goodAddress.getContactAddress());
            mobileEdit.setText(goodAddress.getContactMobile());
            nameEdit.setText(goodAddress.getContactName());
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_address;
    }
}
