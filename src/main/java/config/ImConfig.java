package config;

import android.content.Context;

/**
 * What the chat SDK is started with: the application context and the address of the IM service.
 */
public class ImConfig {
    private final Context context;
    private final String serverHost;

    public ImConfig(Context context, String serverHost) {
        this.context = context;
        this.serverHost = serverHost;
    }

    public Context getContext() {
        return context;
    }

    public String getServerHost() {
        return serverHost;
    }
}
