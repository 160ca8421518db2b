/*
 * Helpers that let an ImageView show GIFs declared in XML or given by URI. initImageView reads
 * loopCount and freezesAnimation through GifViewAttributes. GifImageViewAttributes then tries to
 * load the android src and background resources as GifDrawables and keeps an id only when that
 * load fails. setResource and setGifImageUri return false instead of throwing, which leaves the
 * view's drawable unchanged.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class f_2 {
    /**
     * Resource type names that are tried as GIF sources; any other type makes setResource return
     * false.
     */
    static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList(new String[]{"raw", "drawable", "mipmap"});

    static void applyLoopCount(int loopCount, Drawable drawable) {
        // Non-GIF drawables and null are skipped, since instanceof is false for them.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    static float getDensityScale(Resources resources, int resourceId) {
        int resDensity;
        TypedValue value = new TypedValue();
        resources.getValue(resourceId, value, true);
        // Density 0 is the library's default and is treated as 160 dpi, while 65535 marks a
        // resource with no density and gives a scale of 1. Example: a 160 dpi resource on a 480
        // dpi display gives 3.0.
        if (value.density == 0) {
            resDensity = 160;
        } else if (value.density != 65535) {
            resDensity = value.density;
        } else {
            resDensity = 0;
        }
        int displayDensity = resources.getDisplayMetrics().densityDpi;
        if (resDensity <= 0 || displayDensity <= 0) {
            return 1.0f;
        }
        return ((float) displayDensity) / ((float) resDensity);
    }

    static GifImageViewAttributes initImageView(ImageView view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // With no XML attributes, or inside the layout editor, default attributes are returned:
        // loop count -1 and both resource ids 0.
        if (attributeSet == null || view.isInEditMode()) {
            return new GifImageViewAttributes();
        }
        GifImageViewAttributes attributes = new GifImageViewAttributes(view, attributeSet, defStyleAttr, defStyleRes);
        // A loop count of -1 means the attribute was absent, so existing drawables keep their own
        // loop count.
        if (attributes.mLoopCount >= 0) {
            int loopCount = attributes.mLoopCount;
            applyLoopCount(loopCount, view.getDrawable());
            applyLoopCount(loopCount, view.getBackground());
        }
        return attributes;
    }

    static boolean setGifImageUri(ImageView imageView, Uri uri) {
        if (uri != null) {
            try {
                imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    static boolean setResource(ImageView imageView, boolean isSrc, int resourceId) {
        Resources resources = imageView.getResources();
        if (resources != null) {
            try {
                // The type check comes first, so resources of other types are rejected without any
                // decoding.
                if (!SUPPORTED_RESOURCE_TYPE_NAMES.contains(resources.getResourceTypeName(resourceId))) {
                    return false;
                }
                GifDrawable drawable = new GifDrawable(resources, resourceId);
                if (isSrc) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setBackground(drawable);
                }
                return true;
            } catch (IOException | Resources.NotFoundException e) {
            }
        }
        return false;
    }

    static class GifImageViewAttributes extends GifViewAttributes {
        final int mSourceResId;
        final int mBackgroundResId;

        GifImageViewAttributes(ImageView view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(view, attributeSet, defStyleAttr, defStyleRes);
            this.mSourceResId = getResourceId(view, attributeSet, true);
            this.mBackgroundResId = getResourceId(view, attributeSet, false);
        }

        // Returns the src/background resource id only when it could not be loaded as a GIF
        private static int getResourceId(ImageView imageView, AttributeSet attributeSet, boolean isSrc) {
            // Reads the raw src or background id from the android namespace; 0 means the attribute
            // is absent or is not a resource reference.
            int resId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", isSrc ? "src" : "background", 0);
            if (resId > 0) {
                String typeName = imageView.getResources().getResourceTypeName(resId);
                // setResource runs here for its side effect, so a GIF that loads is already on the
                // view before the constructor returns.
                if (f_2.SUPPORTED_RESOURCE_TYPE_NAMES.contains(typeName) && !f_2.setResource(imageView, isSrc, resId)) {
                    return resId;
                }
            }
            return 0;
        }

        GifImageViewAttributes() {
            this.mSourceResId = 0;
            this.mBackgroundResId = 0;
        }
    }

    static class GifViewAttributes {
        boolean freezesAnimation;
        final int mLoopCount;

        GifViewAttributes(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            TypedArray attributes = view.getContext().obtainStyledAttributes(attributeSet, R$styleable.GifView, defStyleAttr, defStyleRes);
            this.freezesAnimation = attributes.getBoolean(R$styleable.GifView_freezesAnimation, false);
            this.mLoopCount = attributes.getInt(R$styleable.GifView_loopCount, -1);
            // Recycling returns the TypedArray to the framework's pool, so it has to come after
            // both reads.
            attributes.recycle();
        }

        GifViewAttributes() {
            this.freezesAnimation = false;
            this.mLoopCount = -1;
        }
    }
}
