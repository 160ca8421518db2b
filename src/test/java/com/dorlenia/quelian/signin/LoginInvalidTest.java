/*
 * Drives the app on Robolectric against the test server to check what happens once the server
 * rejects a signed-in user. Each test signs a user in through the TestApp rule and then has the
 * server drop them. It does so either by signing the user out before the next request or by a
 * second chat sign-in for the same account. The checks then read the next started intent, the
 * screen it opens, and UserSession, the shared app state the tests read after each step.
 */
package com.dorlenia.quelian.signin;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.signin.SignInTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.ui.LoginInvalidActivity;
import com.dorlenia.quelian.ui.LoginSexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.session.UserSession;
import app.util2.AppInitializer;
import router.Navigator;

/** A token the server no longer takes ends the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginInvalidTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void signInAgainCodeOpensLoginAndDropsTheSession() {
        // No sex is passed here, and the last check expects the server's sex for this account to
        // still be 0.
        JSONObject me = app.signIn("13700000001");
        Navigator.startLoginSex(RuntimeEnvironment.getApplication());
        LoginSexActivity sex = open(LoginSexActivity.class, nextStarted());
        // Signing out on the server makes the next request from the sex screen come back with the
        // sign-in-again answer.
        app.server.users.signOut(me);
        click(sex, R.id.btn_male);
        click(sex, R.id.btn_next);
        Intent login = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", login.getComponent().getClassName());
        // CLEAR_TASK on the login intent drops the screens behind it, so back cannot return to the
        // sex screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The male choice never reached the server, so its sex stays 0.
        assertEquals(0, me.getIntValue("sex"));
    }

    @Test
    public void phalApiSignInAgainShowsTheInvalidScreenThenLogin() {
        JSONObject me = app.signIn("13700000002", "sex", 1);
        app.server.users.signOut(me);
        // A one-slot array lets the anonymous callback record a call, since it can only capture
        // effectively final locals.
        boolean[] answered = {false};
        CommonHttp.getUploadCosInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                answered[0] = true;
            }
        });
        // Here the rejected reply opens LoginInvalidActivity instead of going straight to the
        // login screen.
        LoginInvalidActivity invalid = open(LoginInvalidActivity.class, nextStarted());
        assertEquals("请重新登录", ((TextView) invalid.findViewById(R.id.content)).getText().toString());
        // The callback's onSuccess was never called for the rejected reply.
        assertFalse(answered[0]);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Back does not close this screen; only the confirm button leads on to login and finishes
        // it.
        invalid.onBackPressed();
        assertFalse(invalid.isFinishing());
        click(invalid, R.id.btn_confirm);
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", nextStarted().getComponent().getClassName());
        assertTrue(invalid.isFinishing());
    }

    @Test
    public void signedInStartsStaySignedInUntilTheAccountSignsInElsewhere() throws Exception {
        JSONObject me = app.signIn("13700000003", "sex", 1);
        // Ten starts in a row, each with two overlapping chat sign-ins, must never open the
        // invalid screen.
        for (int i = 0; i < 10; i++) {
            // A start: the launcher and the main screen each sign in to chat (AppInitializer.init); with a slow chat
            // service the second sign-in is under way before the app has heard back from the first. Here both
            // reach the service while the main thread waits.
            AppInitializer.init(AppContext.getInstance());
            AppInitializer.init(AppContext.getInstance());
            Thread.sleep(300);
            // The wait ends only when at least 500 ms have passed and the session reports itself
            // connected, so a late kick from the overlapping sign-in would still show up in the
            // drain below.
            long settled = System.currentTimeMillis() + 500;
            TestApp.until(() -> System.currentTimeMillis() > settled && UserSession.getInstance().isConnected());
            // Drains every intent started during this start; none may be the invalid screen.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                assertNotEquals(LoginInvalidActivity.class.getName(), next.getComponent().getClassName());
            }
        }

        // The same account opens a chat session on another device.
        HttpURLConnection other = (HttpURLConnection) new URL(app.server.url() + "/appapi/v2/tim/login").openConnection();
        // With output turned on, HttpURLConnection sends a POST, and the body carries this user's
        // id and userSign as userID and userSig.
        other.setDoOutput(true);
        other.getOutputStream().write(("{\"userID\":\"" + me.getString("id") + "\",\"userSig\":\"" + me.getString("userSign") + "\"}").getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request and waits for the server's answer.
        assertEquals(200, other.getResponseCode());
        LoginInvalidActivity invalid = open(LoginInvalidActivity.class, nextStarted());
        // This path shows a different message from the sign-in-again path in the second test.
        assertEquals("登录状态失效！", ((TextView) invalid.findViewById(R.id.content)).getText().toString());
    }
}
