package com.dorlenia.quelian.profile;

import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

import androidx.core.content.FileProvider;

import app.session.UserSession;

/** Steps the profile tests share: opening screens, answering started screens, picking options. */
final class Steps {
    private Steps() {
    }

    /** Builds the screen the intent names (checking it names that screen). */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started next (for a result or not). */
    static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen a started intent opens: ProcessActivity hands an "intent" request on to its target. */
    static Intent target(Intent started) {
        return "intent".equals(started.getStringExtra("type")) ? started.getParcelableExtra("intent") : started;
    }

    /** Answers the screen the activity started next for a result; returns the screen's intent. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent request = started(activity);
        shadowOf(activity).receiveResult(request, resultCode, data);
        return target(request);
    }

    /** The permission screen the activity started grants everything it asked for. */
    static void grant(Activity activity) {
        Intent request = answer(activity, Activity.RESULT_OK, new Intent().putExtra("AllGranted", true));
        assertEquals("permission", request.getStringExtra("type"));
    }

    /** Picks the item with the text in the option list on screen. */
    static void choose(String item) {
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
    static void toast(String expected) {
        try {
            until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A small picture on the device, as a gallery or the camera leaves it. */
    static File picture(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color == 0 ? Color.RED : color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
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
}
