/*
 * Walks each way into the app on Robolectric against the test server. The ways are SMS code,
 * one-key login with the SIM number, WeChat, password, registration and password reset, plus the
 * profile screen that follows a new account. Tests type into and click real views through the
 * helpers here and in TestApp, and read the codes the server has sent from its AuthApi module.
 * They then check both the next started intent and the server's user records. The click helper is
 * also imported by LoginInvalidTest.
 */
package com.dorlenia.quelian.signin;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.type;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.ForgetPassWordActivity;
import com.dorlenia.quelian.ui.LoginActivity;
import com.dorlenia.quelian.ui.LoginPassWordActivity;
import com.dorlenia.quelian.ui.LoginSexActivity;
import com.dorlenia.quelian.ui.RegisterActivity;
import com.dorlenia.quelian.wxapi.WXEntryActivity;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.UserSession;
import router.Navigator;
import server.AuthApi;
import server.Reply;

/** One-key login, WeChat login, SMS login, password login, register, forgotten password, completing the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Clicks the view with this id; findViewById returns null for an id the screen lacks, and the
     * click then throws NullPointerException.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Waits until the server has issued a code for this mobile and event, then reads it again; the
     * events used here are login, register and verify.
     */
    static String code(TestApp app, String mobile, String event) {
        until(() -> app.server.module(AuthApi.class).code(mobile, event) != null);
        return app.server.module(AuthApi.class).code(mobile, event);
    }

    /** The login screen, as the launcher opens it. */
    static LoginActivity login() {
        // Starts the login screen the way the launcher does and opens it from the intent that
        // start produced.
        Navigator.startLogin(RuntimeEnvironment.getApplication());
        return open(LoginActivity.class, nextStarted());
    }

    @Test
    public void smsCodeLoginCreatesTheAccountAndAsksForTheProfile() {
        LoginActivity login = login();
        // No line number: the one-key entry stays hidden.
        TestApp.until(() -> login.findViewById(R.id.login_phone).getVisibility() == View.GONE);
        type(login, R.id.phone, "13800000005");
        click(login, R.id.btn_get_code);
        // The code is read only after the get-code click, since code() waits for the server to
        // have one.
        type(login, R.id.code, code(app, "13800000005", "login"));
        click(login, R.id.image_select);
        click(login, R.id.login);
        // A new account has sex 0, so signing in leads to the sex screen and the login screen
        // finishes.
        open(LoginSexActivity.class, nextStarted());
        assertTrue(login.isFinishing());
        JSONObject user = app.server.users.byMobile("13800000005");
        assertEquals(0, user.getIntValue("sex"));
        // The session holds the same token the server gave the new account.
        assertEquals(user.getString("token"), UserSession.getInstance().getToken());

        // WeChat is not installed: the app says so and sends no request.
        click(login, R.id.login_wx);
        toast("检查到您手机没有安装微信，请安装后使用该功能");
        // Null here means the WeChat tap started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The SIM's number, as Android reports it. */
    static void simNumber(String number) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    /** The one-key auth page the app opened, with its terms box ticked. */
    static Activity authPage(String name) throws Exception {
        Activity page = open(LoginAuthActivity.class, nextStarted());
        View root = page.getWindow().getDecorView();
        // Saves a screenshot of the page under the given name before anything on it is clicked.
        TestApp.screenshot(root, name);
        // Clicks the first text starting with 我已阅读并同意 to tick the terms box; findFirst().get()
        // throws if the page has no such text.
        TestApp.find(root, TestApp.texts(root).stream().filter(t -> t.startsWith("我已阅读并同意")).findFirst().get()).performClick();
        return page;
    }

    @Test
    public void oneKeyLoginSignsTheSimNumberIn() throws Exception {
        simNumber("13800000009");
        LoginActivity login = login();
        until(() -> login.findViewById(R.id.login_phone).getVisibility() == View.VISIBLE);
        TestApp.screenshot(login.getWindow().getDecorView(), "signin-onekey-entry");
        click(login, R.id.image_select);
        click(login, R.id.login_phone);
        Activity page = authPage("signin-onekey-page");
        // The page shows the SIM number with its middle four digits masked: 13800000009 becomes
        // 138****0009.
        assertTrue(TestApp.texts(page.getWindow().getDecorView()).contains("138****0009"));
        TestApp.find(page.getWindow().getDecorView(), "一键登录").performClick();

        // Signing in finishes the auth page and opens the sex screen for the new account.
        open(LoginSexActivity.class, nextStarted());
        assertTrue(page.isFinishing());
        JSONObject user = app.server.users.byMobile("13800000009");
        assertEquals(user.getString("token"), UserSession.getInstance().getToken());
    }

    @Test
    public void oneKeyLoginRefusedByTheServerCanBeTriedAgain() throws Exception {
        simNumber("13800000007");
        // Every one-key login request now fails with code 1, and the app shows the reply's message
        // as a toast.
        app.server.api("/v2/user/aliVerifyLogin", req -> {
            throw Reply.error(1, "请稍后再试");
        });
        LoginActivity login = login();
        until(() -> login.findViewById(R.id.login_phone).getVisibility() == View.VISIBLE);
        click(login, R.id.image_select);
        click(login, R.id.login_phone);
        Activity page = authPage("signin-onekey-refused");
        TestApp.find(page.getWindow().getDecorView(), "一键登录").performClick();
        toast("请稍后再试");
        // A refused login still closes the auth page.
        assertTrue(page.isFinishing());

        // Tapping the one-key entry again opens a new auth page, so the refusal does not block a
        // retry.
        click(login, R.id.login_phone);
        assertEquals(LoginAuthActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wechatLoginAnswerSignsANewThirdPartyAccountInAndBindsTheNumber() throws Exception {
        simNumber("13800000008");
        // Without WeChat installed the app refuses this login, as the first test shows.
        TestApp.installWeChat();
        LoginActivity login = login();
        until(() -> login.findViewById(R.id.login_phone).getVisibility() == View.VISIBLE);
        click(login, R.id.image_select);
        click(login, R.id.login_wx);
        // The request the app handed to WeChat is an auth command.
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, TestApp.wechatRequest().getInt("_wxapi_command_type"));
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-account-1";
        // Delivers WeChat's answer with this code through WXEntryActivity, as WeChat would after
        // the user agrees.
        TestApp.wechatAnswers(answer, WXEntryActivity.class);

        // A new third-party account binds the SIM's number first, then chooses a sex.
        Activity bind = authPage("signin-wechat-bind");
        // The WeChat code made the only account, which is marked third-party and already signed in
        // before any number is bound.
        JSONObject user = app.server.users.all().get(0);
        assertEquals(1, user.getIntValue("isThird"));
        assertEquals(user.getString("token"), UserSession.getInstance().getToken());
        // Binding stores the SIM number on that account and moves on to the sex screen.
        TestApp.find(bind.getWindow().getDecorView(), "绑定").performClick();
        LoginSexActivity sex = open(LoginSexActivity.class, nextStarted());
        TestApp.screenshot(sex.getWindow().getDecorView(), "signin-wechat-sex");
        assertEquals("13800000008", user.getString("mobile"));
        // Binding adds no second account.
        assertEquals(1, app.server.users.all().size());
    }

    @Test
    public void registerWithSmsCodeThenCompleteProfile() {
        click(login(), R.id.register);
        RegisterActivity register = open(RegisterActivity.class, nextStarted());
        type(register, R.id.phone_input, "13800000001");
        click(register, R.id.code_next);
        type(register, R.id.code_input, code(app, "13800000001", "register"));
        type(register, R.id.password_input, "secret1");
        // Ticks the agreement box; the last test shows what submitting without it does.
        click(register, R.id.rule_icon);
        click(register, R.id.submit_button);

        LoginSexActivity sex = open(LoginSexActivity.class, nextStarted());
        assertTrue(register.isFinishing());
        JSONObject user = app.server.users.byMobile("13800000001");
        // The server kept the password typed here.
        assertEquals("secret1", user.getString("password"));
        // The sex screen starts with the nickname the server gave the new account.
        assertEquals(user.getString("userNickname"), ((TextView) sex.findViewById(R.id.name)).getText().toString());

        type(sex, R.id.name, "小雨");
        click(sex, R.id.btn_female);
        ((DatePicker) sex.findViewById(R.id.datePicker)).updateDate(2000, 4, 20);
        click(sex, R.id.btn_next);
        Intent main = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.MainActivity", main.getComponent().getClassName());
        assertTrue(sex.isFinishing());
        // The female button stores sex 2 on the server, and the session's user carries the same
        // value.
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("小雨", user.getString("userNickname"));
        assertEquals("2000-05-20", user.getString("birthDay"));
        assertEquals(2, UserSession.getInstance().getUser().getSex());
    }

    @Test
    public void passwordLoginOpensMainAndWrongPasswordStays() throws Exception {
        JSONObject user = app.server.users.create("13800000002", "pw1234");
        // With a sex already set, the sign-in below ends on MainActivity, whereas the new accounts
        // above, with sex 0, end on the sex screen.
        user.put("sex", 1);
        click(login(), R.id.login_pwd);
        LoginPassWordActivity login = open(LoginPassWordActivity.class, nextStarted());
        TestApp.screenshot(login.getWindow().getDecorView(), "password-login");
        // 注册账号 on this screen opens the register screen too.
        click(login, R.id.register);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(login, R.id.image_select);
        type(login, R.id.phone, "13800000002");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        toast("账号或密码错误");
        // A wrong password shows the error and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(login, R.id.password, "pw1234");
        click(login, R.id.login);
        assertEquals("com.dorlenia.quelian.ui.MainActivity", nextStarted().getComponent().getClassName());
        // The password sign-in puts this user's server token in the session.
        assertEquals(user.getString("token"), UserSession.getInstance().getToken());
    }

    @Test
    public void forgottenPasswordIsResetWhenBothEntriesMatch() {
        JSONObject user = app.server.users.create("13800000003", "old123");
        click(login(), R.id.forgot_password);
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class, nextStarted());
        type(forget, R.id.edittext, "13800000003");
        click(forget, R.id.send_code_btn);
        type(forget, R.id.code_edittext, code(app, "13800000003", "verify"));
        type(forget, R.id.password_edittext, "new123");
        // The confirmation differs by one digit, so the screen refuses before any password
        // changes.
        type(forget, R.id.confirm_password_edittext, "new124");
        click(forget, R.id.submit_btn);
        toast("两次输入的密码不一致");
        assertFalse(forget.isFinishing());
        // The server still holds the old password after the refusal.
        assertEquals("old123", user.getString("password"));

        type(forget, R.id.confirm_password_edittext, "new123");
        click(forget, R.id.submit_btn);
        // The reset ends by finishing the screen, which may happen after the click returns, so the
        // test waits for it.
        until(forget::isFinishing);
        assertEquals("new123", user.getString("password"));
    }

    @Test
    public void wrongCodeEmptyPhoneAndUncheckedAgreementAreRefused() {
        click(login(), R.id.register);
        RegisterActivity register = open(RegisterActivity.class, nextStarted());
        // Without the agreement box ticked, submitting asks first and sends nothing.
        click(register, R.id.submit_button);
        // The latest dialog is the agreement question raised by the submit click.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming ticks the box and goes on: the empty phone is refused before any request.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the toast from the confirmed submit exists before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(register.getString(R.string.phone_input_empty), ShadowToast.getTextOfLatestToast());
        // No account exists after the refusal.
        assertTrue(app.server.users.all().isEmpty());

        type(register, R.id.phone_input, "13800000004");
        click(register, R.id.code_next);
        String right = code(app, "13800000004", "register");
        // Types a code sure to differ from the issued one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(register, R.id.code_input, right.equals("000000") ? "111111" : "000000");
        type(register, R.id.password_input, "secret1");
        click(register, R.id.submit_button);
        toast("验证码错误");
        // A wrong code creates no account and keeps the screen open.
        assertNull(app.server.users.byMobile("13800000004"));
        assertFalse(register.isFinishing());
    }
}
