/*
 * Pairs a local image file with a selection flag for the chat picker. The file is fixed at
 * construction, and the flag is the only mutable state.
 */
package com.dorlenia.quelian.entity;

import java.io.File;

/**
 * A local image offered in the chat image picker.
 */
public class ChatChooseImageBean {
    private File imageFile;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;

    public ChatChooseImageBean() {
    }

    public ChatChooseImageBean(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
