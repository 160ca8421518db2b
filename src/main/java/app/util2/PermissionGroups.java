/*
 * Supplies version-dependent permission sets and routes permission requests and intents for
 * results through ProcessActivity. Each request registers a one-shot result callback on the
 * AbsActivity, clears it on arrival and then dispatches to the listener.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.base.ProcessActivity;
import app.callback.PermissionCallback;
import app.callback.ResultListener;

public class PermissionGroups {

    /**
     * 获取音频录制权限
     * 在 Android 13 (API 33) 及以上版本，使用新的媒体权限
     */
    public static String[] getVoiceCallPermissions() {
        // On API 33 and above, storage access is replaced by READ_MEDIA_AUDIO; record-audio is
        // requested in both branches.
        if (isAndroid13OrLater()) {
            return new String[]{
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    android.Manifest.permission.RECORD_AUDIO
            };
        } else {
            return new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.RECORD_AUDIO
            };
        }
    }

    public static String[] getCameraPermissions() {
        if (isAndroid13OrLater()) {
            // Android 13+ 相机权限不变
            return new String[]{android.Manifest.permission.CAMERA};
        } else {
            return new String[]{
                    android.Manifest.permission.CAMERA
            };
        }
    }

    /**
     * Both branches return the same single record-audio permission, so the version check does not
     * change the result.
     */
    public static String[] getRecordPermissions() {
        if (isAndroid13OrLater()) {
            // Android 13+ 只需要录音权限
            return new String[]{
                    android.Manifest.permission.RECORD_AUDIO
            };
        } else {
            // Android 12 及以下
            return new String[]{
                    android.Manifest.permission.RECORD_AUDIO
            };
        }
    }

    /**
     * Both branches return record-audio followed by camera.
     */
    public static String[] getVideoCallPermissions() {
        if (isAndroid13OrLater()) {
            // Android 13+ 需要音频和相机权限
            return new String[]{
                    android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.CAMERA
            };
        } else {
            // Android 12 及以下
            return new String[]{
                    android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.CAMERA
            };
        }
    }

    /**
     * 获取媒体访问权限（用于选择图片）
     */
    public static String[] getImagePermissions() {
        // On API 33 and above, images need only READ_MEDIA_IMAGES; older versions ask for read and
        // write external storage.
        if (isAndroid13OrLater()) {
            // Android 13+ 使用新的媒体权限
            return new String[]{
                    android.Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            // Android 12 及以下使用原有权限
            return new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * On API 33 and above only READ_MEDIA_VIDEO is requested; older versions use the same storage
     * pair as images.
     */
    public static String[] getVideoPermissions() {
        if (isAndroid13OrLater()) {
            // Android 13+ 使用新的媒体权限
            return new String[]{
                    android.Manifest.permission.READ_MEDIA_VIDEO,
            };
        } else {
            // Android 12 及以下使用原有权限
            return new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * 检查是否 Android 13 或更高版本
     */
    public static boolean isAndroid13OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 33;
    }

    /**
     * The real intent travels inside a ProcessActivity intent tagged "intent". onResult always
     * runs first with the raw code. After it, onOk runs for RESULT_OK and onOther runs for codes
     * other than OK and CANCELED. A cancel is only logged, and a null result is ignored.
     */
    public static void startIntentForResult(AbsActivity activity, Intent intent, ResultListener resultListener) {
        Intent intent2 = new Intent(activity, ProcessActivity.class);
        intent2.putExtra("type", "intent");
        intent2.putExtra("intent", intent);
        activity.registerResultCallback(new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The registered callback is cleared before any listener runs, so it is released
                // even if a listener throws.
                activity.clearResultCallback();
                if (result != null) {
                    if (resultListener != null) {
                        resultListener.onResult(result.getResultCode(), result.getData());
                    }
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (resultListener != null) {
                            resultListener.onOk(result.getData());
                        }
                    } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        AppLogger.appendLogFile("RESULT_CANCELED");
                    } else {
                        if (resultListener != null) {
                            resultListener.onOther();
                        }
                    }
                }
            }
        }).launch(intent2);
    }

    /**
     * The permission array is packed into a ProcessActivity intent tagged "permission". Only a
     * RESULT_OK result reaches the callback. Missing data means onRefused, and the "AllGranted"
     * extra, which defaults to false, picks onGranted or onRefused. Any other result code calls
     * neither.
     */
    public static void requestPermissions(AbsActivity activity, PermissionCallback callback, String... permissions) {
        Intent intent = new Intent(activity, ProcessActivity.class);
        intent.putExtra("type", "permission");
        intent.putExtra("permission", permissions);
        activity.registerResultCallback(new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                activity.clearResultCallback();
                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (callback != null) {
                        if (data == null) {
                            callback.onRefused();
                            return;
                        }
                        // A missing flag counts as refused, so only an explicit true calls
                        // onGranted.
                        Boolean granted = data.getBooleanExtra("AllGranted", false);
                        if (granted) {
                            AppLogger.logInfo("onActivityResult:allGranted:" + granted);
                            callback.onGranted();
                        } else {
                            callback.onRefused();
                        }
                    }
                }
            }
        }).launch(intent);
    }

}
