// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit;

/** The sounds that BrireTix's default config names. */
public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
