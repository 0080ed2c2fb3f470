/*
 * Loads every .yml file in the plugin's "menus" folder into a Menu keyed by the lowercased file
 * name, parsing each item's material, text, priority, click actions, view requirement and slot
 * spec. Inventories are built in two passes: buildInventory places fixed items in priority order,
 * and fillEmpty later puts fill-all items into slots that are still empty, leaving callers room to
 * overlay dynamic items in between. Items with no "%" in their name or lore are built once and
 * cached per menu and item id until loadMenus runs again.
 */
package com.briretix.gui.menu;

import com.briretix.BrireTixPlugin;
import com.briretix.util.MessageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuManager {

    private final BrireTixPlugin plugin;
    private final Map<String, Menu> menus = new LinkedHashMap<>();
    /**
     * Maps menu id to item id to a prebuilt stack, for items without placeholders.
     */
    private final Map<String, Map<String, ItemStack>> cachedItems = new HashMap<>();

    public MenuManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Both maps are cleared first, so a reload forgets deleted files and stale cached stacks. If
     * the folder cannot be created or listed, no menus are loaded.
     */
    public void loadMenus() {
        menus.clear();
        cachedItems.clear();

        File folder = new File(plugin.getDataFolder(), "menus");
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }

        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            // "Rankups.yml" becomes "rankups"; replace removes every ".yml" occurrence in the
            // name.
            String id = file.getName().replace(".yml", "").toLowerCase();
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            loadMenu(id, config);
        }
    }

    private void loadMenu(String id, FileConfiguration config) {
        String title = config.getString("menu_title", "&6&lBrireTix");
        // The size is clamped to the range 9..54 and defaults to 54.
        int size = Math.max(9, Math.min(54, config.getInt("size", 54)));

        Menu menu = new Menu(id, title, size);

        ConfigurationSection itemsSection = config.getConfigurationSection("items");
        if (itemsSection != null) {
            for (String itemId : itemsSection.getKeys(false)) {
                ConfigurationSection section = itemsSection.getConfigurationSection(itemId);
                if (section == null) {
                    continue;
                }
                menu.addItem(parseItem(itemId, section));
            }
        }

        menus.put(id, menu);
    }

    private MenuItem parseItem(String itemId, ConfigurationSection section) {
        MenuItem item = new MenuItem(itemId);

        item.setMaterial(section.getString("material", "STONE"));
        item.setDisplayName(section.getString("display_name", ""));
        item.setLore(section.getStringList("lore"));
        item.setPriority(section.getInt("priority", 0));
        item.setLeftClick(section.getStringList("left_click"));
        item.setRightClick(section.getStringList("right_click"));

        // Keys are lowercased so that viewAllowed finds "permission", "has_previous_page" and
        // "has_next_page" regardless of how the file spells them.
        ConfigurationSection requirement = section.getConfigurationSection("view_requirement");
        if (requirement != null) {
            Map<String, Object> map = new HashMap<>();
            for (String key : requirement.getKeys(false)) {
                map.put(key.toLowerCase(), requirement.get(key));
            }
            item.setViewRequirement(map);
        }

        String slotsConfig = section.getString("slots", "");
        item.setSlots(parseSlots(slotsConfig, item));
        return item;
    }

    /**
     * "auto" and "all" only set a flag and return no slots. Anything else is a comma list of
     * numbers and inclusive ranges: "0-2, 8" gives [0, 1, 2, 8]. Malformed parts are skipped, a
     * reversed range like "5-3" adds nothing, and "-1" splits into "" and "1", so parsing fails
     * and it is skipped.
     */
    private List<Integer> parseSlots(String raw, MenuItem item) {
        List<Integer> slots = new ArrayList<>();
        if (raw == null || raw.trim().isEmpty()) {
            return slots;
        }
        String trimmed = raw.trim();
        if (trimmed.equalsIgnoreCase("auto")) {
            item.setAuto(true);
            return slots;
        }
        if (trimmed.equalsIgnoreCase("all")) {
            item.setFillAll(true);
            return slots;
        }

        for (String part : raw.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            if (part.contains("-")) {
                String[] range = part.split("-");
                try {
                    int start = Integer.parseInt(range[0].trim());
                    int end = Integer.parseInt(range[1].trim());
                    for (int s = start; s <= end; s++) {
                        slots.add(s);
                    }
                } catch (NumberFormatException ignored) {
                    // malformed range, skip
                }
            } else {
                try {
                    slots.add(Integer.parseInt(part));
                } catch (NumberFormatException ignored) {
                    // malformed slot, skip
                }
            }
        }
        return slots;
    }

    /**
     * The id is lowercased to match the keys; a null id looks up the null key, which holds no
     * menu, so the result is null.
     */
    public Menu getMenu(String id) {
        return menus.get(id == null ? null : id.toLowerCase());
    }

    public Map<String, Menu> getMenus() {
        return menus;
    }

    public Inventory buildInventory(Player player, Menu menu) {
        Inventory inv = Bukkit.createInventory(null, menu.getSize(),
                MessageUtil.colorize(menu.getTitle()));

        // The sort works on a copy, so the menu's load order is untouched. It is ascending and
        // stable: on a shared slot the highest priority is placed last and wins, and equal
        // priorities keep file order.
        List<MenuItem> items = new ArrayList<>(menu.getItems());
        items.sort(Comparator.comparingInt(MenuItem::getPriority));

        for (MenuItem item : items) {
            if (item.isAuto() || item.isFillAll()) {
                continue;
            }
            ItemStack stack = buildStaticItem(menu, item);
            if (stack == null) {
                continue;
            }
            for (int slot : item.getSlots()) {
                if (slot >= 0 && slot < menu.getSize()) {
                    inv.setItem(slot, stack);
                }
            }
        }
        return inv;
    }

    /**
     * Only null slots are filled, so this must run after every other placement. With several
     * fill-all items, the first fills all the gaps and the later ones find none.
     */
    public void fillEmpty(Inventory inv, Menu menu) {
        for (MenuItem item : menu.getItems()) {
            if (!item.isFillAll()) {
                continue;
            }
            ItemStack stack = buildStaticItem(menu, item);
            if (stack == null) {
                continue;
            }
            for (int slot = 0; slot < inv.getSize(); slot++) {
                if (inv.getItem(slot) == null) {
                    inv.setItem(slot, stack);
                }
            }
        }
    }

    /**
     * Items with placeholders are rebuilt on every call and not cached; all other items are built
     * once per menu id and item id.
     */
    public ItemStack buildStaticItem(Menu menu, MenuItem item) {
        if (hasPlaceholders(item)) {
            return buildItem(item, null, null);
        }
        Map<String, ItemStack> cache = cachedItems.computeIfAbsent(menu.getId(), k -> new HashMap<>());
        return cache.computeIfAbsent(item.getId(), k -> buildItem(item, null, null));
    }

    /**
     * Any "%" counts, not only known placeholders.
     */
    private boolean hasPlaceholders(MenuItem item) {
        if (item.getDisplayName().contains("%")) {
            return true;
        }
        for (String line : item.getLore()) {
            if (line.contains("%")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null name or lore falls back to the item's own. An empty name or empty lore leaves the
     * item meta's default in place, and an unknown material becomes STONE.
     */
    public ItemStack buildItem(MenuItem item, String displayName, List<String> lore) {
        Material material = Material.matchMaterial(item.getMaterial());
        if (material == null) {
            material = Material.STONE;
        }
        ItemStack stack = new ItemStack(material);
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) {
            return stack;
        }

        String name = displayName != null ? displayName : item.getDisplayName();
        if (name != null && !name.isEmpty()) {
            meta.setDisplayName(MessageUtil.colorize(name));
        }

        List<String> finalLore = lore != null ? lore : item.getLore();
        if (finalLore != null && !finalLore.isEmpty()) {
            meta.setLore(finalLore.stream().map(MessageUtil::colorize).toList());
        }

        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Every condition that is present must pass, and a missing or empty map means visible. Values
     * go through String.valueOf and Boolean.parseBoolean, so anything but "true" imposes nothing.
     * With maxPage 2 on page 2, has_next_page: true hides the item; on page 0, has_previous_page:
     * true hides it.
     */
    public boolean viewAllowed(Player player, MenuItem item, int page, int maxPage) {
        Map<String, Object> requirement = item.getViewRequirement();
        if (requirement == null || requirement.isEmpty()) {
            return true;
        }
        if (requirement.containsKey("permission")) {
            if (!player.hasPermission(String.valueOf(requirement.get("permission")))) {
                return false;
            }
        }
        if (requirement.containsKey("has_previous_page")) {
            boolean need = Boolean.parseBoolean(String.valueOf(requirement.get("has_previous_page")));
            if (need && page <= 0) {
                return false;
            }
        }
        if (requirement.containsKey("has_next_page")) {
            boolean need = Boolean.parseBoolean(String.valueOf(requirement.get("has_next_page")));
            if (need && page >= maxPage) {
                return false;
            }
        }
        return true;
    }
}
