package com.dorlenia.quelian.pay.dialog;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.ShareEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.dialog.GridPickerDialog;
import app.session.ApiConfig;
import app.session.UserSession;
import app.util2.DensityUtils;
import app.util2.FormatUtils;
import app.util2.ToastUtils;

import app.share.ShareDialog;

/**
 * Responsibilities:
 * - Load payment/agreement pages inside a WebView.
 * - Show the loading progress and the agree button.
 * - Provide Web bridge actions for clipboard copy, share and WeChat launch.
 * 职责：
 * - 在 WebView 中加载支付或协议页面。
 * - 显示加载进度和同意按钮。
 * - 提供复制、分享和打开微信等 Web 桥接动作。
 */
public class PayAgreeActivity extends AbsActivity {
    private WebView webView;
    private ProgressBar progressBar;

    private final int singleFileRequestCode = 100;
    private final int multiFileRequestCode = 200;

    private ValueCallback<Uri> singleFileCallback;
    private ValueCallback<Uri[]> multiFileCallback;

    private int keyboardBaseHeight = 0;
    private String shareAgentCode;
    private TextView agreeButton;


    /**
     * Copies a text value to the system clipboard.
     * 将文本内容复制到系统剪贴板。
     *
     * @param text the plain text selected from the Web bridge. / 由 Web 桥接方式传入的纯文本。
     */
    private void copyToClipboard(String text) {
        // ClipboardManager provides access to the system's clipboard service.
        // ClipboardManager 用于访问系统剪贴板服务。
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // ClipData.newPlainText wraps plain text into a clipboard item.
        // ClipData.newPlainText 会把纯文本封装成剪贴板条目。
        ClipData clip = ClipData.newPlainText("text", text);
        // setPrimaryClip writes the given clipboard content into the system clipboard.
        // setPrimaryClip 会把指定内容写入系统剪贴板。
        clipboard.setPrimaryClip(clip);
        // ToastUtils shows temporary feedback to the user.
        // ToastUtils 用于向用户显示临时反馈。
        ToastUtils.showToast(getString(R.string.copy_success));
    }

    /**
     * Starts this activity with the current user id and token appended to the URL.
     * 启动当前页面，并在 URL 后追加当前用户 id 和 token。
     */
    public static void start(Context context, String url) {
        startWithAuth(context, url, true);
    }

    /**
     * Starts this activity, optionally appending the current user id and token.
     * 启动当前页面，必要时追加当前用户 id 和 token。
     */
    public static void startWithAuth(Context context, String url, boolean needExtra) {
        if (needExtra) {
            if (!url.contains("?")) {
                url = FormatUtils.concat(url, "?");
            }
            url = FormatUtils.concat(url, "&uid=", UserSession.getInstance().getUserId(), "&token=", UserSession.getInstance().getToken());
        }
        // Starts an activity by creating a new intent.
        // 通过创建新的 Intent 启动另一个 Activity。
        Intent intent = new Intent(context, PayAgreeActivity.class);

        // putExtra: pass the URL to the started activity.
        intent.putExtra("url", url);

        // startActivity: used to start an activity.
        context.startActivity(intent);
    }

    /**
     * Opens the WeChat app from the Web bridge.
     * 通过 Web 桥接方式打开微信应用。
     */
    private void openWeChat() {
        try {
            // Intent is used to start activities, services, or broadcast messages.
            // Intent 用于启动 Activity、服务或发送广播消息。
            Intent intent = new Intent(Intent.ACTION_MAIN);

            // ComponentName is used to specify a specific activity for an intent.
            // ComponentName 用于为 Intent 指定具体的 Activity。
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

            // addCategory is used to add additional information to an intent.
            // addCategory 用于为 Intent 添加额外分类信息。
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // addFlags is used to add flags to an intent.
            // addFlags 用于为 Intent 添加启动标志。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // setComponent is used to set the component name of the activity to be launched.
            // setComponent 用于设置要启动的组件名称。
            intent.setComponent(cn);

            // startActivity is used to start a new activity.
            // startActivity 用于启动新的 Activity。
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ToastUtils shows temporary feedback to the user.
            // ToastUtils 用于向用户显示临时反馈。
            ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Adjusts WebView size when the software keyboard appears or disappears.
     * 软键盘弹出或收起时调整 WebView 高度。
     */
    private void adjustWebViewHeight(int height) {
        // Log.d writes a debug message to logcat.
        // Log.d 将调试日志写入 logcat。
        Log.d("---> 输入法height", height + "");
        if (height > 0) {
            if (keyboardBaseHeight == 0) {
                keyboardBaseHeight = webView.getMeasuredHeight();
            }
            // ViewGroup.LayoutParams stores layout information of a view.
            // ViewGroup.LayoutParams 保存 View 的布局信息。
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = keyboardBaseHeight - height;

            // setLayoutParams applies the modified layout parameters to the WebView.
            // setLayoutParams 会把修改后的布局参数应用到 WebView。
            webView.setLayoutParams(layoutParams);

        } else if (keyboardBaseHeight != 0) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // Restore the height measured before the keyboard appeared.
            // 恢复软键盘弹出前测得的高度。
            layoutParams.height = keyboardBaseHeight;

            webView.setLayoutParams(layoutParams);
        }
    }

    private void showShareDialog() {
        GridPickerDialog dialog = new GridPickerDialog();
        dialog.setListener(new GridPickerDialog.OnTypeSelectedListener() {
            @Override
            public void onSelected(String type) {
                // Request the share content for the selected type.
                // 请求所选类型的分享内容。
                HttpUtils.getShareInfo(type, null, new HttpEntityCallBack<BaseEntity<ShareEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<ShareEntity> data, String message) {
                        // getData extracts the response payload from the parsed object.
                        // getData 从已解析对象中提取响应数据。
                        ShareEntity shareEntity = data.getData();
                        ShareDialog sharePickerDialog = new ShareDialog();
                        sharePickerDialog.setText(shareEntity.getText());
                        sharePickerDialog.setDesc(shareEntity.getDesc());
                        sharePickerDialog.setAvatar(UserSession.getInstance().getUser().getAvatar());
                        sharePickerDialog.setUrl(ApiConfig.SHARE_URL + shareAgentCode);
                        sharePickerDialog.setActivity(PayAgreeActivity.this);
                        sharePickerDialog.show(type, null);

                    }
                });
            }
        });
        // show displays the AndroidX fragment with its own fragment transaction.
        // show 使用独立 FragmentTransaction 展示 AndroidX Fragment。
        dialog.show(getSupportFragmentManager(),"CommonShareDialogFragment");
    }

    private void handleSingleFileResult(int resultCode, Intent data) {
        if (singleFileCallback == null) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            Uri result = data.getData();
            singleFileCallback.onReceiveValue(result);
        } else {
            singleFileCallback.onReceiveValue(null);
        }
        singleFileCallback = null;
    }

    private void handleMultiFileResult(int resultCode, Intent data) {
        if (multiFileCallback == null) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            multiFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        } else {
            multiFileCallback.onReceiveValue(null);
        }
        multiFileCallback = null;
    }


    /**
     * Monitors soft keyboard height changes to resize the WebView.
     * 监听软键盘高度变化以调整 WebView。
     */
    private void setupKeyboardListener() {
        PayAgreeActivity activity = this;
        // adjustWebViewHeight resizes the WebView to avoid being covered by the IME.
        // adjustWebViewHeight 会调整 WebView 高度，避免被输入法遮挡。
        KeyboardUtils.registerSoftInputChangedListener(this, keyboardHeight -> activity.adjustWebViewHeight(keyboardHeight));
    }

    @Override
    protected void initView() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setupKeyboardListener();
        String url = getIntent().getStringExtra("url");

        LinearLayout linearLayout = findViewById(R.id.activity_coolin_left);

        progressBar = findViewById(R.id.progress_bar);
        // context is the Android context provided by AbsActivity.
        // context 是 AbsActivity 提供的 Android 上下文。
        webView = new WebView(context);
        // LinearLayout.LayoutParams describes how a view should be placed in a linear layout.
        // LinearLayout.LayoutParams 描述 View 在线性布局中的放置方式。
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        nameParams.topMargin = DensityUtils.dp2px(1);
        nameParams.weight = 1;
        nameParams.height = 0;
        // setLayoutParams applies the modified layout parameters to the WebView.
        // setLayoutParams 会把修改后的布局参数应用到 WebView。
        webView.setLayoutParams(nameParams);

        // getSettings returns the WebSettings controlling the WebView behavior.
        // getSettings 返回用于控制 WebView 行为的 WebSettings。
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        linearLayout.addView(webView);

        agreeButton = new TextView(context);
        // setOnClickListener registers the callback invoked when this view is clicked.
        // setOnClickListener 注册点击该视图时执行的回调。
        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HttpUtils.acceptChargeAgreement(new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> data, String message) {
                        ToastUtils.showToast(message);
                        // finish closes the current activity.
                        // finish 会关闭当前 Activity。
                        PayAgreeActivity.this.finish();
                    }
                });
            }
        });
        agreeButton.setText("同意");
        // setGravity controls how the TextView aligns its content inside itself.
        // setGravity 控制 TextView 内容在自身中的对齐方式。
        agreeButton.setGravity(Gravity.CENTER);
        // setBackgroundResource applies a drawable resource as the view's background.
        // setBackgroundResource 将 drawable 资源设置为视图背景。
        agreeButton.setBackgroundResource(R.drawable.push_chat_bottom_bg);
        // setTextColor sets the current text color of the TextView.
        // setTextColor 设置 TextView 当前文本颜色。
        agreeButton.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams agreeButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(50)
        );

        // setLayoutParams applies the modified layout parameters to the TextView.
        // setLayoutParams 会把修改后的布局参数应用到 TextView。
        agreeButton.setLayoutParams(agreeButtonParams);

        linearLayout.addView(agreeButton);
        agreeButton.setVisibility(View.INVISIBLE);

        // setWebViewClient assigns the client that handles page loading and navigation events.
        // setWebViewClient 设置处理页面加载和导航事件的 WebViewClient。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitleText(view.getTitle());
                // Show the agree button when the content fits without scrolling.
                // 内容无需滚动即可完整显示时，直接显示同意按钮。
                if (view.getContentHeight() > 0 && !view.canScrollVertically(1)) {
                    agreeButton.setVisibility(View.VISIBLE);
                }
            }

            // shouldOverrideUrlLoading decides whether the WebView loads the URL itself.
            // shouldOverrideUrlLoading 决定 WebView 是否自行加载该 URL。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("copy://")) {
                    String textToCopy = Uri.decode(url.substring(7));
                    if (!TextUtils.isEmpty(textToCopy)) {
                        copyToClipboard(textToCopy);
                    }
                } else if (url.startsWith("shareagent://")) {
                    String c = url.substring(13);
                    if (!TextUtils.isEmpty(c)) {
                        shareAgentCode = c;
                        showShareDialog();
                    }
                } else if (url.startsWith("goauth://")) {
                    // goauth:// links are ignored.
                } else if (url.startsWith("weixin://")) {
                    openWeChat();
                } else {
                    // loadUrl loads the provided URL or file path into this WebView.
                    // loadUrl 会将传入的 URL 或文件路径加载到该 WebView。
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // setWebChromeClient assigns the client that handles progress and file choosing.
        // setWebChromeClient 设置处理进度和文件选择的 WebChromeClient。
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            // onShowFileChooser opens the file picker requested by the WebView.
            // onShowFileChooser 会打开 WebView 请求的文件选择器。
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                multiFileCallback = filePathCallback;

                // createIntent converts WebView file-chooser parameters into a system file Intent.
                // createIntent 会把 WebView 文件选择参数转换为系统文件 Intent。
                Intent intent = fileChooserParams.createIntent();

                // startActivityForResult is used to start an activity and receive the result.
                // startActivityForResult 用于启动 Activity 并接收返回结果。
                startActivityForResult(intent, multiFileRequestCode);
                return true;
            }
        });
        // getSettings returns the WebSettings controlling the WebView behavior.
        // getSettings 返回用于控制 WebView 行为的 WebSettings。
        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Show the agree button once the page is scrolled to the bottom.
        // 页面滚动到底部后显示同意按钮。
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (((webView.getContentHeight() * webView.getScale()) - (webView.getHeight() + webView.getScrollY())) <= 10) {
                    agreeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // loadUrl loads the provided URL or file path into this WebView.
        // loadUrl 会将传入的 URL 或文件路径加载到该 WebView。
        webView.loadUrl(url);
    }

    protected boolean canGoBackWeb() {
        return webView != null && webView.canGoBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult is called by the framework when a started sub-activity returns a result.
        // onActivityResult 会在框架收到子 Activity 返回结果时被调用。
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case singleFileRequestCode:
                handleSingleFileResult(resultCode, data);
                break;
            case multiFileRequestCode:
                handleMultiFileResult(resultCode, data);
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        if (shouldExitOnBack()) {
            finish();
        } else if (canGoBackWeb()) {
            // goBack navigates the WebView to the previous item in its back/forward history.
            // goBack 会让 WebView 跳转到前进/后退历史中的上一页。
            webView.goBack();
        } else {
            // finish closes this activity when there is no Web history left.
            // 没有可返回的网页历史时，finish 会结束当前 Activity。
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // getParent returns the parent View, or null when this WebView is not attached.
            // getParent 返回父级 View；如果 WebView 尚未挂载则返回 null。
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                // removeView detaches a child view from its parent ViewGroup.
                // removeView 会将子 View 从父级 ViewGroup 中移除。
                parent.removeView(webView);
            }
            // destroy frees this WebView's internal resources.
            // destroy 会释放当前 WebView 的内部资源。
            webView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Indicates whether the current page should finish the activity when the back key is pressed.
     * 标识当前页面在按下返回键时是否需要直接结束页面。
     *
     * @return {@code true} when back should finish this activity; {@code false} when Web history may handle it.
     */
    private boolean shouldExitOnBack() {
        return false;
    }

    /**
     * Returns the XML layout resource displayed by this activity.
     * 返回当前 Activity 使用的 XML 布局资源。
     *
     * @return layout resource id used by setContentView(). / 返回 setContentView() 使用的布局资源 ID。
     */
    @Override
    protected int getLayoutId() {
        return R.layout.payagreement_dialog_layout;
    }
}
