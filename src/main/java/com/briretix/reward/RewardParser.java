/*
 * Turns each config entry into a Reward chosen by its case-insensitive type, reusing
 * RequirementParser.value so that a missing key fails in the same way. A non-map entry, a missing
 * key, a bad number, an unknown type or an unknown material throws ClassCastException or
 * IllegalArgumentException, and only that entry is dropped. The remaining entries still load in
 * list order.
 */
package com.briretix.reward;

import static com.briretix.requirement.RequirementParser.value;

import com.briretix.BrireTixPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Builds rewards from a {@code rewards:} list, each entry a map with a
 * {@code type} and the values of that type. Unknown or bad entries are
 * skipped with a warning.
 */
public final class RewardParser {

    private RewardParser() {}

    public static List<Reward> parse(List<?> entries) {
        List<Reward> rewards = new ArrayList<>();
        // A null list, as when the key is absent, gives an empty list rather than null.
        if (entries == null) return rewards;
        for (Object entry : entries) {
            try {
                Map<?, ?> map = (Map<?, ?>) entry;
                rewards.add(switch (value(map, "type").toLowerCase()) {
                    // amount defaults to 1: {type: give, material: diamond} yields one diamond,
                    // while amount: two throws NumberFormatException, an IllegalArgumentException,
                    // so the entry is skipped.
                    case "give" -> new GiveReward(new ItemStack(material(value(map, "material")),
                            map.containsKey("amount") ? Integer.parseInt(value(map, "amount")) : 1));
                    case "message" -> new MessageReward(value(map, "message"));
                    case "broadcast" -> new BroadcastReward(value(map, "message"));
                    case "permission" -> new PermissionReward(value(map, "permission"));
                    default -> throw new IllegalArgumentException("unknown type");
                });
            } catch (ClassCastException | IllegalArgumentException e) {
                BrireTixPlugin.getInstance().getLogger().warning("Skipping reward " + entry + ": " + e.getMessage());
            }
        }
        return rewards;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        // matchMaterial gives null for an unknown name; throwing here turns that into a skipped
        // entry rather than an ItemStack with a null type.
        if (material == null) throw new IllegalArgumentException("unknown material " + name);
        return material;
    }
}
