package com.dorlenia.quelian.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenia.quelian.TestApp;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the wallet tests share. */
final class Screens {
    private Screens() {
    }

    /** Clicks an entry of the mine page (as MainActivity builds it) and builds the screen it starts. */
    static <T extends android.app.Activity> T fromMine(int entry, Class<T> screen) {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout page = new android.widget.FrameLayout(host);
        host.setContentView(page);
        com.dorlenia.quelian.views.holder.main.MineHolder mine = new com.dorlenia.quelian.views.holder.main.MineHolder(host, page);
        mine.addToParent();
        mine.init();
        page.findViewById(entry).performClick();
        android.content.Intent intent = TestApp.nextStarted();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The child of a list (laid out by the looper) that shows the text, waiting for it. */
    static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        TestApp.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (TestApp.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text view under root that shows the text. */
    static View text(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next alert dialog shown after {@code before}. */
    static AlertDialog alertAfter(AlertDialog before) {
        TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits until no dialog (spinners included) is left showing. */
    static void noDialogShowing() {
        TestApp.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
