// Stand-in for FaceUnity (not served by Maven here): beauty settings.
package com.faceunity.core.model.facebeauty;

public class FaceBeauty {
    private int blurType;
    private boolean enableBlurUseMask;

    public int getBlurType() {
        return blurType;
    }

    public void setBlurType(int type) {
        blurType = type;
    }

    public void setEnableBlurUseMask(boolean enable) {
        enableBlurUseMask = enable;
    }
}
