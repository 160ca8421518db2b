// Part of the stand-in for the app's backend: coins, recharge, VIP, exchange, withdrawals, bills.
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of coins, recharge, VIP, exchange, withdrawals, bills.
 */
public class WalletApi implements AppServer.Module {
    /** Coin balances by user id. */
    private final Map<String, Long> coins = new ConcurrentHashMap<>();

    @Override
    public void register(AppServer server) {
    }

    public long coins(String uid) {
        return coins.getOrDefault(uid, 0L);
    }

    /** Adds coins (a negative amount takes them away, down to no lower than nothing). */
    public synchronized void credit(String uid, long amount) {
        coins.put(uid, Math.max(0, coins(uid) + amount));
    }

    /** Takes {@code amount} coins; a balance short of it ends the request with "金币不足". */
    public synchronized void debit(String uid, long amount) {
        if (amount < 0 || coins(uid) < amount) {
            throw Reply.error(1, "金币不足");
        }
        coins.put(uid, coins(uid) - amount);
    }
}
