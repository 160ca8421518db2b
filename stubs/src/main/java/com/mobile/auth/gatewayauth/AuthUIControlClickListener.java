// Stand-in for Aliyun one-key phone login (not served by Maven here): told of taps on the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
