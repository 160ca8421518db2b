package app.util2;

import com.dorlenia.quelian.utils.update.HttpClient;
import com.dorlenia.quelian.utils.update.OkGoHttpClient;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a URL into dir/fileName through OkGoHttpClient.download. Callbacks run on the main
 * thread; progress is a percentage. The tag names the download for the caller only.
 */
public class FileDownloader {

    public FileDownloader() {
    }

    public void download(String tag, File dir, String fileName, String url, DownloadCallback callback) {
        download(tag, dir.getAbsolutePath(), fileName, url, callback);
    }

    public void download(String tag, String dir, String fileName, String url, final DownloadCallback callback) {
        new OkGoHttpClient().download(url, dir, fileName, new HttpClient.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                callback.onProgress((int) (progress * 100));
            }

            @Override
            public void onError(String error) {
                callback.onError(new IOException(error));
            }

            @Override
            public void onFinished(File file) {
                callback.onSuccess(file);
            }
        });
    }

    public interface DownloadCallback {
        void onProgress(int percent);

        void onSuccess(File file);

        void onError(Throwable e);
    }

    /**
     * Another name for DownloadCallback.
     */
    public interface DownloadListener extends DownloadCallback {
    }
}
