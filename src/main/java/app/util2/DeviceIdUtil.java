/*
 * Returns a device identifier string, picking its source by platform level and by whether the
 * phone-state permission is granted; when no branch sets it, the result is an empty string.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // From Android 10 (Q) on, the secure ANDROID_ID setting is read directly, with no
        // permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            // Below Q without READ_PHONE_STATE, nothing is read and the initial empty string is
            // returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // With a non-null telephony id, Android 8 (O) and later read it through getImei
                // and older releases through getDeviceId; when it is null, ANDROID_ID is used
                // instead.
                if (telephonyManager.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = telephonyManager.getImei();
                    } else {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        }
        return deviceId;
    }
}
