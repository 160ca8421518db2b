/*
 * Base for holders that a parent can tell to reload; constructor args go straight to BaseHolder,
 * and subclasses supply refreshData.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.ViewGroup;

import app.holder.BaseHolder;

public abstract class RefreshableHolder extends BaseHolder {
    public RefreshableHolder(Context context, ViewGroup parent, Object... args) {
        super(context, parent, args);
    }

    public abstract void refreshData();
}
