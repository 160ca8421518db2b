// Stand-in for OkGo (not served by Maven here): writes the response body to destDir/fileName,
// reporting downloadProgress on the main thread, and hands on the written File.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        try {
            String name = fileName;
            if (name == null || name.isEmpty()) {
                // The name comes only from the last URL path segment, while OkGo first tries the
                // Content-Disposition header.
                List<String> segments = response.request().url().pathSegments();
                name = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
                if (name.isEmpty()) name = "download";
            }
            // A null destDir throws here, while OkGo falls back to its default download folder.
            File dir = new File(destDir);
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + destDir);
            File file = new File(dir, name);
            ResponseBody body = response.body();
            if (body == null) throw new IOException("empty body");
            Handler main = new Handler(Looper.getMainLooper());
            long total = body.contentLength();
            long done = 0;
            long lastReport = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        report(main, done, total);
                    }
                }
            }
            report(main, done, total < 0 ? done : total);
            return file;
        } finally {
            response.close();
        }
    }

    private void report(Handler main, long current, long total) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) current / total : 0f;
        main.post(() -> downloadProgress(progress));
    }
}
