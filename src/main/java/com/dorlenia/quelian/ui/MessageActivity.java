/*
 * Shows a TabbedPageHolder tagged "FROM_XQ_ROOM" in a bottom panel over a transparent window. The
 * panel is as wide as the default display and 65% of its height. A click that reaches the outer
 * container finishes the activity.
 */
package com.dorlenia.quelian.ui;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.auth.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.views.holder.main.TabbedPageHolder;

public class MessageActivity extends AbsActivity {

    @Override
    protected void initView() {
        RelativeLayout containerView = findViewById(R.id.container);
        // Color 0 is fully transparent, so both the container and the window background let the
        // screen below show through.
        containerView.setBackground(new ColorDrawable(0));
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        getWindow().getAttributes();
        Point point = new Point();
        defaultDisplay.getSize(point);
        RelativeLayout root = new RelativeLayout(context);

        // The size comes from the display: a 1080x2340 display gives a 1080x1521 panel aligned to
        // the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(point.x,
                (int) (point.y * 0.65));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerView.addView(root, layoutParams);
        TabbedPageHolder holder = new TabbedPageHolder(context, root, "FROM_XQ_ROOM");
        holder.init();
        holder.addToParent();
        // The holder is refreshed right away, because no page-change event will trigger it here.
        holder.refreshData();
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.dorlenia.quelian.R.layout.activity_dalog_image;
    }
}
