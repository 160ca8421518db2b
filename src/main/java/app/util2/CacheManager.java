/*
 * Measures and empties the app's internal and external cache directories through one shared
 * instance: cacheDirs supplies both folders on each call, clearAllCache deletes what they hold,
 * and getTotalCacheSize sums every file beneath them and formats the byte count with a unit.
 */
package app.util2;

import android.content.Context;

import com.dorlenia.quelian.AppContext;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs, which also hold
 * the image loader's disk cache).
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    private File[] cacheDirs() {
        Context context = AppContext.getContext();
        // getExternalCacheDir may return null when shared storage is unavailable, so every caller
        // of this method tolerates a null entry.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /**
     * Deletes the contents of the cache folders; the folders themselves stay.
     */
    public void clearAllCache() {
        for (File dir : cacheDirs()) {
            if (dir != null) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        delete(child);
                    }
                }
            }
        }
    }

    /**
     * For example "0B", "512.0KB", "1.25MB".
     */
    public String getTotalCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    /**
     * Children go first because File.delete cannot remove a non-empty directory; for a plain file
     * listFiles is null and only the file itself is deleted. Failed deletes are ignored.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Only file lengths count; a directory whose listFiles is null adds 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Picks the largest unit the size reaches, with up to two decimals and trailing zeros dropped:
     * 1000 gives "1000B", 1536 gives "1.5KB", 1310720 gives "1.25MB".
     */
    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
