/*
 * Global setting: a value above 1 makes BeautyController switch blur mode on each frame.
 */
package app.digest;

public class RenderConfig {

    public static int frameThreshold = 1;
}
