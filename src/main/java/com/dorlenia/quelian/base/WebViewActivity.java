package com.dorlenia.quelian.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import cn.bar.R;

import com.blankj.utilcode.util.KeyboardUtils;

import router.Navigator;

import app.share.ShareDialog;
import app.util2.AppLogger;
import app.util2.DensityUtils;
import app.util2.ToastUtils;

public class WebViewActivity extends AbsActivity {

    /**
     * Request codes matched in onActivityResult; onShowFileChooser launches the chooser with
     * fileChooserMultiRequestCode.
     */
    private final int fileChooserRequestCode = 100;
    private final int fileChooserMultiRequestCode = 200;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Pending single-file callback; handleFileResult answers it once and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Set by onShowFileChooser and cleared after handleFilesResult delivers the result, so the
     * page gets exactly one answer per chooser.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    private String shareText;

    private void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(clipData);
        ToastUtils.showToast(getString(R.string.txt_copied));
    }

    protected boolean canWebGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Always false, so onBackPressed falls through to the history check.
     */
    private boolean shouldFinishOnBack() {
        return false;
    }


    /**
     * WebView height captured the first time the keyboard appears; zero means it has not been
     * captured yet.
     */
    private int originalHeight = 0;

    /**
     * Example: with a measured height of 2000 px and an 800 px keyboard, the WebView is set to
     * 1200 px; when the listener later reports 0, the stored 2000 is restored. The first
     * measurement is kept for all later keyboard changes and is not re-measured.
     */
    private void adjustForKeyboard(int keyboardHeight) {
        Log.d("---> 输入法height", keyboardHeight + "");
        if (keyboardHeight > 0) {
            if (originalHeight == 0)
                originalHeight = webView.getMeasuredHeight(); // 记录 WebView 原始高度
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = originalHeight - keyboardHeight;
            webView.setLayoutParams(layoutParams);
        } else if (originalHeight != 0) { // 键盘隐藏，恢复高度
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = originalHeight;
            webView.setLayoutParams(layoutParams);
        }
    }

    private void handleFileResult(int resultCode, @Nullable Intent intent) {
        if (filePathCallback == null) {
            return;
        }
        // The callback is answered even on cancel, with null, so the page is not left waiting.
        if (resultCode == RESULT_OK && intent != null) {
            Uri selectedFileUri = intent.getData();
            filePathCallback.onReceiveValue(selectedFileUri);
        } else {
            filePathCallback.onReceiveValue(null); // 用户取消选择
        }
        filePathCallback = null;
    }

    private void handleFilesResult(int resultCode, Intent intent) {
        if (filePathsCallback == null) return;
        if (resultCode == RESULT_OK && intent != null) {
            // parseResult turns the chooser's returned Intent into the Uri array the page
            // receives.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            filePathsCallback.onReceiveValue(results);
        } else {
            filePathsCallback.onReceiveValue(null);
        }
        filePathsCallback = null;
    }

    /**
     * Keyboard height changes are delivered to adjustForKeyboard.
     */
    private void observeKeyboardHeight() {
        KeyboardUtils.registerSoftInputChangedListener(this, this::adjustForKeyboard);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }


    @Override
    protected void initView() {
        final Window window = getWindow();
        // Hardware acceleration is enabled on the window before the WebView is created.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        observeKeyboardHeight();
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        LinearLayout container = findViewById(R.id.container);
        progressBar = findViewById(R.id.progressBar);
        // Built in code with the activity context and added to the container, which is why
        // onDestroy removes it from its parent before destroying it.
        webView = new WebView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.topMargin = DensityUtils.dp(1);
        webView.setLayoutParams(layoutParams);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁用过度滚动
        container.addView(webView);
        // 中文注释： 创建一个 WebViewClient 来处理网页的加载和用户的操作
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitleText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("copy://")) {
                    String copy = Uri.decode(url.substring(7));
                    if (!TextUtils.isEmpty(copy)) {
                        copyToClipboard(copy);
                    }
                } else if (url.startsWith("shareagent://")) {
                    String copy = url.substring(13);
                    if (!TextUtils.isEmpty(copy)) {
                        shareText = copy;
                        shareContent();
                    }
                } else if (url.startsWith("goauth://")) {
                    Navigator.goAuth(context);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // If no app handles the Alipay URL, startActivity throws and a dialog offers
                    // the download page instead.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown with the current value at any lower progress.
                if (newProgress == 100)
                    progressBar.setVisibility(View.GONE);
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> callback,
                    FileChooserParams fileChooserParams) {
                // Returning true commits this activity to answer callback; the result arrives in
                // onActivityResult under the multi-file request code.
                filePathsCallback = callback;
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(intent, fileChooserMultiRequestCode);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages cannot load plain HTTP resources. The setting exists only from API 21,
            // hence the check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        AppLogger.logInfo("URL:" + url);
        // 中文注释： 加载用户提供的URL
        webView.loadUrl(url);
    }

    private void shareContent() {
        ShareDialog dialog = new ShareDialog();
        dialog.setActivity(this);
        dialog.setText(shareText);
        dialog.show(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes are ignored here.
        switch (requestCode) {
            case fileChooserRequestCode -> handleFileResult(resultCode, intent);
            case fileChooserMultiRequestCode -> handleFilesResult(resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history, and closes the screen only
        // when it has none.
        if (shouldFinishOnBack()) {
            finish();
        } else if (canWebGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and destroyed before super.onDestroy notifies and clears the
        // lifecycle listeners.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

}
