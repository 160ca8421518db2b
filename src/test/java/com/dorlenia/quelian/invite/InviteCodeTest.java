/*
 * Tests invite-code binding and team-level changes against the MainApi and InviteApi test modules.
 * The first test goes through InvAgentActivity, opened from the mine page. The other two call
 * HttpUtils directly through TestApp.reply, which returns the server's reply text, and they switch
 * the acting user with app.signIn between calls. MainApi.inviters maps an invitee id to an inviter
 * id; the tests read it to check links and seed it to build chains of users.
 */
package com.dorlenia.quelian.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.InvAgentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.InviteApi;
import server.MainApi;

/** Entering an inviter's code links the user to the inviter; the rules of codes and of team levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class InviteCodeTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    public void enteringAnInvitersCodeLinksMe() {
        JSONObject ming = app.user("13800000002");
        String code = app.server.module(InviteApi.class).code(ming);
        JSONObject me = app.signIn("13800000001", "sex", 2);
        // Gives the signed-in user invite permission on the server before the screen opens.
        app.server.module(MainApi.class).invitePermission.add(me.getString("id"));
        InvAgentActivity screen = TestApp.open(InvAgentActivity.class, TestApp.fromMine("填写邀请码"));
        EditText input = screen.findViewById(R.id.inviteCode);

        // An unknown code is refused with a toast, and the screen stays open for another try.
        input.setText("NOSUCH");
        screen.findViewById(R.id.add).performClick();
        TestApp.toast("邀请码不存在");
        assertFalse(screen.isFinishing());

        // The issued code is typed in lower case and still accepted, so the lookup ignores case.
        input.setText(code.toLowerCase());
        screen.findViewById(R.id.add).performClick();
        TestApp.toast("填写成功");
        assertTrue(screen.isFinishing());
        // The link is recorded on the server as invitee id to inviter id.
        assertEquals(ming.getString("id"), app.server.module(MainApi.class).inviters.get(me.getString("id")));
    }

    @Test
    public void ownCodesAndOwnTeamsCodesAreRefused() {
        JSONObject a = app.user("13800000001"), b = app.user("13800000002"), c = app.user("13800000003");
        InviteApi invite = app.server.module(InviteApi.class);
        app.signIn(a);
        // A user may not enter their own code.
        assertEquals("不能填写自己的邀请码", TestApp.reply(cb -> HttpUtils.setInviteCode(invite.code(a), cb)));
        app.signIn(b);
        assertEquals("填写成功", TestApp.reply(cb -> HttpUtils.setInviteCode(invite.code(a), cb)));
        // b already has an inviter (a), so a second code is refused.
        assertEquals("已填写过邀请码", TestApp.reply(cb -> HttpUtils.setInviteCode(invite.code(c), cb)));
        app.signIn(c);
        // c joins under b, giving the chain a → b → c, so a is above c.
        assertEquals("填写成功", TestApp.reply(cb -> HttpUtils.setInviteCode(invite.code(b), cb)));
        // a is above c: a may not join c's team.
        app.signIn(a);
        // Joining under c would put a below its own team member, so the server refuses. a keeps no
        // inviter, and a's team holds 2 members: b and c.
        assertEquals("不能填写自己团队成员的邀请码", TestApp.reply(cb -> HttpUtils.setInviteCode(invite.code(c), cb)));
        assertNull(app.server.module(MainApi.class).inviters.get(a.getString("id")));
        assertEquals(2, invite.team(a.getString("id")).size());
    }

    @Test
    public void levelsAreSetBelowOnesOwnWithinOnesTeam() {
        // boss is at level 3 and lead at level 2; member and stranger carry no level, and the
        // assertion below reads member's level as "0".
        JSONObject boss = app.user("13800000001", "userLevel", "3"), lead = app.user("13800000002", "userLevel", "2"), member = app.user("13800000003"),
                stranger = app.user("13800000004");
        MainApi main = app.server.module(MainApi.class);
        // Seeds the chain boss → lead → member straight into the inviter map, without codes.
        main.inviters.put(lead.getString("id"), boss.getString("id"));
        main.inviters.put(member.getString("id"), lead.getString("id"));
        String memberId = member.getString("id");

        app.signIn(member);
        // A level-0 member has no right to change levels.
        assertEquals("没有修改等级的权限", TestApp.reply(cb -> HttpUtils.change_level(memberId, "0", cb)));
        app.signIn(lead);
        // lead is at level 2, so setting 2 is refused; only levels below 2 are allowed.
        assertEquals("只能设置低于自己的等级", TestApp.reply(cb -> HttpUtils.change_level(memberId, "2", cb)));
        assertEquals("不是你的团队成员", TestApp.reply(cb -> HttpUtils.change_level(stranger.getString("id"), "1", cb)));
        // boss is above lead, not in lead's team, so boss counts as an outsider just like
        // stranger.
        assertEquals("不是你的团队成员", TestApp.reply(cb -> HttpUtils.change_level(boss.getString("id"), "1", cb)));
        // Toggling the reduced mark is refused for lead, even though lead may change some levels.
        assertEquals("没有权限", TestApp.reply(cb -> HttpUtils.change_reduced(memberId, cb)));
        // member's level stays "0" after every refused call.
        assertEquals("0", member.getString("userLevel"));

        // The boss reaches members of members.
        app.signIn(boss);
        // boss changes member, who sits two steps down the chain, to level 2, which is below
        // boss's own level 3.
        assertEquals("已设为运营商", TestApp.reply(cb -> HttpUtils.change_level(memberId, "2", cb)));
        assertEquals("2", member.getString("userLevel"));
        // change_reduced toggles the member's entry in InviteApi.reduced: the first call adds it
        // and the second removes it.
        assertEquals("已降档", TestApp.reply(cb -> HttpUtils.change_reduced(memberId, cb)));
        assertTrue(app.server.module(InviteApi.class).reduced.contains(memberId));
        assertEquals("已取消降档", TestApp.reply(cb -> HttpUtils.change_reduced(memberId, cb)));
        assertFalse(app.server.module(InviteApi.class).reduced.contains(memberId));
    }
}
