package com.briretix.requirement;

import com.briretix.model.PlayerData;

import java.text.DecimalFormat;

import org.bukkit.entity.Player;

/**
 * XP cost requirement, checked against the experience points the player holds
 * now, worked out from the level and the progress bar (the total experience
 * also counts levels already spent). {@link #charge(Player, PlayerData)} zeroes
 * the player's experience and then gives back whatever remains after the cost.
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
        return points(player) >= amount;
    }

    @Override
    public String getProgressText(Player player, PlayerData data) {
        return FMT.format(Math.min(points(player), amount)) + "/" + FMT.format(amount);
    }

    @Override
    public long charge(Player player, PlayerData data) {
        int current = points(player);
        // Remove the cost: clear total XP and give back whatever remains after the charge.
        player.setTotalExperience(0);
        player.setLevel(0);
        player.setExp(0);
        // giveExp re-levels from zero. Example: 22 points with a cost of 10 leaves 12, which is
        // level 1 with 5 of 9 on the bar.
        player.giveExp(Math.max(0, current - amount));
        return 0; // removed amount is not reported
    }

    @Override
    public String getDescription() { return "XP: " + FMT.format(amount); }

    /** The points of the levels the player has, plus those on the bar towards the next one. */
    private static int points(Player player) {
        // Example: level 2 with the bar at 0.5 gives 7 + 9 for levels 0 and 1, plus round(0.5 ×
        // 11) = 6, for 22 in total.
        int points = Math.round(player.getExp() * toNextLevel(player.getLevel()));
        for (int level = 0; level < player.getLevel(); level++) {
            points += toNextLevel(level);
        }
        return points;
    }

    /** Points from a level to the next, by the game's formula. */
    private static int toNextLevel(int level) {
        // Example: level 0 needs 7, level 16 needs 42 and level 31 needs 121.
        return level >= 31 ? 9 * level - 158 : level >= 16 ? 5 * level - 38 : 2 * level + 7;
    }
}
