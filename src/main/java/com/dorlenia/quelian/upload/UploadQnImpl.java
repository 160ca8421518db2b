/*
 * Uploads a list of beans over HTTP on background threads and reports one combined result on the
 * main thread. Each file gets a random key under a folder chosen by its type and is posted as a
 * multipart form with the token. On success its bean gets the domain plus key as its remote name.
 * Calls in flight are kept in a shared list so cancelUpload can abort them, and the cancelled flag
 * turns any later result into failure.
 */
package com.dorlenia.quelian.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files with Qiniu's form upload (token, key, file) and names each uploaded file by the
 * address it is served at.
 */
public class UploadQnImpl implements UploadStrategy {
    /**
     * Indexed by bean type; a type outside 0 to 4 falls back to "file".
     */
    private static final String[] FOLDERS = {"file", "image", "video", "audio", "log"};
    private final UploadInfoBean info;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Guarded by its own lock, since uploadAll's threads add and remove calls at the same time.
     */
    private final List<Call> calls = new ArrayList<>();
    /**
     * volatile, so worker threads and the result callback see a cancel made on another thread.
     */
    private volatile boolean cancelled;

    public UploadQnImpl(UploadInfoBean info) {
        this.info = info;
    }

    /**
     * Runs off the main thread; the callback comes on the main thread once every file is done.
     * With asy the files go up at once, else one after another.
     */
    @Override
    public void upload(final List<UploadBean> list, final boolean asy, final UploadCallback callback) {
        // Cleared at each start, so a cancel only affects the upload that was running when it was
        // made.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = asy ? uploadAll(list) : uploadEach(list);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Cancelling makes the result false even when every file went up.
                            callback.onFinish(list, success && !cancelled);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean uploadEach(List<UploadBean> list) {
        for (UploadBean bean : list) {
            // Stops at the first failure or cancel; the beans after it keep no remote name.
            if (cancelled || !uploadOne(bean)) {
                return false;
            }
        }
        return true;
    }

    private boolean uploadAll(List<UploadBean> list) {
        // One slot per bean, each written by its own thread; join makes each write visible before
        // it is read.
        final boolean[] results = new boolean[list.size()];
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final UploadBean bean = list.get(i);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    results[index] = uploadOne(bean);
                }
            });
            threads.add(thread);
            thread.start();
        }
        boolean success = true;
        for (int i = 0; i < threads.size(); i++) {
            try {
                threads.get(i).join();
            } catch (InterruptedException e) {
                return false;
            }
            success &= results[i];
        }
        return success;
    }

    /**
     * Beans without a file are skipped and count as done.
     */
    private boolean uploadOne(UploadBean bean) {
        File file = bean.getOriginFile();
        if (file == null) {
            return true;
        }
        String name = file.getName();
        // For example, a type 1 file "a.jpg" gets the key "image/" plus 32 hex digits plus ".jpg".
        // A name without a dot gets no extension.
        String key = FOLDERS[bean.getType() >= 0 && bean.getType() < FOLDERS.length ? bean.getType() : 0] + "/"
                + UUID.randomUUID().toString().replace("-", "") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", info.getQiniuToken())
                .addFormDataPart("key", key)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Call call = client.newCall(new Request.Builder().url(info.getQiniuUploadUrl()).post(body).build());
        synchronized (calls) {
            calls.add(call);
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // The domain is prefixed as it stands, so it must end where the key can follow
            // directly.
            bean.setRemoteFileName(info.getQiniuDomain() + key);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The call is removed whether it succeeded or not, so cancelUpload only reaches calls
            // still running.
            synchronized (calls) {
                calls.remove(call);
            }
        }
    }

    @Override
    public void cancelUpload() {
        // Set before the calls are cancelled, so uploadEach also stops before its next file.
        cancelled = true;
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }
}
