/*
 * Handles /rankup. An admin who passes a name ranks that online player up directly, with no
 * confirmation menu and no check of the target's use permission. Any other caller ranks themselves
 * up, either through the confirmation menu or immediately, depending on configuration.
 */
package com.briretix.command;

import com.briretix.BrireTixPlugin;
import com.briretix.model.PlayerData;
import com.briretix.model.Rank;
import com.briretix.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RankupCommand implements CommandExecutor {

    private final BrireTixPlugin plugin;

    public RankupCommand(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Arguments from a sender without admin permission are ignored, so that sender falls
        // through to ranking themselves up.
        if (args.length >= 1 && sender.hasPermission("briretix.admin")) {
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                sender.sendMessage(MessageUtil.get("player_not_found"));
                return true;
            }
            plugin.getRankupManager().rankUp(target);
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtil.get("player_only"));
            return true;
        }

        if (!player.hasPermission("briretix.use")) {
            player.sendMessage(MessageUtil.get("no_permission"));
            return true;
        }

        // If the player is not cached, this waits for the database load. The first rank's id is
        // the starting rank for a player with no stored record.
        PlayerData data = plugin.getPlayerCache().getOrLoad(player.getUniqueId(), player.getName(), plugin.getRankManager().getFirstRank().getId());
        if (data == null) return true;

        // A null next rank means the player is already at the top of the rank list.
        Rank next = plugin.getRankManager().getNextRank(data.getCurrentRank());
        if (next == null) {
            player.sendMessage(MessageUtil.get("max_rank"));
            return true;
        }

        // Confirmation is on unless the config sets rankup.confirmation to false.
        if (plugin.getConfigManager().getBoolean("rankup.confirmation", true)) {
            plugin.getMenuGui().openConfirmation(player, next);
        } else {
            plugin.getRankupManager().rankUp(player);
        }

        return true;
    }
}
