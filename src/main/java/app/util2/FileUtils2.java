/*
 * Deletes a file or a whole directory tree, and builds path strings under the session's base
 * directory, creating the folder when it is absent.
 */
package app.util2;

import android.content.Context;

import java.io.File;

import app.session.UserSession;

public class FileUtils2 {
    /**
     * Walks depth first, so children are deleted before their directory; File.delete cannot remove
     * a non-empty directory. A path that does not exist returns at once.
     */
    public static void deleteRecursively(Context context, File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(context, files[i]);
            }
            file.delete();
        }
    }

    // 在基础目录下创建子目录 folder，返回其路径，fileFolder 不为空时拼接在末尾
    public static String getFilePath(Context context, String folder, String fileFolder) {
        // For example, if baseDir is "/data/x", folder is "img" and fileFolder is "a", the result
        // is "/data/x/img/a".
        File dir = new File(UserSession.baseDir + "/" + folder);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        StringBuilder sb = new StringBuilder(dir.getAbsolutePath());
        // getAbsolutePath gives no trailing slash for a directory, so one is added here to make
        // fileFolder join as a child name.
        if (!sb.toString().endsWith("/")) {
            sb.append("/");
        }
        if (fileFolder != null) {
            sb.append(fileFolder);
        }
        return sb.toString();
    }
}
