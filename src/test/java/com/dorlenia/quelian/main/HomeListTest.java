package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.views.holder.main.HomeListHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J16: the home lists show other users from the server; a row opens the user. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    @Rule
    public TestApp app = new TestApp();

    /** A list page as MainHomeHolder builds and first loads it. */
    private static RecyclerView showList(int listType) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        HomeListHolder holder = new HomeListHolder(activity, page, listType);
        holder.setup();
        holder.bind();
        holder.refreshData();
        return ((CommonRefreshView) page.findViewById(R.id.refresh_view)).getRecyclerView();
    }

    @Test
    public void homeListShowsOtherUsersAndOpensThem() {
        app.signIn("13800000001", "sex", 1, "userNickname", "阿明");
        JSONObject hong = app.server.users.create("13800000002", "x");
        hong.put("userNickname", "小红");
        app.server.users.create("13800000003", "x").put("userNickname", "小兰");

        RecyclerView list = showList(0);
        TestApp.until(() -> list.getChildCount() == 2);
        List<String> texts = TestApp.texts(list);
        assertTrue(texts.containsAll(java.util.Arrays.asList("小红", "小兰")));
        assertFalse(texts.contains("阿明"));

        int row = texts.indexOf("小红") < texts.indexOf("小兰") ? 0 : 1;
        // The photo opens the user's card with the profile fetched from the server.
        list.getChildAt(row).findViewById(R.id.rl_up).performClick();
        Intent card = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.ShowUserActivity", card.getComponent().getClassName());
        assertEquals("小红", ((UserEntity) card.getParcelableExtra("user")).getUserNickname());
        // The rest of the row opens the user's home page.
        list.getChildAt(row).performClick();
        Intent home = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.UserActivity", home.getComponent().getClassName());
        assertEquals(hong.getString("id"), home.getStringExtra("uid"));
    }

    @Test
    public void nearListKeepsToTheSignedInUsersCity() {
        app.signIn("13800000001", "sex", 1, "city", "杭州");
        app.server.users.create("13800000002", "x").fluentPut("userNickname", "同城").put("city", "杭州");
        app.server.users.create("13800000003", "x").fluentPut("userNickname", "外地").put("city", "上海");

        RecyclerView list = showList(3);
        TestApp.until(() -> list.getChildCount() == 1);
        assertTrue(TestApp.texts(list).contains("同城"));
    }
}
