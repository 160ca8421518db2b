package util;

import android.content.Context;
import android.content.Intent;

import app.listener.IntentResultCallback;
import app.util2.PermissionGroups;

import com.dorlenia.quelian.base.AbsActivity;

/**
 * Starts a screen for its result on an AbsActivity and hands the result to the callback.
 */
public final class ActivityResultHelper {
    public static void startForResult(Context context, Intent intent, IntentResultCallback callback) {
        PermissionGroups.startIntentForResult((AbsActivity) context, intent, callback);
    }
}
