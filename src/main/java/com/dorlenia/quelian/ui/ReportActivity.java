/*
 * Report form: the user picks a report type from a server-loaded list, may add a description and
 * photos, and submits against the user id from the Intent. photoPaths is shared by the grid
 * adapter, the picker and the submit path, and the picker result appends the add-tile placeholder
 * while it holds fewer than 6 entries. Submitting strips the placeholder. With no photos the
 * report goes at once; otherwise each photo is uploaded through FileUploadManager and the remote
 * names are joined into one field. reportCallback serves both routes, dismissing the upload dialog
 * and going back on success. releaseResources runs on back and on destroy and detaches the adapter
 * callback.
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
import com.mobile.auth.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.LiveReportBean;
import com.dorlenia.quelian.http.CommonHttp;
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

public class ReportActivity extends AbsActivity implements ReportAdapter.ReportCallback, ScrollCallback {
    // placeholder entry that shows the "add photo" tile in the photo grid
    private static final String imageUri = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";

    private RecyclerView reportTypeList;
    private ReportAdapter reportAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    private LoadingHelper loadingHelper;

    /**
     * Runs on both back press and onDestroy. The null checks and the clearing of fields make the
     * second call do nothing.
     */
    private void releaseResources() {
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        loadingHelper = null;
        if (reportAdapter != null) {
            reportAdapter.setCallback(null);
        }
        reportAdapter = null;
    }

    @Override
    public void onBackPressed() {
        releaseResources();
        super.onBackPressed();
    }

    private EditText descriptionInput;
    private TextView submitButton;
    private RecyclerView photoGrid;
    private PhotoAdapter2 photoAdapter;
    private ImagePicker imagePicker;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private String toUid;
    /**
     * On code 0 it toasts and calls onBackPressed, which releases resources and leaves the screen.
     * Other codes show the server message and stay.
     */
    private HttpCallback reportCallback = new HttpCallback() {
        @Override
        public void onFinish() {
            // The upload dialog of a report with photos stays up until the report is answered.
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtils.showToastRes(R.string.report_submitted);
                onBackPressed();
            } else {
                ToastUtils.showToast(msg);
            }
        }
    };


    private void submitReport(List<UploadBean> beans) {
        String filename = "";
        // One file gives its name alone. Several are joined with ";" between the names: "a" and
        // "b" give "a;b".
        for (UploadBean file : beans) {
            if (beans.size() == 1)
                filename = file.getRemoteFileName();
            else {
                filename += (filename.isEmpty() ? "" : ";") + file.getRemoteFileName();
            }
        }
        // The content is the type name, followed by a space and the description when that isn't
        // empty: type "A" with description "b" gives "A b". The submit click has already checked
        // that a type is selected.
        String content = reportAdapter.selectedBean.getName();
        if (!TextUtils.isEmpty(descriptionInput.getText().toString())) {
            content += (" " + descriptionInput.getText().toString());
        }
        CommonHttp.setReport(filename, toUid, content, reportCallback);
    }

    private Dialog uploadDialog;

    /**
     * The strategy is kept in a field once obtained. uploadBean holds only the last bean built in
     * the loop below.
     */
    private UploadStrategy uploadStrategy;
    private ArrayList<UploadBean> uploadBeans = new ArrayList<>();
    private UploadBean uploadBean;

    private void uploadAndReport() {
        if (photoPaths.contains(imageUri)) {
            photoPaths.remove(imageUri);
        }
        // With no photos the report goes at once with an empty file field and no upload dialog is
        // shown.
        if (photoPaths.size() == 0) {
            String content = reportAdapter.selectedBean.getName();
            if (!TextUtils.isEmpty(descriptionInput.getText().toString())) {
                content += (" " + descriptionInput.getText().toString());
            }
            CommonHttp.setReport("", toUid, content, reportCallback);
            return;
        }
        // The list is built afresh from the photos shown now, so a retry sends only these.
        uploadBeans.clear();
        for (int i = 0; i < photoPaths.size(); ++i) {
            uploadBean = new UploadBean();
            uploadBean.setType(1);
            File file = new File(photoPaths.get(i));
            uploadBean.setOriginFile(file);
            uploadBeans.add(uploadBean);
        }
        if (uploadDialog == null) {
            uploadDialog = DialogUtils.createLoadingDialog(context);
        }
        uploadDialog.show();
        // A null strategy means no upload channel: the dialog is dismissed and a message shown. A
        // failed upload dismisses it here. A successful one leaves it up for
        // reportCallback.onFinish.
        FileUploadManager.getInstance().createUploadImpl(new ResultCallback2<UploadStrategy>() {
            @Override
            public void onResult(UploadStrategy obj) {
                if (obj == null) {
                    uploadDialog.dismiss();
                    ToastUtils.showToast(StringResources.getString(R.string.upload_channel_unavailable));
                    return;
                }
                uploadStrategy = obj;
                uploadStrategy.upload(uploadBeans, true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> beans, boolean success) {
                        if (success) {
                            if (beans != null && beans.size() > 0) {
                                submitReport(beans);
                            }
                        } else {
                            uploadDialog.dismiss();
                            ToastUtils.showToastRes(R.string.photo_upload_failed);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        setTitleText("举报");
        // toUid is sent with the report; toName is only displayed.
        toUid = getIntent().getStringExtra("toUid");
        reportTypeList = findViewById(R.id.recycler_view);
        reportTypeList.setHasFixedSize(true);
        reportTypeList.setLayoutManager(new GridLayoutManager(this, 2));
        // The loading view covers the content until the report types load, and is dismissed only
        // on code 0.
        loadingHelper = new LoadingHelper(context, findViewById(android.R.id.content), this);
        submitButton = findViewById(R.id.report_submit);
        descriptionInput = findViewById(R.id.description_input);
        String toName = getIntent().getStringExtra("toName");
        TextView targetName = findViewById(R.id.report_target_text);
        targetName.setText(toName);
        photoGrid = findViewById(R.id.photo_grid);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given the same list object, so changes to photoPaths show once it is
        // notified.
        photoAdapter = new PhotoAdapter2(photoPaths);
        photoAdapter.setOnItemClickListener(new PhotoAdapter2.PhotoClickListener() {

            @Override
            public void onPhotoClick(int position) {
                if (photoPaths.size() == 0) {
                    photoPaths.add(imageUri);
                }
                // Tapping the add tile opens the picker and drops the tile; the picker result adds
                // it back. Tapping a real photo drops the tile instead. The grid is not told, so a
                // tile past the list's end is the add tile the list has dropped.
                if (position >= photoPaths.size() || photoPaths.get(position).equals(imageUri)) {
                    showPickerDialog();
                    photoPaths.remove(imageUri);
                } else {
                    photoPaths.remove(imageUri);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes by index, then hands the adapter the same list to redraw.
                photoPaths.remove(position);
                photoAdapter.setData(photoPaths);
            }
        });
        photoGrid.setAdapter(photoAdapter);
        imagePicker = new ImagePicker(this);
        imagePicker.setSelectListener(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                // A camera photo joins the photos chosen so far, as a gallery pick of them all would.
                List<String> photos = new ArrayList<>(photoPaths);
                photos.remove(imageUri);
                photos.add(file.getAbsolutePath());
                onSuccess(photos);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The picked list replaces the old one, and the add tile is appended while fewer
                // than 6 entries remain. Five photos give 6 entries including the tile; six photos
                // give no tile.
                photoPaths.clear();
                photoPaths.addAll(photoList);
                if (photoPaths.size() < 6 && !photoPaths.contains(imageUri)) {
                    photoPaths.add(imageUri);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });

        CommonHttp.getLiveReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the elements as "[a, b]". When each element is a JSON
                    // object string, the result is a JSON array: {"x":1} and {"y":2} become
                    // [{"x":1}, {"y":2}].
                    List<LiveReportBean> itemList = JSON.parseArray(Arrays.toString(info), LiveReportBean.class);
                    reportAdapter = new ReportAdapter(context, itemList);
                    reportAdapter.setCallback(ReportActivity.this);
                    if (reportTypeList != null) {
                        reportTypeList.setAdapter(reportAdapter);
                    }
                    if (loadingHelper != null) {
                        loadingHelper.dismiss();
                    }
                }
            }
        });


        // reportAdapter stays null until the type list loads, so submitting before then shows the
        // required-type message.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportAdapter == null || reportAdapter.selectedBean == null) {
                    ToastUtils.showToastRes(R.string.report_type_required);
                    return;
                }
                uploadAndReport();
            }
        });
    }

    private Dialog pickerDialog;

    /**
     * The dialog is built once and reused. Taking a photo leads to the single-file callback; the
     * album choice passes the current photoPaths so earlier picks arrive already selected.
     */
    public void showPickerDialog() {
        if (pickerDialog == null) {
            pickerDialog = DialogUtils.showOptionDialog(context, new Integer[]{R.string.take_photo, R.string.choose_from_album}, true, new DialogUtils.DialogCallback() {
                @Override
                public void onSelect(String item, int tag) {
                    if (tag == R.string.take_photo) {
                        imagePicker.takePhoto(false);
                    } else {
                        imagePicker.chooseSelectedImages(false, photoPaths);
                    }
                }
            });
        }
        pickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Lifts the type list by the keyboard offset, so an offset of 300 gives a translationY of
     * -300. While the keyboard shows, it scrolls to the last type.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int bottomOffset) {
        if (reportTypeList != null) {
            reportTypeList.setTranslationY(-bottomOffset);
        }
        if (bottomOffset > 0) {
            if (reportAdapter != null) {
                reportTypeList.smoothScrollToPosition(reportAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public boolean isAdjustEnabled() {
        return false;
    }
}
