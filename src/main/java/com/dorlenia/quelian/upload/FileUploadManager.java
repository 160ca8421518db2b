/*
 * A lazily created singleton that turns server upload settings into an UploadStrategy.
 * createUploadImpl requests the settings through CommonHttp.getUploadCosInfo and parses the first
 * info entry as an UploadInfoBean. For cloud type "qiniu" it builds an UploadQnImpl from that
 * bean; for any other type the strategy stays null.
 */
package com.dorlenia.quelian.upload;

import com.alibaba.fastjson.JSON;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;

import app.util2.ToastUtils;

import callback.ResultCallback2;

//文件上传
public class FileUploadManager {

    private static FileUploadManager mInstance;

    public static FileUploadManager getInstance() {
        if (mInstance == null) {
            synchronized (FileUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new FileUploadManager();
                }
            }
        }
        return mInstance;
    }

    //创建一个上传接口的具体actor
    public void createUploadImpl(final ResultCallback2<UploadStrategy> commonCallback) {
        CommonHttp.getUploadCosInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success requires code 0 and at least one info entry; otherwise the callback gets
                // null and the server message is shown as a toast.
                if (code == 0 && info.length > 0) {
                    UploadInfoBean bean = JSON.parseObject(info[0], UploadInfoBean.class);
                    if (bean != null) {
                        UploadStrategy impl = null;
                        if ("qiniu".equals(bean.getCloudtype())) {
                            impl = new UploadQnImpl(bean);
                        }
                        // Callers must handle a null strategy, which is what they get for any
                        // cloud type other than "qiniu".
                        if (commonCallback != null) {
                            commonCallback.onResult(impl);
                        }
                    }
                } else {
                    if (commonCallback != null) {
                        commonCallback.onResult(null);
                    }
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

}
