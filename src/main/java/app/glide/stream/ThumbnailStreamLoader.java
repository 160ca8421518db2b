/*
 * A Glide model loader that turns thumbnail-type Uris into InputStream loads. It returns null,
 * meaning it cannot load, unless the size is supported and the target-frame option is -1. Glide
 * can then try other loaders for the same Uri. The factory builds a new loader each time Glide
 * asks.
 */
package app.glide.stream;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import app.glide.fetch.UriDataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import app.glide.load.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.media.uri.MediaUriChecker;
import app.media.uri.MediaUriOpener;

import java.io.InputStream;

public class ThumbnailStreamLoader implements ModelLoader<Uri, InputStream> {

    private final Context appContext;

    public ThumbnailStreamLoader(Context context) {
        // Holding the application context keeps the loader from pinning an Activity.
        appContext = context.getApplicationContext();
    }

    private boolean isOriginalSize(Options options) {
        Long frameTimeMs = options.get(VideoDecoder.TARGET_FRAME);
        // An absent option gives null, and so false; a set value such as 5000 also gives false.
        return frameTimeMs != null && frameTimeMs == -1;
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // only the default frame (-1) is served from here
        if (!MediaUriChecker.isSupportedSize(width, height) || !isOriginalSize(options)) {
            return null;
        }
        // The Uri-keyed fetcher is paired with the thumbnail stream that MediaUriOpener opens from
        // the application context.
        return new LoadData<>(new UriDataFetcher(uri), MediaUriOpener.openThumbnailStream(appContext, uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaUriChecker.isThumbnailUri(uri);
    }

    public static class ThumbnailStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context appContext;

        public ThumbnailStreamLoaderFactory(Context context) {
            // The context is stored as given; the loader's constructor reduces it to the
            // application context.
            this.appContext = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailStreamLoader(appContext);
        }
    }
}
