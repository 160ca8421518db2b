/*
 * Reports the uploaded items together with one overall success flag.
 */
package com.dorlenia.quelian.upload;

import java.util.List;

public interface UploadCallback {

    void onFinish(List<UploadBean> list, boolean success);
}
