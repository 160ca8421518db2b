/*
 * Lets the user pick images from device media in a grid and returns the chosen paths to the
 * caller. initView takes pre-selected paths from the "imgList" extra and builds the grid and
 * adapter. It then starts MediaImageLoader, whose callback either shows the empty view or appends
 * the results and refreshes the grid. Confirm hands the adapter's selected paths back as a
 * RESULT_OK intent, and cancel acts as back. The loader is released in onDestroy.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.ChatChooseImageBean;

import app.chat2.ImageChooseAdapter;
import app.util2.MediaImageLoader;
import app.util2.StringResources;
import app.util2.ToastUtils;

import callback.ResultCallback2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片页面
 */

public class ImageSelectActivity extends AbsActivity {

    private RecyclerView recyclerView;
    private ImageChooseAdapter adapter;
    private MediaImageLoader presenter;


    //已选图列表
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Given to the adapter and filled only by the loader callback, so it stays empty until loading
     * finishes.
     */
    private List<ChatChooseImageBean> chosenImages = new ArrayList<>();//所有图片列表
    private View emptyView;


    /**
     * When nothing is selected, a hint toast is shown and the screen stays open with no result
     * set. The adapter-null branch applies only if confirm is handled before initView has built
     * the adapter.
     */
    private void submitSelection() {
        if (adapter == null) {
            ToastUtils.showToast(StringResources.getString(R.string.choose_no_data));
            return;
        }
        List<String> selectedPathList = adapter.getSelectedPaths();
        if (selectedPathList.size() > 0) {
            Intent intent = new Intent();
            // Paths go back under the key "selectedImagePath". The cast selects the Serializable
            // overload of putExtra.
            intent.putExtra("selectedImagePath", (Serializable) selectedPathList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showToast(StringResources.getString(R.string.choose_hint));
        }
    }

    @Override
    protected void initView() {


        // If the extra is absent, the empty default list is kept, so the adapter never receives
        // null.
        if (getIntent().getStringArrayListExtra("imgList") != null) {
            imgList = getIntent().getStringArrayListExtra("imgList");
        }


        // Makes sure the list is empty before the loader starts appending to it.
        chosenImages.clear();
        // Both buttons route to this activity's onClick, which dispatches on view id.
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);


        recyclerView = findViewById(R.id.media_grid_list);
        recyclerView.setHasFixedSize(true);


        // Four columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));

        //网格间距，包含边缘
        GridSpacingDecoration decoration = new GridSpacingDecoration(context,0,1,1);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);


        emptyView = findViewById(R.id.empty_view);
        presenter = new MediaImageLoader();
        adapter = new ImageChooseAdapter(context, chosenImages,imgList);
        recyclerView.setAdapter(adapter);
        // The callback only appends. An empty result leaves the grid empty and reveals the empty
        // view instead.
        presenter.load(new ResultCallback2<List<ChatChooseImageBean>>() {
            @Override
            public void onResult(List<ChatChooseImageBean> bundles) {
                if (bundles.size() == 0) {
                    if (emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    chosenImages.addAll(bundles);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.confirm:
                submitSelection();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the loader before the base teardown. presenter is set in initView, so this
        // expects initView to have run.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_image;
    }
}
