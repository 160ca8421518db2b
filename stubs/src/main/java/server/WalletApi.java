// Part of the stand-in for the app's backend: coins, recharge, VIP, exchange, withdrawals, bills.
package server;

/**
 * The endpoints of coins, recharge, VIP, exchange, withdrawals, bills.
 */
public class WalletApi implements AppServer.Module {
    @Override
    public void register(AppServer server) {
    }
}
