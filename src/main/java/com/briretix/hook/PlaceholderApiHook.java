package com.briretix.hook;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Soft-dependency bridge to PlaceholderAPI.
 *
 * All calls go through this class so the plugin loads and runs normally
 * when PlaceholderAPI is absent. Presence is detected in init() and
 * cached; later changes are not picked up until init() runs again.
 *
 * Usage:
 *   PlaceholderApiHook.init();  // call once in onEnable()
 *   msg = PlaceholderApiHook.setPlaceholders(player, msg);
 */
public final class PlaceholderApiHook {

    /**
     * Stays false until init() runs, so calls made earlier return the message unchanged.
     */
    private static boolean enabled = false;

    private PlaceholderApiHook() {}

    /** Call once from onEnable(). Detects whether PlaceholderAPI is present. */
    public static void init() {
        // Only checks that the plugin is registered with the plugin manager, not whether it is
        // enabled.
        enabled = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Expands PlaceholderAPI placeholders in the given string for the player.
     * If PAPI is not present, the raw string is returned unchanged.
     *
     * Placeholders in the message template look like: %briretix_next_rank%
     */
    public static String setPlaceholders(Player player, String message) {
        // A null message comes back as null. The PlaceholderAPI class is called only when the flag
        // is set.
        if (!enabled || message == null) return message;
        return PlaceholderAPI.setPlaceholders(player, message);
    }
}
