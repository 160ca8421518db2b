package app.bridge;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;

import config.ImConfig;

/**
 * Starts the chat SDK with a config and registers the connection listener.
 */
public class ImManager {
    private final ImConfig config;

    ImManager(ImConfig config) {
        this.config = config;
    }

    /**
     * Returns false when the SDK could not start (no context or no service address).
     */
    public boolean init(V2TIMSDKListener listener) {
        V2TIMManager.getInstance().addIMSDKListener(listener);
        return V2TIMManager.getInstance().initSDK(config.getContext(), config.getServerHost());
    }
}
