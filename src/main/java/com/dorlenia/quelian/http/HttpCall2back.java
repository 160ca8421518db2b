/*
 * Handles server replies: the body is parsed with fastjson into a Data, and a code of 700 triggers
 * Navigator.forceLogout instead of reaching the subclass. onStart runs when the request begins,
 * then onSuccess or onError, then onFinish. An optional loading dialog is shown at start and
 * dismissed on error and on finish. Subclasses implement the three-argument onSuccess and may
 * override the other hooks.
 */
package com.dorlenia.quelian.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import router.Navigator;

import app.util2.AppLogger;
import app.util2.ToastUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * Description: < 服务器返回的数据 的 处理模型>
 */

public abstract class HttpCall2back extends AbsCallback<Data> {

    /**
     * 标识
     */
    private String url;

    /**
     * 加载进度条
     */
    private Dialog mLoadingDialog;

    @Override
    public Data convertResponse(okhttp3.Response response) throws Throwable {
        Data bean;
        // The body can be read only once, so it is kept in urlContent, and both the log and the
        // parse use that copy.
        String urlContent = response.body().string();
        AppLogger.logInfo(urlContent + "");
        bean = JSON.parseObject(urlContent, Data.class);
        return bean;
    }

    @Override
    public void onError(Response<Data> response) {
        Throwable mThrowable = response.getException();

        // Every failure is logged, but only the listed socket and host exception types also show a
        // toast. Other exception types stay silent to the user.
        AppLogger.logError("网络请求错误---->" + mThrowable.getClass() + " : " + mThrowable.getMessage());

        if (mThrowable instanceof SocketTimeoutException
                || mThrowable instanceof ConnectException
                || mThrowable instanceof UnknownHostException
                || mThrowable instanceof UnknownServiceException
                || mThrowable instanceof SocketException) {
            ToastUtils.showToast("当前网络状态不佳~");
        }
        // The dialog is dismissed here and again in onFinish. The null check covers a subclass
        // whose createLoadingDialog returned null.
        if (showLoadingDialog() && null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        // The no-argument hook runs last, after any toast and dialog dismissal.
        onError();
    }

    @Override
    public void onFinish() {
        /*请求结束时(包括请求取消时） 关闭加载对话框*/
        if (showLoadingDialog() && null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onStart(Request<Data, ? extends Request> request) {

        // url keeps the request URL only for logging.
        url = request.getUrl();
        AppLogger.logInfo("onStart:" + url);
        /*开始请求网络时候 显示loading 加载框*/
        onStart();
    }

    @Override
    public void onSuccess(Response<Data> response) {
        Data bean = response.body();
        /*bean不为null*/
        if (bean != null) {
            // 700: 账号在其他地方登录
            if (700 == bean.getCode()) {
                // For a 700 code, forceLogout receives the server message and the subclass
                // onSuccess is never called, so the caller gets no reply for that request.
                Navigator.forceLogout(bean.getMsg());
            } else {
                onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
            }
        } else {
            // A null body is only logged. Neither the onSuccess nor the onError hook runs.
            AppLogger.logError("服务器返回值异常--->bean = null");
        }
    }

    /**
     * 进入Activity 开始请求网络时候 显示 加载对话框
     */
    public void onStart() {
        // A subclass that returns true from showLoadingDialog must also override
        // createLoadingDialog, because the default returns null and show() is then called on it.
        // The dialog is created once and reused for later requests on the same callback object.
        if (showLoadingDialog()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = createLoadingDialog();
            }
            mLoadingDialog.show();
        }
    }

    /**
     * @return 创建网络加载进度条
     */
    public Dialog createLoadingDialog() {
        return null;
    }

    /**
     * @return 是否显示 网络加载进度条
     */
    public boolean showLoadingDialog() {
        return false;
    }

    /**
     * 网络出错错误
     */
    public void onError() {
    }

    /**
     * @param code 服务器返回的标识值
     * @param msg  服务器返回的信息描述
     * @param info 服务器返回的数据
     */
    public abstract void onSuccess(int code, String msg, String[] info);

}
