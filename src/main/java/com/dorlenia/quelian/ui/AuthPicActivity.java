/*
 * Runs the selfie verification screen: the button opens the camera, and the captured file goes to
 * uploadPhoto. uploadPhoto shows a loading dialog, gets an upload strategy, uploads the file, and
 * sends the returned remote name through CommonHttp.setAuthInfo2. A server status of 0 sets result
 * 1001 and closes the screen. Every failure path ends through dismissLoading, which also drops the
 * dialog so the next attempt builds a new one.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.view.View;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.util2.CameraLauncher;
import app.util2.DialogUtils;
import app.util2.StringResources;
import app.util2.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listener.ImagePickCallback;
import callback.ResultCallback2;

public class AuthPicActivity extends AbsActivity {

    private Dialog loadingDialog;

    /**
     * Only the single-file success starts an upload. A list result and a cancel do nothing, so no
     * dialog appears for them.
     */
    private ImagePickCallback photoCallback = new ImagePickCallback() {
        @Override
        public void onSuccess(List<String> files) {

        }

        @Override
        public void onSuccess(File file) {
            uploadPhoto(file);
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void initView() {
        super.initView();
        setTitleText("自拍认证");
        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.openCamera(AuthPicActivity.this, photoCallback);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    private void uploadPhoto(final File file) {
        // The loading dialog shows from here, once there is a photo to upload: a cancelled camera
        // never gets here. It is created lazily; dismissLoading clears it, so the next upload
        // builds a new one.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context, StringResources.getString(R.string.txt_task_uploading));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy uploadImpl) {
                // With no strategy the dialog closes and no message is shown.
                if (uploadImpl == null) {
                    dismissLoading();
                    return;
                }
                List<UploadBean> uploadFiles = new ArrayList<>();
                uploadFiles.add(new UploadBean(file, 1));
                uploadImpl.upload(uploadFiles, true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> beanList, boolean orderSuccess) {
                        // After a failed upload the dialog closes at once. After a success it
                        // stays open until the setAuthInfo2 request answers.
                        if (!orderSuccess) {
                            dismissLoading();
                        }
                        if (orderSuccess && beanList != null && beanList.size() > 0) {
                            // The first uploaded bean's remote name is sent, with an empty string
                            // as the second argument.
                            CommonHttp.setAuthInfo2(beanList.get(0).getRemoteFileName(), "", new HttpCallback() {
                                @Override
                                public void onSuccess(int status, String msg, String[] info) {
                                    // Any answer ends the upload's loading dialog. Status 0 closes
                                    // the screen with result 1001. The server message is shown for
                                    // any status.
                                    dismissLoading();
                                    if (status == 0) {
                                        setResult(1001);
                                        finish();
                                    }
                                    ToastUtils.showToast(msg);
                                }

                                @Override
                                public void onError() {
                                    dismissLoading();
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * The field is cleared only when the dialog was showing. A dialog that exists but is hidden is
     * kept and reused by the next uploadPhoto.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
