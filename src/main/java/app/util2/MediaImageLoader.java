/*
 * Pages through the device's image media store on a worker thread and hands each page's usable
 * images to a callback on the main thread. load starts the worker. loadPage queries one page,
 * passes it to deliverImages, and recurses while pages come back full. deliverImages drops
 * missing, unreadable or empty files and posts the rest to onImagesLoaded. The cancelled flag,
 * handler and callback are shared between the worker, the main thread and release. release is what
 * stops loading and delivery.
 */
package app.util2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.entity.ChatChooseImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback2;

public class MediaImageLoader {
    private ContentResolver resolver;
    private Handler handler;
    /**
     * Written by release and read by the worker's cursor loop and by main-thread delivery, so it
     * is volatile.
     */
    private volatile boolean cancelled;
    private ResultCallback2<List<ChatChooseImageBean>> callback;

    public MediaImageLoader() {
        resolver = AppContext.getInstance().getContentResolver();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps only files that exist, are readable and have a non-zero length. A page with no
     * survivors is dropped without a callback. The handler is copied to a local first because
     * release can null the field while the worker is running.
     */
    private void deliverImages(List<ChatChooseImageBean> images) {
        final List<ChatChooseImageBean> validImages = new ArrayList<>();
        for (ChatChooseImageBean imageBean : images) {
            File file = imageBean.getImageFile();

            if (!file.exists()) {
                AppLogger.logInfoTag("IMAGE:","文件不存在:"+file.getPath());
                continue;
            }

            boolean canRead = file.canRead();


            long size = file.length();
            if (!canRead || size == 0) {
                AppLogger.logInfoTag("IMAGE:","文件不存在2:"+file.getPath());
                continue;
            }
            validImages.add(imageBean);
        }

        if (validImages.size() <= 0) {
            return;
        }

        Handler mainHandler = handler;
        if (mainHandler == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onImagesLoaded(validImages);
            }
        });

    }

    /**
     * Returns rows newest first by DATE_ADDED, starting at offset page * pageSize and capped at
     * pageSize. On failure it returns whatever rows were read so far, possibly none.
     */
    private List<ChatChooseImageBean> queryPage(int page, int pageSize) {
        List<ChatChooseImageBean> images = new ArrayList<>();

        Cursor cursor = null;

        try {
            // Only the pre-O branch filters by MIME type (JPEG or PNG). On O and newer, every
            // image row in the media store is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 构造查询条件等价的 Bundle
                Bundle queryArgs = new Bundle();
                // 排序方向: DESC
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                // 排序字段
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        new String[]{MediaStore.MediaColumns.DATE_ADDED});
                // 偏移量 = page * pageSize
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, page * pageSize);
                // 返回条数限制
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize);

                cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.MediaColumns.SIZE,
                                MediaStore.MediaColumns.TITLE,
                                MediaStore.MediaColumns.DATE_ADDED,
                                MediaStore.MediaColumns.DATA,
                                MediaStore.MediaColumns.MIME_TYPE
                        },
                        queryArgs,
                        null
                );
            } else {
                // On older releases the paging is written into the sort clause. For page 2 with
                // pageSize 30 this becomes "date_added DESC limit 60 , 30".
                cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        "mime_type=? or mime_type=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC limit " + (page * pageSize) + " , " + pageSize
                );
            }

            if (cursor != null) {
                // Checking cancelled per row lets release cut a query short. The shorter page that
                // results also ends loadPage's recursion.
                while (!cancelled && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(index);
                    // A row without a path is kept as a missing file: deliverImages skips it, and
                    // the page still counts its row.
                    File file = new File(path == null ? "" : path);

                    images.add(new ChatChooseImageBean(file));

                }
            }

            AppLogger.logInfoTag("IMAGE:","RESULT:"+images.size());
        } catch (Exception e) {
            AppLogger.logInfoTag("IMAGE:","E:"+e.getMessage());

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return images;

    }

    /**
     * The page size is judged on raw rows, before deliverImages filters them. A page whose files
     * are all invalid still counts as full, so the next page is loaded. An empty page, or a null
     * handler after release, ends the scan.
     */
    private void loadPage(int page, int pageSize) {
        List<ChatChooseImageBean> images = queryPage(page,pageSize);

        AppLogger.logInfoTag("IMAGE:", "getPageImages:" + page);

        if (handler == null) {
            return;
        }

        if (images.size() <= 0) {
            return;
        }

        deliverImages(images);

        // A full page means more images may follow
        if (images.size() == pageSize) {
            // For example, 30 rows lead to page+1, while 29 or fewer end the scan. Each full page
            // adds one level of recursion on the worker thread.
            loadPage(++page,pageSize);
        }

    }

    /**
     * A null callback is ignored. Each call stores its callback, replacing any earlier one, and
     * starts a fresh thread that scans from page 0 with 30 rows per page.
     */
    public void load(ResultCallback2<List<ChatChooseImageBean>> callback) {
        if (callback == null) {
            return;
        }

        this.callback = callback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(handler == null) {
                    return;
                }
                loadPage(0,30);

            }
        }).start();

    }

    /**
     * Runs on the main thread once per delivered page, so the callback receives images in batches
     * rather than as one complete list.
     */
    public void onImagesLoaded(List<ChatChooseImageBean> images) {
        if (cancelled) {
            return;
        }

        if (callback == null) {
            return;
        }

        callback.onResult(images);

        AppLogger.logInfoTag("IMAGE:","imageCallback:"+images.size());

    }

    /**
     * Sets cancelled, which is never reset. After that the cursor loop stops, loadPage returns on
     * the null handler, and onImagesLoaded ignores pages already posted. The same instance cannot
     * be loaded again.
     */
    public void release() {
        cancelled = true;
        if (handler != null) {
            handler = null;
        }
        callback = null;
        
    }
}
