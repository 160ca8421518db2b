// Stand-in for FaceUnity (not served by Maven here): the pixel format of input buffers.
package types;

public enum InputBufferType {
    FU_FORMAT_NV21_BUFFER
}
