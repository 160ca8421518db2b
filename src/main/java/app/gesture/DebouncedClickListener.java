/*
 * Passes clicks on to onDebouncedClick, dropping a repeat click on the same view id that comes
 * less than CLICK_INTERVAL milliseconds after the last accepted one; a click on a different id
 * always passes.
 */
package app.gesture;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static long CLICK_INTERVAL = 500;
    private long lastClickTime = 0;
    private int lastClickedViewId = -1;

    protected abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        int currentViewId = v.getId();

        if (lastClickedViewId == currentViewId) {
            // 同一组件，检查时间间隔
            if (currentTime - lastClickTime >= CLICK_INTERVAL) {
                lastClickTime = currentTime;
                onDebouncedClick(v);
            }
        } else {
            // 不同组件，重置并允许点击
            lastClickedViewId = currentViewId;
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }
}
