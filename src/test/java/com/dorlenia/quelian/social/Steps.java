package com.dorlenia.quelian.social;

import static com.dorlenia.quelian.TestApp.row;
import static com.dorlenia.quelian.TestApp.until;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

/** Steps the social tests share: the rows a list shows, the more menu. */
final class Steps {
    private Steps() {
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
        org.junit.Assert.assertNotNull("the menu has its own background over the page", content.getBackground());
        rows((RecyclerView) content.findViewById(com.dorlenia.quelian.R.id.recycler_view));
        row(content, title).performClick();
    }
}
