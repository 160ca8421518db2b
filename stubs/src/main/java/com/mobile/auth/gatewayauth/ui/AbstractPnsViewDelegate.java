// Stand-in for Aliyun one-key phone login (not served by Maven here): told when a custom layout's view is made.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
