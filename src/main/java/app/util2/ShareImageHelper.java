/*
 * Turns on-screen views into shareable images and fills an ImageView with a QR code. shareView
 * captures a view as a bitmap, and saveBitmap writes it as a PNG. The image is then shared through
 * ShareUtils, and the outcome is reported through a callback. showQrCode decodes a logo resource
 * and encodes the content at the view's measured width. It then sets the result on the view. The
 * work is split between the background and main threads through ThreadUtils.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dorlenia.quelian.R;

import java.io.File;
import java.io.FileOutputStream;

import app.session.UserSession;
import callback.ResultCallback;

/**
 * Views are captured and updated only on the main thread; saving, sharing and QR encoding run off it.
 */
public class ShareImageHelper {
    /**
     * Enables the view's drawing cache and returns a copy of the cache bitmap, or null when
     * getDrawingCache yields none.
     */
    private static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);

        Bitmap cache = view.getDrawingCache();
        return cache == null ? null : Bitmap.createBitmap(cache);
    }

    /**
     * Always writes to the same file, share.png, under UserSession.fileDir, so each call
     * overwrites the previous image. The directory is created if it is missing. Returns the
     * absolute path, or null if any step throws.
     */
    public static String saveBitmap(Bitmap bitmap) {
        try {
            File dir = new File(UserSession.fileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File imgFile = new File(dir, "share.png");
            FileOutputStream fos = new FileOutputStream(imgFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return imgFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The callback gets onSuccess or onError on the main thread. If the capture yields null,
     * onError is called at once.
     */
    public static void shareView(final View view, final ResultCallback callback) {
        final Bitmap bitmap = captureView(view);
        if (bitmap == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    String imagePath = saveBitmap(bitmap);
                    // imagePath is null when saving failed. The boolean returned by ShareUtils
                    // alone decides which callback fires.
                    final boolean shared = ShareUtils.shareImage(view.getContext(), imagePath);
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (shared) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }

                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }

                            }
                        }

                    });
                }
            }
        });


    }

    /**
     * Decoding and encoding run in the background, and only setImageBitmap runs on the main
     * thread. The QR size comes from getMeasuredWidth, which is zero until the view has been
     * measured. A null encoding result leaves the ImageView unchanged.
     */
    public static void showQrCode(final ImageView imageView, final String content) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeResource(imageView.getResources(), R.drawable.invite_logo);
                final Bitmap qrCodeBitmap = QrCodeUtil.encodeQrCodeDefault(content, imageView.getMeasuredWidth(), Color.BLACK, bitmap);
                if (qrCodeBitmap == null) {
                    return;
                }

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(qrCodeBitmap);
                    }
                });
            }
        });
    }
}
