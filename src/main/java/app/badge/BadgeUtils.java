/*
 * Sends a badge-count broadcast to every receiver that resolves the given intent. On API 26 and
 * later it first tries a copy of the intent with a fixed badge-update action, and falls back to
 * the original intent only if that copy has no receiver. Each delivery is an explicit copy aimed
 * at one receiver's package. It throws ShortcutBadgeException when nothing resolves.
 */
package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import app.badger.ShortcutBadgeException;

import java.util.Collections;
import java.util.List;

public class BadgeUtils {

    public static List<ResolveInfo> queryBadgeReceivers(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> receivers = manager.queryBroadcastReceivers(intent, 0);
        // A null result from the package manager is turned into an empty list, so callers can test
        // size() without a null check.
        return receivers == null ? Collections.<ResolveInfo>emptyList() : receivers;
    }

    public static void applyBadgeCount(Context context, Intent intent) throws ShortcutBadgeException {
        boolean isSuccess = false;
        if (Build.VERSION.SDK_INT >= 26) {
            // The copy keeps the caller's extras and other fields; only the action changes, and
            // the caller's intent is left untouched.
            Intent cloneIntent = new Intent(intent);
            cloneIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendBadgeIntent(context, cloneIntent);
                isSuccess = true;
            } catch (ShortcutBadgeException e) {
                // fall back to the original intent below
            }
        }
        // Reached on API levels below 26, or when the copied intent found no receiver and
        // sendBadgeIntent threw.
        if (!isSuccess) {
            sendBadgeIntent(context, intent);
        }
    }

    public static void sendBadgeIntent(Context context, Intent intent)
            throws ShortcutBadgeException {
        List<ResolveInfo> receivers = BadgeUtils.queryBadgeReceivers(context, intent);
        // An empty receiver list becomes an exception, which is how applyBadgeCount detects a
        // failed first attempt.
        if (receivers.size() == 0) {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo info : receivers) {
            // Each receiver gets its own copy, so setting the package for one receiver does not
            // carry over to the next broadcast.
            Intent clone = new Intent(intent);
            if (info != null) {
                // Receiver entries normally carry activityInfo; resolvePackageName is used when it
                // is absent.
                String packageName = info.activityInfo != null ? info.activityInfo.packageName : info.resolvePackageName;
                clone.setPackage(packageName);
                context.sendBroadcast(clone);
            }
        }
    }
}
