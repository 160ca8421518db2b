/*
 * Each test starts the app with launch(), waits with until() where a step happens asynchronously,
 * and reads the next started screen with nextStarted(). The tests check which activity follows
 * each start state, whether the launcher finishes, and what ends up in SharedPrefs. Tests that
 * reach a screen build it with follow() and print and capture it with show().
 */
package com.dorlenia.quelian;

import static com.dorlenia.quelian.TestApp.launch;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util2.SharedPrefs;
import server.Reply;

/**
 * The app's start, as the README's start command runs it: the server replacement is
 * up, the launcher activity named by the manifest is launched and the app's own flow is followed;
 * the texts of each screen reached are printed and a picture of it is written under
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Each test gets its own TestApp; its server lets a test replace an API reply before
     * launching.
     */
    @Rule
    public TestApp app = new TestApp();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Builds the screen the app started, as the system would. */
    private Activity follow(Intent intent) throws Exception {
        // The intent's component names the class; Class.forName loads it, and asSubclass throws if
        // it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its window has
        // a decor view for show().
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the texts shown in a window and writes its picture. */
    private static void show(String name, View view) throws Exception {
        // Prints one line per window: the name in brackets, the window's texts joined by " | ",
        // then what TestApp.screenshot returns.
        System.out.println("[" + name + "] " + String.join(" | ", TestApp.texts(view)) + "  -> " + TestApp.screenshot(view, name));
    }

    @Test
    public void firstStartAsksForConsentThenOpensLogin() throws Exception {
        Activity launcher = launch();
        // The privacy alert appears asynchronously, so the test waits until the latest dialog
        // exists and is showing before using it.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        show("start-1-privacy-alert", alert.getWindow().getDecorView());
        // Confirming consent must start LoginActivity and finish the launcher.
        alert.findViewById(R.id.confirmTv).performClick();
        Intent login = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", login.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        show("start-2-login", follow(login).getWindow().getDecorView());

        // Later starts go to login directly; an invite code copied as "code#..." is kept.
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("invite", "来玩吧 code#Q7K2"));
        launch();
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", nextStarted().getComponent().getClassName());
        // Runs main-looper work that falls due within one second, so the clipboard has been
        // handled before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The "code#" marker is removed and the rest is kept: "来玩吧 code#Q7K2" is stored as "来玩吧
        // Q7K2" under CODE_CLIP.
        assertEquals("来玩吧 Q7K2", SharedPrefs.getInstance().getString("CODE_CLIP"));
    }

    @Test
    public void decliningThePrivacyAlertClosesTheApp() throws Exception {
        Activity launcher = launch();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelTv).performClick();
        assertTrue(launcher.isFinishing());
        // After declining, no other screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Read with a default of true, this passes if the key is unset or true; declining must not
        // store false.
        assertTrue(SharedPrefs.getInstance().getBooleanWithDefault("is_fast_tip_init", true));
    }

    @Test
    public void privacyAlertThatCannotBeFetchedClosesTheSplash() throws Exception {
        // Every request to getPrivateAlert fails with code 500 and this message, in place of the
        // normal reply.
        app.server.api("/v2/common/getPrivateAlert", req -> {
            throw Reply.error(500, "服务器繁忙");
        });
        Activity launcher = launch();
        // The server's message is expected to appear as a toast before the launcher finishes.
        TestApp.toast("服务器繁忙");
        // Finishing follows the failed request asynchronously, so the test waits for it.
        until(launcher::isFinishing);
    }

    @Test
    public void signedInUserWithProfileReachesMain() throws Exception {
        // signIn takes a phone number and then key/value pairs for the profile; here both sex and
        // nickname are set.
        app.signIn("13600000001", "sex", 1, "userNickname", "阿杰");
        launch();
        Intent main = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.MainActivity", main.getComponent().getClassName());
        System.out.println("[start-main] MainActivity started for " + main.getComponent().getPackageName());
    }

    @Test
    public void signedInUserWithoutSexChoosesItFirst() throws Exception {
        // Same as the previous test but without sex, so the start must go to the sex choice.
        app.signIn("13600000002", "userNickname", "新用户");
        Activity launcher = launch();
        Intent sex = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginSexActivity", sex.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // No dialog was shown: a signed-in start skips the privacy alert.
        assertNull(ShadowDialog.getLatestDialog());
        show("start-3-choose-sex", follow(sex).getWindow().getDecorView());
    }
}
