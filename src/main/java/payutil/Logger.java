package payutil;

import app.util2.AppLogger;

/**
 * Debug log of the bank payment flow.
 */
public class Logger {
    public static void debug(String tag, String msg) {
        AppLogger.log(tag, msg);
    }
}
