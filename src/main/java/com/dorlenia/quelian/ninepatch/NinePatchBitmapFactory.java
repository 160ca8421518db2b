package com.dorlenia.quelian.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a raw nine-patch picture (an image whose 1-pixel border carries black marks: top and left
 * for the stretchable parts, bottom and right for the content area) into a NinePatchDrawable.
 */
public final class NinePatchBitmapFactory {
    private static final int NO_COLOR = 0x00000001;

    private NinePatchBitmapFactory() {
    }

    /**
     * True when the picture has a border of only black and transparent pixels with at least one
     * stretch mark on the top and on the left.
     */
    public static boolean isRawNinePatchBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return false;
        }
        if (!isBorder(bitmap, true, 0) || !isBorder(bitmap, true, bitmap.getHeight() - 1)
                || !isBorder(bitmap, false, 0) || !isBorder(bitmap, false, bitmap.getWidth() - 1)) {
            return false;
        }
        return !marks(bitmap, true, 0).isEmpty() && !marks(bitmap, false, 0).isEmpty();
    }

    /**
     * The picture without its border, stretching as its marks say.
     */
    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        List<Integer> xDivs = marks(bitmap, true, 0);
        List<Integer> yDivs = marks(bitmap, false, 0);
        List<Integer> xPadding = marks(bitmap, true, bitmap.getHeight() - 1);
        List<Integer> yPadding = marks(bitmap, false, bitmap.getWidth() - 1);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        Rect padding = new Rect(
                xPadding.isEmpty() ? 0 : xPadding.get(0),
                yPadding.isEmpty() ? 0 : yPadding.get(0),
                xPadding.isEmpty() ? 0 : content.getWidth() - xPadding.get(xPadding.size() - 1),
                yPadding.isEmpty() ? 0 : content.getHeight() - yPadding.get(yPadding.size() - 1));
        int regions = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + regions)).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1);
        chunk.put((byte) xDivs.size());
        chunk.put((byte) yDivs.size());
        chunk.put((byte) regions);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(padding.left);
        chunk.putInt(padding.right);
        chunk.putInt(padding.top);
        chunk.putInt(padding.bottom);
        chunk.putInt(0);
        for (int x : xDivs) chunk.putInt(x);
        for (int y : yDivs) chunk.putInt(y);
        for (int i = 0; i < regions; i++) chunk.putInt(NO_COLOR);
        return new NinePatchDrawable(context.getResources(), content, chunk.array(), padding, srcName);
    }

    private static boolean isBorder(Bitmap bitmap, boolean row, int at) {
        int length = row ? bitmap.getWidth() : bitmap.getHeight();
        for (int i = 0; i < length; i++) {
            int pixel = row ? bitmap.getPixel(i, at) : bitmap.getPixel(at, i);
            if (pixel != Color.BLACK && Color.alpha(pixel) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Start and end positions (inside the border) of the black runs on a border line.
     */
    private static List<Integer> marks(Bitmap bitmap, boolean row, int at) {
        List<Integer> divs = new ArrayList<>();
        int length = row ? bitmap.getWidth() : bitmap.getHeight();
        boolean inMark = false;
        for (int i = 1; i < length - 1; i++) {
            boolean black = (row ? bitmap.getPixel(i, at) : bitmap.getPixel(at, i)) == Color.BLACK;
            if (black != inMark) {
                divs.add(i - 1);
                inMark = black;
            }
        }
        if (inMark) {
            divs.add(length - 2);
        }
        return divs;
    }
}
