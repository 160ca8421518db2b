// Stand-in for FaceUnity (not served by Maven here): where the renderer's input comes from.
package types;

public enum ExternalInputType {
    EXTERNAL_INPUT_TYPE_CAMERA
}
