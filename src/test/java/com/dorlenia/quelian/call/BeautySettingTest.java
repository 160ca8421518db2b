/*
 * Checks the beauty settings entry of the mine page. The screen it opens gets its permission
 * request granted, then puts a single view into its preview container. It also shows the FaceUnity
 * panel as the last, visible child of its top container, with the screen's title text.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.BeautySettingActivity;
import com.faceunity.nama.ui.FaceUnityView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The beauty settings screen: the camera preview with the beauty panel over it.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void beautySettingsShowTheCameraPreviewWithThePanel() {
        app.signIn("13800000001", "sex", 2);
        BeautySettingActivity screen = TestApp.open(BeautySettingActivity.class, TestApp.fromMine("美颜设置"));
        // grant requires the screen's next started activity to be ProcessActivity's permission
        // request and hands its result back, so the preview is only awaited after that answer.
        TestApp.grant(screen);

        ViewGroup preview = screen.findViewById(cn.bar.R.id.preview);
        // until idles the main looper for up to ten seconds, so a preview that never gets its one
        // child fails as a timeout.
        TestApp.until(() -> preview.getChildCount() == 1);
        ViewGroup panel = screen.findViewById(cn.bar.R.id.top);
        // The last child of a ViewGroup is drawn last, so the panel lies over the rest of the top
        // container.
        assertTrue(panel.getChildAt(panel.getChildCount() - 1) instanceof FaceUnityView);
        assertEquals(View.VISIBLE, panel.getChildAt(panel.getChildCount() - 1).getVisibility());
        assertTrue(TestApp.texts(screen.getWindow().getDecorView()).contains("美颜设置"));
    }
}
