/*
 * Scans local images with UploadImageScanner, shows them in a four-column grid through
 * ImageSelectAdapter, and on confirm posts the selected items as an ImgEvent on the default
 * EventBus before finishing. No activity result is set, so only a registered subscriber receives
 * the choice. The "imgSelect" extra from start() sets the select mode given to the adapter.
 */
package com.dorlenia.quelian.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.event.ImgEvent;
import com.dorlenia.quelian.upload.UploadBean;

import imageselect.ImageSelectAdapter;

import app.util2.StringResources;
import app.util2.ToastUtils;
import app.util2.UploadImageScanner;

import callback.ResultCallback2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseImageActivity extends AbsActivity {
    private View emptyView;
    private RecyclerView recyclerView;
    private ImageSelectAdapter imageAdapter;
    /**
     * Read from "imgSelect", 0 when absent, and passed unchanged to the adapter.
     */
    private int selectMode;
    private UploadImageScanner uploadScanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    /**
     * Uses plain startActivity, not for a result; the selection comes back only as an EventBus
     * event.
     */
    public static void start(Context context, int imgSelect) {
        Intent intent = new Intent(context, ChooseImageActivity.class);
        intent.putExtra("imgSelect", imgSelect);
        context.startActivity(intent);
    }

    /**
     * The adapter exists only after a non-empty scan, so with no images confirm shows the failure
     * toast; the selected list is posted as the adapter returns it.
     */
    private void confirmSelection() {
        if (imageAdapter != null) {
            List<UploadBean> list = imageAdapter.getSelectedItems();
            EventBus.getDefault().post(new ImgEvent(list));
            finish();
        } else {
            ToastUtils.showToast(StringResources.getString(R.string.toast_image_selection_failed));
        }
    }

    @Override
    protected void initView() {
        selectMode = getIntent().getIntExtra("imgSelect", 0);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0, 1, 1);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);

        emptyView = findViewById(R.id.tv_author_label);

        uploadScanner = new UploadImageScanner();
        uploadScanner.loadUploadImages(new ResultCallback2<List<UploadBean>>() {
            @Override
            public void onResult(List<UploadBean> result) {
                if (result.size() == 0) {
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The adapter is created here rather than in initView, once the scan results
                    // are known.
                    imageAdapter = new ImageSelectAdapter(context, result, selectMode);
                    recyclerView.setAdapter(imageAdapter);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            this.onBackPressed();
        } else if (id == R.id.btn_commit) {
            confirmSelection();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the scanner before the activity tears down.
        uploadScanner.release();
        super.onDestroy();
    }
}
