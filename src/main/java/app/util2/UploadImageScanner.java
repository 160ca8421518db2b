/*
 * Scans the device's image media store once for JPEG and PNG files, newest modified first, and
 * hands the usable ones to a callback on the thread that created the scanner. loadUploadImages
 * runs the query on a new thread and sends the resulting list as a Message to UploadHandler. The
 * handler forwards it to onImagesQueried, which calls the callback unless release has run. release
 * sets cancelled, clears pending messages and drops both the callback and the handler's owner.
 */
package app.util2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.upload.UploadBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback2;

public class UploadImageScanner {

    private ContentResolver resolver;
    private UploadHandler handler;
    private volatile boolean cancelled;
    private ResultCallback2<List<UploadBean>> callback;

    public UploadImageScanner() {
        resolver = AppContext.getInstance().getContentResolver();
        // A Handler built with no Looper argument binds to the creating thread's Looper, so the
        // scanner must be constructed on a thread that has one.
        handler = new UploadHandler(this);
    }

    /**
     * Keeps rows whose _data path is non-null and whose file exists, is readable and is non-empty,
     * each wrapped as an UploadBean of type 1. Query errors are printed, and the rows gathered so
     * far are returned.
     */
    private List<UploadBean> queryUploadImages() {
        List<UploadBean> images = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    "mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png"},
                    "date_modified desc"
            );

            if (cursor != null) {
                // Checking cancelled per row lets release end a long scan early.
                while (!cancelled && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }

                    boolean canRead = file.canRead();
                    long size = file.length();
                    if (canRead && size != 0) {
                        UploadBean uploadBean = new UploadBean(file);
                        uploadBean.setType(1);
                        images.add(uploadBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return images;
    }

    /**
     * A null callback is ignored. The result list is always sent, even when empty, and it arrives
     * in one message rather than in pages.
     */
    public void loadUploadImages(ResultCallback2<List<UploadBean>> callback) {
        if (callback == null) {
            return;
        }

        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    return;
                }

                List<UploadBean> images = queryUploadImages();
                Message message = Message.obtain();
                message.obj = images;
                handler.sendMessage(message);

            }
        }).start();
    }

    public void onImagesQueried(List<UploadBean> images) {
        if (cancelled) {
            return;
        }

        if (callback == null) {
            return;
        }

        callback.onResult(images);
    }

    /**
     * Stops delivery on three levels: the cursor loop sees cancelled, detach removes queued
     * results, and handleMessage drops later ones because owner is null.
     */
    public void release() {
        cancelled = true;
        if (handler != null) {
            handler.detach();
        }
        callback = null;

    }

    /**
     * Delivers a scan result to owner.onImagesQueried on the handler's Looper thread. After
     * detach, owner is null and incoming results are discarded.
     */
    private static class UploadHandler extends Handler {
        private UploadImageScanner owner;

        public UploadHandler(UploadImageScanner owner) {
            WeakReference<UploadImageScanner> reference = new WeakReference<UploadImageScanner>(owner);

            this.owner = reference.get();
        }

        public void detach() {
            removeCallbacksAndMessages(null);
            owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            List<UploadBean> images = (List<UploadBean>) msg.obj;
            if (owner == null) {
                return;
            }

            if (images == null) {
                return;
            }

            owner.onImagesQueried(images);


        }

    }
}
