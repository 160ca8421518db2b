// Part of the stand-in for the app's backend: follows, fans, visitors, black list, remarks, reports.
package server;

/**
 * The endpoints of follows, fans, visitors, black list, remarks, reports.
 */
public class SocialApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
