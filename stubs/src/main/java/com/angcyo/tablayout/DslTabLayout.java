// Stand-in for DslTabLayout (not served by Maven here): only the members this app calls.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The app only holds it as a view type; it lays its tab children out in a row. */
public class DslTabLayout extends LinearLayout {
    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
