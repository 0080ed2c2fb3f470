/*
 * Turns a player's standing on a rank's requirements into a percentage and a coloured text bar.
 * progressPercent counts the requirements that are met. progressBar scales that percentage to a
 * configured length and builds colour-coded runs of filled and empty symbols.
 */
package com.briretix.util;

import com.briretix.BrireTixPlugin;
import com.briretix.model.PlayerData;
import com.briretix.model.Rank;
import com.briretix.requirement.Requirement;

import java.util.List;

import org.bukkit.entity.Player;

public class ProgressUtil {

    private final BrireTixPlugin plugin;

    public ProgressUtil(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    /** Percentage of requirements met, 0..100. If there is no rank or no requirements, returns 100. */
    public int progressPercent(Player player, Rank rank, PlayerData data) {
        if (rank == null) return 100;
        List<Requirement> requirements = rank.getRequirements();
        if (requirements.isEmpty()) return 100;
        int met = 0;
        for (Requirement requirement : requirements) {
            if (requirement.isMet(player, data)) met++;
        }
        // Integer division rounds down: 2 of 3 met gives 66.
        return (met * 100) / requirements.size();
    }

    /** Coloured bar of filled and empty symbols, its length taken from the config. */
    public String progressBar(Player player, Rank rank, PlayerData data) {
        int percent = progressPercent(player, rank, data);
        // At least one cell, so a zero or negative config value still yields a bar.
        int length = Math.max(1, plugin.getConfigManager().getInt("progress_bar.length", 10));
        String filled = plugin.getConfigManager().getString("progress_bar.filled", "\u25a0");
        String empty = plugin.getConfigManager().getString("progress_bar.empty", "\u25a1");
        String filledColor = plugin.getConfigManager().getString("progress_bar.color", "&a");
        String emptyColor = plugin.getConfigManager().getString("progress_bar.empty_color", "&7");

        // Example: 66 percent over 10 cells gives 660/100 = 6 filled and 4 empty. The clamp keeps
        // the count within 0..length.
        int filledCount = Math.max(0, Math.min(length, (percent * length) / 100));
        StringBuilder sb = new StringBuilder();
        // Each colour code is emitted once before its run of symbols, not once per symbol.
        sb.append(MessageUtil.colorize(filledColor));
        for (int i = 0; i < filledCount; i++) sb.append(filled);
        sb.append(MessageUtil.colorize(emptyColor));
        for (int i = filledCount; i < length; i++) sb.append(empty);
        // Resets colour so text after the bar does not inherit the empty colour.
        sb.append(MessageUtil.colorize("&r"));
        return sb.toString();
    }
}
