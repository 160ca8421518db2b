/*
 * Base holder that sends clicks on views registered with bindClick to handleClick, which
 * subclasses override; the default does nothing. onClick remembers the id of the last view
 * clicked, and a second click on that same id only goes through when isClickable() allows it.
 * refreshData simply reloads through loadData.
 */
package com.dorlenia.quelian.views.holder.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.holder.BaseHolder;

public abstract class ClickableHolder extends BaseHolder implements View.OnClickListener {
    /**
     * Starts at 0, so the first click on any view with a non-zero id is always handled.
     */
    private int lastClickId;

    public ClickableHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public ClickableHolder(Context context, ViewGroup parent, Object... args) {
        super(context, parent, args);
    }

    public void refreshData() { loadData(); }

    /**
     * An id not found in the layout is ignored rather than failing.
     */
    protected void bindClick(int id) {
        View view = findView(id);
        if(view != null) {
            view.setOnClickListener(this);
        }
    }

    protected void handleClick(int id) {

    }

    @Override
    public void onClick(View v) {
        // Holding the lock on the holder keeps the read and the update of lastClickId together.
        synchronized (this) {
            // a repeated click on the same view only counts when the holder allows it
            if (v.getId() == lastClickId) {
                if (isClickable()) {
                    handleClick(v.getId());
                }
            } else {
                handleClick(v.getId());
            }
            // Updated even when a repeat click was refused.
            lastClickId = v.getId();
        }
    }
}
