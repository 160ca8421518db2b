/*
 * Hosts the current user's MineDynamicFragment in the layout's container and passes the optional
 * "comments" intent extra to it. The activity passes its result, resume, pause and destroy
 * callbacks on to the fragment, so the fragment has to exist from initView onward.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.view.ViewGroup;

import com.mobile.auth.R;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;

import app.util2.DensityUtils;

import app.dynamic.MineDynamicFragment;

import app.session.UserSession;

public class MyDyNamicActivity extends AbsDynamicActivity {
    private MineDynamicFragment commentsView;
    private String comments;

    @Override
    protected void initView() {
        super.initView();
        // This is null when the intent has no "comments" extra, and it is passed on unchanged.
        comments = getIntent().getStringExtra("comments");
        commentsView = new MineDynamicFragment(context,
                (ViewGroup) findViewById(R.id.container),
                UserSession.getInstance().getUserId(),
                DensityUtils.dp2px(65), 0,

                true, comments
        );
        // The fragment is attached, then initialised, then loaded, in the same order the main
        // screen uses for its holders.
        commentsView.addToParent();
        commentsView.init();
        commentsView.refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentsView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        commentsView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        commentsView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The fragment is torn down before the base class's onDestroy runs.
        commentsView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return com.dorlenia.quelian.R.layout.activity_my_dynamic;
    }
}
