// Part of the stand-in for the app's backend: invitations, team, guild.
package server;

/**
 * The endpoints of invitations, team, guild.
 */
public class InviteApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
