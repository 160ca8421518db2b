/*
 * Shows the user's photo grid in the layout's container under the "my photo" title. The add and
 * publish buttons both open MyPhotoPubActivity. The grid reloads each time the screen resumes.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.auth.R;
import com.dorlenia.quelian.base.AbsActivity;

import app.util2.StringResources;

import app.dynamic.PhotoGridPage;

public class MyPhotoActivity extends AbsActivity {
    private PhotoGridPage photoView;

    @Override
    protected void initView() {
        setTitleText(StringResources.getString(com.dorlenia.quelian.R.string.my_photo));
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(com.dorlenia.quelian.R.id.btn_pub).setOnClickListener(this);

        photoView = new PhotoGridPage(context, (ViewGroup) findViewById(R.id.container));
        photoView.addToParent();
        photoView.init();
    }

    @Override
    protected int getLayoutId() {
        return com.dorlenia.quelian.R.layout.activity_my_photo;
    }

    /**
     * Both the add and publish buttons are wired to this activity, and any click opens the publish
     * screen whichever view was tapped.
     */
    @Override
    public void onClick(View v) {
        MyPhotoPubActivity.start(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // photoView is null until initView has built it, so the refresh is skipped before then.
        if (photoView != null) {
            photoView.refreshPhotos();
        }
    }
}
