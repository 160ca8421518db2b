/*
 * Attribute id arrays for GifView and GifTextureView; each index constant gives that attribute's
 * position in its array for TypedArray lookups.
 */
package pl.droidsonroids.gif;

public final class R$styleable {
    public static final int[] GifTextureView = new int[]{2130969238, 2130969294};
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = new int[]{2130969236, 2130969429};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;

    private R$styleable() {
    }
}
