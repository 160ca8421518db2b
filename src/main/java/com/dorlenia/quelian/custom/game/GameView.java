/*
 * Shows a fixed grid of blank GameItem cells in a RecyclerView that fills this layout. Setup
 * inflates the layout, attaches a grid manager, the DragAdapter and edge-inclusive spacing. A
 * posted task then sizes the cells so the rows exactly fill the measured height, and only after
 * that creates the items.
 */
package com.dorlenia.quelian.custom.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import ui.drag.DragAdapter;
import ui.drag.GameItem;

import app.util2.DensityUtils;

public class GameView extends RelativeLayout {
    private DragAdapter adapter;
    /**
     * Grid shape: itemCount cells laid out spanCount per row, so the default 9 cells make 3 rows
     * of 3.
     */
    private int spanCount = 3;
    private int itemCount = 9;
    private RecyclerView recyclerView;

    public GameView(Context context) {
        super(context);
        setupViews();
    }

    public GameView(Context context, AttributeSet attr) {
        super(context, attr);
        setupViews();
    }

    private void setupViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_gameview, null);
        // -1 is MATCH_PARENT for both width and height.
        this.addView(root, new RecyclerView.LayoutParams(-1,-1));
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new DragAdapter(getContext());
        // Posting defers the sizing until after layout, when getHeight returns the real height
        // instead of 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int recyclerViewHeight = recyclerView.getHeight();
                //行数
                int rowCount = itemCount / spanCount;
                // Rounds the row count up, so 10 items in 3 columns give 4 rows rather than 3.
                if (itemCount % spanCount > 0) rowCount += 1;
                //所有间隔: the decoration below includes the edges, so above, between and below
                // the rows.
                int gapHeight = (rowCount + 1) * DensityUtils.dp2px(5);
                //单个item高度
                adapter.setItemHeight((recyclerViewHeight - gapHeight) / rowCount);
                // Items are created only after the item height is set, so the first bind already
                // uses the computed height.
                fillGrid();
            }
        });
        recyclerView.setAdapter(adapter);
        // 0x00FFFFFF has zero alpha, so the gaps are transparent. The 5.0f spacing must stay in
        // step with the dp2px(5) gaps used in the height calculation. For example, if dp2px(5) is
        // 10 and the height is 1000, then (1000 - 4*10) / 3 = 320 per item.
        GridSpacingDecoration decoration = new GridSpacingDecoration(getContext(),0x00FFFFFF,5.0f,5.0f);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);
    }

    private void fillGrid() {
        List<GameItem> list = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            GameItem item = new GameItem();
            list.add(item);
        }
        // The list is swapped without notification, then a single full refresh redraws every cell.
        adapter.replaceDataWithoutNotify(list);
        adapter.notifyDataSetChanged();
    }
}
