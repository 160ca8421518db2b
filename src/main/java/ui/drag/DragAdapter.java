/*
 * A RecyclerView adapter whose rows have a fixed height and follow a dragging finger: each move
 * event lays the row out centered under the touch point. setItemHeight must be called before rows
 * are created, because the view holder applies the height once, in its constructor. Binding only
 * tags the row with its position.
 */
package ui.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppLogger;

import app.adapter2.BaseListAdapter;

import com.dorlenia.quelian.R;

public class DragAdapter extends BaseListAdapter<GameItem> {

    /**
     * The pixel height forced on each new row; it stays 0 until it is set.
     */
    private int itemHeight;

    public DragAdapter(Context context) {
        super(context);
    }

    public void setItemHeight(int itemHeight) {
        AppLogger.logInfo("-----------------------------------" + itemHeight);
        this.itemHeight = itemHeight;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DragViewHolder)
            ((DragViewHolder) holder).bindData(data.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DragViewHolder(inflater.inflate(R.layout.item_game, parent, false));
    }

    class DragViewHolder extends RecyclerView.ViewHolder {

        public DragViewHolder(View itemView) {
            super(itemView);
            // Holders keep the height they were created with, so a later change reaches only rows
            // created afterwards.
            itemView.getLayoutParams().height = itemHeight;
            AppLogger.logInfo("------------------" + itemView.getId());
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        moveView(view, (int) event.getRawX(), (int) event.getRawY());
                    }
                    // Returning true consumes every event, so down and up are swallowed and only
                    // moves reposition the row.
                    return true;
                }
            });
        }

        /**
         * Nothing here changes it, so the row's center sits exactly at the touch point.
         */
        private int touchOffsetY = 0;

        private void moveView(View view, int x, int y) {
            AppLogger.logInfo("---------------move---" + view.getId());
            // Raw screen coordinates, made relative to the parent, become the layout position within
            // the parent. For example, with the parent at the screen origin, a touch at (500,800) on
            // a 200x100 row gives left 400, top 750. The next layout pass of the parent can reset it.
            int[] parentLocation = new int[2];
            ((View) view.getParent()).getLocationOnScreen(parentLocation);
            int left = x - parentLocation[0] - view.getWidth() / 2;
            int top = y - parentLocation[1] - touchOffsetY - view.getHeight() / 2;
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            view.layout(left, top, right, bottom);
        }

        void bindData(GameItem gameItem, int position) {
            // Only the adapter position is stored as the tag; nothing from the GameItem is shown
            // on the row.
            itemView.setTag(position);

        }
    }
}
