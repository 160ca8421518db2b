// Part of the stand-in for the app's backend: home lists, banners, search, greetings.
package server;

/**
 * The endpoints of home lists, banners, search, greetings.
 */
public class MainApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
