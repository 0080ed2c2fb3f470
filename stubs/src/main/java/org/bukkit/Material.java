// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit;

import java.util.Locale;

/** The materials that BrireTix and its bundled files name. */
public enum Material {
    /**
     * Names not listed here give null, unlike Bukkit.
     */
    ARROW, BARRIER, BREAD, DIAMOND, EMERALD, GOLD_INGOT, GRAY_STAINED_GLASS_PANE, IRON_INGOT,
    LIME_STAINED_GLASS_PANE, NETHER_STAR, RED_STAINED_GLASS_PANE, STONE;

    /** The material of that name (any case, "minecraft:" or spaces allowed), or null. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) {
            if (material.name().equals(key)) return material;
        }
        return null;
    }
}
