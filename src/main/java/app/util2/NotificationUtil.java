/*
 * Helpers around the app's single notification: checking whether notifications are allowed,
 * showing one on the "default" channel, cancelling it, building its tap PendingIntent and opening
 * the settings screen where the user can allow notifications. Each helper except
 * createPendingIntent uses AppContext's context. Show and cancel share notification id 1, so a new
 * notification replaces the previous one and cancel removes it.
 */
package app.util2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.bar.R;

import com.dorlenia.quelian.AppContext;

public class NotificationUtil {
    //判断是否具有通知权限
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    //取消通知
    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.cancel(1);
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent) {
        PendingIntent pendingIntent;
        int sdkInt = Build.VERSION.SDK_INT;
        // Android 12 (S) and later require a mutability flag. Older versions also get
        // FLAG_ONE_SHOT, so the intent can be sent only once.
        if (sdkInt >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }

    // 跳转到应用通知设置界面
    public static void openAppSettings() {
        try {
            Intent intent = new Intent();
             // The MI 6 model is sent to the app details screen instead of the notification
             // settings screen.
             if ("MI 6".equals(Build.MODEL)) { //小米手机
                 intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                 intent.setData(Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppContext.getContext().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, AppContext.getContext().getApplicationInfo().uid);
            } else {
                // Before Android O the same action is paired with the app_package and app_uid
                // extras instead of the Settings constants.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", AppContext.getContext().getPackageName());
                intent.putExtra("app_uid", AppContext.getContext().getApplicationInfo().uid);
            }

            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用详情
            Intent intent = new Intent();
            // Fallback when the chosen intent cannot be started or anything else throws: open the
            // app details screen.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", AppContext.getContext().getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
    }

    /**
     * 显示通知
     *
     * @param title
     * @param desc
     */
    public static void showNotification(String title, String desc, Intent intent) {
        // Channel id matches the channel created below on Android O and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppContext.getContext(), "default")
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(R.drawable.ic_app)
                .setAutoCancel(true);
        if (intent != null) {
            // Request code 1 with FLAG_UPDATE_CURRENT means each new notification's intent
            // replaces the extras of the previous pending intent.
            PendingIntent mPendingIntent = createPendingIntent(AppContext.getContext(), 1, intent);
            mBuilder.setContentIntent(mPendingIntent);
        }
        Notification notification = mBuilder.build();
        // defaults and priority take effect before Android O; from O onward the channel's
        // IMPORTANCE_HIGH governs instead.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.priority = Notification.PRIORITY_HIGH;
        NotificationManager notifyMgr = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this can run on every call.
            NotificationChannel channel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_HIGH);
            notifyMgr.createNotificationChannel(channel);
        }
        notifyMgr.notify(1, notification);
    }
}
