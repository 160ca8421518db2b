/*
 * A test of the gift wall: another user is given coins and sends the same gift twice through the
 * server, and my wall must show one entry with the summed count.
 */
package com.dorlenia.quelian.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.MyGIftActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.WalletApi;

/** The gift wall lists the gifts other users sent me, counted per gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftWallListsWhatOthersSent() throws Exception {
        String me = app.signIn("13800000001", "sex", 2).getString("id");
        JSONObject fan = app.user("13800000002");
        // The sender needs coins for the sendGift calls to succeed.
        app.server.module(WalletApi.class).addCoins(fan.getString("id"), 100);
        JSONObject roses = new JSONObject();
        roses.put("toUserId", me);
        roses.put("giftId", "1");
        roses.put("nums", 2);
        app.post(fan, "/v2/gift/sendGift", roses);
        // The same request object is reused with nums changed, so the second send carries 1 and
        // the wall totals 2 + 1 = 3.
        roses.put("nums", 1);
        app.post(fan, "/v2/gift/sendGift", roses);

        MyGIftActivity wall = TestApp.open(MyGIftActivity.class, TestApp.fromMine(Steps.MINE_GIFTS));
        // The wall is opened for my own id, passed as the uid extra.
        assertEquals(me, wall.getIntent().getStringExtra("uid"));
        View rose = TestApp.row(wall.findViewById(R.id.recycler), "玫瑰");
        assertTrue(TestApp.texts(rose).contains("x3"));
        TestApp.showsColour(rose, 0xE53935);
    }
}
