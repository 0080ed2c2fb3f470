package com.briretix.requirement;

import com.briretix.BrireTixPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds requirements from a {@code requirements:} list, each entry a map with
 * a {@code type} and the values of that type. Unknown or bad entries are
 * skipped with a warning.
 */
public final class RequirementParser {

    private RequirementParser() {}

    public static List<Requirement> parse(List<?> entries) {
        List<Requirement> requirements = new ArrayList<>();
        if (entries == null) return requirements;
        for (Object entry : entries) {
            try {
                Map<?, ?> map = (Map<?, ?>) entry;
                requirements.add(switch (value(map, "type").toLowerCase()) {
                    case "xp" -> new XpRequirement(Integer.parseInt(value(map, "amount")));
                    case "level" -> new LevelRequirement(Integer.parseInt(value(map, "level")));
                    case "money" -> new MoneyRequirement(Double.parseDouble(value(map, "amount")));
                    case "permission" -> new PermissionRequirement(value(map, "permission"));
                    case "placeholder" -> new PlaceholderRequirement(value(map, "placeholder"), value(map, "value"),
                            map.containsKey("operator") ? value(map, "operator") : "==");
                    default -> throw new IllegalArgumentException("unknown type");
                });
            } catch (ClassCastException | IllegalArgumentException e) {
                BrireTixPlugin.getInstance().getLogger().warning("Skipping requirement " + entry + ": " + e.getMessage());
            }
        }
        return requirements;
    }

    /** The entry's value for the key as text; a missing value is a bad entry. */
    public static String value(Map<?, ?> entry, String key) {
        Object value = entry.get(key);
        if (value == null) throw new IllegalArgumentException("missing " + key);
        return String.valueOf(value);
    }
}
