/*
 * Tells the user their login is no longer valid, showing the "tip" string from the launching
 * intent. Login state is cleared through Navigator.clearLogin as soon as the view is built, and
 * back is ignored, so the confirm button is the only exit.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;

import app.util2.ActivityStack;

import router.Navigator;

public class LoginInvalidActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    protected void initView() {
        TextView tip = findViewById(R.id.content);
        tip.setText(getIntent().getStringExtra("tip"));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        Navigator.clearLogin();
    }

    /**
     * Starts login, asks ActivityStack to finish the activities above LoginActivity, then finishes
     * this one.
     */
    @Override
    public void onClick(View v) {
        Navigator.startLogin(this.context);
        ActivityStack.getInstance().finishActivitiesAbove(LoginActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
