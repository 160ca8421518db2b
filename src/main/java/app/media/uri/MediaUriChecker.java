package app.media.uri;

import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

/**
 * Which media-store URIs and sizes the media store's thumbnails can serve.
 */
public final class MediaUriChecker {
    private MediaUriChecker() {
    }

    /** Small enough for a media-store thumbnail. */
    public static boolean isSupportedSize(int width, int height) {
        return MediaStoreUtil.isThumbnailSize(width, height);
    }

    /** A video of the media store (its thumbnail is a frame). */
    public static boolean isThumbnailUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    /** A picture of the media store. */
    public static boolean isMediaUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }
}
