/*
 * Base for view holders that register themselves as click listener, pass events to an optional
 * EventListener and take socket messages through a hook that subclasses override. Clicks reach
 * onSubClick after the same-view repeat filter.
 */
package ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenia.quelian.entity.SocketEntity;

import app.holder.BaseHolder;

import app.util2.AppLogger;
import app.util2.ClickThrottle;

public abstract class BaseView extends BaseHolder implements View.OnClickListener {

    protected EventListener listener;
    protected int lastViewId;
    protected Handler handler;

    public BaseView(Context context, ViewGroup attachView) {
        super(context, attachView);
        // initView runs before handler is assigned, so setup done in initView cannot post to the
        // handler.
        initView();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Events are dropped without notice while no listener is set.
     */
    protected void dispatchEvent(String key, Object data) {
        if (listener != null) {
            listener.onEvent(key, data);
        }
    }

    protected void logRongHelper(String content) {
        AppLogger.logInfoTag("RongHelper", content);
    }

    protected void onSubClick(int id) {
        // override this method
        AppLogger.logInfoTag("SimpleEntity", "SimpleEntity:onCLickSub");
    }

    /**
     * 设置监听器
     *
     * @param listener EventListener
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    protected void setClickListenerById(int id) {
        // Registers this object as the click listener, so the view's clicks end up in onSubClick.
        findView(id).setOnClickListener(this);
    }

    protected void setClickListener(View mView) {
        mView.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Locking on this makes comparing and recording lastViewId a single step; a new id always
        // passes, while a repeated id passes only when ClickThrottle allows it.
        synchronized (this) {
            if (v.getId() == lastViewId) {
                if (ClickThrottle.isNotFastClick()) {
                    onSubClick(v.getId());
                }
            } else {
                onSubClick(v.getId());
            }
            lastViewId = v.getId();
        }
    }

    /**
     * Socket消息
     *
     * @param entity SocketEntity
     */
    public void onSocketMessage(SocketEntity entity) {
        // override this method
    }

}
