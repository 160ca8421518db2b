// Stand-in for RongCloud RTC (not served by Maven here): one outgoing video frame as handed to a frame listener.
package cn.rongcloud.rtc.base;

/**
 * The camera stub never produces frames, so a frame listener only sees frames that app code builds
 * itself.
 */
public class RCRTCVideoFrame {
    public enum Type {
        RGB
    }

    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotation;
    private int textureId;
    private Type textureType;

    public RCRTCVideoFrame(byte[] data, int width, int height, int rotation, int textureId) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.textureId = textureId;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTextureType(Type type) {
        textureType = type;
    }
}
