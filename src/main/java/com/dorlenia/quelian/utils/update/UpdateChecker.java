/*
 * Asks the server whether a newer app version exists and, if one does, shows an update dialog
 * built from the reply. checkUpdate calls HttpUtils.version with a loading dialog, branches on the
 * reply's update code, and reports to an optional ActionCallback. getDownloadDir supplies the
 * target folder for the APK. The callback gets true on errors and when nothing needs doing. When a
 * dialog is about to appear, it gets false, and then true once that dialog is dismissed.
 */
package com.dorlenia.quelian.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.dialog.UpdateDialog;

import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.VersionEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DialogUtils;
import app.util2.ToastUtils;

import app.update.RtcSessionManager;

import callback.ActionCallback;

public class UpdateChecker {

    // Directory for the downloaded APK: external cache if usable, else public Downloads, else internal cache.
    private static String getDownloadDir(final Activity mContext) {
        String dirStr;
        // External storage is used when it is mounted, or when it is built in rather than
        // removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            try {
                // getExternalCacheDir can return null. The resulting exception is caught, and the
                // empty string then triggers the Downloads fallback below.
                dirStr = mContext.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                dirStr = "";
            }
            if (TextUtils.isEmpty(dirStr)) {
                dirStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }

        } else {
            // This is the fallback for removable storage that is not mounted, and it uses the
            // app's internal cache.
            dirStr = mContext.getCacheDir().getAbsolutePath();
        }
        return dirStr;
    }

    /**
     * showToastWhenLatest adds a toast when the app is already current. callback may be null, and
     * every notification checks for that.
     */
    public static void checkUpdate(final Activity activity, final boolean showToastWhenLatest, final ActionCallback callback) {
        HttpUtils.version(new HttpEntityCallBack<BaseEntity<VersionEntity>>() {

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.createLoadingDialog(activity);
            }

            @Override
            public void onSuccess(BaseEntity<VersionEntity> entity, String msg) {
                VersionEntity versionEntity = entity.getData();
                // Codes 0 and 2 both report true. Any code other than 0, 1 or 2 ends without
                // calling the callback at all.
                switch (versionEntity.getUpdate()) {
                    case 0:
                        if (showToastWhenLatest) {
                            ToastUtils.showToast("当前是最新版本!");
                        }
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        break;
                    case 1:
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        // If the activity is null or finishing, the callback has already received
                        // false and nothing follows it.
                        if (activity != null && !activity.isFinishing()) {
                            Bundle bundle = new Bundle();
                            RtcSessionManager values = new RtcSessionManager();
                            // Only a forced value of exactly 1 sets the constraint flag, and any
                            // other value clears it.
                            if (versionEntity.getForced() == 1) {
                                values.setConstraint(true);
                            } else {
                                values.setConstraint(false);
                            }
                            values.setNewVersion(versionEntity.getVersion());
                            values.setUpdateLog(versionEntity.getContent());
                            values.setApkFileUrl(versionEntity.getDownloadUrl());
                            values.setTargetPath(getDownloadDir(activity));

                            bundle.putSerializable("update_dialog_values", values);
                            UpdateDialog dialog = UpdateDialog.newInstance(bundle);
                            dialog.setOnDismissListener(new UpdateDialog.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (callback != null) {
                                        callback.onResult(true);
                                    }
                                }
                            });
                            // The activity must be a FragmentActivity, since the dialog is shown
                            // through its support fragment manager.
                            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog");
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        break;
                }
            }

            @Override
            public void onError(int code, String error) {
                // After the base class handles the error, a failed check is reported the same way
                // as an up-to-date one, as true.
                super.onError(code, error);
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }


}
