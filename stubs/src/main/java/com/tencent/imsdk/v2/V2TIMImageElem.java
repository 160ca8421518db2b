// Stand-in for Tencent IM (not served by Maven here): the picture of an image message. The service keeps one
// copy, so the list holds one image that serves as original, large and thumbnail.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

    private final String path;
    private final V2TIMImage image = new V2TIMImage();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    void setUrl(String url) {
        image.url = url;
    }

    /** The local file of a picture sent from this device, or null. */
    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return image.url == null ? new ArrayList<>() : Collections.singletonList(image);
    }

    public static class V2TIMImage {
        private String url;

        public String getUrl() {
            return url;
        }

        public int getType() {
            return V2TIM_IMAGE_TYPE_ORIGIN;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            TimFiles.download(url, path, callback);
        }
    }
}
