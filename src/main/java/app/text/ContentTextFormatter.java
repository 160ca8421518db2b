package app.text;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dorlenia.quelian.AppContext;

import app.util2.DensityUtils;
import app.util2.EmojiMap;

/**
 * Turns the emoji codes of EmojiMap found in a message or comment into their pictures.
 */
public class ContentTextFormatter {

    public static CharSequence format(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        String text = builder.toString();
        int size = DensityUtils.dp2px(18);
        for (String code : EmojiMap.getKeys()) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            int start = text.indexOf(code);
            while (start >= 0) {
                Drawable drawable = AppContext.getContext().getResources().getDrawable(EmojiMap.getResId(code));
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), start, start + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(code, start + code.length());
            }
        }
        return builder;
    }

    /**
     * The suffix (for example the time of a comment) is appended as it is.
     */
    public static CharSequence format(String content, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder(format(content));
        if (suffix != null) {
            builder.append(suffix);
        }
        return builder;
    }
}
