// Stand-in for FaceUnity (not served by Maven here): the beauty control panel; a plain, empty view here.
package com.faceunity.nama.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.faceunity.nama.data.FaceUnityDataFactory;

public class FaceUnityView extends LinearLayout {
    private FaceUnityDataFactory dataFactory;

    public FaceUnityView(Context context) {
        super(context);
    }

    public void bindDataFactory(FaceUnityDataFactory factory) {
        dataFactory = factory;
    }
}
