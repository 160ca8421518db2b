package channel;

import android.os.Build;

/**
 * Tells which phone maker's push service the device has, from the maker or brand it reports.
 */
public final class ChannelChecker {
    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
