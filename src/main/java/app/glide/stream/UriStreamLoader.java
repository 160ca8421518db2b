/*
 * A Glide model loader that gives an InputStream for Uris that MediaUriChecker accepts as media.
 * Unlike the thumbnail loader, it ignores the target-frame option and checks only that the
 * requested size is supported. The factory builds a fresh loader for each request.
 */
package app.glide.stream;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import app.glide.fetch.UriDataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import app.glide.load.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.media.uri.MediaUriChecker;
import app.media.uri.MediaUriOpener;

import java.io.InputStream;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {

    private final Context appContext;

    public UriStreamLoader(Context context) {
        // Holding only the application context avoids keeping an Activity alive.
        appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // A null result tells Glide this loader cannot serve the given size.
        if (!MediaUriChecker.isSupportedSize(width, height)) {
            return null;
        }
        return new LoadData<>(new UriDataFetcher(uri), MediaUriOpener.openInputStream(appContext, uri));
    }

    @Override
    public boolean handles(Uri uri) {
        // Only media Uris are claimed; Glide asks other registered loaders for the rest.
        return MediaUriChecker.isMediaUri(uri);
    }

    public static class UriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context appContext;

        public UriStreamLoaderFactory(Context context) {
            this.appContext = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriStreamLoader(appContext);
        }
    }
}
