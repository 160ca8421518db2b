package app.listener;

import java.io.File;
import java.util.List;

/**
 * Result of an image pick: one file (camera, crop, single choice) or a list of paths.
 */
public interface ImagePickCallback {
    default void onStart() {
    }

    void onSuccess(File file);

    void onSuccess(List<String> paths);

    default void onCancel() {
    }
}
