/*
 * Report screen that loads report reasons from the server into a two-column ReportAdapter and
 * collects optional photos and text. Submit requires a chosen reason. uploadPhotosAndSubmit strips
 * the add-photo placeholder. With no photos it submits at once; otherwise it uploads the photos
 * through an UploadStrategy, and sendReport joins their remote names. Both routes end in
 * CommonHttp.setReportSumbit with the shared reportCallback, which closes the screen on success.
 * photoPaths is shared by the photo grid adapter, the picker and the submit step. releaseResources
 * runs on both back and destroy.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.LiveReportBean;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCall2back;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.adapter.PhotoAdapter2;
import app.adapter.ReportAdapter;
import app.util2.DialogUtils;
import app.util2.ImagePicker;
import app.util2.LoadingHelper;
import app.util2.StringResources;
import app.util2.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listener.ImagePickCallback;
import callback.ResultCallback2;
import callback.ScrollCallback;

public class MyReportActivity extends AbsActivity implements ScrollCallback,
        ReportAdapter.ReportCallback {

    private RecyclerView reportList;
    private ReportAdapter reportAdapter;
    /**
     * Shows and hides the loading state over the content view; nulled by releaseResources.
     */
    private LoadingHelper statusHelper;
    private TextView submitView; //提交
    private EditText contentEdit;
    private RecyclerView photoGrid;
    private PhotoAdapter2 photoAdapter;
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private Dialog choiceDialog;
    private ImagePicker photoPicker;
    /**
     * Left pointing at the last bean built by uploadPhotosAndSubmit.
     */
    private UploadBean currentUpload;
    private ArrayList<UploadBean> uploadBeans = new ArrayList<>();
    private Dialog loadingDialog;
    private UploadStrategy uploadStrategy;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_report;
    }

    @Override
    protected void initView() {
        setTitleText("举报");
        reportList = findViewById(R.id.recyclerView);
        reportList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(MyReportActivity.this, 2);
        reportList.setLayoutManager(layoutManager);

        // The activity itself is passed as the third argument; it implements ScrollCallback.
        statusHelper = new LoadingHelper(context, findViewById(android.R.id.content), this);

        submitView = findViewById(R.id.btn_report);
        contentEdit = findViewById(R.id.edt_content);
        // The hint view is hidden on this screen.
        findViewById(R.id.tv_hint).setVisibility(View.GONE);

        photoGrid = findViewById(R.id.rv_img);
        GridLayoutManager layoutManager2 = new GridLayoutManager(MyReportActivity.this, 3);
        photoGrid.setLayoutManager(layoutManager2);
        photoAdapter = new PhotoAdapter2(photoPaths);
        photoAdapter.setOnItemClickListener(new PhotoAdapter2.PhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                if (photoPaths.size() == 0) {
                    // An empty list gets the placeholder first, so the lookup below has an entry
                    // to read.
                    photoPaths.add("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add");
                }
                final String uri = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
                // The placeholder tile opens the chooser and is removed. Tapping a real photo only
                // removes the placeholder. The grid is not told, so a tile past the list's end is
                // the placeholder the list has dropped.
                if (position >= photoPaths.size() || photoPaths.get(position).equals(uri)) {
                    showChoiceDialog();
                    photoPaths.remove(uri);
                } else {
                    photoPaths.remove("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add");
                }
            }

            @Override
            public void onDeleteClick(int position) {
                photoPaths.remove(position);
                photoAdapter.setData(photoPaths);
            }
        });
        photoGrid.setAdapter(photoAdapter);

        photoPicker = new ImagePicker(this);
        photoPicker.setSelectListener(new ImagePickCallback() {

            @Override
            public void onSuccess(List<String> selectResult) {
                // Gallery result replaces the list; the placeholder is appended while there are
                // fewer than 6 paths. For example, 3 paths become 3 plus the placeholder, and 6
                // paths get none.
                photoPaths.clear();
                photoPaths.addAll(selectResult);

                final String addPhoto = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
                if (photoPaths.size() < 6 && !photoPaths.contains(addPhoto)) {
                    photoPaths.add(addPhoto);
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(File originFile) {
                // A camera photo joins the photos chosen so far, as a gallery pick of them all would.
                List<String> photos = new ArrayList<>(photoPaths);
                // The placeholder is dropped before the new path is added; onSuccess(List) adds it
                // back at the end if there is room. For example, [a, placeholder] plus c becomes
                // [a, c, placeholder].
                photos.remove("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add");
                photos.add(originFile.getAbsolutePath());
                onSuccess(photos);
            }


        });


        //初始化直播举报列表
        CommonHttp.getLiveReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the elements in brackets with ", " between them, so
                    // each element must be one JSON object for parseArray to read the result.
                    List<LiveReportBean> reportBeans = JSON.parseArray(Arrays.toString(info), LiveReportBean.class);
                    reportAdapter = new ReportAdapter(context, reportBeans);
                    reportAdapter.setCallback(MyReportActivity.this);
                    // The reply can arrive after releaseResources has nulled statusHelper and
                    // reportAdapter, hence the null checks.
                    if (reportList != null) {
                        reportList.setAdapter(reportAdapter);
                    }
                    // The loading state is hidden once the list has loaded.
                    if (statusHelper != null) {
                        statusHelper.hide();
                    }
                } else {
                    if (statusHelper != null) {
                        statusHelper.hide();
                    }
                    ToastUtils.showToast(msg);
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason must be selected before anything is uploaded or sent.
                if (reportAdapter == null || reportAdapter.selectedBean == null) {
                    ToastUtils.showToastRes(R.string.report_hint);
                    return;
                }
                uploadPhotosAndSubmit();
            }
        });
    }



    public void showChoiceDialog() {
        // Built once; later taps reuse the same dialog.
        if (choiceDialog == null) {
            final Integer[] labelIds = new Integer[]{R.string.photo_take, R.string.photo_pick};
            choiceDialog = DialogUtils.showListDialog(context, labelIds, true, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm(String msg, int labelPos) {
                    if (labelPos == R.string.photo_take) {
                        photoPicker.takePhoto(false);
                    } else {
                        // Any value other than photo_take's id opens the gallery with the current
                        // paths preselected.
                        photoPicker.chooseSelectedImages(false,photoPaths);
                    }
                }
            });
        }
        choiceDialog.show();
    }


    private void  sendReport( List<UploadBean> uploadBeans){

        String photoUrlList = "";

        // Same ";" join as the publish screen: one photo gives its name alone, two give "a;b".
        for (UploadBean uploadBean : uploadBeans) {
            if (uploadBeans.size() == 1) {
                photoUrlList = uploadBean.getRemoteFileName();
            } else {
                photoUrlList = photoUrlList.isEmpty() ? uploadBean.getRemoteFileName()
                        : photoUrlList + ";" + uploadBean.getRemoteFileName();
            }
        }

        String comment;
        // Non-empty text is sent with one leading space; for example, spam is sent as " spam".
        // Empty text is sent as "".
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            comment = "";
        } else {
            comment = " " + contentEdit.getText().toString();
        }

        // The selected reason's name is sent as the report reason, along with the joined names and
        // the comment.
        CommonHttp.setReportSumbit(reportAdapter.selectedBean.getName(),photoUrlList,comment,reportCallback);
    }

    /**
     * One callback serves both the photo and the no-photo submit routes.
     */
    private HttpCall2back reportCallback = new HttpCall2back() {

        @Override
        public void onFinish() {
            super.onFinish();
            // The loading dialog of a report with photos stays up until the report is answered.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtils.showToastRes(R.string.report_success);
                // onBackPressed here runs releaseResources before the screen closes.
                onBackPressed();
            } else {
                ToastUtils.showToast(msg);
            }
        }
    };


    private void uploadPhotosAndSubmit() {

        final String addPhoto = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
        // The placeholder tile is not a file, so it must leave the list before counting or
        // uploading.
        if (photoPaths.contains(addPhoto)) {
            photoPaths.remove(addPhoto);
        }
        // Without photos the report is sent at once and no loading dialog is shown.
        if(photoPaths.size()==0){

            String comment;
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                comment = "";
            } else {
                comment = " " + contentEdit.getText().toString();
            }

            CommonHttp.setReportSumbit(reportAdapter.selectedBean.getName(),"",comment,reportCallback);
            return;
        }

        // The list is built afresh from the photos shown now, so a retry sends only these.
        uploadBeans.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            currentUpload = new UploadBean();
            currentUpload.setType(1);
            currentUpload.setOriginFile(new File(photoPaths.get(i)));
            uploadBeans.add(currentUpload);
        }

        // Created once and reused across submits.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context);
        }
        loadingDialog.show();
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy uploadImpl) {
                // A null strategy means no upload channel was available; the dialog is closed and
                // the report is not sent.
                if (uploadImpl == null) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(StringResources.getString(R.string.upload_channel_error));
                    return;
                }
                uploadStrategy = uploadImpl;
                uploadStrategy.upload(uploadBeans, true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> result, boolean need) {
                        // Unlike a failed publish, a failed or empty upload here shows an error
                        // toast and sends nothing.
                        if (need && result != null && result.size() > 0) {
                            sendReport(result);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.showToastRes(R.string.photo_upload_failed);
                        }
                    }
                });
            }
        });
    }





    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onScroll(int firstCellTop, int totalDy) {
        if (reportList != null) {
            // Moves the reason list against the scroll; for example, totalDy 120 shifts it up 120
            // pixels.
            reportList.setTranslationY(-totalDy);
        }
        if (totalDy > 0 && reportAdapter != null) {
            // Any downward scroll also scrolls the list to its last reason.
            reportList.smoothScrollToPosition(reportAdapter.getItemCount() - 1);
        }
    }


    @Override
    public void onBackPressed() {
        // Releases before leaving, so the loading dialog is not left showing.
        releaseResources();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();

    }

    /**
     * Dismisses the loading dialog, detaches the adapter callback and nulls both fields, so a
     * second call does nothing harmful.
     */
    private void releaseResources() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (statusHelper != null) {
            // The helper is released before its field is cleared.
            statusHelper.release();
        }
        statusHelper = null;
        if (reportAdapter != null) {
            reportAdapter.setCallback(null);
        }
        reportAdapter = null;


    }

}
