// Part of the stand-in for the app's backend: sign-in: codes, login, register, passwords.
package server;

/**
 * The endpoints of sign-in: codes, login, register, passwords.
 */
public class AuthApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
