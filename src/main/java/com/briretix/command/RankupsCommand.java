/*
 * Handles /rankups by opening the rankups menu. An admin who passes a name opens the menu for that
 * online player rather than for themselves; any other caller needs the use permission and gets the
 * menu for themselves.
 */
package com.briretix.command;

import com.briretix.BrireTixPlugin;
import com.briretix.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RankupsCommand implements CommandExecutor {

    private final BrireTixPlugin plugin;

    public RankupsCommand(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Arguments from a sender without admin permission are ignored, so that sender's own menu
        // opens instead.
        if (args.length >= 1 && sender.hasPermission("briretix.admin")) {
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                sender.sendMessage(MessageUtil.get("player_not_found"));
                return true;
            }
            plugin.getMenuGui().open(target);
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

        plugin.getMenuGui().open(player);
        return true;
    }
}
