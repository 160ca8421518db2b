/*
 * Loads images with Glide, either straight into an ImageView, through a transformation (circle,
 * rounded corners, blur, grey), or into a target that reports to a callback. A synchronous path
 * returns the Bitmap itself. Each callback target sends a single result to every spelling of its
 * interface, and the interfaces' empty defaults mean only the overridden spelling acts. Blur and
 * Grayscale take no parameters, so equals, hashCode and the disk key treat every instance as the
 * same, letting their results be shared in Glide's caches.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import app.util2.DensityUtils;

/**
 * Static image loading over Glide. The many names are the ones the screens call; most are a plain
 * load into the view. Callbacks run on the main thread.
 */
public class ImageLoader {

    /**
     * model may be a URL or path String, a File, a Uri or a resource id.
     */
    public static void load(Context context, Object model, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, and into(imageView)
        // replaces any load already running for the same view, so reused list rows do not show
        // stale images.
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * The String and File spellings below differ only in name: each hands its argument to load
     * with no transformation or placeholder.
     */
    public static void display(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void displayUrl(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void loadThumb(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void displayFile(Context context, File file, ImageView imageView) {
        load(context, file, imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        load(context, file, imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // CircleCrop crops the image to a circle before display; the result is cached per URL and
        // transformation.
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    /**
     * radius is in dp.
     */
    public static void loadRoundImage(Context context, String url, int radius, ImageView imageView) {
        // RoundedCorners rejects a radius that is not positive, so any dp2px result of 0 or less
        // is raised to 1 px; for example, a radius of 0 dp still loads with 1 px corners instead
        // of throwing.
        Glide.with(context).load(url).transform(new RoundedCorners(Math.max(1, DensityUtils.dp2px(radius)))).into(imageView);
    }

    /**
     * Shown blurred, for content the user may not see in full.
     */
    public static void loadBlurred(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new Blur()).into(imageView);
    }

    /**
     * Shown in grey, for an item the user does not own.
     */
    public static void displayNoPermission(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new Grayscale()).into(imageView);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    /**
     * Synchronous: call it off the main thread. Null when the image cannot be loaded.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        try {
            // get() blocks until the load ends, and any exception it throws, including a failed
            // load, is caught and turned into null.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The full-size bitmap, untransformed. Nothing is reported when it fails.
     */
    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Both spellings receive the same Bitmap, onLoaded first; with empty defaults, a
                // caller overriding one of them hears it once.
                callback.onLoaded(resource);
                callback.onBitmapLoaded(resource);
            }

            // The bitmap goes to the callback rather than into a view, so there is nothing to
            // clear here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadDrawable(Context context, String url, ImageLoadCallback callback) {
        into(Glide.with(context).load(url), callback);
    }

    public static void loadFile(Context context, File file, ImageLoadCallback callback) {
        into(Glide.with(context).load(file), callback);
    }

    /**
     * Shared by the Drawable loads: success reaches onLoaded then onLoadSuccess, and failure
     * reaches onLoadFailed, onFallback and onFailed in that order, so whichever single spelling a
     * caller overrides is called exactly once.
     */
    private static void into(RequestBuilder<Drawable> request, final ImageLoadCallback callback) {
        request.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onLoaded(resource);
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
                callback.onFallback();
                callback.onFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * The callers each override one spelling.
     */
    public interface BitmapCallback {
        default void onLoaded(Bitmap bitmap) {
        }

        default void onBitmapLoaded(Bitmap bitmap) {
        }
    }

    /**
     * The callers each override one spelling of success and one of failure.
     */
    public interface ImageLoadCallback {
        default void onLoaded(Drawable drawable) {
        }

        default void onLoadSuccess(Drawable drawable) {
        }

        default void onLoadFailed() {
        }

        default void onFallback() {
        }

        default void onFailed() {
        }
    }

    /**
     * It declares no methods of its own, so it is ImageLoadCallback under another name and is
     * accepted wherever that is.
     */
    public interface DrawableCallback extends ImageLoadCallback {
    }

    /**
     * Shrinks to 1/8 and scales back with filtering, which smears the detail.
     */
    private static class Blur extends BitmapTransformation {
        /**
         * These bytes are the whole disk-cache key of the transformation, fixed because Blur takes
         * no parameters.
         */
        private static final byte[] KEY = "app.image.ImageLoader.Blur".getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // createScaledBitmap needs a size above zero, so each side is kept at least 1; for
            // example, 800x600 shrinks to 100x75 and returns to 800x600, while a 5-px-wide image
            // shrinks to width 1.
            int width = Math.max(1, toTransform.getWidth() / 8);
            int height = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            // The output keeps the source size and ignores outWidth and outHeight.
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public boolean equals(Object o) {
            // Every Blur equals every other, matching hashCode and KEY, so memory and disk caches
            // treat blurred loads of one URL as one entry.
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return Blur.class.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(KEY);
        }
    }

    private static class Grayscale extends BitmapTransformation {
        private static final byte[] KEY = "app.image.ImageLoader.Grayscale".getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // pool.get hands back a transparent ARGB_8888 bitmap of the source size, reused from
            // the pool when one fits, so the drawing below starts on empty pixels and keeps alpha.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps each pixel to its grey luminance while leaving its alpha as it
            // was.
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Like Blur, it has no parameters, so all instances are equal and share one cache key.
            return o instanceof Grayscale;
        }

        @Override
        public int hashCode() {
            return Grayscale.class.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(KEY);
        }
    }
}
