/*
 * Collects crop settings through chained setters and turns them into an intent for the system crop
 * action when getIntent is called. Any setting that is not given stays 0 and is sent as 0.
 */
package app.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent of the system's image-crop screen: crop source into destination with a fixed
 * aspect ratio and at most the given size.
 */
public class CropBuilder {
    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;
    private int maxWidth;
    private int maxHeight;

    private CropBuilder(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static CropBuilder of(Uri source, Uri destination) {
        return new CropBuilder(source, destination);
    }

    /**
     * aspectRatio(1, 1) asks for a square crop box.
     */
    public CropBuilder aspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /**
     * Sent as outputX and outputY: maxSize(400, 400) asks for a 400 by 400 result.
     */
    public CropBuilder maxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop screen gets only the source uri, with a generic image type.
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", maxWidth);
        intent.putExtra("outputY", maxHeight);
        intent.putExtra("scale", true);
        // With return-data false the result goes to destination through EXTRA_OUTPUT instead of
        // coming back as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        return intent;
    }
}
