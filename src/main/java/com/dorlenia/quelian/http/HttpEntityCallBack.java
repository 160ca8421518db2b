/*
 * Turns an OkGo string response into a typed result: the body is logged and parsed as a BaseEntity
 * envelope. Code 0 passes the whole body, deserialized as T, to onSuccess(T, msg), while other
 * codes, non-JSON bodies and network failures reach onError(int, String). Subclasses fix T by
 * extending with a concrete type argument and may override the toast, login-jump and
 * loading-dialog hooks. onStart(Request) captures url, method and token for the log lines written
 * later in the same call.
 */
package com.dorlenia.quelian.http;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dorlenia.quelian.entity.BaseEntity;

import router.Navigator;

import app.util2.ActivityStack;
import app.util2.AppLogger;
import app.util2.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public abstract  class HttpEntityCallBack<T> extends AbsCallback<String> {
protected String result;
    private String TAG="SimpleEntity";


    private Dialog mLoadingDialog;
    private String method;
    private String token;
    private String url;

    /**
     * Reads T from the direct superclass's type argument, so the concrete subclass, such as an
     * anonymous new HttpEntityCallBack<User>(){}, must name it; if the superclass isn't
     * parameterized the cast throws. The full body, not a nested field, is mapped onto T.
     */
    protected T getT() {
        if (result == null)
            return null;
        Gson gson = new GsonBuilder().create();
        ParameterizedType type = (ParameterizedType) getClass()
                .getGenericSuperclass();
        Type[] tt = type.getActualTypeArguments();
        return gson.fromJson(result, tt[0]);
    }


    public abstract void onSuccess(T t,String msg);
    public boolean isShowToust() {
        return true;
    }
    public void onError(int code,String msg){
        if (isShowToust())
        ToastUtils.showToast(msg);
    }
    public boolean showLoadingDialog() {
        return false;
    }

    @Override
    public void onFinish() {
        if (showLoadingDialog() && null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }



    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        onStart();
        url=request.getUrl();
        method =request.getMethod().name();
        token=request.getHeaders().get("token");

    }

    @Override
    public void onSuccess(Response<String> response) {

        try {
            result = response.body();
            // the token itself is masked in the log
            AppLogger.logInfoTag(TAG,method+":"+url+":"+(token == null ? null : "***")+"::"+result);
            // Only a body starting with "{" is treated as the envelope; anything else, including
            // null or empty, is reported as code 500 with the raw body as message.
            if (result != null && !result.isEmpty() && result.startsWith("{")) {
                BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
                if (baseEntity.getCode() == 0) {
                    onSuccess(getT(), baseEntity.getMsg());

                } else {
                    // Code 1001 shows the message and 2001 opens login, and then both still go on
                    // to onError.
                    if (baseEntity.getCode()==1001){
                        Navigator.showMessage(baseEntity.getMsg());
                    }
                    else
                    if (baseEntity.getCode()==2001&&isAutoJump()){
                       Activity activity= ActivityStack.getInstance().top();
                        // With no activity on the stack the method returns here, so onError is
                        // skipped for this 2001 response.
                        if (activity==null) return;
                        Navigator.jumpToLogin(activity);
                    }
                    onError(baseEntity.getCode(),baseEntity.getMsg());
                }
            } else {

                onError(500,result);
                AppLogger.appendLogFile("HTTP:"+url+":"+result);
            }
        } catch (Exception e) {
            // A parse failure, or an exception thrown from a subclass's onSuccess, lands here;
            // onError is not called, only an optional toast.
            e.printStackTrace();
            AppLogger.reportException(e);
            if (isShowToust())
            ToastUtils.showToast("数据异常!");
        }
    }

    /*jump to login*/
    protected  boolean isAutoJump(){return true;}

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {

        Throwable mThrowable = response.getException();
        AppLogger.logError("网络请求错误---->" + mThrowable.getClass() + " : " + mThrowable.getMessage() + "  "+url);

        // Both branches report code 500 with the same text, so every transport failure looks alike
        // to onError.
        if (mThrowable instanceof SocketTimeoutException || mThrowable instanceof ConnectException
                || mThrowable instanceof UnknownHostException || mThrowable instanceof UnknownServiceException
                || mThrowable instanceof SocketException) {
            onError(500,"当前网络状态不佳~");

        }else{
            onError(500,"当前网络状态不佳~");
        }
        AppLogger.appendLogFile("HTTP:"+url+":"+mThrowable.getMessage());
        if (showLoadingDialog() && null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }
    public void onStart(){
        // Creates the dialog on first use and reuses it afterwards; runs only when a subclass
        // returns true from showLoadingDialog.
        if (showLoadingDialog()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = createLoadingDialog();
            }
            if (mLoadingDialog.getWindow().isActive()) {
                mLoadingDialog.show();
            }

        }
    }
    /**
     * 构建加载弹出框
     */
    public Dialog createLoadingDialog() {
        return null;
    }
}
