// Part of the stand-in for the app's backend: voice and video calls.
package server;

/**
 * The endpoints of voice and video calls.
 */
public class CallApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
