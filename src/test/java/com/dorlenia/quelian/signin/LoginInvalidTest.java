package com.dorlenia.quelian.signin;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.signin.SignInTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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

import app.session.UserSession;
import router.Navigator;

/** J11: a token the server no longer takes ends the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginInvalidTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void signInAgainCodeOpensLoginAndDropsTheSession() {
        JSONObject me = app.signIn("13700000001");
        Navigator.startLoginSex(RuntimeEnvironment.getApplication());
        LoginSexActivity sex = open(LoginSexActivity.class, nextStarted());
        app.server.users.signOut(me);
        click(sex, R.id.btn_male);
        click(sex, R.id.btn_next);
        Intent login = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(0, me.getIntValue("sex"));
    }

    @Test
    public void phalApiSignInAgainShowsTheInvalidScreenThenLogin() {
        JSONObject me = app.signIn("13700000002", "sex", 1);
        app.server.users.signOut(me);
        boolean[] answered = {false};
        CommonHttp.getUploadCosInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                answered[0] = true;
            }
        });
        LoginInvalidActivity invalid = open(LoginInvalidActivity.class, nextStarted());
        assertEquals("请重新登录", ((TextView) invalid.findViewById(R.id.content)).getText().toString());
        assertFalse(answered[0]);
        assertFalse(UserSession.getInstance().isLoggedIn());
        invalid.onBackPressed();
        assertFalse(invalid.isFinishing());
        click(invalid, R.id.btn_confirm);
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", nextStarted().getComponent().getClassName());
        assertTrue(invalid.isFinishing());
    }
}
