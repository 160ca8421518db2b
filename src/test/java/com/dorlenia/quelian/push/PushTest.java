/*
 * Signs a user in, launches the app and checks two effects of that start against the test server.
 * The common module must record a device carrying the user's id, "android" and a token of 32
 * lowercase hex digits. The main screen's unread badge must show how many chat messages the
 * server's chat module has sent to the user. Both tests begin with startSignedIn, and each signs
 * in with its own mobile number.
 */
package com.dorlenia.quelian.push;

import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import app.session.UserSession;
import server.CommonApi;
import server.ImApi;

/**
 * Once the signed-in app starts and its chat sign-in succeeds, the device's push token reaches
 * the server; the main screen's unread badge follows the chat's unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public TestApp app = new TestApp();

    /** Signs in as a login does (its reply also carries the chat signature) and starts the app from its icon. */
    private JSONObject startSignedIn(String mobile) throws Exception {
        JSONObject me = app.signIn(mobile, "sex", 1);
        UserEntity user = UserSession.getInstance().getUser();
        // The session's user gets the reply's signature and is saved back before the launch, so
        // the stored user the app starts with carries it.
        user.setUserSign(me.getString("userSign"));
        UserSession.getInstance().saveUser(user);
        TestApp.launch();
        return me;
    }

    @Test
    public void startingSignedInSendsTheVendorPushTokenToTheServer() throws Exception {
        // Set before startSignedIn so the manufacturer is already in the build values when the
        // launched app starts.
        ShadowBuild.setManufacturer("HUAWEI");
        JSONObject me = startSignedIn("13900000001");
        CommonApi common = app.server.module(CommonApi.class);
        // The device record is written after the launch, so it is read only once the list is
        // non-empty, and only its first entry is checked.
        until(() -> !common.devices.isEmpty());
        JSONObject device = common.devices.get(0);
        assertEquals(me.getString("id"), device.getString("uid"));
        assertEquals("android", device.getString("os"));
        assertTrue(device.getString("deviceToken").matches("[0-9a-f]{32}"));
    }

    @Test
    public void unreadBadgeFollowsTheCount() throws Exception {
        JSONObject me = startSignedIn("13900000002");
        JSONObject other = app.user("13900000003");
        // The launch leaves the main screen's intent as the next started one; building the
        // activity from it gives it the extras the app passed.
        Intent main = TestApp.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView badge = home.findViewById(R.id.tv_unread_count);
        until(() -> UserSession.getInstance().isConnected());
        ImApi im = app.server.module(ImApi.class);
        im.sendText(other.getString("id"), me.getString("id"), "你好");
        // The badge must first become shown with "1" and then read "2", so it holds the running
        // count rather than a bare marker.
        until(() -> badge.isShown() && "1".equals(badge.getText().toString()));
        im.sendText(other.getString("id"), me.getString("id"), "在吗");
        until(() -> "2".equals(badge.getText().toString()));
    }
}
