/*
 * Signs in one user, adds two others, opens the main screen and drives the greeting dialog it
 * shows. One of the two user tiles is tapped to deselect it, then send is pressed. The server's IM
 * module must then hold the greeting only in the conversation with the user still selected. The
 * test also checks the success toast and that the dialog goes away.
 */
package com.dorlenia.quelian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.ui.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.dialog.SayHelloDialog;
import server.ImApi;

/** The day's greeting dialog sends the chosen greeting through the server to each user still selected. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class GreetingTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void greetingIsSentToTheSelectedUsers() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        JSONObject first = app.user("13800000002");
        JSONObject second = app.user("13800000003");
        MainActivity main = MainScreenTest.openMain();
        // The dialog is not opened by the test; it is looked up by the fragment tag it was added
        // under when the main screen started.
        SayHelloDialog dialog = (SayHelloDialog) main.getSupportFragmentManager().findFragmentByTag("SayHelloDialog");
        Dialog window = dialog.getDialog();
        RecyclerView grid = window.findViewById(R.id.recyclerView);
        Spinner spinner = window.findViewById(R.id.spinner);
        // The wait covers what the send relies on: both tiles bound, greetings loaded into the
        // spinner, and the IM SDK logged in as the signed-in user.
        TestApp.until(() -> grid.getChildCount() == 2 && spinner.getAdapter() != null
                && me.getString("id").equals(V2TIMManager.getInstance().getLoginUser()));
        // The spinner's selection at this point is the greeting text the sent message must equal.
        String greeting = spinner.getSelectedItem().toString();

        // Every user starts selected; a tap leaves one out.
        grid.getChildAt(((HomeEntity) grid.getChildAt(0).getTag()).getId().equals(first.getString("id")) ? 0 : 1).performClick();
        window.findViewById(R.id.btnSend).performClick();
        ImApi im = app.server.module(ImApi.class);
        // Sending completes asynchronously, so the test waits for the second user's conversation
        // to hold a message before it reads entry 0.
        TestApp.until(() -> !im.messagesBetween(me.getString("id"), second.getString("id")).isEmpty());
        assertEquals(greeting, im.messagesBetween(me.getString("id"), second.getString("id")).get(0).getString("text"));
        // The deselected first user must get nothing.
        assertTrue(im.messagesBetween(me.getString("id"), first.getString("id")).isEmpty());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // getDialog returns null once the fragment's dialog has been dismissed after the send.
        TestApp.until(() -> dialog.getDialog() == null);
    }
}
