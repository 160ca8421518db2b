package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.find;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.social.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.ui.AttentActivity;
import com.dorlenia.quelian.ui.FansActivity;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.ui.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SocialApi;

/** The users I follow (unfollowing from the row) and my fans (following back from the row). */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    @Rule
    public TestApp app = new TestApp();

    /** Makes the follow edge a → b on the server, as a's follow would. */
    void follow(JSONObject a, JSONObject b) {
        // Each edge holds the follower's id as uid, the followed user's id as touid and a time of
        // 0.
        JSONObject edge = new JSONObject();
        edge.put("uid", a.getString("id"));
        edge.put("touid", b.getString("id"));
        edge.put("time", 0);
        app.server.module(SocialApi.class).follows.add(edge);
    }

    @Test
    public void followListUnfollowsFromTheRowAndOpensTheUserPage() {
        JSONObject me = app.signIn("13900000281", "sex", 1);
        JSONObject anna = app.user("13900000282", "userNickname", "Anna");
        JSONObject bella = app.user("13900000283", "userNickname", "Bella");
        follow(me, anna);
        follow(me, bella);
        // setup runs the activity through create, start and resume, which loads the list.
        AttentActivity screen = Robolectric.buildActivity(AttentActivity.class).setup().get();
        RecyclerView list = ((CommonRefreshView) screen.findViewById(R.id.refreshView)).getRecyclerView();

        View annaRow = row(list, "Anna");
        assertNotNull(find(annaRow, "已关注"));
        annaRow.performClick();
        Intent page = nextStarted();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        // The row passes the user's id to UserActivity as the uid extra.
        assertEquals(anna.getString("id"), page.getStringExtra("uid"));

        find(row(list, "Bella"), "已关注").performClick();
        toast("已取消关注");
        // Unfollowing Bella leaves only Anna's row.
        until(() -> rows(list) == 1 && find(list, "Bella") == null);
        // The server now counts one follow for me, given as the string 1.
        assertEquals("1", app.server.view(me, me).getString("attentCount"));
    }

    @Test
    public void fansListFollowsBackFromTheRowAndOpensTheirDetails() {
        JSONObject me = app.signIn("13900000291", "sex", 2);
        JSONObject carl = app.user("13900000292", "userNickname", "Carl");
        JSONObject dan = app.user("13900000293", "userNickname", "Dan");
        follow(carl, me);
        follow(dan, me);
        // Dan is followed back and Carl is not, so their rows start with different button texts.
        follow(me, dan);
        FansActivity screen = Robolectric.buildActivity(FansActivity.class).setup().get();
        RecyclerView list = ((CommonRefreshView) screen.findViewById(R.id.refreshView)).getRecyclerView();

        assertNotNull(find(row(list, "Carl"), "未关注"));
        assertNotNull(find(row(list, "Dan"), "已关注"));

        // Following back from the row's button, then unfollowing again.
        find(row(list, "Carl"), "未关注").performClick();
        toast("已关注");
        until(() -> find(row(list, "Carl"), "已关注") != null);
        // isAttent in the server's view of Carl for me flips to 1 after following back.
        assertEquals(1, app.server.view(carl, me).getIntValue("isAttent"));
        find(row(list, "Carl"), "已关注").performClick();
        toast("已取消关注");
        until(() -> find(row(list, "Carl"), "未关注") != null);
        // Clicking again unfollows, and isAttent returns to 0.
        assertEquals(0, app.server.view(carl, me).getIntValue("isAttent"));

        row(list, "Carl").performClick();
        Intent details = nextStarted();
        // A fans row opens UserInfoActivity with the user's id, where a follow-list row opens
        // UserActivity.
        assertEquals(UserInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(carl.getString("id"), details.getStringExtra("uid"));

        // Following back from the details screen.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, details).setup().get();
        View followButton = info.findViewById(2131296989);
        followButton.performClick();
        toast("已关注");
        // The follow button shows the follow by turning selected.
        until(followButton::isSelected);
        // The edit icon is hidden on another user's details.
        assertEquals(View.GONE, info.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(1, app.server.view(carl, me).getIntValue("isAttent"));
    }
}
