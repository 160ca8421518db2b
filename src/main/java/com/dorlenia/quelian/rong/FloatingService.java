/*
 * Runs as a foreground service whose binder lets a bound client create, fill, show, hide and
 * relabel a single floating call window. onCreate promotes the service to the foreground with a
 * notification that opens CallActivity when tapped, while the other lifecycle callbacks only log.
 * The window is created lazily by whichever binder method first needs it; until then the getters
 * return null or false and the stop and status calls do nothing.
 */
package com.dorlenia.quelian.rong;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.floating.FloatingCallWindow;
import app.util2.AppLogger;
import app.util2.NotificationUtil;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.ui.CallActivity;

/**
 * Provides a foreground floating video call service.
 * Responsibilities:
 * - Create and maintain the foreground service notification.
 * - Bind two views to the floating window.
 * - Control floating window lifecycle and status text.
 * 提供前台悬浮视频通话服务。
 * 职责：
 * - 创建并维护前台服务通知。
 * - 将两个 View 绑定到悬浮窗口。
 * - 控制悬浮窗口生命周期和状态文本。
 */
public class FloatingService extends Service {
    /**
     * Binder handed to clients for controlling the floating window.
     */
    private FloatingBinder binder = new FloatingBinder();

    /**
     * Shared by all binder methods and never reset to null here, so the context and constructor
     * flag passed by the first creating call stay for the service's life.
     */
    private FloatingCallWindow floatingWindow;
    /**
     * Construct the notification and add it to the foreground service
     * 构建通知，添加到前台服务中
     */
    private Notification createNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "notification_channel_id_01";
        // From API 26 a notification needs a registered channel; the builder below uses the same
        // id to reach it, and older versions ignore the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance =NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Foreground Service Notification", importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Timings in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            // If the manager is unavailable the channel is not created, but the notification is
            // still built.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon( R.mipmap.video)
                .setContentTitle("视频")
                .setContentText("视频中...")
                .setWhen(System.currentTimeMillis());
        PendingIntent pendingIntent = NotificationUtil.createPendingIntent(this, 2, new Intent(this, CallActivity.class));
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    private void logMessage(String message) {
        AppLogger.logInfo(message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logMessage("onBind");
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.logInfo("onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Any exception is only logged, so the service keeps running without foreground
            // status; 1000 is the id of the foreground notification.
            startForeground(1000, createNotification());
        } catch (Exception e) {
            logMessage("startForeground:Exception:" + e.getMessage());
        }
        logMessage("oncreate");
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        logMessage("onStartCommand");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        logMessage("onStartCommand");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logMessage("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logMessage("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Each method works on the outer service's single floatingWindow, so every client bound to
     * this service controls the same window.
     */
    public class FloatingBinder extends Binder {
        public View getFirstView() {
            if (floatingWindow == null) {
                return null;
            }
            return floatingWindow.getContentView();
        }

        public View getSecondView() {
            if (floatingWindow == null) {
                return null;
            }
            return floatingWindow.getExtraView();
        }

        public boolean isFloatingShowing() {
            if (floatingWindow == null) {
                return false;
            }
            return floatingWindow.isShowing();
        }

        /**
         * If no window exists yet, this creates it with flag true; the result is whatever bind
         * reports for the two views.
         */
        public boolean showFloatingViews(Context context, View view, View secondView) {
            if (floatingWindow == null) {
                floatingWindow = new FloatingCallWindow(context, true);
            }
            AppLogger.logInfo("shouView---");
            return floatingWindow.bind(view, secondView);
        }

        /**
         * Creates the window with flag false only if none exists, so calling showFloatingViews
         * first keeps its true flag; always returns true, whatever show does.
         */
        public boolean startFloatingWindow(Context context) {
            if (floatingWindow == null) {
                floatingWindow = new FloatingCallWindow(context, false);
            }
            floatingWindow.show();
            return true;
        }

        public void stopFloatingWindow() {
            if (floatingWindow == null) {
                return;
            }
            floatingWindow.hide();
        }

        /**
         * Status text set before the window exists is discarded, not stored.
         */
        public void updateFloatingText(String s) {
            if (floatingWindow == null) {
                return;
            }
            floatingWindow.setStatus(s);
        }
    }

}
