package app.media.uri;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import java.io.InputStream;

/**
 * Fetchers of the media store's thumbnail streams.
 */
public final class MediaUriOpener {
    private MediaUriOpener() {
    }

    /** The thumbnail of a video. */
    public static DataFetcher<InputStream> openThumbnailStream(Context context, Uri uri) {
        return ThumbFetcher.buildVideoFetcher(context, uri);
    }

    /** The thumbnail of a picture. */
    public static DataFetcher<InputStream> openInputStream(Context context, Uri uri) {
        return ThumbFetcher.buildImageFetcher(context, uri);
    }
}
