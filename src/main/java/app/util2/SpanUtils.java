/*
 * Builds styled text for display: an integer whose digits are each drawn as an image in a large or
 * small size, and a title whose leading label is coloured. The digit builders keep the number's
 * characters as the text and lay an ImageSpan over each character that passes
 * FormatUtils.isNumeric. The image for each digit comes from ResourceIdMap, and its size is set in
 * dp through DensityUtils.
 */
package app.util2;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.R;

public class SpanUtils {
    /**
     * The colour is opaque ARGB. This one span instance is reused by every buildTitleSpan call.
     */
    private static ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF7014E2);

    public static SpannableStringBuilder buildLargeNumber(int number) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        String numberStr = String.valueOf(number);
        spanStr.append(numberStr);
        // Span i to i+1 covers exactly one character. For 305, spans would cover [0,1), [1,2) and
        // [2,3).
        for (int i = 0, length = numberStr.length(); i < length; i++) {
            String numStr = String.valueOf(numberStr.charAt(i));
            if (FormatUtils.isNumeric(numStr)) {
                int resourceId = ResourceIdMap.getResourceId(Integer.parseInt(numStr));
                Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), resourceId);
                if (drawable != null) {
                    // A drawable from getDrawable needs explicit bounds here, because ImageSpan
                    // draws at the drawable's bounds. This sets 24 by 32 dp.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(24), DensityUtils.dp2px(32));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    spanStr.setSpan(imageSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanStr;
    }

    public static SpannableStringBuilder buildSmallNumber(int number) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        String numberStr = String.valueOf(number);
        spanStr.append(numberStr);
        for (int i = 0, length = numberStr.length(); i < length; i++) {
            String numStr = String.valueOf(numberStr.charAt(i));
            if (FormatUtils.isNumeric(numStr)) {
                int resourceId = ResourceIdMap.getResourceId(Integer.parseInt(numStr));
                Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), resourceId);
                if (drawable != null) {
                    // Same as buildLargeNumber, but with smaller 18 by 24 dp images.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(18), DensityUtils.dp2px(24));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    spanStr.setSpan(imageSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanStr;
    }

    public static SpannableStringBuilder buildTitleSpan(String orderName) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        String orderText = StringResources.getString(R.string.gift_send_to);
        // For a label L and name n the text is "L n". The colour covers only L, leaving the space
        // and the name in the default colour.
        String tabText = orderText + " " + orderName;
        spanStr.append(tabText);
        spanStr.setSpan(colorSpan, 0, orderText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
