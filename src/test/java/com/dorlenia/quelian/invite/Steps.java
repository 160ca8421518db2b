package com.dorlenia.quelian.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.views.holder.main.MineHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Consumer;

import app.session.UserSession;

/** Steps the invite tests share. */
final class Steps {
    private Steps() {
    }

    /** Clicks the mine page's grid entry with the title (shown once the invite permission is read) and builds the screen it starts. */
    static <T extends Activity> T fromMine(String title, Class<T> screen) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        MineHolder mine = new MineHolder(host, page);
        mine.addToParent();
        mine.init();
        click(page, title);
        return open(screen, TestApp.nextStarted());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the text to show under root and clicks it (a list row: the row). */
    static void click(View root, String text) {
        View[] found = new View[1];
        TestApp.until(() -> (found[0] = find(root, text)) != null);
        View view = found[0];
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message the server answers a request with. */
    static String answer(Consumer<HttpEntityCallBack<BaseEntity<EmptyEntity>>> request) {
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
        TestApp.until(() -> msg[0] != null);
        return msg[0];
    }

    /**
     * UserSession keeps the files directory of the first test this JVM ran (a device has one for
     * good); lets the app's FileProvider share files there through its external-path root.
     */
    static void shareSessionFiles() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(UserSession.filesDir));
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Waits for the toast to show the text. */
    static void toast(String expected) {
        try {
            TestApp.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Answers the screen the activity started next for a result; returns its intent. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent[] next = new Intent[1];
        TestApp.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        shadowOf(activity).receiveResult(next[0], resultCode, data);
        return next[0];
    }

    /** A small picture on the device, as a gallery leaves it. */
    static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
