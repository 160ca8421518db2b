/*
 * Each load call starts its own thread, which queries MediaStore and posts the resulting list to
 * the main looper. There the callback runs only if release has not been called by then.
 */
package videochoose;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.entity.VideoChooseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback2;

/**
 * Reads the device's videos (newest first) off the main thread and hands them back on it.
 */
public class VideoChooseLoader {
    /**
     * Read on the main thread when a result arrives, so a load that finishes after release
     * delivers nothing.
     */
    private volatile boolean released;

    public void load(final ResultCallback2<List<VideoChooseBean>> callback) {
        // Every call gets a new thread, so two calls run side by side and each delivers its own
        // list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<VideoChooseBean> videos = query();
                // Posting through a Handler on the main looper moves delivery onto the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released && callback != null) {
                            callback.onResult(videos);
                        }
                    }
                });
            }
        }).start();
    }

    private List<VideoChooseBean> query() {
        List<VideoChooseBean> videos = new ArrayList<>();
        ContentResolver resolver = AppContext.getInstance().getContentResolver();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // The columns are read by index 0 and 1 below, so their order here must stay as it is.
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // The query can return null; try-with-resources skips closing a null resource, and
            // this check ends the loop.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                long duration = cursor.getLong(1);
                // Rows are skipped when the path is null, the file no longer exists, or the
                // duration is not positive.
                if (path != null && new File(path).exists() && duration > 0) {
                    // Milliseconds are rounded up to whole seconds: 1500 ms gives (1500 + 999) /
                    // 1000 = 2, and 1000 ms gives 1.
                    videos.add(new VideoChooseBean(path, String.valueOf((duration + 999) / 1000)));
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan; rows already added are still returned, so the callback
            // can get a partial or empty list.
            e.printStackTrace();
        }
        return videos;
    }

    public void release() {
        // Only stops delivery; a query that is already running still runs to its end.
        released = true;
    }
}
