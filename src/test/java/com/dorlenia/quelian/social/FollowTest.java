package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.TestApp.userPage;
import static com.dorlenia.quelian.social.Steps.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.ui.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import router.Navigator;
import server.SocialApi;

/** Following a user from their page (UserActivity, UserInfoActivity): the follow button and the more menu toggle the edge, and the page shows it. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followButtonAndMenuToggleTheFollowAndCounts() throws Exception {
        JSONObject me = app.signIn("13900000027", "sex", 1);
        JSONObject her = app.user("13900000028");
        UserActivity page = userPage(her);
        View follow = page.findViewById(R.id.btn_attent);
        // The button becomes visible once the page has loaded, and the test waits for that before
        // clicking.
        until(() -> follow.getVisibility() == View.VISIBLE);

        follow.performClick();
        toast("已关注");
        // Following hides the button.
        until(() -> follow.getVisibility() == View.GONE);
        SocialApi social = app.server.module(SocialApi.class);
        assertEquals(1, social.follows.size());
        assertEquals("1", app.server.view(me, me).getString("attentCount"));
        // One edge gives me an attentCount of 1 and her a fansCount of 1, both as strings.
        assertEquals("1", app.server.view(her, me).getString("fansCount"));

        page.findViewById(R.id.btn_more).performClick();
        // With the follow in place, the menu item 关注 removes it.
        menu("关注");
        toast("已取消关注");
        assertEquals(0, social.follows.size());
        assertEquals("0", app.server.view(her, me).getString("fansCount"));
        until(() -> follow.getVisibility() == View.VISIBLE);
        TestApp.screenshot(page.getWindow().getDecorView(), "follow-after-menu");
    }

    @Test
    public void menuFollowOnTheUserInfoPageShowsOnItsFollowButton() {
        app.signIn("13900000029", "sex", 1);
        JSONObject her = app.user("13900000030");
        Navigator.openUserDetail(RuntimeEnvironment.getApplication(), her.getString("id"));
        UserInfoActivity page = TestApp.open(UserInfoActivity.class, TestApp.nextStarted());
        TextView id = page.findViewById(R.id.tv_id);
        // The ID text reads ID: followed by her vid once the page has loaded her profile, so the
        // follow state is read only after that.
        until(() -> ("ID:" + her.getString("vid")).equals(id.getText().toString()));
        View follow = page.findViewById(R.id.iv_user_like);
        assertFalse(follow.isSelected());

        page.findViewById(R.id.iv_more).performClick();
        menu("关注");
        toast("已关注");
        // The menu follow shows as the follow view turning selected.
        until(follow::isSelected);
        assertEquals(1, app.server.module(SocialApi.class).follows.size());
    }
}
