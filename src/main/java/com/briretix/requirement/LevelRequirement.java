/*
 * Requires a minimum experience level and takes that many levels away when charged.
 */
package com.briretix.requirement;

import com.briretix.model.PlayerData;

import org.bukkit.entity.Player;

public class LevelRequirement implements Requirement {

    private final int level;

    public LevelRequirement(int level) {
        this.level = level;
    }

    @Override
    public String getType() { return "level"; }

    @Override
    public boolean isMet(Player player, PlayerData data) {
        return player.getLevel() >= level;
    }

    @Override
    public String getProgressText(Player player, PlayerData data) {
        // Capped at the target, e.g. level 40 against 30 shows "30/30".
        return Math.min(player.getLevel(), level) + "/" + level;
    }

    @Override
    public long charge(Player player, PlayerData data) {
        // Clamped so the level never drops below 0.
        player.setLevel(Math.max(0, player.getLevel() - level));
        return 0;
    }

    @Override
    public String getDescription() { return "Level: " + level; }
}
