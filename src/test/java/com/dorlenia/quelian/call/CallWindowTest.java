/*
 * Tests minimising a connected voice call into the floating window, and what follows.
 * minimisedVoiceCall builds the call screen, connects it through the server and a remote publish,
 * binds FloatingService by hand and allows overlays, then taps the minimise control; both tests
 * start from that state. One test drags and taps the window, the last view the shadow window
 * manager holds. The other destroys the activity while minimised and checks that the RTC room, the
 * IM room id and the EventBus registration are gone.
 */
package com.dorlenia.quelian.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.rong.FloatingService;
import com.dorlenia.quelian.ui.CallActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.call.RongIMManager;
import cn.rongcloud.rtc.api.RCRTCEngine;
import router.Navigator;
import server.CallApi;
import server.WalletApi;

/**
 * Minimising a call to the floating window and coming back to the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallWindowTest {
    @Rule
    public TestApp app = new TestApp();

    /** A connected voice call, minimised to the floating window that the bound service shows. */
    private ActivityController<CallActivity> minimisedVoiceCall() {
        JSONObject callee = app.user("13800000002", "sex", 2);
        JSONObject caller = CallSteps.signedIn(app, "13800000001", "sex", 1);
        app.server.module(WalletApi.class).addCoins(caller.getString("id"), 100);
        CallApi.Conversation call = app.server.module(CallApi.class).initiate(caller, callee.getString("id"), "voice");
        Navigator.startCall(RuntimeEnvironment.getApplication(), 2, callee.getString("id"), call.id, true);
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, TestApp.nextStarted()).setup();
        // Acceptance on the server plus the remote publish make this a connected call before it is
        // minimised.
        app.server.module(CallApi.class).accept(callee, call.id);
        CallSteps.remotePublishes(callee.getString("id"));

        // The floating service as the system binds it.
        FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatingService.class), service.onBind(new Intent()));
        // Minimising needs the draw-over-other-apps permission, set here to granted.
        ShadowSettings.setCanDrawOverlays(true);
        // call_voice_ll minimises the voice call; the helper returns once the screen reports the
        // floating window as showing.
        screen.get().findViewById(R.id.call_voice_ll).performClick();
        TestApp.until(screen.get()::isFloatingShowing);
        return screen;
    }

    @Test
    public void minimisedVoiceCallShowsTheFloatingWindowThatLeadsBack() {
        CallActivity screen = minimisedVoiceCall().get();

        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The floating window is the view added most recently.
        View window = shown.get(shown.size() - 1);
        TestApp.until(() -> TestApp.texts(window).contains("已通话0分钟"));
        // Dragging the window (it follows the finger) does not open the call screen.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Raw positions go from 100 to 160 while offsetLocation keeps the local position at 10
            // for every event, so only the raw coordinates carry the 60 px drag, as when a window
            // moves along under the finger.
            int raw = action == MotionEvent.ACTION_DOWN ? 100 : 160;
            MotionEvent touch = MotionEvent.obtain(0, 0, action, raw, raw, 0);
            touch.offsetLocation(10 - raw, 10 - raw);
            window.dispatchTouchEvent(touch);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No activity start after the drag shows it was not taken as a click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A plain click starts CallActivity with FLAG_ACTIVITY_NEW_TASK, which an activity start
        // from a non-activity context requires, and the window is no longer showing.
        window.performClick();
        Intent back = TestApp.nextStarted();
        assertEquals(CallActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(!screen.isFloatingShowing());

        // Hanging up from the restored screen still finishes it.
        screen.findViewById(R.id.btn_exit).performClick();
        TestApp.until(screen::isFinishing);
    }

    @Test
    public void callSwipedAwayWhileMinimisedIsLeft() {
        ActivityController<CallActivity> screen = minimisedVoiceCall();

        // The task is swiped away from the recent apps: the screen goes without hanging up.
        screen.pause().stop().destroy();
        assertNull(RCRTCEngine.getInstance().getRoom());
        assertNull(RongIMManager.getInstance().getCurrentRoomId());
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));
    }
}
