package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.social.Steps.menu;
import static com.dorlenia.quelian.social.Steps.open;
import static com.dorlenia.quelian.social.Steps.toast;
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
import org.robolectric.RuntimeEnvironment;

import router.Navigator;
import server.ProfileApi;

/** A remark name for a user, given from the more menu of their page. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void remarkFromTheUserPageIsKeptOnTheServer() {
        JSONObject me = app.signIn("13900000501", "sex", 1);
        JSONObject lea = app.server.users.create("13900000502", "x");
        Navigator.openUserHome(RuntimeEnvironment.getApplication(), lea.getString("id"));
        UserActivity page = open(UserActivity.class, nextStarted());
        page.findViewById(R.id.btn_more).performClick();
        menu("备注编辑");
        DialogFragment[] dialog = new DialogFragment[1];
        until(() -> (dialog[0] = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("RemarkDialog")) != null
                && dialog[0].getDialog() != null);

        dialog[0].getDialog().findViewById(R.id.submitTv).performClick();
        toast("请输入昵称");
        ((EditText) dialog[0].getDialog().findViewById(R.id.nicknameInput)).setText("老同学");
        dialog[0].getDialog().findViewById(R.id.submitTv).performClick();
        toast("备注成功");
        assertEquals("老同学", app.server.module(ProfileApi.class).remarks.get(me.getString("id") + "/" + lea.getString("id")));
    }
}
