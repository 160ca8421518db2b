package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.ui.ImageSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Steps the social tests share: opening started screens, rows by text, the more menu, toasts. */
final class Steps {
    private Steps() {
    }

    /** Builds the screen the intent names (checking it names that screen). */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) in the view showing the text, waiting for it to appear. */
    static View row(View root, String text) {
        TextView[] found = new TextView[1];
        until(() -> (found[0] = find(root, text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The rows a list shows now, after its replies arrived and it laid out. */
    static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildCount();
    }

    /** Picks the item with the title in the pop-up menu the screen shows. */
    static void menu(String title) {
        PopupWindow[] popup = new PopupWindow[1];
        until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        View content = popup[0].getContentView();
        rows((RecyclerView) content.findViewById(com.dorlenia.quelian.R.id.recycler_view));
        row(content, title).performClick();
    }

    /** Waits for the toast to show the text. */
    static void toast(String expected) {
        try {
            until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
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

    /** Answers the screens the activity starts for a result: the permission screen grants, then the gallery (started through the same screen) answers with the pictures. */
    static void pickFromGallery(Activity activity, File... pictures) {
        Intent permission = next(activity);
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, new Intent().putExtra("AllGranted", true));
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getAbsolutePath());
        }
        Intent gallery = next(activity);
        Intent inner = gallery.getParcelableExtra("intent");
        assertEquals(ImageSelectActivity.class.getName(), inner.getComponent().getClassName());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", paths));
    }

    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A small picture on the device, as a gallery leaves it. */
    static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
