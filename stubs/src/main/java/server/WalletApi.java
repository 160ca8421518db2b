// Part of the stand-in for the app's backend: coins, recharge, VIP, exchange, withdrawals, bills.
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The endpoints of coins, recharge, VIP, exchange, withdrawals, bills.
 */
public class WalletApi implements AppServer.Module {
    /** Coins (diamonds, spent on calls and gifts) and votes (earnings) of each user, by user id. */
    private final Map<String, Long> coins = new HashMap<>();
    private final Map<String, Long> votes = new HashMap<>();

    @Override
    public void register(AppServer server) {
    }

    public synchronized long coins(String userId) {
        return coins.getOrDefault(userId, 0L);
    }

    public synchronized void addCoins(String userId, long amount) {
        coins.put(userId, coins(userId) + amount);
    }

    /** Adds coins (a negative amount takes them away, down to no lower than nothing). */
    public synchronized void credit(String userId, long amount) {
        coins.put(userId, Math.max(0, coins(userId) + amount));
    }

    /** Takes {@code amount} coins; a balance short of it ends the request with "金币不足". */
    public synchronized void debit(String userId, long amount) {
        if (!takeCoins(userId, amount)) {
            throw Reply.error(1, "金币不足");
        }
    }

    /** Takes the coins from the user; false, and nothing taken, when the user has fewer. */
    public synchronized boolean takeCoins(String userId, long amount) {
        if (amount < 0 || coins(userId) < amount) {
            return false;
        }
        coins.put(userId, coins(userId) - amount);
        return true;
    }

    public synchronized long votes(String userId) {
        return votes.getOrDefault(userId, 0L);
    }

    public synchronized void addVotes(String userId, long amount) {
        votes.put(userId, votes(userId) + amount);
    }
}
