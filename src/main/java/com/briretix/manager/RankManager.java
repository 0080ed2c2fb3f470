/*
 * Loads the rank ladder from rankups.yml and keeps it in three structures: an id-to-rank map, an
 * ordered list, and an id-to-position map. load() clears all three and fills them together in key
 * order, so a rank's list position always equals its stored index. First, next and last are worked
 * out from those positions. When the "rankups:" section is absent, the ladder stays empty.
 */
package com.briretix.manager;

import com.briretix.BrireTixPlugin;
import com.briretix.model.Rank;
import com.briretix.requirement.RequirementParser;
import com.briretix.reward.RewardParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class RankManager {

    private final BrireTixPlugin plugin;

    // LinkedHashMap preserves insertion order (rankups.yml load order = rank order)
    private final Map<String, Rank> ranks = new LinkedHashMap<>();
    /**
     * Position in this list is the rank's place on the ladder and matches its value in
     * rankIndices.
     */
    private final List<Rank> order = new ArrayList<>();
    private final Map<String, Integer> rankIndices = new HashMap<>();

    public RankManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        ranks.clear();
        order.clear();
        rankIndices.clear();

        File file = new File(plugin.getDataFolder(), "rankups.yml");
        if (!file.exists()) {
            plugin.saveResource("rankups.yml", false);
        }

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = cfg.getConfigurationSection("rankups");

        if (section == null) {
            plugin.getLogger().warning("No 'rankups:' section found in rankups.yml!");
            return;
        }

        int index = 0;
        for (String id : section.getKeys(false)) {
            String path = "rankups." + id;
            Rank rank = new Rank();
            rank.setId(id);
            // The display name defaults to the id when display-name is not set.
            rank.setName(cfg.getString(path + ".display-name", id));
            rank.setMaterial(cfg.getString(path + ".material", "STONE"));
            rank.setPermission(cfg.getString(path + ".permission", ""));
            rank.setRequirements(RequirementParser.parse(cfg.getList(path + ".requirements")));
            rank.setRewards(RewardParser.parse(cfg.getList(path + ".rewards")));

            // Keys within one YAML section are unique, so each id is added exactly once per load.
            ranks.put(id, rank);
            order.add(rank);
            rankIndices.put(id, index++);
        }

        plugin.getLogger().info("Loaded " + ranks.size() + " ranks");
    }

    public List<Rank> getRanks() {
        return Collections.unmodifiableList(order);
    }

    public Rank getRank(String id) {
        return ranks.get(id);
    }

    /**
     * Returns null when no ranks were loaded.
     */
    public Rank getFirstRank() {
        return order.isEmpty() ? null : order.get(0);
    }

    /**
     * With ranks a, b, c: the next rank after "a" is b; "c" has index 2, and 3 is not below 3, so
     * it gives null; an unknown id has index -1 and also gives null.
     */
    public Rank getNextRank(String currentId) {
        int idx = getRankIndex(currentId);
        if (idx >= 0 && idx + 1 < order.size()) {
            return order.get(idx + 1);
        }
        return null;
    }

    public int getRankIndex(String id) {
        return rankIndices.getOrDefault(id, -1);
    }

    /**
     * With an empty ladder, order.size() - 1 is -1, which matches the -1 of an unknown id, so any
     * id counts as last. Once ranks are loaded, an unknown id gives false.
     */
    public boolean isLastRank(String id) {
        return getRankIndex(id) == order.size() - 1;
    }
}
