// Part of the stand-in for the app's backend: settings, safety centre, cancelling the account.
package server;

/**
 * The endpoints of settings, safety centre, cancelling the account.
 */
public class SettingsApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
