// Stand-in for FaceUnity (not served by Maven here): the renderer and the beauty settings it applies (nothing is
// drawn here).
package com.faceunity.core.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;

public class FURenderKit {
    private static final FURenderKit INSTANCE = new FURenderKit();
    private final FaceBeauty faceBeauty = new FaceBeauty();

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    public FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }
}
