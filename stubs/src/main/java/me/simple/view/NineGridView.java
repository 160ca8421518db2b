// Stand-in for NineGridView (not served by Maven here): only the members this app calls.
package me.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/** The app only holds it as a view type; it lays its children out three to a row. */
public class NineGridView extends GridLayout {
    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }
}
