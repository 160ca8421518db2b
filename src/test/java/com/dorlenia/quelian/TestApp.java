package com.dorlenia.quelian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.base.ProcessActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.ui.ImageSelectActivity;
import com.dorlenia.quelian.ui.SettingActivity;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.views.holder.main.MineHolder;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.session.UserSession;
import router.Navigator;
import server.AppServer;
import server.CommonApi;
import server.Reply;

/**
 * Starts the server replacement at the app's SERVER_HOST for each test, clears the app's
 * singletons left by the test before, and offers the steps the tests share.
 */
public class TestApp extends ExternalResource {
    public AppServer server;

    @Override
    protected void before() throws Throwable {
        for (String[] field : new String[][]{
                {"app.session.UserSession", "instance"},
                {"app.util2.SharedPrefs", "instance"},
                {"app.chat.ChatManager", "instance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"app.util2.ToastUtils", "lastToastText"},
                {"driver.DriverManager", "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        for (String name : new String[]{"app.call.RongIMManager", "app.call.CallReceiver"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            java.lang.reflect.Constructor<?> fresh = Class.forName(name).getDeclaredConstructor();
            fresh.setAccessible(true);
            f.set(null, fresh.newInstance());
        }
        Field clicked = Class.forName("app.util2.ClickThrottle").getDeclaredField("lastClickTime");
        clicked.setAccessible(true);
        clicked.set(null, 0L);
        io.rong.imlib.RongIMClient.getInstance().logout();
        // A fresh default EventBus: screens of earlier tests stay subscribed to the old one.
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field stack = Class.forName("app.util2.ActivityStack").getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        Field pushed = Class.forName("push.register.PushRegistrar").getDeclaredField("lastRegisterTime");
        pushed.setAccessible(true);
        pushed.set(null, 0L);
        // What the manifest's UtilsFileProvider does on a device (Robolectric creates no providers).
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        com.tencent.imsdk.v2.V2TIMManager.getInstance().unInitSDK();
        // Other test runs on this machine use the same port: wait for it to be free.
        long deadline = System.currentTimeMillis() + 300_000;
        while (server == null) {
            try {
                server = AppServer.start(Uri.parse(serverHost()).getPort());
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The SERVER_HOST meta-data of the app's manifest. */
    static String serverHost() throws PackageManager.NameNotFoundException {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData.getString("SERVER_HOST");
    }

    /** A new account on the server with the given profile fields. */
    public JSONObject user(String mobile, Object... fields) {
        JSONObject user = server.users.create(mobile, "123456");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            user.put((String) fields[i], fields[i + 1]);
        }
        return user;
    }

    /** A new account on the server with the given profile fields, signed in on the device. */
    public JSONObject signIn(String mobile, Object... fields) {
        JSONObject user = user(mobile, fields);
        signIn(user);
        return user;
    }

    /** Signs the account in on the device, as a login leaves it. */
    public void signIn(JSONObject user) {
        server.users.signIn(user);
        JSONObject saved = server.view(user, user);
        saved.put("token", user.getString("token"));
        saved.put("userSign", user.getString("userSign"));
        UserSession.getInstance().saveUser(JSON.parseObject(saved.toJSONString(), UserEntity.class));
    }

    /** A request from another device, signed in as the user; the server must take it. */
    public void post(JSONObject user, String path, JSONObject body) throws Exception {
        String token = server.users.signIn(user);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/appapi" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    /** The message the server answers one of the app's requests with (success or error). */
    public static String reply(Consumer<HttpEntityCallBack<BaseEntity<EmptyEntity>>> request) {
        String[] msg = new String[1];
        request.accept(new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> entity, String text) {
                msg[0] = text;
            }

            @Override
            public void onError(int code, String text) {
                super.onError(code, text);
                msg[0] = text;
            }
        });
        until(() -> msg[0] != null);
        return msg[0];
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the screen the intent names (checking it names that screen). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What tapping the app's icon starts: the manifest's launch activity. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The screen a started intent opens: ProcessActivity hands an "intent" request on to its target. */
    public static Intent target(Intent started) {
        return "intent".equals(started.getStringExtra("type")) ? started.getParcelableExtra("intent") : started;
    }

    /** The user grants what the permission screen the activity started asks for; its answer goes back. */
    public static void grant(Activity activity) {
        Intent request = nextStarted();
        assertEquals(ProcessActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("permission", request.getStringExtra("type"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.getStringArrayExtra("permission"));
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, request).setup().get();
        shadowOf(activity).receiveResult(request, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
    }

    /** The picture chooser the activity started answers with the pictures, as that chooser does. */
    public static void pick(Activity activity, Class<? extends Activity> chooser, File... pictures) {
        Intent request = nextStarted();
        assertEquals(chooser.getName(), target(request).getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getAbsolutePath());
        }
        Intent data = chooser == ImageSelectActivity.class ? new Intent().putExtra("selectedImagePath", paths)
                : new Intent().putExtra("selectedImagePath", paths.get(0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** The upload channel answers with an error while the step (a submit) runs; its spinner goes, and the channel works again. */
    public void uploadChannelFails(Runnable step) {
        server.service("Upload.getCosInfo", req -> {
            throw Reply.error(1, "上传通道繁忙");
        });
        step.run();
        toast("上传通道繁忙");
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        server.module(CommonApi.class).register(server);
    }

    /** Picks the item with the text in the option list on screen. */
    public static void choose(String item) {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Waits for the toast to show the text. */
    public static void toast(String expected) {
        try {
            until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The shown dialog fragment with the tag, waiting for it. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        until(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getDialog() != null);
        return dialog[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown text view under root that reads the text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) under root showing the text, waiting for it. */
    public static View row(View root, String text) {
        View[] found = new View[1];
        until(() -> (found[0] = row(root, text, null)) != null);
        return found[0];
    }

    private static View row(View view, String text, View row) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && row != null && text.contentEquals(((TextView) view).getText())) {
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = row(child, text, view instanceof RecyclerView ? child : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The first list in the view tree. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The mine page as MainActivity builds and shows it. */
    public static View minePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        MineHolder mine = new MineHolder(host, page);
        mine.addToParent();
        mine.init();
        mine.refreshData();
        return page;
    }

    /** Clicks an entry of the mine page (a view id, or the grid entry with the title) and returns the screen it starts. */
    public static Intent fromMine(Object entry) {
        View page = minePage();
        (entry instanceof Integer ? page.findViewById((Integer) entry) : row(page, (String) entry)).performClick();
        return nextStarted();
    }

    /** Opens the settings screen as the app does, clicks the row with the title and returns the screen it starts. */
    public static Intent fromSettings(String title) {
        Navigator.openSettings(RuntimeEnvironment.getApplication());
        row(open(SettingActivity.class, nextStarted()), title).performClick();
        return nextStarted();
    }

    /** The user's home page as the app opens it, once their profile has loaded. */
    public static UserActivity userPage(JSONObject user) {
        Navigator.openUserHome(RuntimeEnvironment.getApplication(), user.getString("id"));
        UserActivity page = open(UserActivity.class, nextStarted());
        until(() -> texts(page.getWindow().getDecorView()).contains(user.getString("userNickname")));
        return page;
    }

    /** A small picture on the device, as a gallery or the camera leaves it. */
    public static File picture(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * UserSession keeps the files directory of the first test this JVM ran (a device has one for
     * good); lets the app's FileProvider share files there through its external-path root.
     */
    public static void shareSessionFiles() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(UserSession.filesDir));
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Waits until the photo grid shows its photos and the add tile after them with its "+", and draws the screen. */
    public static void addTile(Activity screen, RecyclerView photos, int tile, String shot) throws Exception {
        photos.requestLayout();
        until(() -> photos.getChildCount() == tile + 1 && !photos.isLayoutRequested());
        for (int i = 0; i < tile; i++) {
            android.widget.ImageView photo = photos.getChildAt(i).findViewById(R.id.photoView);
            until(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        }
        showsColour(photos.getChildAt(tile), 0x757575);
        screenshot(screen.getWindow().getDecorView(), shot);
    }

    /** Waits until an image view under root shows the colour (0xRRGGBB) at its middle (needs NATIVE graphics). */
    public static void showsColour(View root, int rgb) {
        until(() -> shows(root, 0xFF000000 | rgb));
    }

    private static boolean shows(View view, int argb) {
        if (view instanceof android.widget.ImageView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            if (bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) == argb) {
                return true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), argb)) {
                return true;
            }
        }
        return false;
    }

    /** Draws the view (e.g. a window's decor view) into a PNG under target/screenshots. */
    public static File screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** Waits until the chat service lists no conversations for the device's user; its earlier replies have then arrived. */
    public static void untilNoConversations() {
        int[] left = {-1};
        until(() -> {
            app.chat.ChatManager.getInstance().getConversationList(0, 1, page -> left[0] = page == null ? -1 : page.getList().size());
            return left[0] == 0;
        });
    }

    /** Whether the view is shown on screen and no opaque view drawn after it lies over it. */
    public static boolean seen(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0) {
            return false;
        }
        android.graphics.Rect area = bounds(view);
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                if (hides(parent.getChildAt(i), area)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean hides(View view, android.graphics.Rect area) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null && view.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE
                && bounds(view).contains(area)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hides(((ViewGroup) view).getChildAt(i), area)) {
                return true;
            }
        }
        return false;
    }

    private static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** WeChat installed on the device: signed as the WeChat OpenSDK checks, naming its pay entry. */
    public static void installWeChat() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new android.os.Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The request the app sent to WeChat, waiting for it. */
    public static android.os.Bundle wechatRequest() {
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        return request.getExtras();
    }

    /** WeChat answers: it sends the answer to the app's entry activity, which handles it. */
    public static void wechatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp, Class<? extends Activity> entry) {
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        open(entry, nextStarted());
    }
}
