/*
 * Lets the user pick a video from a four-column grid and hands its path and duration back to the
 * calling screen. initView reads the caller's length limit and sets up the grid. It then starts a
 * VideoChooseLoader, whose callback either shows the empty view or installs an adapter that
 * reports taps back to onItemClick. onItemClick drops videos over the limit; otherwise it sets
 * RESULT_OK with the two extras and closes the screen. onDestroy releases the loader and drops the
 * view references.
 */
package com.dorlenia.quelian.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringResources;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.VideoChooseBean;

import videochoose.VideoChooseAdapter;
import videochoose.VideoChooseLoader;

import java.util.List;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

public class LocalVideoChooseActivity extends AbsActivity implements OnItemClickListener<VideoChooseBean> {
    /**
     * Upper bound compared against each video's duration times 1000; set once in initView.
     */
    private long maxDuration;

    private View emptyView;
    private RecyclerView videoList;

    private VideoChooseLoader loader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initView() {
        setTitleText(StringResources.getString(R.string.local_video));
        // A caller that sends no "videoDuration" extra gets a limit of 15000.
        maxDuration = getIntent().getLongExtra("videoDuration", 15000L);

        emptyView = findViewById(R.id.empty);
        videoList = findViewById(R.id.lv_data);
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));

        GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0, 1f, 1f);
        decoration.setIncludeEdge(true);
        videoList.addItemDecoration(decoration);

        loader = new VideoChooseLoader();
        // The callback may arrive after onDestroy has nulled the views, which is why each view is
        // null-checked before use. A null or empty list shows the empty view and sets no adapter.
        loader.load(new ResultCallback2<List<VideoChooseBean>>() {
            @Override
            public void onResult(List<VideoChooseBean> videos) {
                if (videos == null || videos.size() == 0) {
                    if (emptyView != null) {
                        if (emptyView.getVisibility() != View.VISIBLE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }

                if (videoList != null) {
                    // A fresh adapter is built for each non-empty result and replaces any earlier
                    // one.
                    VideoChooseAdapter adapter = new VideoChooseAdapter(context, videos);
                    // Taps on grid items come back to onItemClick below.
                    adapter.setOnItemClickListener(LocalVideoChooseActivity.this);
                    videoList.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * The duration string is parsed as a decimal and scaled by 1000 before the comparison. For
     * example, "12.5" gives 12500, which is within the default 15000 and is returned; "16" gives
     * 16000 and the tap is ignored, leaving the screen open.
     */
    @Override
    public void onItemClick(VideoChooseBean bean, int position) {
        // A video longer than the caller's limit is not returned.
        if (Double.parseDouble(bean.getDuration()) * 1000 > maxDuration) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("videoPath", bean.getVideoPath());
        data.putExtra("videoDuration", bean.getDuration());
        // The result is set before finish so the caller receives it along with RESULT_OK.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loader is released first, then every reference is cleared before the base class
        // tears down.
        if (loader != null) {
            loader.release();
        }
        loader = null;

        videoList = null;
        emptyView = null;
        super.onDestroy();
    }
}
