/*
 * Declares the network calls a face-verification flow makes. One setup call takes a context and an
 * input map. The others send a parameter map, or raw bytes for file upload, and return a boolean
 * while delivering a map result through an APICallback.
 */
package app.face.verify;

import android.content.Context;

import com.dtf.face.network.APICallback;

import java.util.Map;

public interface FaceVerifyNetwork {

    void initNetwork(final Context context, Map<String, Object> input);

    boolean zimUploadLog(Map<String, Object> local, APICallback<Map<String, Object>> callback);

    boolean zimOCRIdentify(Map<String, Object> local, APICallback<Map<String, Object>> callback);

    boolean zimFileUpload(byte[] uploadInput, APICallback<Map<String, Object>> callback);

    boolean zimValidate(Map<String, Object> local, APICallback<Map<String, Object>> callback);

    boolean zimInit(Map<String, Object> local, APICallback<Map<String, Object>> callback);

    boolean requestSMSVerifyCode(Map<String, Object> local, APICallback<Map<String, Object>> callback);

    boolean checkSMSCode(Map<String, Object> local, APICallback<Map<String, Object>> callback);
}
