// Stand-in for Tencent IM (not served by Maven here): downloads the files of image and voice messages.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileOutputStream;

final class TimFiles {
    private TimFiles() {
    }

    static void download(String url, String path, V2TIMDownloadCallback callback) {
        TimService.async(() -> {
            if (url == null) {
                throw new TimService.TimError(6017, "no file");
            }
            byte[] data = TimService.download(url);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file;
        }, callback == null ? null : new TimService.Done<File>() {
            @Override
            public void onSuccess(File value) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
