// Stand-in for FaceUnity (not served by Maven here): the kind of input texture.
package types;

public enum InputTextureType {
    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
}
