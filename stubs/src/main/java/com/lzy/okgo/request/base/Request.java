// Stand-in for OkGo (not served by Maven here): a request being built; execute() hands it to OkHttp
// asynchronously, retrying failed sends as often as OkGo.setRetryCount says, and reports to the
// Callback on the main thread (convertResponse runs on OkHttp's thread).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    /** Parameter name to its values, in the order added. */
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    /**
     * Unlike OkGo, whose requests start with the common params and headers set on the OkGo
     * instance, a request here starts empty.
     */
    protected Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * A repeated key adds another value here, while OkGo's params replaces the earlier value
     * unless told otherwise.
     */
    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null) params.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public abstract HttpMethod getMethod();

    /** The OkHttp request to send, built from url, params, headers and tag. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder builder(String finalUrl) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(finalUrl).tag(tag);
        for (Map.Entry<String, String> e : headers.toMap().entrySet()) b.header(e.getKey(), e.getValue());
        return b;
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            main.post(() -> callback.onStart(this));
        }
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(main, callback, e, -1, null);
            return;
        }
        final int maxRetry = OkGo.getInstance().getRetryCount();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException on a call not cancelled is retried here, while OkGo retries only
                // a SocketTimeoutException.
                if (!call.isCanceled() && retried < maxRetry) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(main, callback, e, -1, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                String message = response.message();
                // Every status outside 200 to 299 goes to onError here, while OkGo treats only 404
                // and 5xx as errors and converts the rest.
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(main, callback, new IOException("HTTP " + code + " " + message), code, message);
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(main, callback, t, code, message);
                    return;
                }
                final Response<T> result = new Response<>(body, null, code, message);
                main.post(() -> {
                    callback.onSuccess(result);
                    callback.onFinish();
                });
            }
        });
    }

    private static <T> void deliverError(Handler main, final Callback<T> callback, Throwable t, int code, String message) {
        final Response<T> result = new Response<>(null, t, code, message);
        main.post(() -> {
            callback.onError(result);
            callback.onFinish();
        });
    }
}
