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
