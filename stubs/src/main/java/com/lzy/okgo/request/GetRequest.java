// Stand-in for OkGo (not served by Maven here): a GET; params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;


public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        StringBuilder sb = new StringBuilder(url);
        if (!params.isEmpty()) {
            char last = url.isEmpty() ? 0 : url.charAt(url.length() - 1);
            boolean first = last == '?' || last == '&';
            if (!first) sb.append(url.indexOf('?') >= 0 ? '&' : '?');
            first = true;
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String value : e.getValue()) {
                    if (!first) sb.append('&');
                    first = false;
                    sb.append(encode(e.getKey())).append('=').append(encode(value));
                }
            }
        }
        return builder(sb.toString()).get().build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
