// Stand-in for Aliyun one-key phone login (not served by Maven here): told the outcome of a token request, as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
