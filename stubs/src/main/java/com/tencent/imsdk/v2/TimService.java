// Stand-in for Tencent IM (not served by Maven here): the link to the IM service. The service is the
// app's server replacement, reached over HTTP at /appapi/v2/tim/<action> with a JSON body; replies
// come in the {code, msg, data} envelope.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class TimService {
    /** Not connected: the service could not be reached. */
    static final int ERR_NETWORK = 9508;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile ExecutorService worker = newWorker();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static volatile String address;

    /** An answer other than code 0, or no answer at all. */
    static final class TimError extends Exception {
        final int code;

        TimError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Call<T> {
        T run() throws Exception;
    }

    interface Done<T> {
        void onSuccess(T value);

        void onError(int code, String desc);
    }

    private TimService() {
    }

    /** Calls the service on this thread and returns the reply's data. */
    static JSONObject call(String action, JSONObject body) throws TimError {
        if (address == null) {
            throw new TimError(6013, "sdk not init");
        }
        Request request = new Request.Builder()
                .url(address + "/appapi/v2/tim/" + action)
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new TimError(ERR_NETWORK, "http " + response.code());
            }
            JSONObject reply = JSON.parseObject(response.body().string());
            if (reply.getIntValue("code") != 0) {
                throw new TimError(reply.getIntValue("code"), reply.getString("msg"));
            }
            Object data = reply.get("data");
            return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        } catch (IOException e) {
            throw new TimError(ERR_NETWORK, String.valueOf(e));
        }
    }

    /** Downloads a file of the service. */
    static byte[] download(String url) throws TimError {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new TimError(ERR_NETWORK, "http " + response.code());
            }
            return response.body().bytes();
        } catch (IOException e) {
            throw new TimError(ERR_NETWORK, String.valueOf(e));
        }
    }

    /** One thread, so operations reach the service in the order they were made. */
    private static ExecutorService newWorker() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "tim-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Drops the operations still waiting (the SDK was shut down). */
    static void reset() {
        worker.shutdownNow();
        worker = newWorker();
    }

    /** Runs the work in the background and reports on the main thread, as the SDK does. */
    static <T> void async(Call<T> work, Done<T> done) {
        worker.execute(() -> {
            try {
                T value = work.run();
                if (done != null) main(() -> done.onSuccess(value));
            } catch (TimError e) {
                if (done != null) main(() -> done.onError(e.code, e.getMessage()));
            } catch (Exception e) {
                if (done != null) main(() -> done.onError(6017, String.valueOf(e)));
            }
        });
    }

    static void main(Runnable runnable) {
        MAIN.post(runnable);
    }

    static <T> Done<T> of(V2TIMValueCallback<T> callback) {
        return callback == null ? null : new Done<T>() {
            @Override
            public void onSuccess(T value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }

    static <T> Done<T> of(V2TIMCallback callback) {
        return callback == null ? null : new Done<T>() {
            @Override
            public void onSuccess(T value) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }
}
