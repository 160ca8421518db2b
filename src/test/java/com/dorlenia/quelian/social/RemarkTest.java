/*
 * Checks giving a remark name from the more menu of a user's page. The RemarkDialog refuses an
 * empty name and, once one is typed, the server's ProfileApi stores it.
 */
package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.dialog;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.userPage;
import static com.dorlenia.quelian.social.Steps.menu;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ProfileApi;

/** A remark name for a user, given from the more menu of their page. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void remarkFromTheUserPageIsKeptOnTheServer() {
        JSONObject me = app.signIn("13900000501", "sex", 1);
        JSONObject lea = app.user("13900000502");
        UserActivity page = userPage(lea);
        page.findViewById(R.id.btn_more).performClick();
        menu("备注编辑");
        // Finds the dialog the menu item opened by its fragment tag.
        DialogFragment dialog = dialog(page, "RemarkDialog");

        dialog.getDialog().findViewById(R.id.submitTv).performClick();
        // An empty name is refused with a prompt.
        toast("请输入昵称");
        ((EditText) dialog.getDialog().findViewById(R.id.nicknameInput)).setText("老同学");
        dialog.getDialog().findViewById(R.id.submitTv).performClick();
        toast("备注成功");
        // Remarks are kept under my id and her id joined by a slash.
        assertEquals("老同学", app.server.module(ProfileApi.class).remarks.get(me.getString("id") + "/" + lea.getString("id")));
    }
}
