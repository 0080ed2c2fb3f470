/*
 * Reads prestige levels from prestiges.yml into a map keyed by integer level. Lookups work by
 * exact level or by the level after a given one. load() empties the map before reading the file,
 * so a reload keeps nothing from earlier entries. When the "prestiges:" section is absent, the map
 * stays empty and every lookup returns null.
 */
package com.briretix.manager;

import com.briretix.BrireTixPlugin;
import com.briretix.model.Prestige;
import com.briretix.requirement.RequirementParser;
import com.briretix.reward.RewardParser;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads prestiges.yml independently of rankups.yml.
 *
 * Both files must have their own top-level key:
 *   rankups.yml     -> "rankups:"
 *   prestiges.yml   -> "prestiges:"
 *
 * A missing file is created from the bundled default; if the section is
 * missing, prestige is disabled and this is logged.
 */
public class PrestigeManager {

    private final BrireTixPlugin plugin;
    /**
     * A TreeMap keeps the levels sorted, so getAll() iterates them in ascending order.
     */
    private final TreeMap<Integer, Prestige> prestiges = new TreeMap<>();

    public PrestigeManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        prestiges.clear();

        File file = new File(plugin.getDataFolder(), "prestiges.yml");
        if (!file.exists()) {
            // Passing false means an existing file on disk is never overwritten by the bundled
            // copy.
            plugin.saveResource("prestiges.yml", false);
        }

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = cfg.getConfigurationSection("prestiges");

        if (section == null) {
            plugin.getLogger().info("No 'prestiges:' section found in prestiges.yml - prestige disabled");
            return;
        }

        for (String key : section.getKeys(false)) {
            int index;
            try {
                // Each key must parse as an integer: "3" becomes level 3, while a key such as
                // "first" is skipped with a warning.
                index = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                plugin.getLogger().warning("Skipping invalid prestige key: " + key);
                continue;
            }

            String path = "prestiges." + key;
            Prestige p = new Prestige(index);
            // Missing fields fall back to defaults; for example, key 3 without a name becomes
            // "Prestige 3". required-rank and reset-rank default to an empty string.
            p.setName(cfg.getString(path + ".name", "Prestige " + index));
            p.setMaterial(cfg.getString(path + ".material", "NETHER_STAR"));
            p.setRequiredRank(cfg.getString(path + ".required-rank", ""));
            p.setResetRank(cfg.getString(path + ".reset-rank", ""));
            p.setRequirements(RequirementParser.parse(cfg.getList(path + ".requirements")));
            p.setRewards(RewardParser.parse(cfg.getList(path + ".rewards")));

            // Keys such as "01" and "1" both parse to 1, so the entry read later replaces the
            // earlier one.
            prestiges.put(index, p);
        }

        plugin.getLogger().info("Loaded " + prestiges.size() + " prestiges");
    }

    /**
     * Levels need not be contiguous: if only 1 and 3 are defined, the next prestige after level 1
     * is looked up as 2 and comes back null.
     */
    public Prestige getNextPrestige(int currentLevel) {
        return prestiges.get(currentLevel + 1);
    }

    public Prestige getPrestige(int level) {
        return prestiges.get(level);
    }

    /**
     * The result is a read-only view of the live map, so it reflects later reloads.
     */
    public Map<Integer, Prestige> getAll() {
        return Collections.unmodifiableMap(prestiges);
    }
}
