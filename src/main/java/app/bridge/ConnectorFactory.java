package app.bridge;

import config.ImConfig;

/**
 * Makes the IM connector for a config.
 */
public final class ConnectorFactory {
    private ConnectorFactory() {
    }

    public static ImManager create(ImConfig config) {
        return new ImManager(config);
    }
}
