/*
 * Shows one photo, passed in the launching Intent, through AdImagePage, and on a tap offers
 * actions on it: make it public, set it as the wall cover, or delete it. Setting the cover is a
 * chain of steps: an image permission request, a download of the thumbnail, a crop through
 * ImagePicker, an upload of the picked file through FileUploadManager, and a server call with the
 * remote file name. One loading dialog, created on first use, is shared by the download and upload
 * steps. It is hidden while the crop runs and dismissed when the cover call finishes or a step
 * fails. onDestroy resets and clears the picker, which is why the download callback checks it for
 * null.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.mobile.auth.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.PhotoBean;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.dynamic.AdImagePage;
import app.session.UserSession;
import app.util2.ClickThrottle;
import app.util2.DialogUtils;
import app.util2.FileDownloader;
import app.util2.ImagePicker;
import app.util2.PermissionGroups;
import app.util2.StringResources;
import app.util2.ToastUtils;

import app.listener.ImagePickCallback;
import app.callback.PermissionCallback;
import callback.ResultCallback2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoDetailActivity extends AbsActivity implements AdImagePage.AdClickListener {
    private Dialog loadingDialog;


    /**
     * Drops the launch when ClickThrottle reports a repeated fast click, so a double tap opens one
     * screen. The extra key "photoBean" must match the key read in initView.
     */
    public static void startPhotoDetail(Context context, PhotoBean photoBean) {
        if (!ClickThrottle.isNotFastClick()) {
            return;
        }
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("photoBean", photoBean);
        context.startActivity(intent);
    }

    private ImagePicker imagePicker;
    private PhotoBean photo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initView() {
        // Without the extra the screen stays empty and no picker is built, so the menu and cover
        // steps stop at their null checks.
        photo = getIntent().getParcelableExtra("photoBean");
        if (photo == null) {
            return;
        }
        // The last argument compares the session user id with the photo's uid to tell the page
        // whether the viewer owns the photo. equals is called on the session id, so that id must
        // not be null here.
        AdImagePage adImagePage = new AdImagePage(context, (ViewGroup) findViewById(R.id.container), photo.getThumb(), UserSession.getInstance().getUserId().equals(photo.getUid()));
        adImagePage.setListener(this);
        adImagePage.loadAd();
        adImagePage.show();
        imagePicker = new ImagePicker(this);
        // Only the single-file result is acted on, and a null file is ignored. Cancel and list
        // results do nothing.
        imagePicker.setSelectListener(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                uploadFileAsCover(file);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(List<String> photoList) {

            }

        });

    }


    @Override
    protected void onDestroy() {
        if (imagePicker != null) {
            imagePicker.reset();
        }
        imagePicker = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the menu from the photo's state. A private photo offers make-public; a public photo
     * offers set-as-cover only when its status is 1; delete is always last. For example, a public
     * photo with status 2 offers only delete. The string resource ids also serve as the tags that
     * onSelect compares.
     */
    @Override
    public void onAdClicked() {
        if (photo == null) {
            return;
        }
        List<Integer> contents = new ArrayList<>();
        if (photo.isPrivate()) {
            contents.add(R.string.photo_make_public);
        } else {
            if (photo.getStatus() == 1) {
                contents.add(R.string.photo_set_cover);
            }
        }
        contents.add(R.string.photo_delete);
        DialogUtils.showItemDialog(context, contents.toArray(new Integer[contents.size()]), false, new DialogUtils.DialogCallback() {
            @Override
            public void onSelect(String item, int tag) {
                if (tag == R.string.photo_set_cover) {
                    setAsCover();
                } else if (tag == R.string.photo_make_public) {
                    makePublic();
                } else if (tag == R.string.photo_delete) {
                    deletePhoto();

                }
            }
        });
    }

    private void deletePhoto() {
        if (photo == null) {
            return;
        }
        // On code 0 the screen closes. The server message is toasted whatever the code.
        CommonHttp.deletePhoto(photo.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    finish();
                }
                ToastUtils.showToast(msg);
            }
        });
    }

    private void makePublic() {
        if (photo == null) {
            return;
        }
        DialogUtils.showConfirmDialog(context, StringResources.getString(R.string.photo_make_public_confirm), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                CommonHttp.publicPhoto(photo.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only the local bean changes. The next menu built for this photo follows
                        // the public branch and offers set-as-cover if its status is 1.
                        if (code == 0 && photo != null) {
                            photo.setIsprivate(0);
                        }
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    private void setAsCover() {
        if (photo == null) {
            return;
        }
        checkPermissionThenSetCover();
    }

    /**
     * The picker makes the permission request, so with no picker nothing happens and no dialog
     * appears.
     */
    private void checkPermissionThenSetCover() {
        if (imagePicker == null) {
            return;
        }
        imagePicker.requestPermissions(PermissionGroups.getImagePermissions(), new PermissionCallback() {
            @Override
            public void onGranted() {
                downloadThumbFile();
            }
        });

    }

    /**
     * The same fixed string is passed as two of the download arguments, so every cover download
     * uses the same values.
     */
    private static final String SET_COVER_TAG = "setCoverTag";

    private void downloadThumbFile() {
        if (photo == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context);
        }
        // Success calls hide rather than dismiss, so the same dialog can be shown again by
        // uploadFileAsCover once the crop returns a file.
        loadingDialog.show();
        new FileDownloader().download(SET_COVER_TAG, UserSession.cameraDir, SET_COVER_TAG, photo.getThumb(), new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                if (imagePicker != null) {
                    imagePicker.cropFile(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissDialogAndShowError();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Shared failure path for the download and the upload. It dismisses the dialog and shows the
     * same message for both.
     */
    private void dismissDialogAndShowError() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToastRes(R.string.photo_upload_failed);
    }

    private void uploadFileAsCover(File file) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context);
        }
        loadingDialog.show();
        UploadBean bean = new UploadBean(file);
        // The upload strategy arrives asynchronously. A null result means no upload channel: the
        // dialog is dismissed and a message shown.
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy obj) {
                if (obj == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showToast(StringResources.getString(R.string.upload_channel_unavailable));
                    return;
                }
                // A one-element list is uploaded, and only the first returned bean's remote name
                // is sent on.
                obj.upload(Arrays.asList(bean), true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> beans, boolean success) {
                        if (success) {
                            if (beans != null && beans.size() > 0) {
                                setWallCover(beans.get(0).getRemoteFileName());
                            }

                        } else {
                            dismissDialogAndShowError();
                        }
                    }
                });
            }
        });

    }

    /**
     * The dialog is dismissed in onFinish, so it closes whatever the server answers. onSuccess
     * only toasts the message.
     */
    private void setWallCover(String filename) {
        CommonHttp.setWallCover(filename, new HttpCallback() {
            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
