/*
 * Base screen that the other activities build on. onCreate sets the secure and status-bar window
 * flags, registers one activity-result launcher, inflates the layout from getLayoutId and pads the
 * top bar. It then calls the subclass hook initView inside a catch. Each lifecycle callback is
 * forwarded to the registered LifecycleListener objects, and that list is dropped in onDestroy.
 * Subclasses must supply getLayoutId and may override initView, onClick, isFullScreenLayout and
 * isLightStatusBar; the click binders route views to this activity's onClick.
 */
package com.dorlenia.quelian.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.bar.R;

import app.util2.ClickThrottle;
import app.util2.AppLogger;
import app.util2.DensityUtils;
import app.util2.ScreenUtil;

import lifecycle.ActivityResultHelper;
import lifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    protected String tag;
    /**
     * Registered once in onCreate and handed out by registerResultCallback, so every caller shares
     * it; its results are delivered to resultHelper.
     */
    private ActivityResultLauncher resultLauncher;
    private ActivityResultHelper resultHelper;
    /**
     * True from onResume until the next onPause.
     */
    protected boolean resumed = false;
    /**
     * Created in onCreate before initView so subclasses can add listeners there; set to null in
     * onDestroy, after which addListener and every callback loop skip it.
     */
    protected List<LifecycleListener> listeners;


    protected AbsActivity getActivity() {
        return this;
    }


    /**
     * Picks the system UI flags from the two overridable hooks; with the defaults (full screen,
     * not light) the layout draws under the status bar and LIGHT_STATUS_BAR is set. Nothing
     * changes below API 21.
     */
    private void setupWindowFlags() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // 清除半透明状态栏标志
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );

            if (isFullScreenLayout()) {
                if (isLightStatusBar()) {
                    // 全屏布局 + 浅色图标
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                } else {
                    // 全屏布局 + 深色图标
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    );
                }
            } else {
                if (isLightStatusBar()) {
                    // 非全屏 + 浅色图标
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );
                } else {
                    // 非全屏 + 深色图标
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    );
                }
            }

            // 允许绘制系统栏背景并设置透明状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The transparent color lets content laid out under the bar show through it.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only layouts with a view of id fl_top are padded. Its top padding becomes the status bar
     * height, but only when that height exceeds the value DensityUtils.dp(19) returns; otherwise
     * the view keeps its layout padding.
     */
    private void applyStatusBarPadding() {
        View view = findViewById(R.id.fl_top);
        if (view == null) {
            return;
        }
        final ScreenUtil screenUtil = ScreenUtil.getInstance();
        int statusBarHeight = screenUtil.getStatusBarHeight();
        if (statusBarHeight > DensityUtils.dp(19)) {
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * registerForActivityResult has to be called before the activity is started, so onCreate does
     * this before setContentView and before any subclass code runs.
     */
    private void initResultHelper() {
        resultHelper = new ActivityResultHelper();
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                resultHelper
        );
    }

    protected abstract int getLayoutId();

    /**
     * Any exception from initView is logged with its message and swallowed, so onCreate still
     * reaches the listener loop even if the screen is only partly set up.
     */
    protected void initSafely(Bundle bundle) {
        try {
            initView();
        } catch (Exception e) {
            AppLogger.logInfo(":" + e.getLocalizedMessage());
        }
    }

    protected void initView() {
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Missing ids are ignored; found views send their clicks to this activity's onClick.
     */
    protected void bindClickById(int id) {
        View view = findViewById(id);
        if (view != null)
            view.setOnClickListener(this);
    }

    protected void bindClickView(View view) {
        if (view != null)
            view.setOnClickListener(this);
    }

    protected void setTitleText(String title) {
        TextView textView = findViewById(R.id.ttl);
        if (textView != null) {
            textView.setText(title);
        }
    }

    protected boolean isFullScreenLayout() {
        return true;
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Calls onBackPressed only for the view with id bck; other views do nothing.
     */
    public void backClick(View view) {
        if (view.getId() == R.id.bck)
            onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏和录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The order matters: window flags come before content, the launcher before the activity
        // starts, and setContentView before the findViewById in applyStatusBarPadding. context and
        // listeners are set before initSafely so initView can use both.
        tag = getClass().getSimpleName();
        setupWindowFlags();
        initResultHelper();
        setContentView(getLayoutId());
        applyStatusBarPadding();
        context = this;
        listeners = new ArrayList<>();
        initSafely(savedInstanceState);
        // Listeners added during initView still receive onCreate from this loop.
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onCreate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners get onDestroy before the list is cleared; nulling it turns later addListener
        // calls into no-ops.
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onDestroy();
            }
            listeners.clear();
            listeners = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onPause();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onRestart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onResume();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listeners != null) {
            for (LifecycleListener item : listeners) {
                item.onStop();
            }
        }
    }

    /**
     * Null items are ignored, and so is every item once onDestroy has run.
     */
    public void addListener(LifecycleListener item) {
        if (listeners != null && item != null) {
            listeners.add(item);
        }
    }

    protected boolean isFeatureEnabled() {
        return ClickThrottle.isNotFastClick();
    }

    /**
     * Detaches the callback held by resultHelper; the launcher itself stays registered.
     */
    public void clearResultCallback() {
        resultHelper.setCallback(null);
    }

    /**
     * Hands callback to resultHelper, the object the launcher reports to, and returns that same
     * shared launcher; launching through it routes the ActivityResult to resultHelper.
     */
    public ActivityResultLauncher registerResultCallback(ActivityResultCallback<ActivityResult> callback) {
        resultHelper.setCallback(callback);
        return resultLauncher;
    }
}
