/*
 * Tests the home page of the main screen against the in-test server. The user list leaves out the
 * signed-in user, and its rows open a user's card or home page. The four navigator buttons reorder
 * the list, and the banner, shortcut menu and message button start their screens. The profile
 * header shows only once the server grants invite permission. Each test seeds users or server
 * state through the TestApp rule, opens the screen with MainScreenTest.openMain and checks the
 * Intent each tap started.
 */
package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import server.MainApi;

/**
 * The home page lists the other users from the server and opens them; its banner and
 * shortcuts open their screens, the profile shortcut only with the invite permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HomePageTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Returns the started activity's class name without the package prefix, so a tap that starts
     * com.dorlenia.quelian.ui.VipActivity yields "ui.VipActivity".
     */
    private static String opened(View button) {
        button.performClick();
        return TestApp.nextStarted().getComponent().getClassName().replace("com.dorlenia.quelian.", "");
    }

    @Test
    public void homeListShowsOtherUsersAndOpensThem() {
        app.signIn("13800000001", "sex", 1, "userNickname", "阿明");
        JSONObject hong = app.user("13800000002", "userNickname", "小红");
        app.user("13800000003", "userNickname", "小兰");
        MainActivity main = MainScreenTest.openMain();
        RecyclerView list = ((CommonRefreshView) main.findViewById(R.id.refresh_view)).getRecyclerView();
        // Two rows means both other users have loaded; the signed-in 阿明 must not be a third.
        TestApp.until(() -> list.getChildCount() == 2);
        List<String> texts = TestApp.texts(list);
        assertTrue(texts.containsAll(Arrays.asList("小红", "小兰")));
        assertFalse(texts.contains("阿明"));

        // Rows follow the order of their texts, so row is 0 or 1, whichever holds 小红, and the
        // checks below expect her data.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void navigatorButtonsShowTheirLists() throws Exception {
        app.signIn("13800000001", "sex", 1, "city", "杭州");
        // Only 小红 gets a recent lastActive time, and the three users are created in the order 小红,
        // 小兰, 小青, so each button gives a different expected order.
        JSONObject hong = app.user("13800000002", "userNickname", "小红", "city", "杭州", "online", 0);
        app.user("13800000003", "userNickname", "小兰", "city", "上海");
        app.user("13800000004", "userNickname", "小青", "city", "杭州", "online", 0);
        app.server.module(MainApi.class).lastActive.put(hong.getString("id"), System.currentTimeMillis());
        MainActivity main = MainScreenTest.openMain();
        // The class-level NATIVE graphics mode on this test makes views really draw, so the
        // banner's pixels can be checked for the colour.
        TestApp.showsColour(main.findViewById(R.id.banner), 0x7986CB);
        int[] buttons = {R.id.navigator_recommend, R.id.navigator_active, R.id.navigator_latest, R.id.navigator_near};
        // Expected orders per button. The fourth keeps only the two users whose city matches the
        // signed-in user's 杭州, dropping 小兰 in 上海.
        String[] lists = {"[小兰, 小红, 小青]", "[小红, 小青, 小兰]", "[小青, 小兰, 小红]", "[小红, 小青]"};
        for (int i = 0; i < buttons.length; i++) {
            String list = lists[i];
            main.findViewById(buttons[i]).performClick();
            // list is copied into a local each round because the lambda needs an effectively final
            // value; the match is on List.toString, such as "[小红, 小青]".
            TestApp.until(() -> names(main).toString().equals(list));
            // One screenshot per button, numbered by its index.
            TestApp.screenshot(main.getWindow().getDecorView(), "home-list-" + i);
        }
    }

    /** The names the home page's list shows, in order. */
    private static List<String> names(MainActivity main) {
        List<String> names = TestApp.texts(((CommonRefreshView) main.findViewById(R.id.refresh_view)).getRecyclerView());
        // retainAll keeps only the three seeded nicknames, in list order, dropping every other
        // text the rows show.
        names.retainAll(Arrays.asList("小红", "小兰", "小青"));
        return names;
    }

    @Test
    public void bannerAndShortcutsOpenTheirScreens() {
        app.signIn("13800000001", "sex", 1);
        // One banner with an empty image and a web target is registered under key 1; tapping it is
        // expected to open the web view with its url.
        app.server.module(MainApi.class).banners.put(1, Arrays.asList(
                new JSONObject().fluentPut("image", "").fluentPut("url", "http://127.0.0.1/event").fluentPut("target", "web")));
        MainActivity main = MainScreenTest.openMain();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its pager, and the test waits for the single page to be
        // added before tapping it.
        TestApp.until(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        Intent web = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.base.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/event", web.getStringExtra("url"));

        RecyclerView menu = main.findViewById(R.id.menu_wrapper);
        assertEquals("ui.VipActivity", opened(menu.getChildAt(0)));
        // The second menu item is checked by hand rather than through opened because its "self"
        // extra must also be true.
        menu.getChildAt(1).performClick();
        Intent backpack = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.DressingCenterActivity", backpack.getComponent().getClassName());
        assertTrue(backpack.getBooleanExtra("self", false));
        assertEquals("ui.AuthActivity", opened(menu.getChildAt(2)));
        assertEquals("ui.GameActivity", opened(menu.getChildAt(3)));
        assertEquals("ui.MessageActivity", opened(main.findViewById(R.id.message)));
    }

    @Test
    public void profileShortcutShowsOnlyWithInvitePermission() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        MainActivity plain = MainScreenTest.openMain();
        // Waiting until the server has recorded this user's activity gives the page's start-up
        // calls time to finish, so the hidden header is checked after loading, not before it.
        TestApp.until(() -> app.server.module(MainApi.class).lastActive.containsKey(me.getString("id")));
        assertFalse(plain.findViewById(R.id.user_header).isShown());

        // Permission changes only on the server, so a second main screen is opened to load it.
        app.server.module(MainApi.class).invitePermission.add(me.getString("id"));
        MainActivity granted = MainScreenTest.openMain();
        TestApp.until(() -> granted.findViewById(R.id.user_header).isShown());
        assertEquals("ui.UserSettingActivity", opened(granted.findViewById(R.id.user_header)));
    }
}
