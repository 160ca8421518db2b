/*
 * Runs the ID card verification screen. It fetches any saved verification record, lets the user
 * photograph or pick the front and back of the card, compresses and uploads each image, and
 * submits the name, number and both remote image paths. onClick records the tapped side in
 * isFrontSide, which the picker dialog and compressAndUpload read later. uploadImage reports each
 * remote path back so frontImageUrl or backImageUrl is filled. A front-side upload also triggers
 * OCR, whose first result overwrites the number and name fields. submitAuth sends nothing until
 * both paths and both fields are non-empty.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bar.R;

import com.wildma.idcardcamera.camera.IDCardCamera;
import com.wildma.idcardcamera.utils.FileUtils;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CardEntity;
import com.dorlenia.quelian.entity.CardOcrEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.OCREntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.util2.ImagePicker;
import app.util2.DialogUtils;
import app.util2.PermissionGroups;
import app.util2.ToastUtils;

import app.camera.CameraLauncher;

import app.image.ImageLoader;

import app.callback.PermissionCallback;
import callback.ResultCallback2;

import callback.ActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CardIdActivity extends AbsActivity {
    private EditText idNumberEdit;
    private EditText nameEdit;
    private ImageView backImageView;
    private ImageView frontImageView;
    private ImagePicker cardPresenter;
    /**
     * Side that the next picked image belongs to. onClick sets it before the picker opens, and it
     * is read both when choosing the camera mode and when compression starts.
     */
    private boolean isFrontSide;
    /**
     * Read from the "type" intent extra, defaulting to 0. When it is 0, the loaded fields are made
     * non-focusable and onClick rejects every tap with a toast.
     */
    private int cardType;
    private Button submitButton;
    private Dialog pickerDialog;
    /**
     * Remote paths of the two card images, filled either from the saved record in loadAuthInfo or
     * from an upload result. submitAuth refuses to send while either one is empty.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private CardEntity cardInfo;
    /**
     * Created on the first upload and reused afterwards. It stays null if creation returns no
     * strategy, so the next upload tries again.
     */
    private UploadStrategy uploadStrategy;
    /**
     * One loading dialog shared by all uploads. uploadImage shows it at its start, and the upload
     * callback dismisses it.
     */
    private Dialog uploadDialog;

    /**
     * Prefills the form from the saved record. Name and number are written only when both are
     * non-empty, and they are locked only when cardType is 0. The saved image paths go into the
     * URL fields so a submit without new photos reuses them, and each non-empty path is also
     * loaded into its view.
     */
    private void loadAuthInfo() {
        HttpUtils.getAuthInfo(new HttpEntityCallBack<BaseEntity<CardEntity>>() {
            @Override
            public void onSuccess(BaseEntity<CardEntity> data, String msg) {
                cardInfo = data.getData();
                String cerName = cardInfo.getName();
                String cerNo = cardInfo.getCerNo();
                if (!TextUtils.isEmpty(cerNo) && !TextUtils.isEmpty(cerName)) {
                    if (cardType == 0) {
                        idNumberEdit.setFocusable(false);
                        nameEdit.setFocusable(false);
                    }
                    idNumberEdit.setText(cerNo);
                    nameEdit.setText(cerName);
                }
                backImageUrl = cardInfo.getCardBack();
                frontImageUrl = cardInfo.getCardFont();
                if (!TextUtils.isEmpty(backImageUrl)) {
                    ImageLoader.loadUrl(context, backImageUrl, backImageView);
                }
                if (!TextUtils.isEmpty(frontImageUrl)) {
                    ImageLoader.loadUrl(context, frontImageUrl, frontImageView);
                }
            }
        });
    }

    /**
     * Compresses the picked image, shows it and uploads it for the side given by isFrontSide. That
     * flag is read when compression starts, so tapping the other side in the meantime does not
     * change the side the file is sent to.
     */
    private void compressAndUpload(File file) {
        final boolean frontSide = isFrontSide;
        // Luban passes files under about 100 KB through without compressing them. The filter also
        // keeps empty paths and GIFs out of compression, and because the path is lowercased first,
        // ".GIF" is excluded too.
        Luban.with(context).load(file).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The local file is previewed at once. frontImageUrl changes only when uploadImage
                // reports the remote path.
                if (frontSide) {
                    ImageLoader.loadFile(context, file, frontImageView);

                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setOriginFile(file);
                    uploadBean.setType(1);
                    uploadImage(file, new ActionCallback() {
                        @Override
                        public void onResult(Object... objects) {
                            // uploadImage passes the first uploaded item's remote file name as the
                            // only argument.
                            String remotePath = (String) objects[0];
                            frontImageUrl = remotePath;
                            // Recognize the front side to fill in the number and name
                            HttpUtils.idCardOrc(frontImageUrl, new HttpEntityCallBack<BaseEntity<CardOcrEntity>>() {
                                @Override
                                public void onSuccess(BaseEntity<CardOcrEntity> data, String msg) {
                                    // Only the first recognized card is used, and it replaces
                                    // whatever the user typed. An empty list leaves both fields as
                                    // they were.
                                    List<OCREntity> cards = data.getData().getCards();
                                    if (cards.size() > 0) {
                                        OCREntity ocrEntity = cards.get(0);
                                        idNumberEdit.setText(ocrEntity.getId_card_number());
                                        nameEdit.setText(ocrEntity.getName());
                                    }
                                }
                            });
                        }
                    });


                } else {
                    ImageLoader.loadFile(context, file, backImageView);
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setOriginFile(file);
                    uploadBean.setType(1);

                    uploadImage(file, new ActionCallback() {
                        @Override
                        public void onResult(Object... objects) {
                            // The back side only stores its remote path and is never sent to OCR.
                            String remoteUrl = (String) objects[0];
                            backImageUrl = remoteUrl;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure ends here with a toast. No upload is attempted, and the
                // stored path for that side is unchanged.
                ToastUtils.showToast("上传失败");
            }
        }).launch();
    }

    /**
     * Checks the front path, then the back path, then the number and name, and stops at the first
     * empty one with a toast, so each tap shows at most one prompt. On success the server message
     * is shown and the screen closes.
     */
    private void submitAuth() {
        if (TextUtils.isEmpty(frontImageUrl)) {
            ToastUtils.showToast("请上传身份证正面");
            return;
        }
        if (TextUtils.isEmpty(backImageUrl)) {
            ToastUtils.showToast("请上传身份证反面");
            return;
        }
        String cardId = idNumberEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入身份证信息");
            return;
        }
        HttpUtils.setAuthIdCard(name, cardId, frontImageUrl, backImageUrl, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> data, String msg) {
                ToastUtils.showToast(msg);
                finish();
            }
        });
    }

    /**
     * Uploads one file and hands its remote name to callback. The first call fetches the upload
     * strategy asynchronously and uploads from inside that callback. Later calls reuse the stored
     * strategy directly. Both branches build the same single-item list and handle the result the
     * same way.
     */
    private void uploadImage (File file, ActionCallback callback) {
        if (uploadDialog == null) {
            uploadDialog = DialogUtils.createLoadingDialog(context, "上传中");
        }
        uploadDialog.show();
        if (uploadStrategy == null) {
            // The upload implementation is created lazily on first use
            FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
                @Override
                public void onResult(UploadStrategy strategy) {
                    // Without a strategy the dialog closes and callback is never called, so the
                    // remote path for that side stays as it was.
                    if (strategy == null) {
                        ToastUtils.showToast("存储类型错误");
                        uploadDialog.dismiss();
                        return;
                    }

                    uploadStrategy = strategy;

                    List<UploadBean> uploadBeans = new ArrayList<>();
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setType(1);

                    uploadBean.setOriginFile(file);
                    uploadBeans.add(uploadBean);
                    uploadStrategy.upload(uploadBeans, true, new UploadCallback() {
                        @Override
                        public void onFinish(List<UploadBean> uploadBeans, boolean success) {
                            // On success the callback runs before the dialog is dismissed. On
                            // failure only a toast is shown and the callback is not called.
                            if (success) {
                                if (uploadBeans != null && uploadBeans.size() > 0) {
                                    if (callback != null) {
                                        callback.onResult(uploadBeans.get(0).getRemoteFileName());
                                    }

                                    if (uploadDialog != null) {
                                        uploadDialog.dismiss();
                                    }
                                }
                            } else {
                                ToastUtils.showToast("上传失败");
                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            });
        } else {
            List<UploadBean> uploadBeans = new ArrayList<>();
            UploadBean uploadBean = new UploadBean();
            uploadBean.setType(1);

            uploadBean.setOriginFile(file);
            uploadBeans.add(uploadBean);
            uploadStrategy.upload(uploadBeans, true, new UploadCallback() {
                @Override
                public void onFinish(List<UploadBean> uploadBeans, boolean success) {
                    if (success) {
                        if (uploadBeans != null && uploadBeans.size() > 0) {
                            if (callback != null) {
                                callback.onResult(uploadBeans.get(0).getRemoteFileName());
                            }

                            if (uploadDialog != null) {
                                uploadDialog.dismiss();
                            }
                        }
                    } else {
                        ToastUtils.showToast("上传失败");
                        if (uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_id;
    }

    @Override
    protected void initView() {
        setTitleText("身份证认证");
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // Read before any click can happen, because onClick and loadAuthInfo's result both depend
        // on it.
        cardType = getIntent().getIntExtra("type", 0);
        idNumberEdit = findViewById(R.id.idNumber);
        nameEdit = findViewById(R.id.name);
        backImageView = findViewById(R.id.backImg);
        frontImageView = findViewById(R.id.frontImg);
        backImageView.setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        cardPresenter = new ImagePicker(this);

        // Called last so every view that the record fills is already bound.
        loadAuthInfo();
    }

    /**
     * Builds the dialog once and reuses it. The camera choice first requests camera permissions;
     * once they are granted, it starts the camera with 1 for the front or 2 for the back, reading
     * isFrontSide at that moment. The other choice opens the album picker.
     */
    public void showPickerDialog() {
        if (pickerDialog == null) {
            pickerDialog = DialogUtils.createPickerDialog(context, new Integer[]{R.string.take_photo, R.string.choose_from_album}, true, new DialogUtils.DialogCallback() {
                @Override
                public void onClick(String text, int checkId) {
                    if (checkId == R.string.take_photo) {
                        PermissionGroups.requestPermissions(CardIdActivity.this, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (isFrontSide) {
                                    CameraLauncher.newInstance(CardIdActivity.this).startCamera(1);
                                } else {
                                    CameraLauncher.newInstance(CardIdActivity.this).startCamera(2);
                                }
                            }
                        }, PermissionGroups.getCameraPermissions());

                    } else {
                        cardPresenter.chooseChatImage(false);
                    }
                }
            });

        }
        pickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 17 comes from the ID card camera
        if (resultCode == 17) {
            // Path of the captured photo. An empty path is ignored, and any exception while
            // resolving or compressing the file is only printed.
            String imagePath = IDCardCamera.getImagePath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    File file = FileUtils.getFileByPath(imagePath);
                    compressAndUpload(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other result code is treated as a picked image. Missing data, a missing
            // selectedImagePath extra or an unresolved file each end without doing anything.
            if (data == null) {
                return;
            }

            String selectedImagePath = data.getStringExtra("selectedImagePath");
            if (selectedImagePath == null) {
                return;
            }

            File file = FileUtils.getFileByPath(selectedImagePath);
            if (file == null) {
                return;
            }

            try {
                compressAndUpload(file);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check runs before the view id is examined, so with cardType 0 the submit button is
        // blocked as well as both images.
        if (cardType == 0) {
            ToastUtils.showToast("正在审核中");
            return;
        }
        // The side is recorded before the dialog opens, because the camera launch and
        // compressAndUpload read isFrontSide later.
        if (id == R.id.frontImg) {
            isFrontSide = true;
            showPickerDialog();
        } else if (id == R.id.backImg) {
            isFrontSide = false;
            showPickerDialog();
        } else if (id == R.id.submit) {
            submitAuth();
        }
    }
}
