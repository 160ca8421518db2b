/*
 * Base holder with a per-instance one-time flag: takeFirstRun returns true on its first call and
 * false after that, so subclasses can run first-time setup once.
 */
package app.dynamic;

import android.content.Context;
import android.view.ViewGroup;

import app.holder.BaseHolder;

public abstract class OneShotHolder extends BaseHolder {
    protected boolean firstRun = true;

    public OneShotHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    // Returns true only on the first call.
    protected boolean takeFirstRun() {
        if (firstRun) {
            firstRun = false;
            return true;
        }
        return false;
    }

    public OneShotHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }
}
