/*
 * Defines an asynchronous HTTP contract. GET and POST report a text body or an error to
 * ResponseCallback, while download saves a named file into a directory and reports each stage to
 * DownloadCallback.
 */
package com.dorlenia.quelian.utils.update;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpClient extends Serializable {

    void asyncGet(String url, Map<String, String> params, ResponseCallback callback);

    void asyncPost(String url, Map<String, String> params, ResponseCallback callback);

    void download(String url, String dir, String fileName, DownloadCallback callback);

    interface ResponseCallback {

        void onError(String error);

        void onResponse(String response);

    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void onError(String error);

        void onFinished(File file);

    }
}
