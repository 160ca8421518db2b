package com.dorlenia.quelian.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorlenia.quelian.entity.ImMessageBean;

import java.io.File;

/**
 * The picture of an image message, with the message and its file.
 */
public class MyImageView extends AppCompatImageView {
    private File file;
    private ImMessageBean imMessageBean;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ImMessageBean getImMessageBean() {
        return imMessageBean;
    }

    public void setImMessageBean(ImMessageBean imMessageBean) {
        this.imMessageBean = imMessageBean;
    }
}
