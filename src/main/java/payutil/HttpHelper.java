/*
 * Enqueues one OkHttp POST on the shared client and hands both outcomes back to the main thread,
 * so callers can touch views in either callback.
 */
package payutil;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a form body (already "k=v&k=v") to the bank and answers on the main thread.
 */
public class HttpHelper {
    /**
     * The body is sent as given, so the caller must already have URL-encoded its keys and values.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ResponseCallback {
        void onSuccess(String result);

        void onFailure(Exception e);
    }

    public static void post(String url, String body, final ResponseCallback callback) {
        // OkHttp runs its callbacks on a worker thread, which is why this main-looper handler is
        // needed.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(RequestBody.create(FORM, body)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    // A missing body reads as "" and the status code is not checked, so any server
                    // answer reaches onSuccess; only network or read failures reach onFailure.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    main.post(() -> callback.onFailure(e));
                    return;
                }
                // Closing the response frees its connection on both paths.
                response.close();
                main.post(() -> callback.onSuccess(text));
            }
        });
    }
}
