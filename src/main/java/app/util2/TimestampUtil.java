/*
 * Formats the current time to the millisecond with the default time zone and locale. One format
 * runs all the digits together; the other separates date, time and milliseconds with underscores.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private static SimpleDateFormat underscoreFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");

    /**
     * Synchronized because the two SimpleDateFormat objects are shared statics, and that class is
     * not safe for concurrent use.
     */
    public static synchronized String compactTimestamp() {
        return timestampFormat.format(new Date());
    }

    public static synchronized String underscoreTimestamp() {
        return underscoreFormat.format(new Date());
    }
}
