/*
 * Accepts a call only if at least 500 ms have passed since the last accepted call, using one
 * static timestamp shared by all callers.
 */
package app.util2;

public class ClickThrottle {
    private static long lastClickTime;
    public static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
