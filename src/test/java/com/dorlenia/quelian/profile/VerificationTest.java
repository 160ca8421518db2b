/*
 * Exercises the identity-verification screens. These are the AuthActivity hub with its two rows
 * for real name and selfie, the real-name forms CardActivity and CardIdActivity, the ID-card
 * camera CameraActivity3, Face2Activity, and the matchmaker application. Tests seed or read
 * records in the server's ProfileApi module (realNames, selfies, faceSessions, matchmakers) and
 * drive the screens. Results travel between activities by hand through receiveResult or
 * callOnActivityResult. Camera launches are answered by copying a prepared picture to the output
 * address the capture intent names, using shoot and fileOf. Review outcomes are set directly on
 * the server module, and the hub is then reopened to read its row states.
 */
package com.dorlenia.quelian.profile;

import static com.dorlenia.quelian.TestApp.choose;
import static com.dorlenia.quelian.TestApp.grant;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.pick;
import static com.dorlenia.quelian.TestApp.picture;
import static com.dorlenia.quelian.TestApp.shareSessionFiles;
import static com.dorlenia.quelian.TestApp.target;
import static com.dorlenia.quelian.TestApp.toast;
import static com.dorlenia.quelian.TestApp.type;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.card.CameraActivity3;
import com.dorlenia.quelian.ui.ApplyingMatchmakerActivity;
import com.dorlenia.quelian.ui.AuthActivity;
import com.dorlenia.quelian.ui.AuthPicActivity;
import com.dorlenia.quelian.ui.CardActivity;
import com.dorlenia.quelian.ui.CardIdActivity;
import com.dorlenia.quelian.ui.ChatChooseImageActivity;
import com.dorlenia.quelian.ui.Face2Activity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.StandardCopyOption;
import java.nio.file.Files;

import router.Navigator;
import server.ProfileApi;

/** Verification hub, real-name form, ID-card photos, face, selfie, matchmaker. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    /**
     * This is the ID number the tests submit and the server accepts. The first submission in the
     * real-name test uses a number that differs only in the last character and is refused.
     */
    static final String ID = "11010519491231002X";

    @Rule
    public TestApp app = new TestApp();

    ProfileApi profiles() {
        return app.server.module(ProfileApi.class);
    }

    /** The state each row of the hub shows, once loaded. */
    static String states(AuthActivity hub) {
        // The hub's CommonRefreshView wraps the list, and its RecyclerView holds one row per
        // verification kind.
        RecyclerView rows = ((com.dorlenia.quelian.custom.CommonRefreshView) hub.findViewById(R.id.refreshView)).getRecyclerView();
        // Both rows must be bound, so the text list always holds two title and state pairs in row
        // order.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        // The List.toString form, such as "[实名认证, 未认证, 真人认证, 未认证]", is compared as a whole string
        // by the callers.
        return TestApp.texts(rows).toString();
    }

    /** The file behind one of the app's FileProvider addresses (roots of xml/file_paths). */
    static File fileOf(Uri uri) {
        // The first path segment names the root. "files" maps to the files dir, "cache" to the
        // cache dir, and anything else to external storage.
        String root = uri.getPathSegments().get(0);
        File dir = root.equals("files") ? RuntimeEnvironment.getApplication().getFilesDir()
                : root.equals("cache") ? RuntimeEnvironment.getApplication().getCacheDir()
                : Environment.getExternalStorageDirectory();
        // Drops the leading slash, the root name and the slash after it. For "/cache/img/a.jpg",
        // root "cache" has length 5, so substring(7) yields "img/a.jpg" under the cache dir.
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }

    /** Takes a picture where the camera intent asked for it. */
    public static void shoot(Intent camera, File picture) throws Exception {
        // Fails at once if the screen launched something other than an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // REPLACE_EXISTING still writes the picture when the screen created its output file in
        // advance.
        Files.copy(picture.toPath(), fileOf(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void realNameFormFromTheHubIsSubmittedForReview() throws Exception {
        JSONObject me = app.signIn("13900000021", "sex", 2);
        Navigator.openRealName(RuntimeEnvironment.getApplication());
        AuthActivity hub = open(AuthActivity.class, nextStarted());
        // A freshly signed-in account shows both rows as 未认证.
        assertEquals("[实名认证, 未认证, 真人认证, 未认证]", states(hub));
        RecyclerView rows = ((com.dorlenia.quelian.custom.CommonRefreshView) hub.findViewById(R.id.refreshView)).getRecyclerView();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent form = nextStarted();
        // The default of 0 makes a missing extra fail, since the row must pass -1.
        assertEquals(-1, form.getIntExtra("type", 0));

        CardActivity card = open(CardActivity.class, form);
        type(card, R.id.name_edit, "张三");
        // This number is refused with a toast, and the form stays open.
        type(card, R.id.id_card_edit, "110105194912310021");
        card.findViewById(R.id.submit_button).performClick();
        toast("请输入正确的身份证号");
        assertFalse(card.isFinishing());
        type(card, R.id.id_card_edit, ID);
        card.findViewById(R.id.submit_button).performClick();
        until(card::isFinishing);
        // The submitted record is stored with status 0, which the hub later shows as 审核中.
        assertEquals(0, profiles().realNames.get(me.getString("id")).getIntValue("status"));

        // Back on the hub, which reloads its rows.
        shadowOf(hub).receiveResult(form, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        until(() -> states(hub).equals("[实名认证, 审核中, 真人认证, 未认证]"));
        TestApp.screenshot(hub.getWindow().getDecorView(), "verification-hub-under-review");
    }

    @Test
    public void aPullOnTheHubEndsWhenTheServerFails() {
        app.signIn("13900000024", "sex", 1);
        // The server breaks while answering (HTTP 500).
        app.server.service("Auth.getAuth", req -> new Object() {
            public String getStatus() {
                throw new IllegalStateException("数据库不可用");
            }
        });
        AuthActivity hub = open(AuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        SmartRefreshLayout pull = (SmartRefreshLayout) ((ViewGroup) hub.findViewById(R.id.refreshView)).getChildAt(0);
        // autoRefresh starts a pull without touch events. The test passes only if the state
        // reaches Refreshing and then returns to None, so a failed load still ends the pull.
        pull.autoRefresh();
        until(() -> pull.getState() == RefreshState.Refreshing);
        until(() -> pull.getState() == RefreshState.None);
    }

    @Test
    public void verifiedRowIgnoresTapsAndReviewGatesResubmitting() {
        JSONObject me = app.signIn("13900000022", "sex", 1);
        // Type -1 opens a blank form, matching what the hub's unverified row passes.
        CardActivity card = open(CardActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("type", -1));
        type(card, R.id.name_edit, "李四");
        type(card, R.id.id_card_edit, ID);
        card.findViewById(R.id.submit_button).performClick();
        until(card::isFinishing);

        // Under review: the stored details are shown locked, and sending again is refused.
        CardActivity again = open(CardActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("type", 0));
        EditText name = again.findViewById(R.id.name_edit);
        until(() -> "李四".equals(name.getText().toString()));
        // A field that is not focusable cannot be edited, which is how the lock is checked.
        assertFalse(name.isFocusable());
        again.findViewById(R.id.submit_button).performClick();
        toast("正在审核中");

        // Approval updates the same object signIn returned, so the next assertion reads isAuth
        // from me directly.
        profiles().reviewRealName(me.getString("id"), true);
        assertEquals(1, me.getIntValue("isAuth"));
        Navigator.openRealName(RuntimeEnvironment.getApplication());
        AuthActivity hub = open(AuthActivity.class, nextStarted());
        assertEquals("[实名认证, 已认证, 真人认证, 未认证]", states(hub));
        RecyclerView rows = ((com.dorlenia.quelian.custom.CommonRefreshView) hub.findViewById(R.id.refreshView)).getRecyclerView();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a verified row starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void idCardPhotosAreUploadedReadAndSubmitted() throws Exception {
        JSONObject me = app.signIn("13900000023", "sex", 2);
        File front = picture("front.png", Color.CYAN);
        JSONObject rejected = new JSONObject();
        rejected.put("name", "王五");
        rejected.put("cerNo", ID);
        // The rejected record gets a front picture with the same bytes under another file name, an
        // empty back and status 2.
        rejected.put("cardFont", app.server.putFile("image/old-front.png", Files.readAllBytes(front.toPath())));
        rejected.put("cardBack", "");
        rejected.put("status", 2);
        profiles().realNames.put(me.getString("id"), rejected);
        shareSessionFiles();

        // Type 2 opens the form on the rejected record, and the awaited name shows it was loaded.
        CardIdActivity card = open(CardIdActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardIdActivity.class).putExtra("type", 2));
        EditText name = card.findViewById(R.id.name);
        until(() -> "王五".equals(name.getText().toString()));
        // Clearing both fields means the later wait can only pass if the front-card reading
        // refills them.
        type(card, R.id.name, "");
        type(card, R.id.idNumber, "");

        // Front: the ID-card camera; the server reads the card it already knows.
        card.findViewById(R.id.frontImg).performClick();
        // The chooser option is picked, then the permission request it raises is granted.
        choose("拍照");
        grant(card);
        Intent cameraScreen = nextStarted();
        // The front side is opened with take_type 1, while the rebuild test below uses 2.
        assertEquals(1, cameraScreen.getIntExtra("take_type", 0));
        CameraActivity3 camera = open(CameraActivity3.class, cameraScreen);
        // Opening the camera screen immediately launches the system capture intent answered below.
        Intent shot = nextStarted();
        shoot(shot, front);
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // After an OK capture the camera screen finishes with result code 17. That code and its
        // result intent are forwarded to the card form.
        assertEquals(17, shadowOf(camera).getResultCode());
        shadowOf(card).receiveResult(cameraScreen, 17, shadowOf(camera).getResultIntent());
        // After the front upload, the server's card reading returns the stored name and ID, which
        // refill the cleared fields.
        until(() -> "王五".equals(name.getText().toString()));
        assertEquals(ID, ((EditText) card.findViewById(R.id.idNumber)).getText().toString());


        // Back: from the gallery (the side is the one last tapped when its picture comes back).
        card.findViewById(R.id.backImg).performClick();
        choose("从相册选择");
        grant(card);
        pick(card, ChatChooseImageActivity.class, picture("back.png", Color.MAGENTA));
        // The back upload changes no visible text, so the private backImageUrl field is read by
        // reflection until it is non-empty.
        Field back = CardIdActivity.class.getDeclaredField("backImageUrl");
        back.setAccessible(true);
        until(() -> {
            try {
                return !TextUtils.isEmpty((String) back.get(card));
            } catch (IllegalAccessException e) {
                // A reflection failure fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        });
        card.findViewById(R.id.submit).performClick();
        until(card::isFinishing);
        JSONObject record = profiles().realNames.get(me.getString("id"));
        assertEquals(0, record.getIntValue("status"));
        assertEquals("王五", record.getString("name"));
        // The back picture must be a fresh upload stored under the test server's /files/image/
        // path.
        assertTrue(record.getString("cardBack").startsWith(app.server.url() + "/files/image/"));
        // The front address must differ from the rejected record's, proving the new front replaced
        // it.
        assertFalse(record.getString("cardFont").equals(rejected.getString("cardFont")));
    }

    @Test
    public void idCardCameraKeepsItsPictureWhenRebuilt() throws Exception {
        app.signIn("13900000028", "sex", 2);
        shareSessionFiles();
        ActivityController<CameraActivity3> camera = Robolectric.buildActivity(CameraActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity3.class).putExtra("take_type", 2)).setup();
        Intent shot = nextStarted();
        shoot(shot, picture("back.png", Color.MAGENTA));
        // The screen is rebuilt (turned, or its process ended) while the camera app is open.
        camera.recreate();
        // The rebuilt screen must not launch the camera a second time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Request code 1 with RESULT_OK is delivered to the rebuilt screen, which still finishes
        // with code 17.
        shadowOf(camera.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(17, shadowOf(camera.get()).getResultCode());
    }

    @Test
    public void faceVerificationNeedsTheRealNameAndIsNotPassedWithoutAFace() {
        JSONObject me = app.signIn("13900000024", "sex", 1);
        Face2Activity face = open(Face2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Face2Activity.class));
        // The tap is repeated inside until() until the toast appears, so the check does not depend
        // on when the screen's data arrives.
        until(() -> {
            face.findViewById(R.id.btn1).performClick();
            return "请实名认证后进行人脸认证！".equals(ShadowToast.getTextOfLatestToast());
        });

        JSONObject record = new JSONObject();
        record.put("name", "赵六");
        record.put("cerNo", ID);
        record.put("cardFont", "");
        record.put("cardBack", "");
        // Status 1 marks the record approved, with empty card photos.
        record.put("status", 1);
        profiles().realNames.put(me.getString("id"), record);
        Face2Activity verified = open(Face2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Face2Activity.class));
        until(() -> {
            verified.findViewById(R.id.btn1).performClick();
            // Tapping until a face session exists ensures the flow reached the server.
            return !profiles().faceSessions.isEmpty();
        });
        toast("人脸认证未通过");
        // The session carries the name from the approved real-name record.
        assertEquals("赵六", profiles().faceSessions.values().iterator().next().getString("name"));
        assertFalse(verified.isFinishing());
        // A failed face check leaves isReal at 0 and the screen open.
        assertEquals(0, me.getIntValue("isReal"));
    }

    @Test
    public void selfieFromTheHubIsUploadedForReview() throws Exception {
        JSONObject me = app.signIn("13900000025", "sex", 2);
        shareSessionFiles();
        Navigator.openAuth(RuntimeEnvironment.getApplication());
        AuthActivity hub = open(AuthActivity.class, nextStarted());
        // Called only to wait until both rows are bound before tapping row 1.
        states(hub);
        RecyclerView rows = ((com.dorlenia.quelian.custom.CommonRefreshView) hub.findViewById(R.id.refreshView)).getRecyclerView();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Started for the result the hub reloads its rows on.
        assertEquals(1000, shadowOf(hub).getNextStartedActivityForResult().requestCode);
        AuthPicActivity selfie = open(AuthPicActivity.class, nextStarted());

        // A cancelled camera leaves no spinner behind; the next tap takes the photo.
        selfie.findViewById(R.id.take_photo).performClick();
        grant(selfie);
        // Cancelling the camera must not leave any dialog showing.
        shadowOf(selfie).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        selfie.findViewById(R.id.take_photo).performClick();
        grant(selfie);
        Intent camera = nextStarted();
        shoot(target(camera), picture("selfie.png", Color.GRAY));
        shadowOf(selfie).receiveResult(camera, Activity.RESULT_OK, null);
        // A dialog is shown while the selfie uploads, and the screen finishes once the upload
        // completes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(selfie::isFinishing);
        // The selfie screen finishes with result code 1001 and stores the selfie with status 0.
        assertEquals(1001, shadowOf(selfie).getResultCode());
        assertEquals(0, profiles().selfies.get(me.getString("id")).getIntValue("status"));

        // Under review the hub still says 未认证; another selfie is refused and leaves no spinner.
        AuthPicActivity again = open(AuthPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthPicActivity.class));
        again.findViewById(R.id.take_photo).performClick();
        grant(again);
        Intent retake = nextStarted();
        shoot(target(retake), picture("again.png", Color.GRAY));
        shadowOf(again).receiveResult(retake, Activity.RESULT_OK, null);
        // A second selfie under review is refused with this toast, and its dialog is dismissed.
        toast("正在审核中");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));

        profiles().reviewSelfie(me.getString("id"), true);
        Navigator.openAuth(RuntimeEnvironment.getApplication());
        // Approving the selfie turns only the second row to 已认证, while the real-name row stays
        // 未认证.
        assertEquals("[实名认证, 未认证, 真人认证, 已认证]", states(open(AuthActivity.class, nextStarted())));
    }

    @Test
    public void matchmakerApplicationNeedsRealNameFirst() {
        JSONObject me = app.signIn("13900000026", "sex", 2);
        // Built without an intent, so the screen relies only on the signed-in account.
        ApplyingMatchmakerActivity apply = Robolectric.buildActivity(ApplyingMatchmakerActivity.class).setup().get();
        View entry = apply.findViewById(R.id.auth_entry);
        // The entry to verification is shown while the account has no real name.
        until(() -> entry.getVisibility() == View.VISIBLE);
        apply.findViewById(R.id.apply_now).performClick();
        toast("请先完成实名认证");
        entry.performClick();
        // The entry opens the verification hub.
        assertEquals(AuthActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Setting isAuth on the object signIn returned is enough for a newly built screen to treat
        // the account as verified.
        me.put("isAuth", 1);
        ApplyingMatchmakerActivity verified = Robolectric.buildActivity(ApplyingMatchmakerActivity.class).setup().get();
        View gone = verified.findViewById(R.id.auth_entry);
        // With the account verified, the entry is hidden.
        until(() -> gone.getVisibility() == View.GONE);
        verified.findViewById(R.id.apply_now).performClick();
        toast("申请已提交");
        // The application is stored under the user's id. A second tap is then refused with the
        // waiting-for-review toast.
        assertTrue(profiles().matchmakers.containsKey(me.getString("id")));
        verified.findViewById(R.id.apply_now).performClick();
        toast("已提交申请，请等待审核");
    }
}
