package com.dorlenia.quelian.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.quelian.R;

/**
 * One button of the main tab bar: an icon over a title. The tbn_icon_array_id array holds the
 * title, the unchecked icon and the checked icon; checking swaps the icon and the title colour.
 */
public class TabButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private Drawable uncheckedIcon;
    private Drawable checkedIcon;
    private final int checkedColor;
    private final int uncheckedColor;
    private boolean checked;

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        int arrayId = a.getResourceId(R.styleable.TabButton_tbn_icon_array_id, 0);
        int iconSize = a.getDimensionPixelSize(R.styleable.TabButton_tbn_icon_size, LayoutParams.WRAP_CONTENT);
        float textSize = a.getDimension(R.styleable.TabButton_tbn_text_size, 0);
        checkedColor = a.getColor(R.styleable.TabButton_tbn_text_color_checked, 0xff000000);
        uncheckedColor = a.getColor(R.styleable.TabButton_tbn_text_color_unchecked, 0xff888888);
        checked = a.getBoolean(R.styleable.TabButton_tbn_checked, false);
        a.recycle();

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (arrayId != 0) {
            TypedArray items = getResources().obtainTypedArray(arrayId);
            textView.setText(items.getString(0));
            uncheckedIcon = items.getDrawable(1);
            checkedIcon = items.getDrawable(2);
            items.recycle();
        }
        setChecked(checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        iconView.setImageDrawable(checked ? checkedIcon : uncheckedIcon);
        textView.setTextColor(checked ? checkedColor : uncheckedColor);
    }
}
