/*
 * Exposes one static entry point that builds an ImManager from an ImConfig through
 * ConnectorFactory.
 */
package app.bridge;

import config.ImConfig;

import org.jetbrains.annotations.NotNull;

public final class ConnectorFacade extends ConnectorFacadeBase {
    @NotNull
    public static ImManager create(@NotNull ImConfig config) {
        return ConnectorFactory.create(config);
    }
}
