package com.dorlenia.quelian.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import router.Navigator;

import app.util2.AppLogger;
import app.util2.ToastUtils;

/**
 * Handles PhalApi replies: the body is parsed into a JsonBean, and its data's code, msg and info
 * reach the subclass; a code of 700 forces logout as in HttpCall2back.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean == null || bean.getData() == null) {
            AppLogger.logError("服务器返回值异常--->bean = null");
            return;
        }
        Data data = bean.getData();
        if (700 == data.getCode()) {
            Navigator.forceLogout(data.getMsg());
        } else {
            onSuccess(data.getCode(), data.getMsg(), data.getInfo() == null ? new String[0] : data.getInfo());
        }
    }

    @Override
    public void onError(Response<JsonBean> response) {
        AppLogger.logError("网络请求错误---->" + response.getException());
        ToastUtils.showToast("当前网络状态不佳~");
        onError();
    }

    public void onError() {
    }

    public abstract void onSuccess(int code, String msg, String[] info);
}
