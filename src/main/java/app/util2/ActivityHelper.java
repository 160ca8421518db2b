/*
 * Wraps a host activity so subclasses can ask for permissions and start intents for a result. Both
 * calls pass the stored activity to PermissionGroups, and the outcome comes back through the
 * callback the caller supplies.
 */
package app.util2;

import android.content.Intent;

import app.listener.IntentResultCallback;
import app.callback.PermissionCallback;

import com.dorlenia.quelian.base.AbsActivity;

public class ActivityHelper {
    private AbsActivity activity;

    public ActivityHelper(AbsActivity activity) {
        this.activity = activity;
    }

    /**
     * True only when the constructor got a null activity, since the field is never reassigned in
     * the shown code.
     */
    protected boolean isActivityGone() {
        return activity == null;
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        PermissionGroups.requestPermissions(activity, callback, permissions);
    }

    public void startActivityForResult(Intent intent, IntentResultCallback callback) {
        PermissionGroups.startIntentForResult(activity, intent, callback);
    }

    /**
     * Does nothing here; subclasses override it to clear their own listeners.
     */
    public void reset() {
    }
}
