package app.util2;

import android.content.Context;

import com.dorlenia.quelian.base.AbsActivity;

import app.listener.ImagePickCallback;

/**
 * Static shortcuts over ImagePicker: a photo from the camera or one image from the gallery,
 * without cropping, reported to the callback. The context must be an AbsActivity.
 */
public class CameraLauncher {

    private static ImagePicker picker(Context context, ImagePickCallback callback) {
        ImagePicker picker = new ImagePicker((AbsActivity) context);
        picker.setSelectListener(callback);
        return picker;
    }

    public static void openCamera(Context context, ImagePickCallback callback) {
        picker(context, callback).takePhoto(false);
    }

    public static void openGallery(Context context, ImagePickCallback callback) {
        picker(context, callback).chooseChatImage(false);
    }
}
