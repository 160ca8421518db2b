/*
 * Shows a camera preview with a beauty-effect overlay. initView creates and initializes
 * LiveRoomManager, attaches the overlay to the top layout and requests camera permissions. Once
 * they are granted, the camera starts, its preview view fills the container and the panel is
 * shown. Tapping the preview shows the panel again, and onDestroy calls leaveRoom2 on the same
 * engine.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;

import app.call.LiveRoomManager;
import app.util2.PermissionGroups;

import app.callback.PermissionCallback;
import callback.ResultCallback;

public class BeautySettingActivity extends AbsActivity {

    private RelativeLayout beautyContainer;
    private LiveRoomManager beautyEngine;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("美颜设置");
        beautyContainer = findViewById(R.id.preview);
        beautyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeautyPanel();
            }
        });
        beautyEngine = new LiveRoomManager();
        beautyEngine.init(this);
        RelativeLayout topLayout = findViewById(R.id.top);
        beautyEngine.addOverlayView(topLayout);
        // Only the granted path is handled here; the camera starts only after the permissions are
        // granted.
        PermissionGroups.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {

                // Waits for the camera before adding its view: getPreviewView is read only in
                // onSuccess. An error leaves the container empty.
                beautyEngine.startCameraWithPreview(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        View previewView = beautyEngine.getPreviewView();
                        beautyContainer.addView(previewView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        showBeautyPanel();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }, PermissionGroups.getCameraPermissions());
    }

    /**
     * Only makes the overlay visible. It runs after the camera starts and again on each tap of the
     * preview.
     */
    protected void showBeautyPanel() {
        beautyEngine.setOverlayVisible(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beauty_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy after super.onDestroy, on the engine created in initView.
        beautyEngine.leaveRoom2();
    }
}
