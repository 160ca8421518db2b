// Stand-in for FaceUnity (not served by Maven here): the face tracker. A renderer stand-in: it sees no face, so
// the confidence score is 0.
package com.faceunity.core.faceunity;

public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    /** How sure the tracker is that face {@code faceId} is a face, 0..1. */
    public float getFaceProcessorGetConfidenceScore(int faceId) {
        return 0f;
    }
}
