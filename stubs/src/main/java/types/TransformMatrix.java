// Stand-in for FaceUnity (not served by Maven here): rotation/flip of the input.
package types;

public enum TransformMatrix {
    CCROT0, CCROT0_FLIPVERTICAL
}
