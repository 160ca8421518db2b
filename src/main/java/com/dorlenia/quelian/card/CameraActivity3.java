/*
 * Launches the system camera at once from initView, aimed through a FileProvider URI at a new file
 * under the camera directory, and checks that file when the result comes back. The file path is
 * kept in the saved instance state. If the activity is recreated while the camera is open, it
 * reuses that path and waits for the result instead of launching again.
 */
package com.dorlenia.quelian.card;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;

import app.session.UserSession;
import app.util2.ToastUtils;

import java.io.File;

/**
 * The ID-card camera: takes one picture of the card ("take_type" 1 front, 2 back) through the
 * system camera and hands its path back with result 17 under "image_path". Without a picture it
 * says so and closes.
 */
public class CameraActivity3 extends AbsActivity {
    private File photo;
    /**
     * Read before super.onCreate, so it is already set for anything the base class runs during
     * creation.
     */
    private String restoredPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoredPhotoPath = savedInstanceState.getString("photo_path");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString("photo_path", photo.getAbsolutePath());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        if (restoredPhotoPath != null) {
            photo = new File(restoredPhotoPath);
            return;
        }
        File dir = new File(UserSession.cameraDir);
        dir.mkdirs();
        // The name carries take_type (0 when absent) and the current millisecond, e.g.
        // idcard_1_<millis>.jpg for a front picture.
        photo = new File(dir, "idcard_" + getIntent().getIntExtra("take_type", 0) + "_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider"; it must match the provider the
        // app declares.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        // The camera app needs write access to store the picture at the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            fail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK alone is not enough: a missing or empty file has length 0 and also counts as
        // failure.
        if (resultCode == RESULT_OK && photo.length() > 0) {
            setResult(17, new Intent().putExtra("image_path", photo.getAbsolutePath()));
            finish();
        } else {
            fail();
        }
    }

    private void fail() {
        ToastUtils.showToast("拍照失败");
        finish();
    }
}
