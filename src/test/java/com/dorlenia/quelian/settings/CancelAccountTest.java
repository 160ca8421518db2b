/*
 * Covers account cancellation from both sides of the server's condition list. In one test a fresh
 * account meets the conditions, the confirm button is enabled, and the cancel dialog's positive
 * answer deletes the user and its token on the server, records the id as cancelled, logs out and
 * opens login in a cleared task. In the other, coins added to the wallet leave a condition unmet:
 * the button is disabled, and reaching the cancel screen directly still ends in a refusal toast
 * with the account kept. conditions() and confirmCancel hold the steps both tests share.
 */
package com.dorlenia.quelian.settings;

import static com.dorlenia.quelian.TestApp.fromSettings;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.CancelAccountActivity;
import com.dorlenia.quelian.ui.CancelConditionActivity;
import com.dorlenia.quelian.ui.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.session.UserSession;
import app.util2.SharedPrefs;
import server.SettingsApi;
import server.WalletApi;

/** Cancelling the account: the server's conditions gate the button; cancelling deletes the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all settings rows on screen
public class CancelAccountTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Opens the conditions screen through its settings row, then waits for the recycler to get an
     * adapter, the sign that the server's conditions have been loaded into it.
     */
    private CancelConditionActivity conditions() {
        CancelConditionActivity activity = open(CancelConditionActivity.class, fromSettings("注销账号"));
        until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        return activity;
    }

    /**
     * Clicks cancel and then the positive button of the most recent AlertDialog, so nothing else
     * may open a dialog between the two clicks.
     */
    private static void confirmCancel(CancelAccountActivity activity) {
        activity.findViewById(R.id.btn_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Native graphics so the screenshot taken at the end draws real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountMeetingTheConditionsIsDeletedAndLoginOpens() throws Exception {
        JSONObject me = app.signIn("13900000012");
        // The token is kept before cancelling so the server can afterwards be checked to no longer
        // resolve it.
        String token = me.getString("token");
        CancelConditionActivity conditions = conditions();
        assertTrue(TestApp.texts(conditions.getWindow().getDecorView()).contains("账号财产已结清"));
        assertTrue(conditions.findViewById(R.id.confirm).isEnabled());

        conditions.findViewById(R.id.confirm).performClick();
        CancelAccountActivity cancel = open(CancelAccountActivity.class, nextStarted());
        confirmCancel(cancel);
        // The cancel screen finishes only after the server's reply, so the login intent is read
        // once it does.
        until(cancel::isFinishing);
        Intent login = nextStarted();
        assertEquals("com.dorlenia.quelian.ui.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(app.server.users.byId(me.getString("id")));
        assertNull(app.server.users.byToken(token));
        assertEquals(me.getString("id"), app.server.module(SettingsApi.class).cancelled.get(0));

        // The next start (the privacy alert was confirmed before signing in) shows only the login screen.
        SharedPrefs.getInstance().putBoolean("is_fast_tip_init", false);
        TestApp.launch();
        Activity next = open(LoginActivity.class, nextStarted());
        TestApp.screenshot(next.getWindow().getDecorView(), "login-after-deleting-the-account");
        // Five seconds of main-looper time let any delayed start run; none may follow the login
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unmetConditionDisablesTheButtonAndTheServerRefusesWithTheReason() {
        JSONObject me = app.signIn("13900000013");
        // A wallet balance of 50 coins leaves the assets condition unmet for this account.
        app.server.module(WalletApi.class).addCoins(me.getString("id"), 50);
        CancelConditionActivity conditions = conditions();
        assertFalse(conditions.findViewById(R.id.confirm).isEnabled());

        // Started directly because the disabled button cannot be clicked, so the server's own
        // check is what gets tested.
        CancelAccountActivity.start(conditions);
        CancelAccountActivity cancel = open(CancelAccountActivity.class, nextStarted());
        confirmCancel(cancel);
        // The refusal toast joins a prefix with the unmet condition's text, the same text listed
        // on the conditions screen.
        toast("不满足注销条件：账号财产已结清");
        assertFalse(cancel.isFinishing());
        assertNotNull(app.server.users.byToken(me.getString("token")));
    }
}
