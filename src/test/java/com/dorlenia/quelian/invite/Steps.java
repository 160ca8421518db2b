package com.dorlenia.quelian.invite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.TestApp;

/** Steps the invite tests share. */
final class Steps {
    private Steps() {
    }

    /** Waits for the text to show under root and clicks it (a list row: the row). */
    static void click(View root, String text) {
        View[] found = new View[1];
        TestApp.until(() -> (found[0] = TestApp.find(root, text)) != null);
        View view = found[0];
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
