package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.minePage;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.TestApp.userPage;
import static com.dorlenia.quelian.social.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.ui.VisitMyActivity;
import com.dorlenia.quelian.ui.VisitOtherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ProfileApi;

/** My visitors (masked without VIP; VIP opens their pages) and the pages I visited. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Creates a user aged 25 with the given nickname and appends a visit record with the user as
     * uid and me as touid. The time is in whole seconds, so 2500 ms gives 2. Returns the visitor
     * so tests can compare ids.
     */
    JSONObject visitor(JSONObject me, String mobile, String nickname) {
        JSONObject user = app.user(mobile, "userNickname", nickname, "age", 25);
        JSONObject visit = new JSONObject();
        visit.put("uid", user.getString("id"));
        visit.put("touid", me.getString("id"));
        visit.put("time", System.currentTimeMillis() / 1000);
        app.server.module(ProfileApi.class).visits.add(visit);
        return user;
    }

    /** The visitor list, opened from the visitor count on the mine page. */
    VisitOtherActivity openFromMinePage(String count) {
        View page = minePage();
        // The count text arrives after the mine page loads, so the click waits until vip_info
        // shows the expected number.
        until(() -> texts(page.findViewById(R.id.vip_info)).contains(count));
        page.findViewById(R.id.vip_info).performClick();
        return open(VisitOtherActivity.class, nextStarted());
    }

    @Test
    public void visitorsAreMaskedWithoutVipAndCannotBeOpened() {
        JSONObject me = app.signIn("13900000301", "sex", 1);
        visitor(me, "13900000302", "Eve");
        visitor(me, "13900000303", "Fay");
        // Two seeded visits make the count read "2".
        VisitOtherActivity screen = openFromMinePage("2");
        RecyclerView list = ((CommonRefreshView) screen.findViewById(R.id.refreshView)).getRecyclerView();
        // The adapter count shows the data arrived, and rows then forces a layout so the texts
        // read next come from two drawn rows.
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, rows(list));
        // Without VIP the name is replaced by *** while the age, 25 from visitor, is still shown
        // as "25岁".
        assertTrue(texts(list).contains("***"));
        assertFalse(texts(list).contains("Eve"));
        assertTrue(texts(list).contains("25岁"));

        row(list, "***").performClick();
        // until runs once with a condition that already holds before the check that the masked tap
        // started no screen.
        TestApp.until(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Opening the list clears the unseen-visitor count; the server's view of me by me reports
        // newVisitor as "0".
        assertEquals("0", app.server.view(me, me).getString("newVisitor"));
    }

    @Test
    public void vipSeesVisitorsAndOpensTheirPages() {
        // The extra isVip set to 1 at sign-in is the only difference from the masked case.
        JSONObject me = app.signIn("13900000304", "sex", 1, "isVip", 1);
        JSONObject eve = visitor(me, "13900000305", "Eve");
        VisitOtherActivity screen = openFromMinePage("1");
        RecyclerView list = ((CommonRefreshView) screen.findViewById(R.id.refreshView)).getRecyclerView();
        row(list, "Eve").performClick();
        Intent page = nextStarted();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened for the visitor's id, passed as the uid extra.
        assertEquals(eve.getString("id"), page.getStringExtra("uid"));
    }

    @Test
    public void openingAUserPageRecordsTheVisitInMyFootprintsAndTheirVisitors() {
        JSONObject me = app.signIn("13900000311", "sex", 1);
        JSONObject gia = app.user("13900000312", "userNickname", "Gia", "city", "杭州");
        userPage(gia);
        // Opening the other user's page is recorded as a visit on their side: their newVisitor
        // count, read as that user, reaches 1.
        until(() -> app.server.view(gia, gia).getIntValue("newVisitor") == 1);

        VisitMyActivity footprints = Robolectric.buildActivity(VisitMyActivity.class).setup().get();
        RecyclerView list = ((CommonRefreshView) footprints.findViewById(R.id.refreshView)).getRecyclerView();
        until(() -> list.getAdapter().getItemCount() == 1);
        rows(list);
        assertTrue(texts(list).contains("杭州"));
        // The entry shows the city seeded for that user, and *** also appears since this user has
        // no VIP.
        assertTrue(texts(list).contains("***"));
    }
}
