package com.dorlenia.quelian.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.base.ProcessActivity;
import com.dorlenia.quelian.ui.CallActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.session.UserSession;
import app.util2.AppInitializer;
import router.Navigator;

/** Steps the call tests share. */
final class CallSteps {
    private CallSteps() {
    }

    /** Another user on the server, with the given profile fields. */
    static JSONObject user(TestApp app, String mobile, Object... fields) {
        JSONObject user = app.server.users.create(mobile, "123456");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            user.put((String) fields[i], fields[i + 1]);
        }
        return user;
    }

    /** Signs the user in on the device and starts the app's SDKs as the app does for a signed-in user. */
    static JSONObject signedIn(TestApp app, String mobile, Object... fields) {
        JSONObject me = app.signIn(mobile, fields);
        AppInitializer.init((AppContext) RuntimeEnvironment.getApplication());
        TestApp.until(() -> UserSession.getInstance().isConnected());
        return me;
    }

    /** The call screen as the app opens it (Navigator.startCall), once the other user is shown. */
    static CallActivity openCall(int type, JSONObject other, String conversaId, boolean isCall) {
        Navigator.startCall(RuntimeEnvironment.getApplication(), type, other.getString("id"), conversaId, isCall);
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, TestApp.nextStarted()).setup().get();
        TestApp.until(() -> shown(screen).contains(other.getString("userNickname")));
        return screen;
    }

    static List<String> shown(Activity activity) {
        return TestApp.texts(activity.getWindow().getDecorView());
    }

    /** Grants what the permission screen asks for and hands its answer back to the asking screen. */
    static void grantPermissions(Activity asking) {
        Intent ask = TestApp.nextStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.getStringArrayExtra("permission"));
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, ask).setup().get();
        shadowOf(asking).receiveResult(ask, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
    }
}
