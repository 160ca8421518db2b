/*
 * Joins the dynamic adapter's action listener and action callback into one interface.
 */
package com.dorlenia.quelian.views.holder.main;

import app.dynamic.comments.DynamicAdapter;

public interface DynamicActionListener extends DynamicAdapter.OnDynamicActionListener, DynamicAdapter.DynamicActionCallback {
}
