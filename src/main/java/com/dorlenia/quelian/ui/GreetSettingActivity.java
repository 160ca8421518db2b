/*
 * Shows the activity_auth2 layout through the base activity, with no added behaviour.
 */
package com.dorlenia.quelian.ui;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;

public class GreetSettingActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth2;
    }
}
