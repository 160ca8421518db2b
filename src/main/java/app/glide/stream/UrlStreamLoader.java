/*
 * Adapts java.net.URL models to Glide by wrapping each URL in a GlideUrl and passing the whole
 * load to the GlideUrl-to-InputStream loader. The factory gets that loader from Glide's registry.
 */
package app.glide.stream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import app.glide.load.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {
    private final ModelLoader<GlideUrl, InputStream> glideUrlLoader;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> glideUrlLoader) {
        this.glideUrlLoader = glideUrlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(URL url, int width, int height, Options options) {
        // Size and options pass through unchanged, so caching and fetching follow the GlideUrl
        // loader's behavior.
        return glideUrlLoader.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(URL url) {
        // Every URL is claimed; whether it loads is up to the GlideUrl loader.
        return true;
    }

    public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Glide's registry builds the delegate, so whichever GlideUrl loader is registered
            // there is used.
            return new UrlStreamLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }
    }

}
