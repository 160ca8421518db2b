/*
 * Robolectric tests that drive the real social screens against the in-process server that the
 * TestApp rule exposes as app.server. Each test signs a user in and reaches a screen through
 * Navigator, a user page or a directly built activity. It taps through the shared helpers in Steps
 * and TestApp, checks the toast the client shows, and then reads the SocialApi module's follows,
 * blocks, reports and complaints collections. An empty collection there proves that the refused
 * action left no record on the server.
 */
package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.TestApp.userPage;
import static com.dorlenia.quelian.social.Steps.menu;
import static com.dorlenia.quelian.social.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.ui.MyReportActivity;
import com.dorlenia.quelian.ui.ReportActivity;
import com.dorlenia.quelian.ui.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.Navigator;
import server.SocialApi;

/** The rules the social jobs rest on: no following or blocking oneself, a report needs a reason, a signed-out complaint. */
@RunWith(RobolectricTestRunner.class)
public class SocialRulesTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * A user opening their own page gets both the follow and the block action refused, and the
     * server records neither.
     */
    @Test
    public void onesOwnPageCannotFollowOrBlock() {
        JSONObject me = app.signIn("13900000401", "sex", 1);
        UserActivity page = userPage(me);
        View follow = page.findViewById(R.id.btn_attent);
        // The follow button only turns visible once the page has filled in, so the click waits for
        // it through until rather than firing on a hidden view.
        until(() -> follow.getVisibility() == View.VISIBLE);

        follow.performClick();
        toast("不能关注自己");
        page.findViewById(R.id.btn_more).performClick();
        // menu waits for the latest pop-up to show, checks that it has its own background, lays
        // out its list and taps the row titled with the block label.
        menu("拉黑");
        toast("不能拉黑自己");
        // The follows and blocks collections are checked only after both refusals, so a stray
        // request from either tap would show up here.
        SocialApi social = app.server.module(SocialApi.class);
        assertTrue(social.follows.isEmpty());
        assertTrue(social.blocks.isEmpty());
    }

    /**
     * Refusals are checked on three paths: the report screen with no type picked, the complaint
     * screen with no reason picked, and the raw request sent to the server.
     */
    @Test
    public void aReportWithoutAReasonIsRefused() {
        JSONObject me = app.signIn("13900000402", "sex", 1);
        JSONObject kim = app.user("13900000403");
        // Navigator only fires the intent; nextStarted takes that intent and open builds the
        // report screen from it.
        Navigator.startReport(RuntimeEnvironment.getApplication(), kim.getString("id"), "Kim");
        ReportActivity report = open(ReportActivity.class, nextStarted());
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        // The list is ready once the adapter is set and a forced layout shows six reason rows.
        until(() -> reasons.getAdapter() != null && rows(reasons) == 6);
        report.findViewById(R.id.report_submit).performClick();
        toast("请选择举报类型");
        // A second tap on the chosen reason clears it again.
        row(reasons, "其他").performClick();
        // The list is laid out again between the two taps, so the second lookup finds the row as
        // it was redrawn after the first tap selected it.
        rows(reasons);
        row(reasons, "其他").performClick();
        report.findViewById(R.id.report_submit).performClick();
        toast("请选择举报类型");

        // The complaint screen is built straight from its class, and with no reason chosen it
        // shows its own "choose a reason" toast instead of the report screen's "choose a type"
        // one.
        MyReportActivity complaint = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        until(() -> ((RecyclerView) complaint.findViewById(R.id.recyclerView)).getAdapter() != null);
        complaint.findViewById(R.id.btn_report).performClick();
        toast("请选择举报原因");

        // The server holds to the same rule.
        String[] reply = new String[1];
        // The report request is sent through CommonHttp directly, skipping the screen's own check,
        // so the server's refusal is what gets tested.
        CommonHttp.setReport("", kim.getString("id"), "看不顺眼", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The callback joins code and message into one string in the array slot, which the
                // polling lambda can read.
                reply[0] = code + " " + msg;
            }
        });
        until(() -> reply[0] != null);
        // The server answers with code 1 and the same text the screen shows, giving "1 请选择举报类型".
        assertEquals("1 请选择举报类型", reply[0]);
        assertTrue(app.server.module(SocialApi.class).reports.isEmpty());
        assertTrue(app.server.module(SocialApi.class).complaints.isEmpty());
    }

    /**
     * The session is ended on the server while the complaint screen stays open, so the submit must
     * send the user to the login-invalid screen and store nothing.
     */
    @Test
    public void aComplaintAfterTheAccountWasSignedOutAsksToSignInAgain() {
        JSONObject me = app.signIn("13900000404", "sex", 2);
        Navigator.openComplaint(RuntimeEnvironment.getApplication());
        MyReportActivity complaint = open(MyReportActivity.class, nextStarted());
        RecyclerView reasons = complaint.findViewById(R.id.recyclerView);
        until(() -> reasons.getAdapter() != null && rows(reasons) == 6);
        // A reason is picked first so the tap gets past the screen's own check and the request
        // reaches the server.
        row(reasons, "辱骂攻击").performClick();
        // Only the server forgets the session here; the client still holds it, which is the state
        // a remote sign-out leaves behind.
        app.server.users.signOut(me);
        complaint.findViewById(R.id.btn_report).performClick();

        Intent invalid = nextStarted();
        // The target is matched by its class name as a string, not by class.
        assertEquals("com.dorlenia.quelian.ui.LoginInvalidActivity", invalid.getComponent().getClassName());
        assertTrue(app.server.module(SocialApi.class).complaints.isEmpty());
    }
}
