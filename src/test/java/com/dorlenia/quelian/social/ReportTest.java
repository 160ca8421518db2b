/*
 * Covers two ways to report on Robolectric against the test server: a report on a user from their
 * page and a complaint from the safety centre. Both pick one of six reasons, add photos from the
 * gallery or through the camera helper, and type a text. Each is submitted once through a failing
 * upload channel, then again with one photo removed. The test then reads the stored report or
 * complaint from SocialApi and uses thumb to fetch each uploaded photo, comparing it byte for byte
 * with the file taken.
 */
package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.choose;
import static com.dorlenia.quelian.TestApp.grant;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.pick;
import static com.dorlenia.quelian.TestApp.picture;
import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.until;
import static com.dorlenia.quelian.TestApp.userPage;
import static com.dorlenia.quelian.social.Steps.menu;
import static com.dorlenia.quelian.social.Steps.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.profile.VerificationTest;
import com.dorlenia.quelian.ui.ImageSelectActivity;
import com.dorlenia.quelian.ui.MyReportActivity;
import com.dorlenia.quelian.ui.ReportActivity;
import com.dorlenia.quelian.ui.SafeActivity;
import com.dorlenia.quelian.ui.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import router.Navigator;
import server.SocialApi;

/** Reporting a user from their page (a reason, a text, photos from the gallery and the camera) and a complaint from the safety centre (with a camera photo). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public TestApp app = new TestApp();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp")
    public void reportWithAReasonAndAPhotoReachesTheServer() throws Exception {
        JSONObject me = app.signIn("13900000331", "sex", 1);
        JSONObject jade = app.user("13900000332", "userNickname", "Jade");
        UserActivity page = userPage(jade);
        page.findViewById(R.id.btn_more).performClick();
        menu("举报");
        ReportActivity report = open(ReportActivity.class, nextStarted());
        // The report screen names the user being reported.
        assertTrue(TestApp.texts(report.getWindow().getDecorView()).contains("Jade"));

        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        // Waits until the reason list holds its six reasons.
        until(() -> reasons.getAdapter() != null && rows(reasons) == 6);
        row(reasons, "诈骗骗钱").performClick();
        RecyclerView photos = report.findViewById(R.id.photo_grid);
        TestApp.addTile(report, photos, 0, "report-empty");
        // rows is called here before children are read, and its count is not used.
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.photoView).performClick();
        // Chooses the gallery; two pictures are then picked in ImageSelectActivity.
        choose("从相册选择");
        grant(report);
        File photo = picture("proof.png", Color.BLUE);
        pick(report, ImageSelectActivity.class, photo, picture("other.png", Color.GREEN));
        // Two photos plus the add tile make three items.
        assertEquals(3, photos.getAdapter().getItemCount());
        // Tapping a photo drops the add tile from the list; the tile still on screen opens the chooser.
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.photoView).performClick();
        // The camera adds a third photo from the add tile at position 2, making four items with
        // the tile.
        File shot = camera(report, photos, 2, "shot.png");
        assertEquals(4, photos.getAdapter().getItemCount());
        TestApp.addTile(report, photos, 3, "report-photos");
        ((EditText) report.findViewById(R.id.description_input)).setText("要钱");
        // The first submit meets a server error; the user drops the second photo and sends again.
        app.uploadChannelFails(() -> report.findViewById(R.id.report_submit).performClick());
        // Deletes the photo at position 1, other.png, so the report carries proof.png and the
        // camera shot.
        photos.getChildAt(1).findViewById(R.id.deleteButton).performClick();
        report.findViewById(R.id.report_submit).performClick();

        toast("举报已提交");
        assertTrue(report.isFinishing());
        List<JSONObject> reports = app.server.module(SocialApi.class).reports;
        assertEquals(1, reports.size());
        JSONObject sent = reports.get(0);
        assertEquals(me.getString("id"), sent.getString("uid"));
        assertEquals(jade.getString("id"), sent.getString("touid"));
        // The content is the reason and the typed text joined by a space.
        assertEquals("诈骗骗钱 要钱", sent.getString("content"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), thumb(sent.getJSONArray("thumbs").getString(0)));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), thumb(sent.getJSONArray("thumbs").getString(1)));
        // Only the two kept photos reached the server, in screen order.
        assertEquals(2, sent.getJSONArray("thumbs").size());
    }

    byte[] thumb(String url) {
        // Strips the server's base url and /files/ from the photo url and reads that stored file,
        // so base/files/abc gives abc.
        return app.server.file(url.substring((app.server.url() + "/files/").length()));
    }

    /** Taps the add tile at the position, takes a picture with the camera, and returns it. */
    static File camera(Activity screen, RecyclerView photos, int tile, String name) throws Exception {
        TestApp.shareSessionFiles();
        rows(photos);
        // Taps the add tile at the given position, which follows any photos already added.
        photos.getChildAt(tile).findViewById(R.id.photoView).performClick();
        choose("拍照");
        grant(screen);
        Intent camera = nextStarted();
        // Makes a red picture and writes it to the output the camera intent names.
        File shot = picture(name, Color.RED);
        VerificationTest.shoot(TestApp.target(camera), shot);
        // The result carries no data, so the picture reaches the screen only through the file
        // written for the intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return shot;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp")
    public void complaintFromTheSafetyCentreReachesTheServer() throws Exception {
        JSONObject me = app.signIn("13900000341", "sex", 2);
        Navigator.openSafeCenter(RuntimeEnvironment.getApplication());
        SafeActivity safe = open(SafeActivity.class, nextStarted());
        row(safe.getWindow().getDecorView(), "投诉举报").performClick();
        MyReportActivity complaint = open(MyReportActivity.class, nextStarted());

        RecyclerView reasons = complaint.findViewById(R.id.recyclerView);
        // The complaint screen also offers six reasons.
        until(() -> reasons.getAdapter() != null && rows(reasons) == 6);
        row(reasons, "广告骚扰").performClick();
        RecyclerView photos = complaint.findViewById(R.id.rv_img);
        TestApp.addTile(complaint, photos, 0, "complaint-empty");
        // The first shot comes from the add tile at position 0, since no photos exist yet.
        File shot = camera(complaint, photos, 0, "ad.png");
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.photoView).performClick();
        // The second shot comes from the add tile, now at position 1.
        camera(complaint, photos, 1, "ad2.png");
        TestApp.addTile(complaint, photos, 2, "complaint-photos");
        ((EditText) complaint.findViewById(R.id.edt_content)).setText("群发广告");
        app.uploadChannelFails(() -> complaint.findViewById(R.id.btn_report).performClick());
        // Drops the second shot before sending again, leaving only the first.
        photos.getChildAt(1).findViewById(R.id.deleteButton).performClick();
        complaint.findViewById(R.id.btn_report).performClick();

        toast("举报成功");
        assertTrue(complaint.isFinishing());
        List<JSONObject> complaints = app.server.module(SocialApi.class).complaints;
        assertEquals(1, complaints.size());
        assertEquals(me.getString("id"), complaints.get(0).getString("uid"));
        // A complaint keeps the reason as its title and the text as its content, unlike the
        // report's joined content.
        assertEquals("广告骚扰", complaints.get(0).getString("title"));
        assertEquals("群发广告", complaints.get(0).getString("content"));
        // A new complaint is stored with status 0.
        assertEquals(0, complaints.get(0).getIntValue("status"));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), thumb(complaints.get(0).getJSONArray("images").getString(0)));
        assertEquals(1, complaints.get(0).getJSONArray("images").size());
    }
}
