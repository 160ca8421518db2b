/*
 * Shows a floating overlay window for a call that can be dragged and, when tapped, hides itself
 * and opens CallActivity. The large layout holds a content view and an extra view; the small
 * layout holds neither. The window is added and removed through the application's WindowManager,
 * and isAttached tracks whether rootView is added so adding and removing each happen once. bind or
 * show attaches the window, bind also moves caller views into the containers, and hide detaches
 * it. Touch state lives in outer fields that the inner WindowTouchListener updates, and dragging
 * writes directly into windowParams.
 */
package app.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.ui.CallActivity;

import app.util2.AppLogger;
import app.util2.DensityUtils;

/**
 * 悬浮窗
 */
public class FloatingCallWindow {

    /**
     * Created once in createLayoutParams and reused for every add and every position update.
     */
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    private View rootView;
    private RelativeLayout contentContainer;
    private RelativeLayout extraContainer;
    /**
     * Fixed at construction; it picks the layout, the window size and whether the two containers
     * exist.
     */
    private boolean isLarge;
    private boolean isAttached;
    /**
     * Looked up only in show, so setStatus has no effect until show has run.
     */
    private TextView statusText;
    private Context context;
    //手指移动的时候的x和y，用于判断位移量
    private int rawX, rawY;
    /**
     * Position of the last handled event; each move adds the change since then to the window
     * offset.
     */
    private int lastRawX, lastRawY;
    /**
     * Position at ACTION_DOWN, compared with the ACTION_UP position to tell a drag from a tap.
     */
    private int downX, downY;
    private int touchX, touchY;
    private boolean moved;

    /**
     * Failures in init are logged and swallowed, which can leave windowManager or the views null;
     * bind and show check windowManager before adding the window.
     */
    public FloatingCallWindow(Context context, boolean isLarge) {
        this.context = context;
        try {
            init(isLarge);
        } catch (Exception e) {
            AppLogger.logInfo("====" + e.getMessage());
        }
    }

    private void init(boolean isLarge) {
        this.isLarge = isLarge;
        if (isLarge) {
            rootView = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_win_room, null);
        } else {
            rootView = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.layout_win_room_min, null);
        }

        initWindowManager(this.context);

        AppLogger.logInfo("init:initWindow:" + isLarge);

        setupListeners();

        AppLogger.logInfo("init:initFloating");

    }

    private void setupListeners() {
        if (isLarge) {
            // Only the large layout has the two containers; in the small layout they stay null, so
            // bind only attaches the window and getContentView and getExtraView return null.
            extraContainer = rootView.findViewById(R.id.declaration_lay);
            contentContainer = rootView.findViewById(R.id.surface_lay);
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    Intent it = new Intent(FloatingCallWindow.this.context, CallActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that may not be an Activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FloatingCallWindow.this.context.startActivity(it);
                }
            });
            // The drag listener sits on the same view as the click listener, so returning true for
            // a dragged ACTION_UP stops the click from firing.
            contentContainer.setOnTouchListener(new WindowTouchListener());
        } else {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    Intent it = new Intent(FloatingCallWindow.this.context, CallActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FloatingCallWindow.this.context.startActivity(it);
                }
            });
            rootView.setOnTouchListener(new WindowTouchListener());
        }
    }

    private void initWindowManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        windowParams = createLayoutParams();
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left of the screen, so the
        // window starts at 70, 210.
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = 70;
        windowParams.y = 210;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        windowParams = new WindowManager.LayoutParams();
        int type;
        // Overlays use TYPE_APPLICATION_OVERLAY from Android 8.0 on; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        windowParams.type = type;
        AppLogger.logInfo("WindowManager:" + windowParams.type + ":" + Build.VERSION.SDK_INT + ":" + windowParams.token);
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys, and touches outside the window, reach what
        // lies behind it, so the overlay does not block the screen below.
        windowParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;

        // Large windows get a fixed 110 by 160 dp size; small ones size to their content.
        if (isLarge) {
            windowParams.width = DensityUtils.dp2px(110);
            windowParams.height = DensityUtils.dp2px(160);
        } else {
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        return windowParams;
    }

    public View getExtraView() {
        if (extraContainer != null && extraContainer.getChildCount() > 0) {
            return extraContainer.getChildAt(0);
        }
        return null;
    }

    public boolean isShowing() {
        return isAttached;
    }

    public void hide() {
        try {
            // If removeView throws, isAttached stays true and the error is only logged.
            if (isAttached) {
                windowManager.removeView(rootView);
                isAttached = false;
            }
        } catch (Exception e) {
            AppLogger.logInfo("unBand:" + e.getMessage());
        }
    }

    public void setStatus(String status) {
        if (isAttached) {
            if (statusText != null) {
                statusText.setText(status);
            }
        }
    }

    /**
     * Attaches the window if needed, then moves each given view out of its current parent into its
     * container at full size, replacing anything already there. Returns whether the window is
     * attached; any exception gives false.
     */
    public boolean bind(View contentView, View extraView) {

        try {
            if (!isAttached && windowManager != null) {
                AppLogger.logInfo("mWindowManager:" + windowManager);

                windowManager.addView(rootView, windowParams);
                AppLogger.logInfo("mWindowManager:111111");
                isAttached = true;
            }

            if (contentContainer != null && contentView != null) {
                ViewParent parent = contentView.getParent();
                // A view can have only one parent, so it is removed from the old one before being
                // added here.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(contentView);
                }
                contentContainer.removeAllViews();
                contentContainer.addView(contentView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            if (extraContainer != null && extraView != null) {
                ViewParent parent = extraView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(extraView);
                }
                extraContainer.removeAllViews();
                extraContainer.addView(extraView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            }
            AppLogger.logInfo("bind------" + isAttached);
            return isAttached;
        } catch (Exception exception) {
            AppLogger.logInfo("bind--Exception----" + exception.getMessage());
            return false;
        }
    }

    public boolean show() {
        try {
            // Calling show while already attached skips the add and only refreshes statusText.
            if (!isAttached && windowManager != null) {
                windowManager.addView(rootView, windowParams);
                isAttached = true;
            }
            statusText = rootView.findViewById(R.id.tv_room_status);
            return isAttached;
        } catch (Exception exception) {
            return false;
        }
    }

    public View getContentView() {
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            return contentContainer.getChildAt(0);
        }
        return null;
    }

    /**
     * 当前窗口的拖动事件
     */
    private class WindowTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    //记录下手指初次按下的x和y
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //记录移动时的x和y值
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();

                    // Each move shifts the window by the finger's change since the last event; for
                    // example, a finger moving from 300 to 320 in x moves the window x from 70 to
                    // 90.
                    windowParams.x += (rawX - lastRawX);
                    windowParams.y += (rawY - lastRawY);
                    windowManager.updateViewLayout(rootView, windowParams);//更新位置

                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                    //拦截滑动事件
                    if (Math.abs(downX - touchX) >= 1 || Math.abs(downY - touchY) >= 1) {
                        moved = true;
                    }
                    break;
            }
            // moved becomes true only on ACTION_UP after a drag, so DOWN and MOVE return false and
            // only that final UP is consumed.
            return moved;
        }
    }


}
