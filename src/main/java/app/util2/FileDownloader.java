package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into dir/fileName with OkHttp. The tag is set on the request. Every callback
 * runs on the main thread; progress is a percentage and is reported only when the size is known.
 * A failed download leaves no partial file.
 */
public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader() {
    }

    public void download(String tag, String dir, String fileName, String url, DownloadCallback callback) {
        download(tag, new File(dir), fileName, url, callback);
    }

    public void download(String tag, File dir, String fileName, String url, final DownloadCallback callback) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File target = new File(dir, fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (Exception e) {
            postError(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onProgress(percent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(target);
                        }
                    });
                } catch (Exception e) {
                    target.delete();
                    postError(callback, e);
                }
            }
        });
    }

    private static void postError(final DownloadCallback callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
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
