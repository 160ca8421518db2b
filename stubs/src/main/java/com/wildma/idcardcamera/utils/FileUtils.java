// Stand-in for IDCardCamera (not served by Maven here): file helpers.
package com.wildma.idcardcamera.utils;

import java.io.File;

public class FileUtils {
    /** The File for a path, null for a blank path. */
    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }
}
