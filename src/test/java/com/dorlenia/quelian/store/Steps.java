package com.dorlenia.quelian.store;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.ui.DressingCenterActivity;

/** Steps the store tests share. */
final class Steps {
    /** The mine page's dress-up entry. */
    static final int MINE_DRESSING = 2131296601;
    /** The mine page's gift entry. */
    static final int MINE_GIFTS = 2131297312;

    private Steps() {
    }

    /** The dress-up store, opened from the mine page. */
    static DressingCenterActivity shop() {
        return TestApp.open(DressingCenterActivity.class, TestApp.fromMine(MINE_DRESSING));
    }

    /** The content of the shown purchase dialog, once its pay methods have loaded. */
    static View purchaseDialog(FragmentActivity activity) {
        DialogFragment dialog = TestApp.dialog(activity, "PurchaseDialog");
        TestApp.until(() -> dialog.getDialog().isShowing());
        View content = dialog.getDialog().findViewById(com.dorlenia.quelian.R.id.coinLayout).getRootView();
        TestApp.until(() -> content.findViewById(com.dorlenia.quelian.R.id.ali_pay_radio).getVisibility() == View.VISIBLE);
        return content;
    }
}
