package com.dorlenia.quelian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.entity.UserEntity;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.UserSession;
import server.AppServer;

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

    /** A new account on the server with the given profile fields, signed in on the device. */
    public JSONObject signIn(String mobile, Object... fields) {
        JSONObject user = server.users.create(mobile, "123456");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            user.put((String) fields[i], fields[i + 1]);
        }
        server.users.signIn(user);
        JSONObject saved = server.view(user, user);
        saved.put("token", user.getString("token"));
        saved.put("userSign", user.getString("userSign"));
        UserSession.getInstance().saveUser(JSON.parseObject(saved.toJSONString(), UserEntity.class));
        return user;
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

    /** Draws the activity's window into a PNG under target/screenshots. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
