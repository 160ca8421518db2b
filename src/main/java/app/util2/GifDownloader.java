/*
 * Returns a GIF file from a local cache folder, or downloads it into that folder, and reports the
 * file through the callback. The cached file is named by the md5 argument. A cache hit answers
 * synchronously, while a miss answers later through FileDownloader's listener with the file on
 * success, or null on error.
 */
package app.util2;

import java.io.File;

import callback.ResultCallback2;
import app.session.UserSession;

public class GifDownloader {

    public static void downloadGif(String md5, String url, ResultCallback2<File> callback) {
        // With no callback nothing happens, not even the download, because no one would receive
        // the result.
        if (callback == null) {
            return;
        }
        File cacheFolder = new File(UserSession.gifDir);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        File gifFile = new File(cacheFolder, md5);
        // Any existing file at this name counts as a hit; its contents are not checked.
        if (gifFile.exists()) {
            callback.onResult(gifFile);
        } else {
            new FileDownloader().download("downloadGif", cacheFolder, md5, url, new FileDownloader.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    AppLogger.logInfoTag("", progress + "");
                }

                @Override
                public void onSuccess(File result) {
                    AppLogger.logInfoTag("", "");
                    callback.onResult(result);
                }

                @Override
                public void onError(Throwable ex) {
                    AppLogger.logInfoTag("", "");
                    // Removes whatever sits at the cached path so the next call does not take the
                    // cache-hit branch, then reports null.
                    gifFile.delete();
                    callback.onResult(null);
                }
            });
        }
    }
}
