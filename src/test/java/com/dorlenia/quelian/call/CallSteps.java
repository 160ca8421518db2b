package com.dorlenia.quelian.call;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.CallActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.session.UserSession;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import app.util2.AppInitializer;
import router.Navigator;

/** Steps the call tests share. */
final class CallSteps {
    private CallSteps() {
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

    /** Whether each text shows somewhere on the screen with nothing drawn over it. */
    static boolean seen(Activity activity, String... texts) {
        for (String text : texts) {
            if (!seen(activity.getWindow().getDecorView(), text)) {
                return false;
            }
        }
        return true;
    }

    private static boolean seen(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && TestApp.seen(view)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (seen(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the RTC engine reports when the other user publishes their camera and microphone in
     * the joined room: they are in the room with the streams, and the room's listener is told.
     */
    @SuppressWarnings("unchecked")
    static void remotePublishes(String userId) {
        try {
            RCRTCRoom room = RCRTCEngine.getInstance().getRoom();
            List<RCRTCInputStream> streams = Arrays.asList(new RCRTCVideoInputStream(userId + "_video"),
                    new RCRTCInputStream(userId + "_audio", RCRTCMediaType.AUDIO));
            RCRTCRemoteUser user = new RCRTCRemoteUser(userId, streams);
            Field users = RCRTCRoom.class.getDeclaredField("remoteUsers");
            users.setAccessible(true);
            ((Map<String, RCRTCRemoteUser>) users.get(room)).put(userId, user);
            Field listener = RCRTCRoom.class.getDeclaredField("listener");
            listener.setAccessible(true);
            ((IRCRTCRoomEventsListener) listener.get(room)).onRemoteUserPublishResource(user, streams);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
