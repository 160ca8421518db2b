package app.listener;

import java.io.File;

/**
 * A chosen file (document or video) and its type.
 */
public interface FileCallback {
    void onFileSelected(File file, int type);
}
