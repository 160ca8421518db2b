/*
 * Sends a text message to a live room by putting the text in a JSON object under the key text and
 * posting it with message type text through HttpUtils.sendLiveMsg. The outcome is passed to an
 * optional ResultCallback without any details, and a null callback is allowed.
 */
package app.floating;

import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import callback.ResultCallback;

public class MessageSender {

    public static void sendText(String roomId, String text, final ResultCallback callback) {

        JSONObject paramsJsonObject = new JSONObject();
        paramsJsonObject.put("text", text);

        HttpUtils.sendLiveMsg(roomId, "text", paramsJsonObject, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<EmptyEntity> response, String tips) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String tips) {
                // The base error handling runs before the caller is told about the failure.
                super.onError(code, tips);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

}
