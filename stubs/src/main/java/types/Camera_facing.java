// Stand-in for FaceUnity (not served by Maven here): which camera feeds the renderer.
package types;

public enum Camera_facing {
    CAMERA_FRONT
}
