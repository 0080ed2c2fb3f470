// Stand-in: the Vault economy provider of the stand-in server, kept in memory (balances start at 0).
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {

    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    @Override
    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /** Takes the amount, unless the balance is short of it. */
    @Override
    public void withdrawPlayer(Player player, double amount) {
        if (has(player, amount)) balances.merge(player.getUniqueId(), -amount, Double::sum);
    }

    @Override
    public void depositPlayer(Player player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }
}
