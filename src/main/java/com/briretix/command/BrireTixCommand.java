/*
 * Handles /briretix by dispatching its first argument to reload, admin or prompt handling. Admin
 * actions are passed to handleAdmin, and onTabComplete suggests words for each argument position.
 */
package com.briretix.command;

import com.briretix.BrireTixPlugin;
import com.briretix.model.Rank;
import com.briretix.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class BrireTixCommand implements CommandExecutor, TabCompleter {

    private final BrireTixPlugin plugin;

    public BrireTixCommand(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§cUsage: /briretix <reload|admin>");
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so RELOAD matches reload.
        switch (args[0].toLowerCase()) {
            case "reload":
                if (!sender.hasPermission("briretix.reload")) {
                    sender.sendMessage(MessageUtil.get("no_permission"));
                    return true;
                }
                plugin.reload();
                sender.sendMessage(MessageUtil.get("config_reloaded"));
                return true;

            case "admin":
                if (!sender.hasPermission("briretix.admin")) {
                    sender.sendMessage(MessageUtil.get("no_permission"));
                    return true;
                }
                // Requiring three arguments guarantees that args[1] and args[2] exist for
                // handleAdmin; set and give check for their fourth argument there.
                if (args.length < 3) {
                    sender.sendMessage("§cUsage: /briretix admin <set|give|reset> <player> [rank|amount]");
                    return true;
                }
                return handleAdmin(sender, args);

            case "prompt":
                // Prompt actions apply to the sender itself, so the console is refused.
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(MessageUtil.get("player_only"));
                    return true;
                }
                if (args.length < 2) {
                    sender.sendMessage("§cUsage: /briretix prompt <rankup|decline>");
                    return true;
                }
                switch (args[1].toLowerCase()) {
                    case "rankup":
                        plugin.getPromptManager().onRankup(player);
                        break;
                    case "decline":
                        plugin.getPromptManager().onDecline(player);
                        break;
                    default:
                        sender.sendMessage("§cUnknown prompt action. Use: rankup, decline");
                        break;
                }
                return true;

            default:
                sender.sendMessage("§cUnknown subcommand. Use: reload, admin, prompt");
                return true;
        }
    }

    private boolean handleAdmin(CommandSender sender, String[] args) {
        String action = args[1].toLowerCase();
        // Only an online player can be targeted; an offline name yields player_not_found before
        // any action runs.
        Player target = Bukkit.getPlayerExact(args[2]);

        if (target == null) {
            sender.sendMessage(MessageUtil.get("player_not_found"));
            return true;
        }

        switch (action) {
            case "set":
                if (args.length < 4) {
                    sender.sendMessage("§cUsage: /briretix admin set <player> <rank>");
                    return true;
                }
                String rankId = args[3];
                // The rank id is validated before anything is written, so an unknown id changes
                // nothing.
                Rank rank = plugin.getRankManager().getRank(rankId);
                if (rank == null) {
                    sender.sendMessage("§cUnknown rank: " + rankId);
                    return true;
                }
                // The cache is refreshed only after the database write completes. The confirmation
                // is scheduled back onto the main server thread, because the callback runs on
                // whichever thread completes the future.
                plugin.getDatabaseManager().setRank(target.getUniqueId(), rankId).thenRun(() -> {
                    plugin.getPlayerCache().refresh(target.getUniqueId());
                    Bukkit.getScheduler().runTask(plugin, () -> sender.sendMessage(MessageUtil.get("admin_set_rank", Map.of("player", target.getName(), "rank", MessageUtil.colorize(rank.getName())))));
                });
                return true;

            case "give":
                if (args.length < 4) {
                    sender.sendMessage("§cUsage: /briretix admin give <player> <amount>");
                    return true;
                }
                try {
                    // Strings such as NaN and Infinity parse without error, which is why a finite
                    // check follows. For example, 0 and -5 are rejected, and abc falls to the
                    // NumberFormatException branch.
                    double amount = Double.parseDouble(args[3]);
                    if (!Double.isFinite(amount) || amount <= 0) {
                        sender.sendMessage("§cInvalid amount: " + args[3]);
                    } else if (plugin.getEconomyHook().hasEconomy()) {
                        plugin.getEconomyHook().deposit(target, amount);
                        // String.valueOf prints the double form, so an input of 100 shows as
                        // 100.0.
                        sender.sendMessage(MessageUtil.get("admin_give", Map.of("amount", String.valueOf(amount), "player", target.getName())));
                    } else {
                        sender.sendMessage("§cNo Vault economy provider found!");
                    }
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cInvalid amount: " + args[3]);
                }
                return true;

            case "reset":
                Rank first = plugin.getRankManager().getFirstRank();
                // When no ranks are configured, the command returns without a message.
                if (first == null) return true;
                plugin.getDatabaseManager().resetPlayerData(target.getUniqueId(), first.getId());
                plugin.getPlayerCache().refresh(target.getUniqueId());
                // Reset reuses the admin_set_rank message, naming the first rank as the player's
                // new rank.
                sender.sendMessage(MessageUtil.get("admin_set_rank", Map.of("player", target.getName(), "rank", MessageUtil.colorize(first.getName()))));
                return true;

            default:
                sender.sendMessage("§cUnknown admin action. Use: set, give, reset");
                return true;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            completions.addAll(Arrays.asList("reload", "admin", "prompt"));
            // Only admin is hidden from senders without permission; reload is still suggested to
            // everyone.
            if (!sender.hasPermission("briretix.admin")) {
                completions.remove("admin");
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("prompt")) {
            completions.addAll(Arrays.asList("rankup", "decline"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("admin")) {
            completions.addAll(Arrays.asList("set", "give", "reset"));
        } else if (args.length == 3 && args[0].equalsIgnoreCase("admin")) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                completions.add(p.getName());
            }
        } else if (args.length == 4 && args[0].equalsIgnoreCase("admin") && args[1].equalsIgnoreCase("set")) {
            for (Rank rank : plugin.getRankManager().getRanks()) {
                completions.add(rank.getId());
            }
        }

        // Keeps suggestions whose start matches the argument being typed, ignoring case. For
        // example, typing re at the first position leaves only reload, and an empty argument keeps
        // every suggestion.
        return completions.stream().filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).toList();
    }
}
