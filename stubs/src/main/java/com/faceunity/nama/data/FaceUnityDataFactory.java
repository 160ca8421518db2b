// Stand-in for FaceUnity (not served by Maven here): the beauty panel's data, bound to the renderer.
package com.faceunity.nama.data;

public class FaceUnityDataFactory {
    private static final FaceUnityDataFactory INSTANCE = new FaceUnityDataFactory();
    private boolean bound;

    public static FaceUnityDataFactory getInstance() {
        return INSTANCE;
    }

    /** Applies the panel's current settings to the renderer. */
    public void bindCurrentRenderer() {
        bound = true;
    }
}
