/*
 * Holds one non-final static log tag, "Job".
 */
package app.log;

public final class JobConstants {
    public static String TAG = "Job";

}
