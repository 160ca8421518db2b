// Part of the stand-in for the app's backend: profiles, photos, verification.
package server;

/**
 * The endpoints of profiles, photos, verification.
 */
public class ProfileApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
