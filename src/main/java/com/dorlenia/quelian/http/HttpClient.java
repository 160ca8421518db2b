/*
 * Builds OkGo GET and POST requests for the app's server. Every request shares keep-alive, a
 * caller tag and a version header from UserSession.channelId. A single lazily created instance
 * holds the service base URL and the OkHttpClient that init installs into OkGo. Callers get a
 * request builder, add parameters and execute it themselves, and can later cancel every request
 * carrying a tag.
 */
package com.dorlenia.quelian.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.dorlenia.quelian.AppContext;

import okhttp3.OkHttpClient;

import app.session.UserSession;

/**
 * Description ： http 客户端接口
 */

public class HttpClient {
    public static final String SALT = "YOUR_SALT_HERE";

    private OkHttpClient mOkHttpClient;
    private String mUrl;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpClient sInstance;
    private String mLanguage;

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    private HttpClient() {
        // serverHost is read once here, so a later change to it does not reach get or post; get2
        // reads it on every call.
        mUrl  = UserSession.serverHost  +"/phalapi/?service=";

    }

    private static String getToken() {
        return UserSession.getInstance().getToken();
    }

    /**
     * Must run before cancel or getOkHttpClient are useful, since mOkHttpClient stays null until
     * then; OkGo is set to skip caching and to retry a failed call once.
     */
    public void init(boolean isDebug) {
        mOkHttpClient = new OkHttpClient.Builder()
                .build();
        OkGo.getInstance().init(AppContext.getContext())
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setRetryCount(1);
    }

    /**
     * 取消
     *
     * @param tag 标记
     */
    public void cancel(String tag) {
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    /**
     * The url is a service name appended to the base, e.g. "User.GetInfo" gives serverHost +
     * "/phalapi/?service=User.GetInfo"; no token header is sent.
     */
    public GetRequest<JsonBean> get(String url, String tag) {
        GetRequest<JsonBean> request = OkGo.<JsonBean>get(mUrl + url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .headers("system", UserSession.getDeviceModel())
                .headers("version", UserSession.channelId);
        return request;
    }
    public GetRequest<Data> get2(String url, String tag) {
        GetRequest<Data> request = OkGo.<Data>get(UserSession.serverHost+url)
                .headers("Connection", "keep-alive")
                .tag(tag).headers("system", UserSession.getDeviceModel())
                .headers("version",UserSession.channelId);
        return request;
    }

    /**
     * Takes a complete URL and sends neither the system nor the token header.
     */
    public GetRequest  getHost(String url,String tag){
        GetRequest request =OkGo.get(url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .headers("version",UserSession.channelId);
        return request;
    }



    public PostRequest<JsonBean> post(String url, String tag) {
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(mUrl + url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .headers("system",UserSession.getDeviceModel())
                .headers("version",UserSession.channelId)
        ;
        return request;
    }

    /**
     * Full-URL POST that, unlike post, also carries the session token.
     */
    public PostRequest postHost(String url, String tag){
        PostRequest request =  OkGo.post(url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .headers("token",getToken())
                .headers("system",UserSession.getDeviceModel())
                .headers("version",UserSession.channelId)
                ;
        return request;
    }

    /**
     * Same as postHost but without the system header.
     */
    public PostRequest postHost2(String url, String tag){
        PostRequest request =  OkGo.post(url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .headers("token",getToken())
                .headers("version",UserSession.channelId)
                ;
        return request;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
