package com.dorlenia.quelian.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid (or a list) by a horizontal and a vertical gap in dp, and fills the
 * gaps with a colour unless only the offsets are wanted. With includeEdge the outer edges get the
 * gap too.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final Paint paint = new Paint();
    private boolean includeEdge;
    private boolean offsetsOnly;

    public GridSpacingDecoration(Context context, int color, float horizontalDp, float verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        horizontal = Math.round(horizontalDp * density);
        vertical = Math.round(verticalDp * density);
        paint.setColor(color);
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setOffsetsOnly(boolean offsetsOnly) {
        this.offsetsOnly = offsetsOnly;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spans = spanCount(parent);
        int column = position % spans;
        if (includeEdge) {
            outRect.left = horizontal - column * horizontal / spans;
            outRect.right = (column + 1) * horizontal / spans;
            outRect.top = position < spans ? vertical : 0;
            outRect.bottom = vertical;
        } else {
            outRect.left = column * horizontal / spans;
            outRect.right = horizontal - (column + 1) * horizontal / spans;
            outRect.top = position >= spans ? vertical : 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (offsetsOnly || paint.getAlpha() == 0) {
            return;
        }
        Rect gaps = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, gaps);
            canvas.drawRect(gaps.left, gaps.top, gaps.right, child.getTop(), paint);
            canvas.drawRect(gaps.left, child.getBottom(), gaps.right, gaps.bottom, paint);
            canvas.drawRect(gaps.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), gaps.right, child.getBottom(), paint);
        }
    }
}
