package com.briretix.hook;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Soft-dependency bridge to Vault's economy and permission providers. Without
 * Vault, or without a provider, hasEconomy() / hasPermission() answer false.
 */
public class EconomyHook {

    private Economy economy;
    private Permission permission;

    /** Looks the providers up again; called from onEnable() and reload(). */
    public void init() {
        economy = null;
        permission = null;
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) return;
        economy = Bukkit.getServicesManager().load(Economy.class);
        permission = Bukkit.getServicesManager().load(Permission.class);
    }

    public boolean hasEconomy() {
        return economy != null;
    }

    public boolean hasPermission() {
        return permission != null;
    }

    public boolean has(Player player, double amount) {
        return economy.has(player, amount);
    }

    public double getBalance(Player player) {
        return economy.getBalance(player);
    }

    public void withdraw(Player player, double amount) {
        economy.withdrawPlayer(player, amount);
    }

    public void deposit(Player player, double amount) {
        economy.depositPlayer(player, amount);
    }

    public void addPermission(Player player, String node) {
        permission.playerAdd(player, node);
    }
}
