package app.util2;

import com.dorlenia.quelian.AppContext;

/**
 * dp to pixel conversion with the application's display metrics. dp, dip2px and dpToPx are other
 * names for dp2px.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtil.getInstance().getScreenWidth();
    }
}
