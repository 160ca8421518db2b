/*
 * Base for dialog fragments that pass events to an optional EventListener and send clicks to
 * onViewClick, holding back quick repeats on the same view.
 */
package ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.dialog.BaseDialog;
import app.util2.ClickThrottle;

public abstract class BaseFragment extends BaseDialog implements View.OnClickListener {

    protected EventListener listener;
    protected int lastViewId;
    protected Handler handler;

    protected void dispatchEvent(String key, Object data) {
        if (listener != null) {
            listener.onEvent(key, data);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener EventListener
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned only here, so handler stays null until the activity-created callback has run.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // A click on a different view than last time always goes through; a repeat on the same id
        // goes through only when ClickThrottle allows it, and the id is recorded even when the
        // click is held back.
        if (v.getId() == lastViewId) {
            if (ClickThrottle.isNotFastClick()) {
                onViewClick(v.getId());
            }
        } else {
            onViewClick(v.getId());
        }
        lastViewId = v.getId();
    }

    protected void onViewClick(int id) {
        // override this method
    }

}
