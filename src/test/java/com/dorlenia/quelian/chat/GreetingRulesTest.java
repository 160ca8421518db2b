/*
 * Checks which users may be greeted, through HttpUtils.checkSayHello against the test server.
 * check sends a comma-separated id string, waits on TestApp.until until either callback has fired,
 * and returns the ids the server allowed. The single test calls check three times in a row, and
 * each expected result depends on the greetings made by the calls before it.
 */
package com.dorlenia.quelian.chat;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.UserIdEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Greetings (checkSayHello): each user is greeted once; unknown ids and oneself are left out. */
@RunWith(RobolectricTestRunner.class)
public class GreetingRulesTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Returns an empty list when the server answers with an error, because onError only sets the
     * flag. The one-element array lets the anonymous callback set a flag that the waiting lambda
     * can read.
     */
    static List<String> check(String ids) {
        List<String> allowed = new ArrayList<>();
        boolean[] done = new boolean[1];
        HttpUtils.checkSayHello(ids, new HttpEntityCallBack<BaseEntity<UserIdEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserIdEntity> result, String msg) {
                allowed.addAll(result.getData().getToUserIds());
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                // Setting done here too stops TestApp.until from waiting forever on a failed call.
                super.onError(code, msg);
                done[0] = true;
            }
        });
        TestApp.until(() -> done[0]);
        return allowed;
    }

    @Test
    public void eachUserIsGreetedOnce() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        String a = app.user("13800000002").getString("id");
        String b = app.user("13800000003").getString("id");

        // The caller's own id, the unknown 99999 and the empty entry after the trailing comma are
        // all dropped, leaving only a.
        assertEquals(List.of(a), check(a + "," + me.getString("id") + ",99999,"));
        assertEquals(List.of(b), check(a + "," + b + ","));
        // Both users were greeted by the two earlier calls, so nothing is allowed and the server's
        // refusal ends up as the latest toast.
        assertEquals(List.of(), check(a + "," + b + ","));
        assertEquals("已经打过招呼了", ShadowToast.getTextOfLatestToast());
    }
}
