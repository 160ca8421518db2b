package driver;

import android.content.Context;

import app.util2.AppLogger;

/**
 * Logs the driving game's actions (2 = a car added) while the game screen is open.
 */
public final class GameTracker {
    private static Context context;

    private GameTracker() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void track(int action) {
        if (context != null) AppLogger.logInfo("game action " + action);
    }

    public static void release() {
        context = null;
    }
}
