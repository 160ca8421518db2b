/*
 * Integer resource ids for the GIF view attributes, matching the entries in the R$styleable
 * arrays.
 */
package pl.droidsonroids.gif;

public final class R$attr {
    public static final int freezesAnimation = 2130969236;
    public static final int gifSource = 2130969238;
    public static final int isOpaque = 2130969294;
    public static final int loopCount = 2130969429;

    private R$attr() {
    }
}
