/*
 * Handles the prestige command: only a player holding briretix.use gets through, and the whole
 * prestige step, checks included, is handed to the plugin's rankup manager.
 */
package com.briretix.command;

import com.briretix.BrireTixPlugin;
import com.briretix.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PrestigeCommand implements CommandExecutor {

    private final BrireTixPlugin plugin;

    public PrestigeCommand(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every branch returns true, so Bukkit never echoes the command's usage text; a wrong
        // sender sees only the configured message, and args are ignored.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtil.get("player_only"));
            return true;
        }

        if (!player.hasPermission("briretix.use")) {
            player.sendMessage(MessageUtil.get("no_permission"));
            return true;
        }

        plugin.getRankupManager().prestige(player);
        return true;
    }
}
