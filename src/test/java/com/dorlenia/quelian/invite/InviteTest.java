/*
 * Covers the invite page and the two pages it leads to, against the MainApi, InviteApi and
 * WalletApi test modules. Each test signs in an inviter with invite permission and opens
 * InviteActivity from the mine page through openInvite, which waits for the invite code. It then
 * taps a control (copy, share, poster, earnings or invitee list) and checks the clipboard, the
 * started intents, the saved file or the next page's views. invitee seeds the inviter map and an
 * invite time to build chains of invited users.
 */
package com.dorlenia.quelian.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.InviteActivity;
import com.dorlenia.quelian.ui.InviteInfoActivity;
import com.dorlenia.quelian.ui.InvitelistActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import app.session.UserSession;
import app.util2.ShareHelper;
import callback.ResultCallback;
import server.InviteApi;
import server.MainApi;
import server.WalletApi;

/** The invite page (code, QR codes, copy, share), the invite earnings and the invitee list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class InviteTest {
    @Rule
    public TestApp app = new TestApp();

    /** A signed-in user whom the server lets invite. */
    private JSONObject inviter() {
        JSONObject me = app.signIn("13800000001", "sex", 1, "userNickname", "阿明");
        app.server.module(MainApi.class).invitePermission.add(me.getString("id"));
        return me;
    }

    /**
     * The invite page from the mine page, once the code has arrived. The code is answered after
     * the page is laid out (as a device's first frame comes before the network's answer): the QR
     * codes take the size of their views.
     */
    private InviteActivity openInvite(JSONObject me) {
        InviteActivity invite;
        // TestApp.open runs while this thread holds the InviteApi module's monitor; the code reply
        // is expected only once the block exits and the page is laid out.
        synchronized (app.server.module(InviteApi.class)) {
            invite = TestApp.open(InviteActivity.class, TestApp.fromMine("邀请好友"));
        }
        TextView code = invite.findViewById(R.id.code);
        // Waits until the code label matches the code held on the user's server record.
        TestApp.until(() -> code.getText().toString().equals(me.getString("inviteCode")));
        return invite;
    }

    /**
     * Links the new user to inviterId and records now as the invite time, so the user counts as
     * invited today.
     */
    private JSONObject invitee(String mobile, String name, String inviterId) {
        JSONObject user = app.user(mobile, "userNickname", name);
        app.server.module(MainApi.class).inviters.put(user.getString("id"), inviterId);
        app.server.module(MainApi.class).invitedAt.put(user.getString("id"), System.currentTimeMillis());
        return user;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePageShowsMyCodeAndItsQrCodes() throws Exception {
        JSONObject me = inviter();
        InviteActivity invite = openInvite(me);
        String code = me.getString("inviteCode");
        // The page shows the nickname and the code after the fixed label prefix.
        assertTrue(TestApp.texts(invite.getWindow().getDecorView()).containsAll(Arrays.asList("阿明", "星语邀请码:" + code)));
        ImageView qr = invite.findViewById(R.id.qrCode), small = invite.findViewById(R.id.img);
        TestApp.until(() -> qr.getDrawable() instanceof BitmapDrawable && small.getDrawable() instanceof BitmapDrawable);
        // A code drawn to the size of each view, on the poster picture.
        assertEquals(qr.getWidth(), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertEquals(small.getWidth(), ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());
        // Checks the poster area shows the given colour, and saves a screenshot of the page.
        TestApp.showsColour(invite.findViewById(R.id.posterLayout), 0xB3E5FC);
        TestApp.screenshot(invite.getWindow().getDecorView(), "invite-poster");

        // The code is made once: the page opened again shows the same one.
        assertEquals(code, ((TextView) openInvite(me).findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void copyPutsTheCodeOnTheClipboard() {
        JSONObject me = inviter();
        InviteActivity invite = openInvite(me);
        invite.findViewById(R.id.copyCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the invite code on the clipboard as the first clip item.
        assertEquals(me.getString("inviteCode"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TestApp.toast("复制成功");
    }

    @Test
    public void sharingSendsTheInviteLink() {
        JSONObject me = inviter();
        InviteActivity invite = openInvite(me);
        invite.findViewById(R.id.savePic).performClick();
        DialogFragment grid = TestApp.dialog(invite, "CommonShareDialogFragment");
        // Choosing the WeChat cell starts a chooser that wraps an ACTION_SEND intent.
        Steps.click(grid.getDialog().getWindow().getDecorView(), "微信");
        Intent chooser = TestApp.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text carries the server's invite page URL with the code as a query parameter,
        // and the subject names the inviter by nickname.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.server.url() + "/web/invite.html?code=" + me.getString("inviteCode")));
        assertEquals("阿明邀请你一起来玩", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareTellsItsCallerThatTheShareSheetOpened() {
        openInvite(inviter());
        String[] outcome = new String[1];
        // With null content arguments, the callback still reports success once the chooser has
        // started.
        ShareHelper.share("wx", null, null, null, new ResultCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "shared";
            }

            @Override
            public void onError() {
                outcome[0] = "failed";
            }
        });
        TestApp.until(() -> outcome[0] != null);
        assertEquals("shared", outcome[0]);
        assertEquals(Intent.ACTION_CHOOSER, TestApp.nextStarted().getAction());
    }

    @Test
    public void thePosterIsSavedAndShared() throws Exception {
        // Runs before sign-in and before the page opens, so it is in place when the poster file is
        // written.
        TestApp.shareSessionFiles();
        JSONObject me = inviter();
        InviteActivity invite = openInvite(me);
        invite.findViewById(R.id.savePic2).performClick();
        DialogFragment grid = TestApp.dialog(invite, "CommonShareDialogFragment");
        Steps.click(grid.getDialog().getWindow().getDecorView(), "二维码");
        Intent send = TestApp.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(new File(UserSession.fileDir, "share.png").length() > 0);
        TestApp.toast("保存成功");
    }

    @Test
    public void inviteEarningsShowTheRewardLedgers() {
        JSONObject me = inviter();
        WalletApi wallet = app.server.module(WalletApi.class);
        // Two rewards, 30 + 12, give the total of 42 shown on the earnings page.
        wallet.addReward(me.getString("id"), WalletApi.PROFIT, 30, "好友收礼分成");
        wallet.addReward(me.getString("id"), WalletApi.CHARGE, 12, "好友充值分成");
        InviteActivity invite = openInvite(me);
        invite.findViewById(R.id.info).performClick();
        InviteInfoActivity info = TestApp.open(InviteInfoActivity.class, TestApp.nextStarted());
        assertEquals("42", ((TextView) info.findViewById(R.id.totalProfit)).getText().toString());
        assertEquals("5%", ((TextView) info.findViewById(R.id.compare)).getText().toString());
        assertEquals("10%", ((TextView) info.findViewById(R.id.giftPrice)).getText().toString());
        info.findViewById(R.id.log).performClick();
        // The detail log opens a web page; its address is passed in the "url" extra.
        assertEquals(app.server.url() + "/web/invite_detail.html", TestApp.nextStarted().getStringExtra("url"));
    }

    @Test
    public void inviteListShowsTheInvitees() {
        JSONObject me = inviter();
        JSONObject hong = invitee("13800000002", "小红", me.getString("id"));
        // 小兰 was invited by 小红, not by me, giving a two-level chain.
        invitee("13800000003", "小兰", hong.getString("id"));
        InviteActivity invite = openInvite(me);
        invite.findViewById(R.id.invList).performClick();
        InvitelistActivity list = TestApp.open(InvitelistActivity.class, TestApp.nextStarted());
        // Both counters read 1: only 小红 was invited directly by me, and 小红's invite time is now.
        assertEquals("1", ((TextView) list.findViewById(R.id.invCount)).getText().toString());
        assertEquals("1", ((TextView) list.findViewById(R.id.todayinvite)).getText().toString());
        // The list also shows the second-level invitee 小兰, and it shows 小红's vid after the ID
        // label.
        TestApp.until(() -> TestApp.texts(list.findViewById(R.id.refresh_view)).containsAll(Arrays.asList("小红", "小兰", "ID:" + hong.getString("vid"))));
    }
}
