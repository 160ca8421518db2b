/*
 * Tells whether the current process is the app's main one by finding this pid among the running
 * processes and comparing its name with the package name. Processes declared with android:process
 * carry a different name. If the pid is not found the name is null, and isMainProcess returns
 * false.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {
    private static String getProcessName(Application application) {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Application application) {
        return application.getPackageName().equals(getProcessName(application));
    }
}
