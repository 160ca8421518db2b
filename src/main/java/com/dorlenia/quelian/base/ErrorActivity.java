/*
 * Shows an error screen. initView reads the "title" and "error" string extras, puts the title in
 * the shared title view and the error text in R.id.text. It wires the abg2 view to copy that text
 * to the clipboard and show a confirmation toast.
 */
package com.dorlenia.quelian.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bar.R;

import app.util2.StringResources;
import app.util2.ToastUtils;

public class ErrorActivity extends AbsActivity {
    private TextView textView;
    private String errorMessage;


    private void copyErrorMessage() {
        // When the error extra was missing or empty, nothing is copied and no toast appears.
        if (TextUtils.isEmpty(errorMessage))
            return;
        ClipboardManager manager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", errorMessage);
        manager.setPrimaryClip(clipData);
        ToastUtils.showToast(StringResources.getString(R.string.txt_copied));
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        errorMessage = intent.getStringExtra("error");
        setTitleText(title);
        textView = findViewById(R.id.text);
        textView.setText(errorMessage);
        View copyView = findViewById(R.id.abg2);
        // This uses its own listener rather than the base onClick, so bindClickById is not needed
        // here.
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyErrorMessage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error;
    }

}
