package com.dorlenia.quelian.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.MyTreamActivity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.MainApi;
import server.WalletApi;

/** My team lists direct members and the whole team; a member's level is changed from the list; a picked date filters it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TeamTest {
    @Rule
    public TestApp app = new TestApp();

    private JSONObject member(String mobile, String name, String inviterId) {
        JSONObject user = app.user(mobile, "userNickname", name);
        app.server.module(MainApi.class).inviters.put(user.getString("id"), inviterId);
        return user;
    }

    @Test
    public void teamListsMembersAndChangesAMembersLevel() {
        JSONObject me = app.signIn("13800000001", "sex", 1, "userLevel", "2");
        app.server.module(MainApi.class).invitePermission.add(me.getString("id"));
        JSONObject hong = member("13800000002", "小红", me.getString("id"));
        // 小兰 registered on an earlier day, 小红 today.
        member("13800000003", "小兰", hong.getString("id")).put("createTime", "2024-01-02 09:00:00");
        // 小红 paid one recharge on an earlier day: her total has it, today has none.
        WalletApi wallet = app.server.module(WalletApi.class);
        wallet.unpaidOrder(hong.getString("id"), "charge", "2", "1", "30", "300钻石");
        wallet.orders(hong.getString("id")).get(0).fluentPut("status", "paid").put("createTime", "2024-01-02 10:00:00");

        MyTreamActivity team = TestApp.open(MyTreamActivity.class, TestApp.fromMine("我的团队"));
        View page = team.getWindow().getDecorView();
        RecyclerView list = team.findViewById(R.id.rv_container);
        TestApp.until(() -> "运营商".equals(((TextView) team.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(TestApp.texts(TestApp.row(list, "小红")).containsAll(java.util.Arrays.asList("直推", "总 充 值：30", "今日充值：0")));
        assertEquals(1, list.getAdapter().getItemCount());

        // 团队: the whole team, reloaded now that the page knows this user may change levels.
        Steps.click(page, "团队");
        TestApp.row(list, "小兰");
        assertEquals(2, list.getAdapter().getItemCount());
        Steps.click(TestApp.row(list, "小红"), "会员");
        View sheet = TestApp.dialog(team, "TreamMoreDialog").getDialog().getWindow().getDecorView();
        assertTrue(TestApp.texts(sheet).contains("修改小红的等级"));
        ((WheelView) sheet.findViewById(R.id.wheelview)).setValue(1);
        sheet.findViewById(R.id.ok).performClick();
        TestApp.toast("已设为超级会员");
        assertEquals("1", hong.getString("userLevel"));
        TestApp.row(list, "超级会员");

        // A start date of today leaves out 小兰, who registered before it.
        Steps.click(page, "开始日期");
        Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestApp.until(() -> TestApp.texts(list).contains("小红") && !TestApp.texts(list).contains("小兰"));
    }
}
