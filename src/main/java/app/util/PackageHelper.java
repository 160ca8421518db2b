/*
 * Wraps PackageManager lookups to check whether a package is installed and to read its version
 * code.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageHelper {

    boolean enabled = false;

    public boolean isInstalled(Context c, String packageName) {
        PackageInfo info = null;
        try {
            // A missing package throws NameNotFoundException, which is swallowed so that info
            // stays null and the method returns false.
            info = c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) { }
        return info != null;
    }

    /**
     * Returns 1 whenever the lookup throws for any reason, including a missing package; the
     * exception message is logged at info level with an empty tag.
     */
    public static int getVersionCode(Context ctx, String pkgName) {
        int versionCode = 1;
        try
        {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            versionCode = info.versionCode;
        }
        catch (Exception e)
        {
            Log.i("", e.getMessage());
        }
        return versionCode;
    }
}
