/*
 * Shows a web page in a WebView that is created in code and appended to the holder's LinearLayout
 * content, below a title bar and a progress bar. The URL from the constructor is loaded on the
 * first lazyLoad only. Links open inside the same view, and the title is set from each finished
 * page. onClose notifies the listener, then stops loading, detaches the WebView and destroys it.
 */
package app.dynamic;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bar.R;

import app.holder.ViewHolderWithTitle;

public class WebPageHolder extends ViewHolderWithTitle {
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;
    private String url;
    private PageLoadListener listener;

    public WebPageHolder(Context context, ViewGroup parentView, String url) {
        super(context, parentView);
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_web_page;
    }

    @Override
    public void initViews() {
        super.initViews();
        initTitleBar();

        titleView = findView(R.id.title);
        progressBar = findView(R.id.progress);

        // The WebView is built here rather than inflated. The MATCH_PARENT params make it fill the
        // rest of the content view, which must be a LinearLayout.
        webView = new WebView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (titleView != null) titleView.setText(view.getTitle());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 70 and shown again below it, so later loads in this view
                // show their progress too.
                if (newProgress >= 70) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // JavaScript is enabled. setMixedContentMode exists only from API 21, so the check guards
        // it; with NEVER_ALLOW, insecure resources are blocked on secure pages.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ((LinearLayout) mContentView).addView(webView);
    }

    @Override
    public void onClose() {
        // The listener is told before teardown, each time the holder closes.
        if (listener != null) listener.onLoaded();
        if (webView != null) {
            webView.stopLoading();
            ((LinearLayout) mContentView).removeView(webView);
            webView.destroy();
        }
    }

    @Override
    public void lazyLoad() {
        // dataLoaded makes repeated lazyLoad calls load the URL only once.
        if (!dataLoaded) {
            dataLoaded = true;
            webView.loadUrl(url);
        }
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    public interface PageLoadListener {
        void onLoaded();
    }
}
