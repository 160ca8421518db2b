/*
 * Shows device images loaded by MediaImageLoader in a four-column grid and returns the one chosen
 * in ChatImageAdapter to the caller as an absolute path under "selectedImagePath" with RESULT_OK.
 * The images list is shared between the adapter and the load callback: results are appended to it
 * and the adapter is then notified. Leaving through the back button finishes without setting a
 * result.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.ChatChooseImageBean;

import app.util2.MediaImageLoader;
import app.util2.StringResources;
import app.util2.ToastUtils;

import app.chat2.ChatImageAdapter;

import callback.ResultCallback2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片的Activity
 */
public class ChatChooseImageActivity extends AbsActivity {
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; the load callback appends to this same instance, so it
     * must not be replaced.
     */
    private List<ChatChooseImageBean> images = new ArrayList<>();
    private ChatImageAdapter imageAdapter;
    private MediaImageLoader imagePresenter;

    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    /**
     * Returns only when the adapter reports a selected file that still exists on disk; otherwise a
     * toast is shown and the screen stays open.
     */
    private void confirmSelection() {
        if (imageAdapter!=null) {
            File selectedFile = imageAdapter.getSelectedFile();
            if (selectedFile != null && selectedFile.exists()) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selectedImagePath", selectedFile.getAbsolutePath());
                setResult(RESULT_OK, resultIntent);
                finish();
            }else{
                // Show error message if no image is selected
                ToastUtils.showToast(StringResources.getString(R.string.toast_select_image));
            }
        }else{
            // Show error message if the adapter is not ready
            ToastUtils.showToast(StringResources.getString(R.string.toast_image_selection_failed));
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Four spans per row, scrolling vertically.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0, 1, 1);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);

        emptyView = findViewById(R.id.tv_author_label);

        imagePresenter = new MediaImageLoader();
        imageAdapter = new ChatImageAdapter(context, images);
        recyclerView.setAdapter(imageAdapter);

        // An empty result shows the empty view, which is never hidden again; a non-empty one is
        // appended and the whole adapter is refreshed.
        imagePresenter.load(new ResultCallback2<List<ChatChooseImageBean>>() {
            @Override
            public void onResult(List<ChatChooseImageBean> result) {
                if (result.size() == 0) {
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    images.addAll(result);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Uses the same "selectedImagePath" key as confirmSelection, so the caller reads either result
     * the same way.
     */
    public void returnImagePath(String path) {
        Intent intent = new Intent();
        intent.putExtra("selectedImagePath", path); // 将图片路径保存到 Intent 中
        setResult(RESULT_OK, intent); // 设置 Activity 的结果，并返回 Intent 中的数据
        finish(); // 关闭当前 Activity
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
        // Releases the loader before the activity tears down.
        imagePresenter.release();
        super.onDestroy();
    }
}
