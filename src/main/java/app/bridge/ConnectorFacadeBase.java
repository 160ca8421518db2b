package app.bridge;

/**
 * Base of the IM connector facade; the facade's entry points are static.
 */
public abstract class ConnectorFacadeBase {
}
