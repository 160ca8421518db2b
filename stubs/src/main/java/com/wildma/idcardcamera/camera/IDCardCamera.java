// Stand-in for IDCardCamera (not served by Maven here): reads the photo path the ID card camera
// screen hands back in its result intent.
package com.wildma.idcardcamera.camera;

import android.content.Intent;

public class IDCardCamera {
    private static final String IMAGE_PATH = "image_path";

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}
