package app.util2;

import android.content.res.Resources;

import com.dorlenia.quelian.AppContext;

/**
 * Screen and status bar sizes in pixels, read from the application's resources on each call so a
 * rotation is followed.
 */
public class ScreenUtil {

    private static final ScreenUtil instance = new ScreenUtil();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return instance;
    }

    private Resources resources() {
        return AppContext.getContext().getResources();
    }

    public int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    /**
     * The platform's status_bar_height dimension; 0 when the platform has none.
     */
    public int getStatusBarHeight() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }
}
