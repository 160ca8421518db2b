/*
 * Tests the two search screens. SearchActivity lists matching users as the keyword is typed and
 * opens a hit's home page. SelectSearchUserActivity searches on the keyboard's search action, lets
 * a hit be selected and returns it with RESULT_OK. list reads the RecyclerView inside each
 * screen's refresh view.
 */
package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.SearchActivity;
import com.dorlenia.quelian.ui.SelectSearchUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Users are found by nickname or id; a hit opens that user's home, or is picked and returned. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TestApp app = new TestApp();

    private static RecyclerView list(Activity activity) {
        return ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
    }

    @Test
    public void keywordListsMatchingUsersAndTapOpensTheirHome() {
        app.signIn("13800000001", "sex", 1, "userNickname", "阿明");
        JSONObject hong = app.user("13800000002", "userNickname", "小红花");
        app.user("13800000003", "userNickname", "小蓝");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_key)).setText("红");
        // Setting the text alone must start a search, and only 小红花 contains "红".
        TestApp.until(() -> list(activity).getChildCount() == 1);
        assertTrue(TestApp.texts(list(activity)).contains("小红花"));
        assertFalse(TestApp.texts(list(activity)).contains("小蓝"));

        // An empty box sends no search (the server would find nobody) and keeps the list as it is;
        // a search sent after the tap is answered after any the tap sent.
        ((EditText) activity.findViewById(R.id.et_key)).setText("");
        activity.findViewById(R.id.tv_square_ri).performClick();
        // answered is a one-element array so the anonymous callback can set it; this marker
        // request is the one whose reply the wait is for.
        boolean[] answered = new boolean[1];
        HttpUtils.search("", 1, 20, new HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>>() {
            @Override
            public void onSuccess(BaseEntity<ListEntity<HomeEntity>> entity, String msg) {
                answered[0] = true;
            }
        });
        TestApp.until(() -> answered[0]);
        // Still one item: the row from the "红" search is kept.
        assertEquals(1, list(activity).getAdapter().getItemCount());

        list(activity).getChildAt(0).performClick();
        Intent next = TestApp.nextStarted();
        assertEquals("com.dorlenia.quelian.ui.UserActivity", next.getComponent().getClassName());
        // The row carries the user's id as "uid" to the home page.
        assertEquals(hong.getString("id"), next.getStringExtra("uid"));
    }

    @Test
    public void pickedUserGoesBackToTheCaller() {
        app.signIn("13800000001", "sex", 1);
        JSONObject other = app.user("13800000002");
        ActivityController<SelectSearchUserActivity> controller = Robolectric.buildActivity(SelectSearchUserActivity.class).setup();
        SelectSearchUserActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.et_key);
        input.setText(other.getString("id"));
        // The search is triggered through onEditorAction with IME_ACTION_SEARCH, the keyboard's
        // search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.until(() -> list(activity).getChildCount() == 1);

        // The row click picks the user; iv_right then confirms, and the screen finishes with the
        // result.
        list(activity).getChildAt(0).performClick();
        activity.findViewById(R.id.iv_right).performClick();
        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The picked user comes back as a HomeEntity under the "toUid" extra.
        assertEquals(other.getString("id"), ((HomeEntity) result.getParcelableExtra("toUid")).getId());
    }
}
