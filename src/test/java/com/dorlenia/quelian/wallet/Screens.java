package com.dorlenia.quelian.wallet;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dorlenia.quelian.TestApp;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the wallet tests share. */
final class Screens {
    private Screens() {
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
