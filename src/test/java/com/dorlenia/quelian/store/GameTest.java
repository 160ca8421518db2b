/*
 * A test of the car game screen, opened from the mine page entry. It adds cars to the board,
 * checks the throttle on repeated adds, merges two cars and then reads the board stored on the
 * StoreApi module. The board is a GameLayout of three rows with three slots each, and slot maps a
 * flat index onto that grid. The server keeps the board as nine levels, where 0 marks an empty
 * slot.
 */
package com.dorlenia.quelian.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.TestApp;
import com.dorlenia.quelian.game.GameLayout;
import com.dorlenia.quelian.ui.GameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StoreApi;

/** My car game adds cars to free slots, and two cars of a level merge into the next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    @Rule
    public TestApp app = new TestApp();

    /**
     * Index / 3 picks the row and index % 3 the column, so index 5 is row 1, column 2.
     */
    private static TextView slot(GameLayout board, int index) {
        return (TextView) ((ViewGroup) board.getChildAt(index / 3)).getChildAt(index % 3);
    }

    @Test
    public void carsAreAddedAndMergedAndTheBoardSyncs() throws Exception {
        String me = app.signIn("13800000001", "sex", 1).getString("id");
        GameActivity game = TestApp.open(GameActivity.class, TestApp.fromMine("我的座驾"));
        GameLayout board = game.findViewById(R.id.game_layout);
        TextView selected = game.findViewById(R.id.count_view);
        // The board is ready once it has three rows and the selected car reads "自行车(1)".
        TestApp.until(() -> board.getChildCount() == 3 && "自行车(1)".equals(selected.getText().toString()));
        TestApp.showsColour(game.findViewById(R.id.selected_image), 0x7CB342);
        TestApp.screenshot(game.getWindow().getDecorView(), "game");

        View add = game.findViewById(R.id.btn1);
        add.performClick();
        TestApp.until(() -> "自行车\nLv.1".equals(slot(board, 0).getText().toString()));
        // A second add right after the first is refused with the throttle toast, and the sleep of
        // 1000 ms lets the third add through.
        add.performClick();
        assertEquals("请勿频繁操作", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        add.performClick();
        TestApp.until(() -> "自行车\nLv.1".equals(slot(board, 1).getText().toString()));
        // After two added cars the score reads "2".
        assertEquals("2", ((TextView) game.findViewById(R.id.score)).getText().toString());

        slot(board, 0).performClick();
        // Tapping slot 0 and then slot 1 merges the two level-1 cars into one level-2 car in slot
        // 1.
        slot(board, 1).performClick();
        assertEquals("摩托车\nLv.2", slot(board, 1).getText().toString());
        // The board is saved asynchronously, so the test waits for slot 1 to reach level 2 on the
        // server, then checks that the other eight slots are empty.
        TestApp.until(() -> app.server.module(StoreApi.class).board(me)[1] == 2);
        assertArrayEquals(new int[]{0, 2, 0, 0, 0, 0, 0, 0, 0}, app.server.module(StoreApi.class).board(me));
    }
}
