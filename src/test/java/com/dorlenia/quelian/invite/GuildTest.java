/*
 * Exercises the guild application screen against the test server's InviteApi module. open starts
 * AddTradeUnionActivity and waits until the expected status title is on screen. The first two
 * tests pick a photo from the gallery or the camera, fill the form and tap apply. A forced upload
 * failure is followed by a second tap, and then the stored application is checked for pending
 * status and for the uploaded bytes. The last test calls HttpUtils.teamApply directly to walk
 * through the server's status replies and a refused-then-reapplied application.
 */
package com.dorlenia.quelian.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.profile.VerificationTest;
import com.dorlenia.quelian.ui.AddTradeUnionActivity;
import com.dorlenia.quelian.ui.ImageSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.Arrays;

import server.InviteApi;

/** A guild application with a photo (gallery or camera, the last one picked) goes pending; the statuses it shows, the fields it needs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class GuildTest {
    @Rule
    public TestApp app = new TestApp();

    /** The guild screen (nothing in the app starts it), once its status has arrived. */
    private static AddTradeUnionActivity open(String title) {
        // Waits on the title text rather than on creation, because the title comes from the status
        // reply: "申请公会" for a user with no application, "审核中" for a pending one.
        AddTradeUnionActivity screen = Robolectric.buildActivity(AddTradeUnionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTradeUnionActivity.class)).setup().get();
        TestApp.until(() -> TestApp.texts(screen.getWindow().getDecorView()).contains(title));
        return screen;
    }

    @Test
    public void applicationWithAPhotoGoesPending() throws Exception {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        AddTradeUnionActivity screen = open("申请公会");
        // The gallery path takes three steps: choose the menu option, grant the permission prompt,
        // then return the file from ImageSelectActivity.
        screen.findViewById(R.id.photo).performClick();
        TestApp.choose("从相册选择");
        TestApp.grant(screen);
        java.io.File photo = TestApp.picture("guild.png", Color.RED);
        TestApp.pick(screen, ImageSelectActivity.class, photo);

        TestApp.type(screen, R.id.contact_name, "张三");
        TestApp.type(screen, R.id.contact_phone, "13800000009");
        screen.findViewById(R.id.apply).performClick();
        // With the contact fields filled but no team name, apply is refused and the screen stays
        // open.
        TestApp.toast("请填写公会名称");
        assertFalse(screen.isFinishing());

        TestApp.type(screen, R.id.team_name, "星光公会");
        // A three-digit phone number fails the format check even though every other field is now
        // filled.
        TestApp.type(screen, R.id.contact_phone, "138");
        screen.findViewById(R.id.apply).performClick();
        TestApp.toast("请填写正确的手机号");
        // A second photo is picked after the first. The final byte comparison uses this green
        // picture, so the last pick is the one that gets uploaded.
        screen.findViewById(R.id.photo).performClick();
        TestApp.choose("从相册选择");
        TestApp.grant(screen);
        photo = TestApp.picture("guild-2.png", Color.GREEN);
        TestApp.pick(screen, ImageSelectActivity.class, photo);
        TestApp.type(screen, R.id.contact_phone, "13800000009");
        // uploadChannelFails makes the upload inside this tap fail, so the tap on the next line
        // must succeed on its own.
        app.uploadChannelFails(() -> screen.findViewById(R.id.apply).performClick());
        screen.findViewById(R.id.apply).performClick();
        TestApp.toast("申请已提交");
        assertTrue(screen.isFinishing());
        JSONObject application = app.server.module(InviteApi.class).guilds.get(me.getString("id"));
        assertEquals(0, application.getIntValue("status"));
        assertEquals("星光公会", application.getString("name"));
        // The thumb is a URL under the server's /files/ path; removing that prefix leaves the key
        // used to read the stored bytes.
        String key = application.getString("thumb").substring((app.server.url() + "/files/").length());
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), app.server.file(key)));

        // Opened again, the screen shows the pending title and hides the apply form.
        AddTradeUnionActivity again = open("审核中");
        assertEquals(View.GONE, again.findViewById(R.id.apply_layout).getVisibility());
    }

    @Test
    public void aCameraPhotoIsKeptAndSubmitted() throws Exception {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        TestApp.shareSessionFiles();
        AddTradeUnionActivity screen = open("申请公会");
        screen.findViewById(R.id.photo).performClick();
        TestApp.choose("拍照");
        TestApp.grant(screen);
        // The camera intent names the file it writes to. The test fills that file with a picture
        // and returns RESULT_OK with null data, so the screen must read the photo from the file it
        // named.
        Intent camera = TestApp.nextStarted();
        java.io.File photo = TestApp.picture("guild-camera.png", Color.BLUE);
        VerificationTest.shoot(TestApp.target(camera), photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        TestApp.type(screen, R.id.team_name, "星光公会");
        TestApp.type(screen, R.id.contact_name, "张三");
        TestApp.type(screen, R.id.contact_phone, "13800000009");
        app.uploadChannelFails(() -> screen.findViewById(R.id.apply).performClick());
        screen.findViewById(R.id.apply).performClick();
        TestApp.toast("申请已提交");
        String thumb = app.server.module(InviteApi.class).guilds.get(me.getString("id")).getString("thumb");
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), app.server.file(thumb.substring((app.server.url() + "/files/").length()))));
    }

    @Test
    public void refusedApplicationsShowTheReasonAndMayBeMadeAgain() {
        JSONObject me = app.signIn("13800000001", "sex", 1);
        // Puts bytes at guild/1.png so that the thumb URL passed to teamApply points at an
        // existing file.
        app.server.putFile("guild/1.png", new byte[]{1});
        String thumb = app.server.url() + "/files/guild/1.png";
        // Replies in order: the short phone number is rejected, the first valid application is
        // accepted, and a repeat while it is pending is refused.
        assertEquals("请填写正确的手机号", TestApp.reply(cb -> HttpUtils.teamApply("星光公会", "张三", "138", "", "", thumb, cb)));
        assertEquals("申请已提交", TestApp.reply(cb -> HttpUtils.teamApply("星光公会", "张三", "13800000009", "", "", thumb, cb)));
        assertEquals("申请审核中", TestApp.reply(cb -> HttpUtils.teamApply("星光公会", "张三", "13800000009", "", "", thumb, cb)));

        JSONObject application = app.server.module(InviteApi.class).guilds.get(me.getString("id"));
        // Status 2 plus a reason on the stored record makes it a refused application. The screen
        // then shows the reason in its title and shows the form again.
        application.put("status", 2);
        application.put("reason", "资料不全");
        AddTradeUnionActivity screen = open("审核未通过:资料不全");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.apply_layout).getVisibility());
        assertEquals("申请已提交", TestApp.reply(cb -> HttpUtils.teamApply("星光公会", "张三", "13800000009", "", "", thumb, cb)));
        // Reapplying after a refusal puts the record back to status 0.
        assertEquals(0, app.server.module(InviteApi.class).guilds.get(me.getString("id")).getIntValue("status"));
    }
}
