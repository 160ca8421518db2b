package loader;

import com.youth.banner.loader.ImageLoader;

/**
 * The image loader the app gives its banners: subclasses make and fill each page's image.
 */
public abstract class BannerImageLoader extends ImageLoader {
}
