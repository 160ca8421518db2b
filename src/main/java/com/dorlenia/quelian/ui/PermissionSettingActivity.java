/*
 * Shows one switch icon per runtime permission, set to the granted or denied drawable when the
 * screen is set up. A tap on an icon goes through settingClick: a permission already granted opens
 * the system app-details screen, and a missing one is requested through PermissionGroups.
 * requestPermission's callback then flips the icon and, on denial, also opens that settings
 * screen. On Android 13 and later the image, audio and video rows are shown and the storage row is
 * hidden; older versions show the reverse.
 */
package com.dorlenia.quelian.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.util2.PermissionGroups;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;

import app.callback.PermissionCallback;

public class PermissionSettingActivity extends AbsActivity {
    /**
     * One icon per permission row; settingClick matches the tapped view's id against these icons'
     * ids.
     */
    private ImageView phoneStateIcon;
    private ImageView cameraIcon;
    private ImageView microphoneIcon;
    private ImageView imagesIcon;
    private ImageView audioIcon;
    private ImageView videoIcon;
    private ImageView storageIcon;
    private ImageView locationIcon;

    // 图标
    private Drawable grantedIcon;
    /**
     * grantedIcon and deniedIcon are loaded once in initSafely and shared by every row and by the
     * permission callbacks.
     */
    private Drawable deniedIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_setting;
    }

    /**
     * Requests one permission and updates the given icon from the result; icon is final so the
     * anonymous callback can still use it when the result arrives.
     */
    private void requestPermission(String name, final ImageView icon) {
        PermissionGroups.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                icon.setImageDrawable(grantedIcon);
            }

            @Override
            public void onDenied() {
                // A denial marks the icon off and then sends the user to the app's system details
                // page to grant the permission by hand.
                super.onDenied();
                icon.setImageDrawable(deniedIcon);
                // 前往手动授权
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package" URI carrying this app's package name tells the settings action
                // which app's details page to open.
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            }
        }, name);
    }

    @Override
    protected void initSafely(Bundle savedInstanceState) {
        setTitleText("权限设置");
        phoneStateIcon = findViewById(R.id.phoneStateIcon);
        cameraIcon = findViewById(R.id.cameraIcon);
        microphoneIcon = findViewById(R.id.microphoneIcon);
        imagesIcon = findViewById(R.id.imagesIcon);
        audioIcon = findViewById(R.id.audioIcon);
        videoIcon = findViewById(R.id.videoIcon);
        storageIcon = findViewById(R.id.storageIcon);
        locationIcon = findViewById(R.id.locationIcon);

        // Both drawables must be loaded before the checks below, which assign them to the icons.
        grantedIcon = ContextCompat.getDrawable(context, R.mipmap.ic_switch_checked);
        deniedIcon = ContextCompat.getDrawable(context, R.mipmap.ic_switch_unchecked);

        // 手机状态
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            phoneStateIcon.setImageDrawable(grantedIcon);
        } else {
            phoneStateIcon.setImageDrawable(deniedIcon);
        }
        // 相机
        if (hasPermission(Manifest.permission.CAMERA)) {
            cameraIcon.setImageDrawable(grantedIcon);
        } else {
            cameraIcon.setImageDrawable(deniedIcon);
        }
        // 麦克风
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            microphoneIcon.setImageDrawable(grantedIcon);
        } else {
            microphoneIcon.setImageDrawable(deniedIcon);
        }
        // 定位
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Only the coarse location permission is checked, so approximate location alone is
            // enough for this row to show granted.
            locationIcon.setImageDrawable(grantedIcon);
        } else {
            locationIcon.setImageDrawable(deniedIcon);
        }
        // 图片
        if (hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
            // The media permissions are checked on every version, but their rows are hidden below
            // on versions before Android 13.
            imagesIcon.setImageDrawable(grantedIcon);
        } else {
            imagesIcon.setImageDrawable(deniedIcon);
        }
        // 视频
        if (hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
            videoIcon.setImageDrawable(grantedIcon);
        } else {
            videoIcon.setImageDrawable(deniedIcon);
        }
        // 音频
        if (hasPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
            audioIcon.setImageDrawable(grantedIcon);
        } else {
            audioIcon.setImageDrawable(deniedIcon);
        }
        // 存储
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            storageIcon.setImageDrawable(grantedIcon);
        } else {
            storageIcon.setImageDrawable(deniedIcon);
        }

        // Android 13 split media read access into READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and
        // READ_MEDIA_AUDIO, so those rows replace the single storage row there.
        if (PermissionGroups.isAndroid13OrLater()) {
            findViewById(R.id.rlImage).setVisibility(View.VISIBLE);
            findViewById(R.id.rlAudio).setVisibility(View.VISIBLE);
            findViewById(R.id.rlVideo).setVisibility(View.VISIBLE);
            findViewById(R.id.rlStorage).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rlImage).setVisibility(View.GONE);
            findViewById(R.id.rlAudio).setVisibility(View.GONE);
            findViewById(R.id.rlVideo).setVisibility(View.GONE);
            findViewById(R.id.rlStorage).setVisibility(View.VISIBLE);
        }

    }

    public boolean hasPermission(String permission) {
        // The result covers this app's own permissions when no IPC call from another process is
        // being handled.
        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Public with a single View argument, the form Android needs for a click handler named in a
     * layout's onClick attribute. Each branch opens settings for a granted permission or requests
     * a missing one, and a view whose id matches no icon is ignored.
     */
    public void settingClick(View v) {
        if (v.getId() == R.id.phoneStateIcon) {
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                // Already granted: this screen has no in-app way to turn a permission off, so the
                // user goes to the app details page to change it.
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                // Not granted: asks through requestPermission, which updates phoneStateIcon from
                // the result.
                requestPermission(Manifest.permission.READ_PHONE_STATE, phoneStateIcon);
            }
        } else if (v.getId() == R.id.cameraIcon) {
            if (hasPermission(Manifest.permission.CAMERA)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                requestPermission(Manifest.permission.CAMERA, cameraIcon);
            }
        } else if (v.getId() == R.id.microphoneIcon) {
            if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                requestPermission(Manifest.permission.RECORD_AUDIO, microphoneIcon);
            }
        } else if (v.getId() == R.id.storageIcon) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                // The storage row is visible only before Android 13, as set in initSafely.
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, storageIcon);
            }
        } else if (v.getId() == R.id.imagesIcon) {
            if (hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                // The image, video and audio rows are visible only on Android 13 and later.
                requestPermission(Manifest.permission.READ_MEDIA_IMAGES, imagesIcon);
            }
        } else if (v.getId() == R.id.videoIcon) {
            if (hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                requestPermission(Manifest.permission.READ_MEDIA_VIDEO, videoIcon);
            }
        } else if (v.getId() == R.id.audioIcon) {
            if (hasPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                requestPermission(Manifest.permission.READ_MEDIA_AUDIO, audioIcon);
            }
        } else if (v.getId() == R.id.locationIcon) {
            if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(mIntent);
            } else {
                // Same request flow as the other rows, with coarse location as the permission
                // asked for.
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, locationIcon);
            }
        }
    }
}
