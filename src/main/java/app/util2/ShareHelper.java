/*
 * Fetches share content from the server for a type and parameters, then opens a share dialog on
 * the current activity. Control runs from share to requestShare, then to HttpUtils.getShareInfo,
 * and on success on to shareContent. The optional callback gets onSuccess once the dialog is
 * shown, or onError if the request fails or no activity is available.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ShareEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import callback.ResultCallback;
import app.share.ShareDialog;
import app.share.ShareInfo;

public class ShareHelper {

    private void requestShare(final String type, final JSONObject params, final String text, final String url, final ResultCallback callback) {
        HttpUtils.getShareInfo(type, params, new HttpEntityCallBack<BaseEntity<ShareEntity>>() {
            @Override
            public void onSuccess(BaseEntity<ShareEntity> entity, String cachedUrl) {
                shareContent(entity.getData(), type, text, url, callback);
            }

            @Override
            public void onError(int code, String msg) {
                // The base class handling runs first, and only then is the caller notified.
                super.onError(code, msg);
                if (callback != null) callback.onError();
            }
        });
    }

    private void shareContent(ShareEntity share, String type, String text, String url, ResultCallback callback) {
        ShareInfo shareInfo = new ShareInfo();
        // Non-empty caller text takes priority over the server text. The image URL is set only
        // when the caller passed one, while the link always comes from the server.
        shareInfo.setText(!TextUtils.isEmpty(text) ? text : share.getText());
        shareInfo.setDesc(share.getDesc());
        if (url != null) {
            shareInfo.setImageUrl(url);
        }
        shareInfo.setUrl(share.getUrl());

        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // The dialog needs an activity; without one nothing is shown and the caller gets onError.
        if (activity == null) {
            if (callback != null) callback.onError();
            return;
        }
        ShareDialog dialog = new ShareDialog();
        dialog.setActivity(activity);
        dialog.show(type, shareInfo);
        // Success here means the dialog was asked to show, not that the user finished sharing.
        if (callback != null) callback.onSuccess();
    }

    public static void share(String type, JSONObject params, String text, String url, ResultCallback callback) {
        // Each call makes a fresh helper instance, which keeps no fields of its own.
        new ShareHelper().requestShare(type, params, text, url, callback);
    }
}
