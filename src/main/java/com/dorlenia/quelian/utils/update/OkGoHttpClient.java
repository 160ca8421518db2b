/*
 * Implements HttpClient on top of OkGo by turning each OkGo callback into the matching HttpClient
 * callback. GET and POST have the same shape and differ only in the OkGo request method. Download
 * uses a FileCallback that writes to the given directory and file name. Each call returns at once,
 * and its result arrives later through the supplied callback.
 */
package com.dorlenia.quelian.utils.update;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Map;

public class OkGoHttpClient implements HttpClient {

    @Override
    public void asyncGet(String url, Map<String, String> params, final ResponseCallback callback) {
        // The params map is sent as request parameters. On failure the caller gets only a fixed
        // error text, without the response details.
        OkGo.<String>get(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError("异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // response.body() is the response text as decoded by StringCallback.
                        callback.onResponse(response.body());
                    }
                });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final ResponseCallback callback) {
        OkGo.<String>post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onError("异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onResponse(response.body());
                    }
                });
    }

    @Override
    public void download(String url, String dir, String fileName, final DownloadCallback callback) {
        // Unlike the other two methods, no parameters are attached, so any query must already be
        // in the URL.
        OkGo.<File>get(url)
                .execute(new FileCallback(dir, fileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        callback.onStart();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Passes on OkGo's completion fraction and the total size in bytes, so a
                        // progress display can be updated directly.
                        callback.onProgress(progress.fraction, progress.totalSize);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        callback.onFinished(response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Download errors append OkGo's response message to the fixed text, which
                        // gives more detail than the GET and POST errors.
                        callback.onError("异常" + response.message());
                    }
                });
    }

}
