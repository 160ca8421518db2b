// Part of the stand-in for the app's backend: posts, likes, comments.
package server;

/**
 * The endpoints of posts, likes, comments.
 */
public class PostApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
