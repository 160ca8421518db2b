package app.glide.fetch;

import android.net.Uri;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The cache key of data loaded for a content URI: the URI itself.
 */
public class UriDataFetcher implements Key {
    private final Uri uri;

    public UriDataFetcher(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(uri.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriDataFetcher && uri.equals(((UriDataFetcher) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
