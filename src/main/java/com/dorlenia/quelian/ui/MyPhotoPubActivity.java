/*
 * Lets the user gather photos from the camera or gallery, shows them in a three-column grid,
 * optionally sets a paid price, then uploads the photos and publishes their remote names.
 * photoPaths is the shared state: the grid adapter is built on it, the picker callbacks rewrite
 * it, and uploadPhotos reads it. It may hold an add-photo placeholder URI, which is stripped
 * before upload. uploadPhotos builds UploadBeans and asks FileUploadManager for an UploadStrategy.
 * The strategy's callback passes the uploaded beans to publishPhotos, which posts them with
 * CommonHttp.setPhotos and closes the screen.
 */
package com.dorlenia.quelian.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.ChatPriceBean;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.upload.FileUploadManager;
import com.dorlenia.quelian.upload.UploadBean;
import com.dorlenia.quelian.upload.UploadCallback;
import com.dorlenia.quelian.upload.UploadStrategy;

import app.adapter.PhotoAdapter2;
import app.util2.DialogUtils;
import app.util2.ImagePicker;
import app.util2.StringResources;
import app.util2.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ImagePreviewDialog;

import app.listener.ImagePickCallback;
import callback.ResultCallback2;

/**
 * Screen opened through start; its views and listeners are wired in initView.
 */
public class MyPhotoPubActivity extends AbsActivity {

    private List<ChatPriceBean> priceList;
    private TextView hintLabel;   //提示文本
    private String unitName;        //货币名称
    private TextView priceLabel;   //价格
    private CheckBox paidCheckBox;  //订阅
    /**
     * Digits confirmed in the price dialog; they are sent as the charge only while paidCheckBox is
     * checked.
     */
    private String priceText;
    private View submitButton;
    private View priceButton;
    private RecyclerView photoGrid;   //网格
    private PhotoAdapter2 photoAdapter;
    private ImageView pickButton; //选择按钮
    private UploadStrategy uploadStrategy;
    private Dialog loadingDialog;
    private Dialog choiceDialog;
    private ImagePicker photoPicker;
    private ArrayList<String> cachedPaths = new ArrayList<>();
    /**
     * The same list object is handed to PhotoAdapter2, so every change here needs
     * notifyDataSetChanged or setData before the grid shows it.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Rebuilt from photoPaths on every upload and passed whole to the upload strategy.
     */
    private ArrayList<UploadBean> uploadBeans = new ArrayList<>();
    /**
     * Starts as an empty type 1 bean from initView; confirmExit treats a non-empty one as unsent
     * work, and a successful publish empties it.
     */
    private UploadBean currentBean;

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back button.
        confirmExit();
    }

    /**
     * 存在待上传的图片时先确认再退出
     */
    private void confirmExit() {
        // After an upload has been built, currentBean is the last bean with a file, so leaving
        // asks first; before that it only holds a file if a camera shot set one.
        if (currentBean != null && !currentBean.isEmpty()) {
            DialogUtils.showConfirmDialog(context, new Integer[]{R.string.exit_str},
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm(String msg, int id) {
                            // Calls the superclass directly, because calling onBackPressed here
                            // would re-enter confirmExit and prompt again.
                            MyPhotoPubActivity.super.onBackPressed();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Launches the screen with no extras, since initExtras reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyPhotoPubActivity.class);
        context.startActivity(intent);
    }

    private String getResourceUri(int resId) {
        Resources r = getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                r.getResourcePackageName(resId) + '/' +
                r.getResourceTypeName(resId) + '/' +
                r.getResourceEntryName(resId)).toString();
    }


    /**
     * 检查价格表
     */
    private void checkPriceList() {
        if (priceList != null) {
            priceList.size();
        }
    }

    /**
     * Asks for the charge; the number confirmed becomes priceText and shows in priceLabel.
     */
    private void showPriceInput() {
        // Number input with no signed or decimal flag, so only digits are offered.
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(context)
                .setTitle("设置价格")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        priceText = input.getText().toString();
                        // The label shows the digits followed by unitName; for example, 50 shows
                        // as 50 and then the unit.
                        priceLabel.setText(priceText + unitName);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Joins remote names with ";". With one bean the result is just its name. With two beans a and
     * b it becomes "a;b".
     */
    private void publishPhotos(List<UploadBean> uploadBeans) {
        String photoUrlList = "";
        for (UploadBean uploadBean : uploadBeans) {
            if (uploadBeans.size() == 1) {
                photoUrlList = uploadBean.getRemoteFileName();
            } else {
                photoUrlList = photoUrlList.isEmpty() ? uploadBean.getRemoteFileName()
                        : photoUrlList + ";" + uploadBean.getRemoteFileName();
            }

        }


        // Charging applies only when the box exists and is checked; otherwise charge is "0" and
        // subscribe is 0, whatever priceText holds.
        boolean autoCharge = paidCheckBox != null && paidCheckBox.isChecked();
        String charge = autoCharge ? priceText : "0";
        final int subscribe = autoCharge ? 1 : 0;

        CommonHttp.setPhotos(photoUrlList, subscribe, charge, new HttpCallback() {
            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 empties currentBean, but the screen closes and msg is shown for any
                // code.
                if (code == 0) {
                    if (pickButton != null && currentBean != null) {
                        currentBean.setEmpty();
                    }

                }
                // Calls the superclass so the confirm prompt in confirmExit is skipped.
                MyPhotoPubActivity.super.onBackPressed();
                ToastUtils.showToast(msg);
            }
        });
    }


    private void uploadPhotos() {
        // The placeholder tile is not a file, so it must leave the list before beans are built
        // from it.
        final String addPhoto = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
        if (photoPaths.contains(addPhoto)) {
            photoPaths.remove(addPhoto);
        }
        // Each path becomes a type 1 bean; currentBean is left pointing at the last one. The list
        // is built afresh, so a retry sends each photo once.
        uploadBeans.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            currentBean = new UploadBean();
            currentBean.setType(1);
            currentBean.setOriginFile(new File(photoPaths.get(i)));
            uploadBeans.add(currentBean);
        }

        // After the placeholder is removed, an empty list ends here with a hint and no loading
        // dialog.
        if (uploadBeans.size() == 0) {
            ToastUtils.showToastRes(R.string.photo_choose_please);
            return;
        }
        // Created once and reused across uploads.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context);
        }
        loadingDialog.show();
        FileUploadManager.getInstance().createUploadImpl(
                new ResultCallback2<UploadStrategy>() {
                    @Override
                    public void onResult(UploadStrategy uploadImpl) {
                        // A null strategy means no upload channel was available; the dialog is
                        // closed and nothing is sent.
                        if (uploadImpl == null) {
                            loadingDialog.dismiss();
                            ToastUtils.showToast(StringResources.getString(R.string.upload_channel_error));
                            return;
                        }
                        uploadStrategy = uploadImpl;
                        uploadStrategy.upload(uploadBeans, true, new UploadCallback() {
                            @Override
                            public void onFinish(List<UploadBean> result, boolean need) {
                                // Publishing runs only when need is true and at least one bean
                                // came back; otherwise the dialog closes without a message. On
                                // publish, the dialog stays up until the HTTP onFinish.
                                if (need && result != null && result.size() > 0) {
                                    publishPhotos(result);
                                } else {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_photopub;
    }

    @Override
    protected void initView() {
        setTitleText(StringResources.getString(R.string.hot_photo_pub));

        // Fixed unit appended to the price label.
        unitName = "钻石";

        photoPicker = new ImagePicker(this);
        photoPicker.setSelectListener(new ImagePickCallback() {
            @Override
            public void onSuccess(File originFile) {
                // Camera result: the file is stored in currentBean and its path joins the grid,
                // with the placeholder removed.
                if (originFile == null) {
                    return;
                }
                if (pickButton != null && currentBean != null) {
                    currentBean.setOriginFile(originFile);
                    photoPaths.add(originFile.getAbsolutePath());
                    final String addPhoto = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
                    photoPaths.remove(addPhoto);
                    photoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(List<String> selectResult) {
                // Gallery result replaces the whole list. One path just refreshes. With more, the
                // placeholder is moved to the end, e.g. [a, b] becomes [a, b, placeholder]. An
                // empty result changes the list but does not refresh the grid.
                photoPaths.clear();
                photoPaths.addAll(selectResult);
                final String addPhoto = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
                if (photoPaths.size() == 1) {
                    photoAdapter.notifyDataSetChanged();
                } else if (photoPaths.size() > 1) {
                    photoPaths.remove(addPhoto);
                    photoPaths.add(addPhoto);
                    photoAdapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onCancel() {
            }
        });
        // Initial empty bean, so confirmExit lets the user leave at once until a file is set.
        currentBean = new UploadBean();
        currentBean.setType(1);
        pickButton = findViewById(R.id.img_cover);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog();
            }
        });
        // Routed to onClick, which confirms before leaving.
        findViewById(R.id.btn_back).setOnClickListener(this);



        photoGrid = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(MyPhotoPubActivity.this, 3);
        photoGrid.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter2(photoPaths);
        photoAdapter.setOnItemClickListener(new PhotoAdapter2.PhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // An empty list gets the placeholder first, so the get below has an entry to read.
                if (photoPaths.size() == 0) {
                    photoPaths.add("android.resource://com.dorlenia.quelian/mipmap/icon_photo_add");
                }
                final String uri = "android.resource://com.dorlenia.quelian/mipmap/icon_photo_add";
                // The placeholder tile opens the photo source chooser; a real photo opens a
                // preview.
                if (photoPaths.get(position).equals(uri)) {
                    showChoiceDialog();
                } else {
                    ImagePreviewDialog dialog = new ImagePreviewDialog();
                    dialog.setImagePath(photoPaths.get(position));
                    dialog.show(((AbsActivity) context).getSupportFragmentManager(), "ChatImagePrevDialog");

                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes by index, then hands the same list back to the adapter to redraw.
                photoPaths.remove(position);
                photoAdapter.setData(photoPaths);
            }
        });
        photoGrid.setAdapter(photoAdapter);


        submitButton = findViewById(R.id.btn_upload);
        submitButton.setOnClickListener(this);
        // This id comes from a different R class than the other views.
        paidCheckBox = findViewById(cn.bar.R.id.checkbox);
        priceLabel = findViewById(R.id.tv_price);
        hintLabel = findViewById(R.id.tv_vip_hint);
        priceButton = findViewById(R.id.rtv_vip);
        priceButton.setOnClickListener(this);

        initExtras();




        // Shows the add-photo image on pickButton through Glide, using the resource URI built
        // above.
        com.bumptech.glide.Glide.with(this).load(getResourceUri(R.mipmap.icon_photo_add)).into(pickButton);

    }

    public void showChoiceDialog() {
        // Built once; later taps reuse the same dialog.
        if (choiceDialog == null) {
            final Integer[] labelIds = new Integer[]{R.string.photo_take, R.string.photo_pick};
            choiceDialog = DialogUtils.showListDialog(context, labelIds, true, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm(String msg, int labelPos) {
                    // Any value other than photo_take's string id opens the gallery with the
                    // current photoPaths preselected.
                    if (labelPos == R.string.photo_take) {
                        photoPicker.takePhoto(false);
                    } else {
                        photoPicker.chooseSelectedImages(false, photoPaths);
                    }
                }
            });
        }

        choiceDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;
            case R.id.btn_upload:
                uploadPhotos();
                break;
            case R.id.rtv_vip:
                // checkPriceList runs before the price dialog opens.
                checkPriceList();
                showPriceInput();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Picker state is reset and the field dropped before the activity is torn down.
        if (photoPicker != null) {
            photoPicker.reset();
        }
        photoPicker = null;
        super.onDestroy();
    }

    public void initExtras() {

    }
}
