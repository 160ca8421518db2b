// Part of the stand-in for the app's backend: dress-up store, goods, the driving game.
package server;

/**
 * The endpoints of dress-up store, goods, the driving game.
 */
public class StoreApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
