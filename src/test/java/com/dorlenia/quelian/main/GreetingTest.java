package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.HomeEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatManager;
import app.dialog.SayHelloDialog;
import server.ImApi;

/** J14: the daily greeting goes through the server to each user still selected in the grid. */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void greetingIsSentToTheSelectedUsers() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject first = app.server.users.create("13800000002", "x");
        JSONObject second = app.server.users.create("13800000003", "x");
        boolean[] online = new boolean[1];
        ChatManager.getInstance().init(null);
        ChatManager.getInstance().login(new callback.ResultCallback() {
            @Override public void onSuccess() { online[0] = true; }
            @Override public void onError() { }
        });
        TestApp.until(() -> online[0]);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SayHelloDialog dialog = new SayHelloDialog();
        dialog.show(activity.getSupportFragmentManager(), "hello");
        TestApp.until(() -> dialog.getDialog() != null);
        Dialog window = dialog.getDialog();
        RecyclerView grid = window.findViewById(R.id.recyclerView);
        Spinner spinner = window.findViewById(R.id.spinner);
        TestApp.until(() -> grid.getChildCount() == 2 && spinner.getAdapter() != null);
        String greeting = spinner.getSelectedItem().toString();

        // Every user starts selected; a tap leaves one out.
        int firstRow = ((HomeEntity) grid.getChildAt(0).getTag()).getId().equals(first.getString("id")) ? 0 : 1;
        grid.getChildAt(firstRow).performClick();
        window.findViewById(R.id.btnSend).performClick();
        TestApp.until(() -> !app.server.module(ImApi.class).messagesBetween(me.getString("id"), second.getString("id")).isEmpty());

        assertEquals(greeting, app.server.module(ImApi.class).messagesBetween(me.getString("id"), second.getString("id")).get(0).getString("text"));
        assertTrue(app.server.module(ImApi.class).messagesBetween(me.getString("id"), first.getString("id")).isEmpty());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        TestApp.until(() -> dialog.getDialog() == null);
    }
}
