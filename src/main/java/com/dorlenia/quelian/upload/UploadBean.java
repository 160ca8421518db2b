/*
 * Carries one file through an upload: the caller sets the file and type, and the uploader fills in
 * the remote name once the file is stored. With no type given the type stays 0, which UploadQnImpl
 * files under its first folder.
 */
package com.dorlenia.quelian.upload;

import java.io.File;

/**
 * A file to upload (type 1 image, 2 video, 3 audio, 4 log) and its remote name.
 */
public class UploadBean {
    private File originFile;
    private int type;
    private String remoteFileName;

    public UploadBean() {
    }

    public UploadBean(File originFile) {
        this.originFile = originFile;
    }

    public UploadBean(File originFile, int type) {
        this.originFile = originFile;
        this.type = type;
    }

    public void setOriginFile(File originFile) {
        this.originFile = originFile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public File getOriginFile() {
        return originFile;
    }

    public int getType() {
        return type;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    /**
     * A bean without a file is skipped by UploadQnImpl and counted as done.
     */
    public boolean isEmpty() {
        return originFile == null;
    }

    public void setEmpty() {
        originFile = null;
        remoteFileName = null;
    }
}
