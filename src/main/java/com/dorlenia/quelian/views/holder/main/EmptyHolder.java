package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Placeholder holder: it inflates its layout and does nothing on init or load.
 */
public class EmptyHolder extends ClickableHolder {

    public EmptyHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }


    @Override
    protected int getLayoutId() {
        return 2131493274;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

}
