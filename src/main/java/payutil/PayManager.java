package payutil;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.pay.PayCallback;
import app.util2.DialogUtils;

/**
 * State shared by one bank payment: the activity and listener it reports to (put by the payment),
 * its loading dialog, and the helpers that read the bank's answers.
 */
public class PayManager {
    private static PayManager instance;
    private final Map<String, Object> params = new HashMap<>();
    private Dialog loading;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * The value that follows {@code key} (e.g. "epccGwMsg=") in the merchant string, up to the next
     * "&"; "" when the string does not hold it.
     */
    public String getParam(String url, String key) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        int end = url.indexOf('&', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    /** The bank's answer says SUCCESS "true". */
    public boolean isSuccess(JSONObject json) {
        return "true".equalsIgnoreCase(json.optString("SUCCESS"));
    }

    public String buildResult(String code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("CODE", code);
            result.put("MSG", msg);
        } catch (Exception ignored) {
        }
        return result.toString();
    }

    /** Reports the result to the payment's listener: code "0" paid, anything else failed. */
    public void sendResult(String result) {
        Logger.debug("---pay result---", result);
        Object listener = params.get("listener");
        if (!(listener instanceof PayCallback)) {
            return;
        }
        String code = "";
        try {
            code = new JSONObject(result).optString("CODE");
        } catch (Exception ignored) {
        }
        if ("0".equals(code)) {
            ((PayCallback) listener).onSuccess();
        } else {
            ((PayCallback) listener).onFailed();
        }
    }

    public void showLoading() {
        Object activity = params.get("activity");
        dismissLoading();
        if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
            loading = DialogUtils.createLoadingDialog((Activity) activity);
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }
}
