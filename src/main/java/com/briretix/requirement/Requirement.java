package com.briretix.requirement;

import com.briretix.model.PlayerData;

import org.bukkit.entity.Player;

/**
 * A condition a player must satisfy to rank up or prestige.
 */
public interface Requirement {

    /** Unique type id, e.g. {@code xp}, {@code money}. */
    String getType();

    /**
     * Returns true if the player currently satisfies this requirement. Must not
     * mutate anything — use {@link #charge(Player, PlayerData)} to consume costs.
     */
    boolean isMet(Player player, PlayerData data);

    /** Human-readable progress, e.g. {@code "450/1000"}. */
    String getProgressText(Player player, PlayerData data);

    /**
     * Consumes whatever this requirement costs (XP, levels, money). The current
     * implementations always return 0. Only called once
     * {@link #isMet(Player, PlayerData)} has confirmed eligibility.
     */
    long charge(Player player, PlayerData data);

    /** Short description, e.g. {@code "XP: 1,000"}. */
    String getDescription();
}
