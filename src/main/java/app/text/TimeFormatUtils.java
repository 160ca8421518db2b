package app.text;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of the chat. A time may be given in seconds or in milliseconds since the epoch.
 */
public class TimeFormatUtils {

    /**
     * Messages less than five minutes apart share one label.
     */
    private static final long GROUP_MILLIS = 5 * 60 * 1000;

    private static long toMillis(long time) {
        // Values below 10^11 cannot be milliseconds of any recent date, so they are seconds.
        return time < 100000000000L ? time * 1000 : time;
    }

    public static boolean isSameTimeGroup(long time, long other) {
        return Math.abs(toMillis(time) - toMillis(other)) < GROUP_MILLIS;
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        long millis = toMillis(time);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Always "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDetailedTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(toMillis(time)));
    }
}
