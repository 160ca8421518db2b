package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.fromSettings;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.base.ErrorActivity;
import com.dorlenia.quelian.base.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** In-app web pages (url, copy://, shareagent:// and goauth:// links) and the error screen's copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all settings rows on screen
public class WebPageTest {
    @Rule
    public TestApp app = new TestApp();

    private final Context context = RuntimeEnvironment.getApplication();

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item; both copy checks rely on it.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void pageOpensItsUrlAndHandlesAppLinks() {
        app.signIn("13900000082");
        WebViewActivity page = open(WebViewActivity.class, fromSettings("隐私协议"));
        // The WebView is added as the first child of the container rather than taken from the
        // layout by id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        assertEquals(app.server.url() + "/web/privacy_policy.html", shadowOf(web).getLastLoadedUrl());

        // Returning true means the app handled the link, and the text after the scheme is copied.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "copy://AB12CD"));
        assertEquals("AB12CD", clipboard());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shareagent://AB12CD");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text to share sits inside the chooser's wrapped intent, not on the chooser itself.
        assertEquals("AB12CD", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "goauth://");
        assertEquals("com.dorlenia.quelian.ui.AuthActivity", nextStarted().getComponent().getClassName());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app.server.url() + "/web/invite_rule.html");
        // An ordinary page link is loaded in the same WebView instead of opening another screen.
        assertEquals(app.server.url() + "/web/invite_rule.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void errorScreenShowsAndCopiesTheError() {
        // nothing in the app starts this screen: it is opened with the extras it reads
        Intent intent = new Intent(context, ErrorActivity.class).putExtra("title", "出错了").putExtra("error", "java.lang.IllegalStateException: x");
        ErrorActivity error = open(ErrorActivity.class, intent);
        assertTrue(TestApp.texts(error.getWindow().getDecorView()).contains("出错了"));
        // Tapping this view copies the full error text given in the extra.
        error.findViewById(R.id.abg2).performClick();
        assertEquals("java.lang.IllegalStateException: x", clipboard());
    }
}
