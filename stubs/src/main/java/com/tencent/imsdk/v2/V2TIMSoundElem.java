// Stand-in for Tencent IM (not served by Maven here): the clip of a voice message.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final String path;
    private final int duration;
    private String url;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    void setUrl(String url) {
        this.url = url;
    }

    /** The local file of a clip recorded on this device, or null. */
    public String getPath() {
        return path;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        TimFiles.download(url, path, callback);
    }
}
