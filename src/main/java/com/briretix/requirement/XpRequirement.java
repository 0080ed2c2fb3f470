package com.briretix.requirement;

import com.briretix.model.PlayerData;

import java.text.DecimalFormat;

import org.bukkit.entity.Player;

/**
 * XP cost requirement, checked against the player's total experience.
 * {@link #charge(Player, PlayerData)} zeroes the player's experience and then
 * gives back whatever remains after the cost.
 */
public class XpRequirement implements Requirement {

    private static final DecimalFormat FMT = new DecimalFormat("#,##0");

    private final int amount;

    public XpRequirement(int amount) {
        this.amount = amount;
    }

    @Override
    public String getType() { return "xp"; }

    @Override
    public boolean isMet(Player player, PlayerData data) {
        return player.getTotalExperience() >= amount;
    }

    @Override
    public String getProgressText(Player player, PlayerData data) {
        return FMT.format(Math.min(player.getTotalExperience(), amount)) + "/" + FMT.format(amount);
    }

    @Override
    public long charge(Player player, PlayerData data) {
        int current = player.getTotalExperience();
        // Remove the cost: clear total XP and give back whatever remains after the charge.
        player.setTotalExperience(0);
        player.setLevel(0);
        player.setExp(0);
        player.giveExp(Math.max(0, current - amount));
        return 0; // removed amount is not reported
    }

    @Override
    public String getDescription() { return "XP: " + FMT.format(amount); }
}
