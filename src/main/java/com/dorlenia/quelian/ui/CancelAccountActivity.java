/*
 * Loads the account-cancellation page from ApiConfig.cancelAccountUrl into a WebView and lets the
 * user confirm cancelling the account. initView builds the WebView in code, adds it to the
 * container and links a progress bar to page loading. The cancel and back buttons are handled in
 * onClick. Confirming the dialog calls CommonHttp.cancelAccount, and a result code of 0 closes
 * this screen and opens login. onDestroy detaches and destroys the WebView before the activity's
 * own teardown.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;

import app.session.ApiConfig;
import app.util2.DialogUtils;
import app.util2.StringResources;
import app.util2.ToastUtils;

import router.Navigator;

public class CancelAccountActivity extends AbsActivity {
    private WebView webView;
    private ProgressBar progressBar;


    /**
     * The dialog can be dismissed with back or an outside tap; the request is sent only from the
     * confirm listener.
     */
    private void showCancelDialog() {
        new DialogUtils.DialogBuilder(context)
                .setMessage(StringResources.getString(R.string.cancel_account_tip))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setConfirmListener(new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        CommonHttp.cancelAccount(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Only code 0 counts as success. The server message is shown as a
                                // toast either way, so a failure is reported with the server's
                                // text too.
                                if (code == 0) {
                                    finish();
                                    // finish runs first, so this screen is not kept in the back
                                    // stack once login opens.
                                    Navigator.jumpToLogin(CancelAccountActivity.this);
                                }
                                ToastUtils.showToast(msg);
                            }
                        });
                    }
                })
                .build()
                .show();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CancelAccountActivity.class));
    }

    @Override
    protected void initView() {
        setTitleText(StringResources.getString(R.string.cancel_account));
        // Both buttons use the activity itself as their listener, and onClick tells them apart by
        // id.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        String url = ApiConfig.cancelAccountUrl;
        progressBar = findViewById(R.id.progress_bar);
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        ViewGroup container = findViewById(com.mobile.auth.R.id.container);
        // The WebView is sized to match its parent and fills the container it is added to.
        container.addView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again below it, so later loads show their
                // progress too.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // JavaScript is enabled. On API 21 and newer, mixed http and https content is allowed in
        // compatibility mode.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings ws = webView.getSettings();
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            showCancelDialog();

        } else if (i == R.id.btn_back) {
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before destroy, so the view hierarchy does
            // not keep a destroyed WebView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }
}
