// Part of the stand-in for the app's backend: chat: messages, conversations, gifts.
package server;

/**
 * The endpoints of chat: messages, conversations, gifts.
 */
public class ImApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
