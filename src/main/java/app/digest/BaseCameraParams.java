/*
 * Holds the default camera input and image transform settings shared by subclasses. Instance
 * initializers set them before any subclass constructor body runs: front camera, NV21 buffer with
 * an external OES texture, input rotation 270 and output rotation 90. Each setter then overwrites
 * exactly one field.
 */
package app.digest;

import types.Camera_facing;
import types.ExternalInputType;
import types.InputBufferType;
import types.InputTextureType;
import types.TransformMatrix;

abstract class BaseCameraParams {
    /**
     * 输入类型
     */
    protected ExternalInputType inputType;

    /**
     * 输入的纹理类型
     */
    protected InputTextureType textureFlag;

    /**
     * 输入的像素数据格式
     */
    protected InputBufferType pixelFormat;

    /**
     * 输入图片的旋转角度
     */
    protected int inputRotation;

    /**
     * 输出图像的旋转角度
     */
    protected int outputRotation;

    protected Camera_facing cameraFacing;

    {
        // Initializer blocks run in textual order, so this block runs before the transform block
        // below and both run before subclass constructors.
        inputType = ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA;
        textureFlag = InputTextureType.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE;
        pixelFormat = InputBufferType.FU_FORMAT_NV21_BUFFER;
        inputRotation = 270;
        outputRotation=90;
        cameraFacing = Camera_facing.CAMERA_FRONT;
    }

    protected TransformMatrix rotateMode, flipMode, rotateFlip;

    {
        // Both fields start as the same constant but are separate references, so a later
        // setRotateMode leaves flipMode unchanged.
        flipMode = rotateMode = TransformMatrix.CCROT0_FLIPVERTICAL;
        rotateFlip = TransformMatrix.CCROT0;
    }

    public void setCameraFacing(Camera_facing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setFlipMode(TransformMatrix flipMode) {
        this.flipMode = flipMode;
    }

    public void setInputRotation(int inputRotation) {
        this.inputRotation = inputRotation;
    }

    public void setRotateMode(TransformMatrix rotateMode) {
        this.rotateMode = rotateMode;
    }

    public void setOutputRotation(TransformMatrix rotateFlip) {
        this.rotateFlip = rotateFlip;
    }
}
