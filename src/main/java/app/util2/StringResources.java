/*
 * Looks up string resources through the application Resources, which are fetched on first use and
 * cached statically.
 */
package app.util2;

import android.content.res.Resources;

import com.dorlenia.quelian.AppContext;

public class StringResources {
    private static Resources resources;

    public static String getString(int resId) {
        if (resources == null) {
            resources = AppContext.getInstance().getResources();
        }
        return resources.getString(resId);
    }
}
