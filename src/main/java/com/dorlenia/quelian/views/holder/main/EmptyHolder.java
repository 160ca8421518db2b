/*
 * A placeholder page holder that inflates the view_push layout and leaves view setup and data
 * loading empty, so it shows static content only.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.ViewGroup;

import com.dorlenia.quelian.R;

public class EmptyHolder extends ClickableHolder {

    public EmptyHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_push;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

}
