/*
 * Tests the about screen, reached from settings after signing in through about(). It shows the
 * version text and opens the privacy policy page in the web view screen. A check against a server
 * whose latest version is unchanged gives a toast and no dialog. Each update test sets the
 * server's common module before the check. A newer version shows a cancellable dialog whose
 * confirm button downloads the apk into the external cache and starts an install intent through
 * the update file provider. A forced update gives a dialog that cannot be cancelled and hides its
 * cancel button.
 */
package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.dialog;
import static com.dorlenia.quelian.TestApp.fromSettings;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.base.WebViewActivity;
import com.dorlenia.quelian.ui.VersionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.CommonApi;

/** About screen and update check: up to date, or an update dialog that downloads and installs the apk. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all settings rows on screen
public class VersionTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Signs in before opening, since the screen is reached from the settings row.
     */
    private VersionActivity about() {
        app.signIn("13900000081");
        return open(VersionActivity.class, fromSettings("关于鹊恋"));
    }

    @Test
    public void showsVersionAndPolicyPagesAndSaysUpToDate() {
        VersionActivity about = about();
        assertTrue(texts(about.getWindow().getDecorView()).contains("鹊恋1.0.0"));
        row(about, "隐私政策").performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.server.url() + "/web/privacy_policy.html", web.getStringExtra("url"));

        about.findViewById(R.id.check_version_tv).performClick();
        toast("当前是最新版本!");
        // No dialog fragment with the tag "dialog" exists when the server has nothing newer.
        assertEquals(null, about.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void newerVersionOnServerIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        CommonApi common = app.server.module(CommonApi.class);
        common.latestVersion = "1.2.0";
        common.updateContent = "修复了一些问题";
        byte[] apk = "apk-1.2.0".getBytes(StandardCharsets.UTF_8);
        // The apk is served under the name the app builds from the version, so the download finds
        // it.
        app.server.putFile("app-1.2.0.apk", apk);
        VersionActivity about = about();
        about.findViewById(R.id.check_version_tv).performClick();

        DialogFragment dialog = dialog(about, "dialog");
        // The content view's root is searched so every text in the dialog is included.
        View content = dialog.getDialog().findViewById(R.id.content).getRootView();
        assertTrue(texts(content).contains("发现新版本 1.2.0"));
        assertTrue(texts(content).contains("修复了一些问题"));
        assertTrue(dialog.isCancelable());
        content.findViewById(R.id.btn_confirm).performClick();

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorlenia.quelian.updatefileprovider", install.getData().getAuthority());
        assertEquals("app-1.2.0.apk", install.getData().getLastPathSegment());
        // The downloaded file must hold exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(new File(about.getExternalCacheDir(), "app-1.2.0.apk").toPath()));
        // The dialog is dismissed after the install intent starts.
        until(() -> about.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        CommonApi common = app.server.module(CommonApi.class);
        common.latestVersion = "2.0.0";
        // A value of 1 marks the update as forced; no apk is needed because only the dialog is
        // checked.
        common.forcedUpdate = 1;
        VersionActivity about = about();
        about.findViewById(R.id.check_version_tv).performClick();

        DialogFragment dialog = dialog(about, "dialog");
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.btn_cancel).getVisibility());
    }
}
