/*
 * Holds the list of chosen UploadBean images; the list reference is stored, not copied, and is
 * null after the empty constructor.
 */
package com.dorlenia.quelian.event;

import com.dorlenia.quelian.upload.UploadBean;

import java.util.List;

/**
 * The images chosen for upload.
 */
public class ImgEvent {
    private List<UploadBean> list;

    public ImgEvent() {
    }

    public ImgEvent(List<UploadBean> list) {
        this.list = list;
    }
}
