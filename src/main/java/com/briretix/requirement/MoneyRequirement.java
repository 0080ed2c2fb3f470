/*
 * Requires and withdraws an economy balance through the plugin's EconomyHook, fetched from the
 * plugin instance on each call.
 */
package com.briretix.requirement;

import com.briretix.BrireTixPlugin;
import com.briretix.hook.EconomyHook;
import com.briretix.model.PlayerData;

import java.text.DecimalFormat;

import org.bukkit.entity.Player;

public class MoneyRequirement implements Requirement {

    /**
     * Thousands separators and up to two decimals: 1234.5 shows as "1,234.5" and 1000 as "1,000".
     */
    private static final DecimalFormat FMT = new DecimalFormat("#,##0.##");

    private final double amount;

    public MoneyRequirement(double amount) {
        this.amount = amount;
    }

    @Override
    public String getType() { return "money"; }

    @Override
    public boolean isMet(Player player, PlayerData data) {
        EconomyHook eco = BrireTixPlugin.getInstance().getEconomyHook();
        // Without a hook or an active economy, the requirement is never met.
        return eco != null && eco.hasEconomy() && eco.has(player, amount);
    }

    @Override
    public String getProgressText(Player player, PlayerData data) {
        EconomyHook eco = BrireTixPlugin.getInstance().getEconomyHook();
        // The balance counts as 0 when no economy is available, and the shown value is capped at
        // the required amount.
        double balance = eco != null && eco.hasEconomy() ? eco.getBalance(player) : 0;
        return FMT.format(Math.min(balance, amount)) + "/" + FMT.format(amount);
    }

    @Override
    public long charge(Player player, PlayerData data) {
        EconomyHook eco = BrireTixPlugin.getInstance().getEconomyHook();
        // With no economy, charging does nothing and still returns 0.
        if (eco != null && eco.hasEconomy()) {
            eco.withdraw(player, amount);
        }
        return 0;
    }

    @Override
    public String getDescription() { return "Money: " + FMT.format(amount); }
}
