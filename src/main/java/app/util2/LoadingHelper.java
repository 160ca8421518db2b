package app.util2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import callback.ScrollCallback;

/**
 * A loading spinner laid over a screen's content root while the screen waits for its data. The
 * spinner does not take touches. The ScrollCallback is the screen the helper belongs to.
 */
public class LoadingHelper {
    private ViewGroup root;
    private View loadingView;

    public LoadingHelper(Context context, View root, ScrollCallback screen) {
        this.root = root instanceof ViewGroup ? (ViewGroup) root : null;
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        loadingView = progressBar;
    }

    public void show() {
        if (root != null && loadingView.getParent() == null) {
            root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hide() {
        if (loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        return loadingView.getParent() != null;
    }

    public void release() {
        hide();
        root = null;
    }
}
