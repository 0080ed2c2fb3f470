/*
 * Scheduled task that ranks up eligible online players automatically. Each run stops early if the
 * config switch is off or no one is online. Otherwise it walks the online players with cached
 * data, skips those still in cooldown, and asks RankupManager to rank up the rest that are
 * eligible.
 */
package com.briretix.task;

import com.briretix.BrireTixPlugin;
import com.briretix.manager.RankupManager;
import com.briretix.model.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AutorankupTask extends BukkitRunnable {

    private final BrireTixPlugin plugin;

    public AutorankupTask(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (!plugin.getConfigManager().getBoolean("autorankup.enabled", true)) {
            return;
        }
        // Avoids the cooldown lookup and the loop when no one is online.
        if (Bukkit.getOnlinePlayers().isEmpty()) {
            return;
        }

        RankupManager rankupManager = plugin.getRankupManager();
        int cooldown = plugin.getConfigManager().getInt("rankup.cooldown", 0);
        // Seconds since the epoch, compared against the stored last-rankup time.
        long nowSeconds = System.currentTimeMillis() / 1000L;

        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerData data = plugin.getPlayerCache().get(player.getUniqueId());
            // Players without cached data are passed over.
            if (data == null) {
                continue;
            }

            // Skip players still in their post-rankup cooldown window
            if (data.getLastRankupAt() > 0L && nowSeconds - data.getLastRankupAt() < cooldown) {
                // Example: cooldown 60, ranked at 1000, now 1030 gives 30 < 60, so the player is
                // skipped. A zero timestamp never skips.
                continue;
            }

            if (rankupManager.isRankupEligible(player, data)) {
                rankupManager.rankUp(player);
            }
        }
    }
}
