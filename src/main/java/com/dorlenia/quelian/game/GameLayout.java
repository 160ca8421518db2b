package com.dorlenia.quelian.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.CateEntity;

import java.util.List;

import app.util2.DensityUtils;
import driver.DriverManager;

/**
 * The driving game's board: the slots of DriverManager's board, three to a row. Tapping a car
 * picks it up; tapping another slot moves it there or merges it with a car of its level, and the
 * changed board is handed to the RetryListener to be synced.
 */
public class GameLayout extends LinearLayout {
    private static final int COLUMNS = 3;
    private RetryListener retryListener;
    private int selected = -1;

    public GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setState(RetryListener listener) {
        retryListener = listener;
    }

    /** Rebuilds the cells from the board in DriverManager. */
    public void refresh() {
        removeAllViews();
        List<CateEntity> drivers = DriverManager.getInstance().getDrivers();
        if (selected >= drivers.size() || (selected >= 0 && drivers.get(selected).getLevel() == 0)) {
            selected = -1;
        }
        int margin = DensityUtils.dp2px(4);
        LinearLayout row = null;
        for (int i = 0; i < drivers.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            CateEntity car = drivers.get(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(car.getLevel() == 0 ? "" : car.getName() + "\nLv." + car.getLevel());
            cell.setBackgroundResource(i == selected ? R.drawable.bg_item_checked : R.drawable.bg_item_unchecked);
            final int slot = i;
            cell.setOnClickListener(v -> onSlotClick(slot));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(cell, params);
        }
    }

    private void onSlotClick(int slot) {
        if (selected < 0) {
            if (DriverManager.getInstance().getDrivers().get(slot).getLevel() > 0) selected = slot;
        } else {
            boolean moved = DriverManager.getInstance().move(selected, slot);
            selected = -1;
            if (moved && retryListener != null) retryListener.onRetry();
        }
        refresh();
    }

    public interface RetryListener {
        void onRetry();
    }
}
