/*
 * Tests profile editing on UserSettingActivity against the test server. Values chosen in the
 * settings dialogs, the signature screen, the gallery avatar and the recorded voice signature must
 * reach the server and show again, and direct updateInfo calls check what the server refuses. Each
 * test signs in with a server-side user JSONObject that the server updates in place, so assertions
 * read it directly. openSettings goes through Navigator and builds the screen from the intent it
 * starts; clickRow and subtitles work on the seven-row settings list.
 */
package com.dorlenia.quelian.profile;

import static com.dorlenia.quelian.TestApp.choose;
import static com.dorlenia.quelian.TestApp.dialog;
import static com.dorlenia.quelian.TestApp.grant;
import static com.dorlenia.quelian.TestApp.nextStarted;
import static com.dorlenia.quelian.TestApp.open;
import static com.dorlenia.quelian.TestApp.pick;
import static com.dorlenia.quelian.TestApp.picture;
import static com.dorlenia.quelian.TestApp.reply;
import static com.dorlenia.quelian.TestApp.target;
import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PlainSettingAdapter;
import com.dorlenia.quelian.entity.SettingEntity;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.ChatChooseImageActivity;
import com.dorlenia.quelian.ui.SetSignatureActivity;
import com.dorlenia.quelian.ui.UserSettingActivity;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import router.Navigator;

/** Editing one's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Rule
    public TestApp app = new TestApp();

    static UserSettingActivity openSettings() {
        // Navigator starts the profile screen, and the started intent is then built into a fully
        // set-up UserSettingActivity.
        Navigator.openProfile(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(UserSettingActivity.class, nextStarted()).setup().get();
    }

    /** Scrolls the settings list to the row and clicks it. */
    static void clickRow(UserSettingActivity activity, int position) {
        // Rows are clicked only after all 7 are loaded. Scrolling first lays out the target row,
        // so a view holder exists for it.
        RecyclerView rows = activity.findViewById(R.id.recycclerView);
        until(() -> rows.getAdapter().getItemCount() == 7);
        rows.scrollToPosition(position);
        until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The values the settings rows show, in order. */
    static List<String> subtitles(UserSettingActivity activity) {
        // Reads the adapter's data rather than its views, so rows off screen are included; after
        // the edits below it gives "[晚风, 30, 深圳, , , , ]".
        List<String> out = new ArrayList<>();
        RecyclerView rows = activity.findViewById(R.id.recycclerView);
        for (SettingEntity row : ((PlainSettingAdapter) rows.getAdapter()).getData()) {
            out.add(row.getSubTitle());
        }
        return out;
    }

    @Test
    public void nicknameAndCityAreSavedAndShownAfterReload() {
        // The user signs in with age 24, which the age wheel must show first.
        JSONObject me = app.signIn("13900000001", "sex", 2, "age", 24);
        UserSettingActivity activity = openSettings();

        clickRow(activity, 0);
        DialogFragment nickname = dialog(activity, "SetProfileNameDialogFragment");
        EditText input = nickname.getDialog().findViewById(R.id.nicknameInput);
        // A nickname of only spaces is refused with a toast; "晚风" is then saved as the user's
        // userNickname.
        input.setText("   ");
        nickname.getDialog().findViewById(R.id.confirmTv).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        input.setText("晚风");
        nickname.getDialog().findViewById(R.id.confirmTv).performClick();
        until(() -> "晚风".equals(me.getString("userNickname")));

        clickRow(activity, 1);
        DialogFragment age = dialog(activity, "SetProfileDialogFragment1");
        // The wheel starts at 24, and position 12 gives 30, so its list starts at 18 (18 + 12 =
        // 30), the server's lower age bound.
        WheelView<?> ages = age.getDialog().findViewById(R.id.wheelview);
        until(() -> "24".equals(String.valueOf(ages.getSelectedItemData())));
        ages.setSelectedItemPosition(12);
        age.getDialog().findViewById(R.id.confirmTv).performClick();
        until(() -> me.getIntValue("age") == 30);

        clickRow(activity, 2);
        DialogFragment city = dialog(activity, "SetProfileDialogFragment2");
        OptionsPickerView<?> picker = city.getDialog().findViewById(R.id.picker);
        until(() -> picker.getOpt1SelectedData() != null);
        // In the picker's data, option 1 position 2 is 广东 and option 2 position 1 is 深圳; both city
        // and province are saved.
        picker.setOpt1SelectedPosition(2);
        picker.setOpt2SelectedPosition(1);
        city.getDialog().findViewById(R.id.confirmTv).performClick();
        until(() -> "深圳".equals(me.getString("city")));
        assertEquals("广东", me.getString("province"));

        // A newly opened settings screen loads from the server. It shows the saved nickname, age
        // and city in the first three rows and empty values in the other four.
        UserSettingActivity reopened = openSettings();
        until(() -> subtitles(reopened).contains("晚风"));
        assertEquals("[晚风, 30, 深圳, , , , ]", subtitles(reopened).toString());
    }

    @Test
    public void signatureEditedOnItsScreenIsSavedAndShown() {
        JSONObject me = app.signIn("13900000002", "sex", 1, "signature", "旧签名");
        UserSettingActivity settings = openSettings();
        // The signature row starts SetSignatureActivity; the request intent is kept so the result
        // can be delivered back.
        settings.findViewById(R.id.signature_row).performClick();
        Intent request = nextStarted();
        SetSignatureActivity edit = open(SetSignatureActivity.class, target(request));
        assertEquals("旧签名", ((EditText) edit.findViewById(R.id.et_key)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_key)).setText("  喜欢旅行 ");
        // The text is saved trimmed: "  喜欢旅行 " becomes "喜欢旅行".
        edit.findViewById(R.id.tv_confirm).performClick();
        until(edit::isFinishing);
        assertEquals("喜欢旅行", me.getString("signature"));

        // Passing back the edit screen's result code and intent updates tv_sign.
        shadowOf(settings).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TextView shown = settings.findViewById(R.id.tv_sign);
        until(() -> "喜欢旅行".equals(shown.getText().toString()));
    }

    @Test
    public void avatarPickedFromGalleryIsUploadedAndSaved() throws Exception {
        JSONObject me = app.signIn("13900000003", "sex", 1);
        UserSettingActivity settings = openSettings();
        // The avatar opens a chooser; after "从相册选择" and permissions, the chat image chooser
        // returns a blue picture. It is uploaded, and the saved avatar URL under /files/image/
        // holds the picture's exact bytes.
        settings.findViewById(R.id.avatar).performClick();
        choose("从相册选择");
        grant(settings);
        File photo = picture("avatar.png", Color.BLUE);
        pick(settings, ChatChooseImageActivity.class, photo);

        until(() -> me.getString("avatar").startsWith(app.server.url() + "/files/image/"));
        String key = me.getString("avatar").substring((app.server.url() + "/files/").length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), app.server.file(key));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordedVoiceSignatureIsUploadedAndShownAsUploaded() throws Exception {
        JSONObject me = app.signIn("13900000004", "sex", 2);
        UserSettingActivity settings = openSettings();
        settings.findViewById(R.id.voice_row).performClick();
        // The dialog is first opened only to be captured as an image and closed; the second
        // opening records.
        DialogFragment closed = dialog(settings, "VoiceSignatureDialog");
        TestApp.screenshot(closed.getDialog().getWindow().getDecorView(), "voice-signature-dialog");
        // 播放 shows once there is a recording to play.
        assertFalse(closed.getDialog().findViewById(R.id.play).isShown());
        // 关闭 closes the dialog.
        closed.getDialog().findViewById(R.id.close).performClick();
        until(() -> settings.getSupportFragmentManager().findFragmentByTag("VoiceSignatureDialog") == null);

        settings.findViewById(R.id.voice_row).performClick();
        DialogFragment voice = dialog(settings, "VoiceSignatureDialog");
        // A long click on picker_btn starts recording. Advancing the main looper by 2 s leaves the
        // recording too short for ok.
        voice.getDialog().findViewById(R.id.picker_btn).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 确定 submits as 提交 does: too short yet.
        voice.getDialog().findViewById(R.id.ok).performClick();
        assertEquals("录音时间不能少于3秒", ShadowToast.getTextOfLatestToast());
        // Two more seconds make 4 s, past the 3 s minimum, so stop and submit upload an audio
        // file; its URL is saved, and the row shows "已上传".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        voice.getDialog().findViewById(R.id.stop).performClick();
        voice.getDialog().findViewById(R.id.submit).performClick();

        until(() -> !me.getString("voiceSignature").isEmpty());
        assertTrue(me.getString("voiceSignature").startsWith(app.server.url() + "/files/audio/"));
        TextView status = settings.findViewById(R.id.voice_status_tv);
        until(() -> "已上传".equals(status.getText().toString()));
    }

    @Test
    public void voiceSignatureSubmittedWhileRecordingIsUploadedFinished() throws Exception {
        JSONObject me = app.signIn("13900000006", "sex", 2);
        UserSettingActivity settings = openSettings();
        settings.findViewById(R.id.voice_row).performClick();
        DialogFragment voice = dialog(settings, "VoiceSignatureDialog");
        // Here submit is pressed 4 s into a recording, without pressing stop first.
        voice.getDialog().findViewById(R.id.picker_btn).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        voice.getDialog().findViewById(R.id.submit).performClick();

        until(() -> !me.getString("voiceSignature").isEmpty());
        byte[] wav = app.server.file(me.getString("voiceSignature").substring((app.server.url() + "/files/").length()));
        // A finished recording's header gives its size: the file's length less 8.
        assertEquals(wav.length - 8, ByteBuffer.wrap(wav, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
    }

    /** The server's answer to a profile update. */
    static String update(Object... fields) {
        // Builds the update body from key, value pairs, e.g. update("age", "16") sends {age:
        // "16"}. A trailing key without a value is dropped by the i + 1 < length bound. reply runs
        // updateInfo and returns the server's message.
        JSONObject body = new JSONObject();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        return reply(cb -> HttpUtils.updateInfo(body, cb));
    }

    @Test
    public void serverRefusesProfileValuesThePickersDoNotOffer() {
        JSONObject me = app.signIn("13900000005", "sex", 2, "age", 30, "city", "杭州", "province", "浙江");
        // Each refusal names the rule broken: a blank nickname, age outside 18–120, height outside
        // 140–200, a city not in the given province, an occupation or marriage value not offered,
        // a change of sex, or an avatar URL not on this server.
        assertEquals("昵称不能为空", update("user_nickname", "  "));
        assertEquals("年龄需在18到120之间", update("age", "16"));
        assertEquals("身高需在140到200之间", update("height", "230"));
        assertEquals("请选择城市", update("province", "广东", "city", "杭州"));
        assertEquals("请选择职业", update("occupation", "金融-程序员"));
        assertEquals("请选择感情状态", update("marriage", "其他"));
        assertEquals("性别设置后不能修改", update("sex", 1));
        assertEquals("文件未上传", update("avatar", "http://elsewhere.example/a.png"));
        // One bad field refuses the whole update.
        assertEquals("年龄需在18到120之间", update("userNickname", "新名字", "age", "200"));
        // After the refused update both fields keep their old values: the default nickname, "用户"
        // plus the id, and age 30.
        assertEquals("用户" + me.getString("id"), me.getString("userNickname"));
        assertEquals(30, me.getIntValue("age"));
        // Valid occupation, marriage and weight values sent together are accepted and stored.
        assertEquals("修改成功", update("occupation", "金融-会计", "marriage", "未婚", "weight", "70"));
        assertEquals("金融-会计", me.getString("occupation"));
    }
}
