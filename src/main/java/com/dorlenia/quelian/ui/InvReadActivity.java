/*
 * Declares a screen whose getLayoutId returns 0.
 */
package com.dorlenia.quelian.ui;

import com.dorlenia.quelian.base.AbsActivity;

public class InvReadActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
