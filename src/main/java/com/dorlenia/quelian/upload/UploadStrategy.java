/*
 * Contract for an upload backend: upload a list of items, report the outcome through
 * UploadCallback, and support cancelling.
 */
package com.dorlenia.quelian.upload;

import java.util.List;

//上传文件,需要具体实现类
public interface UploadStrategy {

    void upload(List<UploadBean> list, boolean asy, UploadCallback callback);

    void cancelUpload();
}
