/*
 * Runs the guild application screen: a status query shapes the screen, the user picks one photo,
 * and submitting uploads that photo and then sends the form. At start, HttpUtils.getTeamStatus
 * sets the title and the info text, and decides whether the form stays visible. The image picker
 * and the option dialog fill selectedFile. submit then either reuses remoteFileName or runs
 * uploadImage, which calls submitTeamApply once the upload succeeds. One loadingDialog is shown in
 * submit and is closed by an upload failure or by either apply callback.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.TeamStatusEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.util2.DialogUtils;
import app.util2.ImagePicker;
import app.util2.StringResources;
import app.util2.ToastUtils;

import app.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listener.ImagePickCallback;
import callback.ResultCallback2;

public class AddTradeUnionActivity extends AbsActivity {

    private EditText teamName;
    private EditText contactName;
    private EditText contactPhone;
    private EditText address;
    private EditText introduction;
    private ImagePicker imagePicker;
    /**
     * Paths from the last gallery pick. They are passed back to chooseSelectedImages so the picker
     * opens with them; a camera shot does not change them.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private Dialog optionDialog;
    private ImageView photoView;
    /**
     * Local image that submit uploads. It is null until the user picks one, and submit refuses to
     * run without it.
     */
    private File selectedFile;
    /**
     * Server name of the uploaded image. It is null until an upload succeeds and is reset on every
     * new pick, so a changed image is always uploaded again.
     */
    private String remoteFileName;
    private UploadStrategy uploadStrategy;
    private Dialog loadingDialog;
    @Override
    protected void initView() {
        super.initView();

        teamName = findViewById(R.id.team_name);
        contactName = findViewById(R.id.contact_name);
        contactPhone = findViewById(R.id.contact_phone);
        address = findViewById(R.id.address);
        introduction = findViewById(R.id.introduction);
        photoView = findViewById(R.id.photo);
        //申请公会:-1  未申请  0:审核中  1:审核通过 2：审核失败
        HttpUtils.getTeamStatus(new HttpEntityCallBack<BaseEntity<TeamStatusEntity>>() {
            @Override
            public void onSuccess(BaseEntity<TeamStatusEntity> data, String msg) {
                TeamStatusEntity result = data.getData();
                if(result.getStatus() == -1){
                    setTitleText("申请公会");
                }else{
                    setTitleText("公会");
                    TextView infoText = findViewById(R.id.info);
                    infoText.setVisibility(View.VISIBLE);
                    if(result.getStatus() == 0){
                        infoText.setText("审核中");
                       findViewById(R.id.apply_layout).setVisibility(View.GONE);
                    }else if(result.getStatus() == 1){
                        infoText.setText("审核通过");
                        findViewById(R.id.apply_layout).setVisibility(View.GONE);
                    }else if(result.getStatus() == 2){
                        infoText.setText("审核未通过:" + result.getReason());
                        findViewById(R.id.apply_layout).setVisibility(View.VISIBLE);
                    }
                }

            };

        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Gallery picks arrive as a path list and camera shots as one File. Both replace the
        // preview and clear remoteFileName.
        imagePicker = new ImagePicker(this);
        imagePicker.setSelectListener(new ImagePickCallback() {
            @Override
            public void onSuccess(List<String> files) {
                // Cleared before addAll, so a new pick replaces the old selection instead of
                // adding to it. Only the first path is submitted.
                selectedPaths.clear();
                selectedPaths.addAll(files);
                selectedFile = new File(files.get(0));
                remoteFileName = null;
                ImageLoader.display(context, selectedFile.getPath(), photoView);
            }

            @Override
            public void onSuccess(File file) {
                selectedFile = file;
                remoteFileName = null;
                ImageLoader.display(context, selectedFile.getPath(), photoView);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks only the image; the text fields are sent as typed, even when empty. The loading
     * dialog is created on the first submit and reused after that.
     */
    private void submit() {
        if (selectedFile == null) {
            ToastUtils.showToast("请选择图片");
            return;
        }


        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context, "申请中...");
        }
        loadingDialog.show();
        //如果存在图片已经上传，直接提交服务器
        if (remoteFileName != null) {
            submitTeamApply(remoteFileName);
        } else {
            // The single image is wrapped as an UploadBean of type 1, the same type
            // AuthPicActivity uses for its photo.
            List<UploadBean> uploadFiles = new ArrayList<>();
            UploadBean uploadBean = new UploadBean();
            uploadBean.setOriginFile(selectedFile);
            uploadBean.setType(1);
            uploadFiles.add(uploadBean);
            uploadImage(uploadFiles);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_trade_union;
    }

    /**
     * The upload strategy is obtained asynchronously. A null strategy ends the attempt with an
     * error toast and closes the dialog, and submitTeamApply is not called.
     */
    private void uploadImage(final List<UploadBean> uploadFiles) {
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy data) {
                if(data == null){
                    ToastUtils.showToast(StringResources.getString(R.string.txt_image_upload_error));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                uploadStrategy = data;
                uploadStrategy.upload(uploadFiles, true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> beanList, boolean orderSuccess) {
                        if (orderSuccess) {
                            // Storing the name lets a later submit skip the upload when the image
                            // is unchanged, for example after the apply request returned an error.
                            remoteFileName = beanList.get(0).getRemoteFileName();
                            submitTeamApply(remoteFileName);
                        } else {
                            ToastUtils.showToast(StringResources.getString(R.string.txt_photo_upload_failure));
                        }
                        // Dismissed here only when the upload fails. On success the apply
                        // callbacks dismiss it.
                        if (!orderSuccess && loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });

    }
    /**
     * The option dialog is built once and reused. A choice is matched by its string resource id;
     * any choice other than taking a photo opens the gallery with the current selection.
     */
    public void showPhotoChooser() {
        if (optionDialog == null) {
            optionDialog = DialogUtils.createOptionDialog(context, new Integer[]{R.string.txt_take_photo, R.string.txt_select_photo}, true,
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onSelect(String choiceText, int choiceId) {
                            if (choiceId == R.string.txt_take_photo) {
                                imagePicker.takePhoto(false);
                            } else {
                                imagePicker.chooseSelectedImages(false, selectedPaths);
                            }
                        }
                    });

        }
        optionDialog.show();
    }

    /**
     * The five fields are read when this runs, after the upload, so edits made while uploading are
     * sent. Success closes the dialog, shows the server message and finishes the screen. An error
     * leaves the screen open for another submit.
     */
    private void submitTeamApply(String remoteFileName) {
        HttpUtils.teamApply(teamName.getText().toString(),
                contactName.getText().toString(),
                contactPhone.getText().toString(),
                address.getText().toString(),
                introduction.getText().toString(),
                remoteFileName,
                new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> data, String msg) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(msg);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
