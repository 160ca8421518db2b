/*
 * Builds strings for the app: joined text, remote log and file paths keyed by the session user id,
 * timestamped names with a random suffix, clock-style duration text, and a regex check on whole
 * strings. concat and formatDuration reuse static StringBuilders, and each clears its builder
 * first, so no text carries over between calls. The path and name builders read the current user
 * id from the UserSession singleton on every call.
 */
package app.util2;

import com.dorlenia.quelian.AppContext;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.session.UserSession;

public class FormatUtils {

    private static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    static {
        // HALF_UP rounds 1.25 with "#.#" to "1.3". DOWN truncates 1.239 with "#.##" to "1.23" and
        // never rounds up.
        oneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
    }
    private static Pattern numberPattern = Pattern.compile("");
    private static Random random = new Random();
    private static StringBuilder joinBuffer = new StringBuilder();
    private static StringBuilder durationBuffer = new StringBuilder();

    /**
     * The shared buffer is cleared first and then each part is appended in order. A null element
     * is appended as the text "null".
     */
    public static String concat(String... strings) {
        joinBuffer.delete(0, joinBuffer.length());
        for (String s : strings) {
            joinBuffer.append(s);
        }
        return joinBuffer.toString();
    }

    public static String getLogPath(String fileName) {
        // The user id appears twice, on either side of the device id. For example, user 42, device
        // d and "a.log" give "app/logs/42/d/42/a.log".
        return "app/logs/" + UserSession.getInstance().getUserId()
                + "/" + DeviceIdUtil.getDeviceId(AppContext.getContext())+"/"
                + UserSession.getInstance().getUserId()+ "/" + fileName;
    }

    public static String createLogName() {
        // The random value, 0 to 9998, follows the timestamp with no separator. For example,
        // timestamp T and random 37 give "android_<userId>_T37".
        return "android" + "_" + UserSession.getInstance().getUserId()
                + "_" + TimestampUtil.underscoreTimestamp() + random.nextInt(9999);
    }

    public static String createAppFilePath(String folder) {
        // Uses the same name pattern as createLogName, placed under "appFile/<userId>/<folder>/".
        return "appFile/" + UserSession.getInstance().getUserId()
                + "/" + folder
                + "/android" + "_" + TimestampUtil.underscoreTimestamp() + random.nextInt(9999);
    }

    /**
     * For example, 3,725,000 ms gives hour 1, minute 2 and second 5, so the result is "01:02:05".
     * Under one hour the hour field is left out, so 65,000 ms gives "01:05", and 0 gives "00:00".
     */
    public static String formatDuration(long duration) {
        int hour = (int) (duration / (3600 * 1000));
        int minute = (int) ((duration % (3600 * 1000)) / (60 * 1000));
        // Takes the remainder modulo one minute because whole minutes are already counted in
        // minute.
        int second = (int) ((duration % (60 * 1000)) / 1000);
        durationBuffer.delete(0, durationBuffer.length());
        if (hour > 0) {
            if (hour < 10) durationBuffer.append("0");
            durationBuffer.append(String.valueOf(hour));
            durationBuffer.append(":");
        }
        if (minute > 0) {
            if (minute < 10) durationBuffer.append("0");
            durationBuffer.append(String.valueOf(minute));
            durationBuffer.append(":");
        } else {
            durationBuffer.append("00");
            durationBuffer.append(":");
        }
        if (second > 0) {
            if (second < 10) durationBuffer.append("0");
            durationBuffer.append(String.valueOf(second));
        } else {
            durationBuffer.append("00");
        }
        return durationBuffer.toString();
    }

    public static boolean isNumeric(String str) {
        // matches succeeds only if the entire string fits the pattern, not just a prefix. A null
        // str throws from matcher.
        Matcher isNum = numberPattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }


}
