package app.glide.load;

/**
 * A factory of model loaders for Glide's registry; these factories hold nothing to tear down.
 */
public interface ModelLoaderFactory<T, Y> extends com.bumptech.glide.load.model.ModelLoaderFactory<T, Y> {
    @Override
    default void teardown() {
    }
}
