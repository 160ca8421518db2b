package com.dorlenia.quelian.custom;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

/**
 * A zoomable picture of an image message, with its file.
 */
public class MyImageView2 extends ZoomView {
    private File file;

    public MyImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFile(File file) {
        this.file = file;
    }
}
