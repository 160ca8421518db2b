/*
 * Drives the profile screens under Robolectric against the test server held by the TestApp rule:
 * the full user home, the user-info page with its gift panel, and the quick user card. Each test
 * seeds another user with her(), which stores her profile and album in the server's ProfileApi
 * module. It then signs in a second account and opens a screen through Navigator or a TestApp
 * helper. It waits with until() for the asynchronous load, then checks both the views and the
 * records the server kept, such as visits, remarks and wallet balances.
 */
package com.dorlenia.quelian.profile;

import static com.dorlenia.quelian.TestApp.dialog;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.texts;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.TestApp.userPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.ui.ShowUserActivity;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.ui.UserInfoActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import router.Navigator;
import server.ProfileApi;
import server.WalletApi;

/** Quick user card, user home, user info (with a gift sent from it). */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    /**
     * Every server call and screen helper in these tests goes through this rule.
     */
    @Rule
    public TestApp app = new TestApp();

    /** Another user with a full profile and an album: two approved public photos, one private, one under review. */
    JSONObject her() {
        // After the phone number come alternating field names and values. videoValue 30 reappears
        // as the card's per-minute price, and voiceValue 20 as the info page's voice price.
        JSONObject her = app.user("13900000031", "userNickname", "小红", "sex", 2, "age", 24, "province", "浙江", "city", "杭州",
                "height", "165", "occupation", "教育-教师", "marriage", "未婚", "signature", "喜欢看海", "videoValue", 30, "voiceValue", 20);
        // Each row is id, status and isprivate. Only a and b have status 1 with isprivate 0, so
        // the album views expect exactly two photos.
        String[][] album = {{"a", "1", "0"}, {"b", "1", "0"}, {"c", "1", "1"}, {"d", "0", "0"}};
        for (String[] p : album) {
            JSONObject photo = new JSONObject();
            photo.put("id", p[0]);
            photo.put("uid", her.getString("id"));
            // Each thumbnail is a one-byte file stored on the test server, and the value putFile
            // returns becomes the thumb address.
            photo.put("thumb", app.server.putFile("image/" + p[0] + ".png", new byte[]{1}));
            photo.put("views", "0");
            photo.put("status", Integer.parseInt(p[1]));
            photo.put("isprivate", Integer.parseInt(p[2]));
            // Photos are appended to the module's list, so calling her() twice in one test would
            // add the album twice.
            app.server.module(ProfileApi.class).photos.add(photo);
        }
        return her;
    }

    @Test
    public void userHomeShowsTheProfileAndPublicPhotosAndKeepsARemark() {
        JSONObject her = her();
        JSONObject me = app.signIn("13900000032", "sex", 1);
        UserActivity page = userPage(her);
        View root = page.getWindow().getDecorView();
        // The profile fields fill in only after the server answers, so the texts are read once
        // city and signature have appeared.
        until(() -> texts(root).contains("杭州") && texts(root).contains("喜欢看海"));
        List<String> shown = texts(root);
        for (String text : new String[]{"小红", "24", "165", "教育-教师", "未婚", her.getString("vid")}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The banner's first child is taken as its ViewPager. A count of two shows the private and
        // unreviewed photos are left out.
        ViewPager photos = (ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0);
        until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        // Opening the home records a visit from the signed-in user to her, and it must be the
        // first one stored.
        JSONObject visit = app.server.module(ProfileApi.class).visits.get(0);
        assertEquals(me.getString("id"), visit.getString("uid"));
        assertEquals(her.getString("id"), visit.getString("touid"));

        // The more menu has no view reference, so it is reached through the latest popup window
        // Robolectric tracked.
        page.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(R.id.recycler_view);
        // The menu has four rows, and position 1 opens the remark dialog. The wait ensures the row
        // is laid out before it is clicked.
        until(() -> items.findViewHolderForAdapterPosition(1) != null);
        assertEquals(4, items.getAdapter().getItemCount());
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        DialogFragment remark = dialog(page, "RemarkDialog");
        ((EditText) remark.getDialog().findViewById(R.id.nicknameInput)).setText("海边认识的");
        remark.getDialog().findViewById(R.id.submitTv).performClick();
        toast("备注成功");
        // Remarks are keyed by viewer id and viewed id joined with a slash.
        assertEquals("海边认识的", app.server.module(ProfileApi.class).remarks.get(me.getString("id") + "/" + her.getString("id")));
    }

    @Test
    public void menuOfAPageWhoseUserIsGoneDoesNothing() {
        app.signIn("13900000036", "sex", 1);
        // No account with this id is seeded, so the page loads no user and shows the 用户不存在 toast.
        Navigator.openUserHome(RuntimeEnvironment.getApplication(), "999999");
        UserActivity page = open(UserActivity.class, nextStarted());
        toast("用户不存在");
        page.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waiting for position 3, the last menu row, ensures row() can find the 举报 item.
        until(() -> ((RecyclerView) menu.getContentView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(3) != null);
        TestApp.row(menu.getContentView(), "举报").performClick();
        // Reporting with no loaded user must leave the page open rather than crash or finish it.
        assertFalse(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userInfoBindsTheProfileCopiesTheIdAndSendsAGift() throws Exception {
        JSONObject her = her();
        JSONObject me = app.signIn("13900000033", "sex", 1);
        // These 100 coins fund the gift, and one rose later leaves 90.
        app.server.module(WalletApi.class).addCoins(me.getString("id"), 100);
        Navigator.openUserDetail(RuntimeEnvironment.getApplication(), her.getString("id"));
        UserInfoActivity page = open(UserInfoActivity.class, nextStarted());
        TextView id = page.findViewById(R.id.tv_id);
        // The id view reads "ID:" followed by her vid. Waiting for that text marks the profile as
        // loaded.
        until(() -> ("ID:" + her.getString("vid")).equals(id.getText().toString()));
        assertEquals("小红", ((TextView) page.findViewById(R.id.tv_nick_name)).getText().toString());
        // Age gets a 岁 suffix, sex 2 is shown as 女 and height gets cm, all built from her()
        // values.
        assertEquals("24岁", ((TextView) page.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("女", ((TextView) page.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("杭州", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("165cm", ((TextView) page.findViewById(R.id.tv_hight)).getText().toString());
        assertEquals("喜欢看海", ((TextView) page.findViewById(R.id.tv_autograph)).getText().toString());
        assertEquals("20钻石", ((TextView) page.findViewById(R.id.voice_price)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_more).getVisibility());
        RecyclerView photos = page.findViewById(R.id.rv_photo);
        until(() -> photos.getAdapter().getItemCount() == 2);

        // Tapping the id copies the bare vid, without the "ID:" prefix.
        id.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(her.getString("vid"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The gift button opens the gift panel for her; a rose reaches her.
        page.findViewById(R.id.send_gift).performClick();
        View panel = dialog(page, "GiftDialog").getDialog().getWindow().getDecorView();
        TestApp.screenshot(page.getWindow().getDecorView(), "userinfo-page");
        TestApp.screenshot(panel, "userinfo-gift");
        // The rose is selected by long-press, and tv_send_gift then sends it.
        TestApp.row(panel, "玫瑰").performLongClick();
        panel.findViewById(R.id.tv_send_gift).performClick();
        // One rose gives her 10 votes and takes 10 of the 100 coins, so 90 remain.
        until(() -> app.server.module(WalletApi.class).votes(her.getString("id")) == 10);
        assertEquals(90, app.server.module(WalletApi.class).coins(me.getString("id")));
    }

    @Test
    public void quickCardShowsTheUserAndOpensTheChat() {
        JSONObject her = her();
        JSONObject me = app.signIn("13900000034", "sex", 1);
        // The card's entity is built from the server's view of her as seen by the signed-in user.
        // It is serialised and then parsed into UserEntity.
        UserEntity user = JSON.parseObject(app.server.view(her, me).toJSONString(), UserEntity.class);
        Navigator.startUserHome(RuntimeEnvironment.getApplication(), user, "FROM_USER_HOME");
        ShowUserActivity card = open(ShowUserActivity.class, nextStarted());
        assertEquals("小红", ((TextView) card.findViewById(R.id.name)).getText().toString());
        // The description embeds her videoValue of 30.
        assertEquals("速配真实视频30钻石/分钟", ((TextView) card.findViewById(R.id.des)).getText().toString());
        assertEquals("杭州", ((TextView) card.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_city).getVisibility());

        card.findViewById(R.id.btn_chat).performClick();
        android.content.Intent chat = nextStarted();
        // The chat is opened as ChatRoomActivity, with the user passed as the "userBean"
        // parcelable.
        assertEquals("com.dorlenia.quelian.ui.ChatRoomActivity", chat.getComponent().getClassName());
        assertEquals(her.getString("id"), ((UserEntity) chat.getParcelableExtra("userBean")).getId());
    }

    @Test
    public void hiddenCityIsLeftOffTheCard() {
        JSONObject her = her();
        // showCity must be set before view() below, since the card is built from that view.
        her.put("showCity", 1);
        JSONObject me = app.signIn("13900000035", "sex", 1);
        UserEntity user = JSON.parseObject(app.server.view(her, me).toJSONString(), UserEntity.class);
        Navigator.startUserHome(RuntimeEnvironment.getApplication(), user, "FROM_USER_HOME");
        ShowUserActivity card = open(ShowUserActivity.class, nextStarted());
        assertEquals(View.GONE, card.findViewById(R.id.tv_city).getVisibility());
    }
}
