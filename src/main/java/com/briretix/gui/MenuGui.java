/*
 * Keeps per-player menu state keyed by UUID and rebuilds the player's inventory from that state on
 * every render. openMenu records which menu is open and calls render. render takes the static
 * layout from the menu manager, overlays either the paged rank icons or the confirmation text,
 * fills the remaining empty slots and opens the result. handleClick maps a clicked slot back to a
 * fixed item or to a rank on the current page and runs that item's action strings. close drops all
 * four per-player entries; until then the page number survives switches between menus.
 */
package com.briretix.gui;

import com.briretix.BrireTixPlugin;
import com.briretix.gui.menu.Menu;
import com.briretix.gui.menu.MenuItem;
import com.briretix.model.PlayerData;
import com.briretix.model.Rank;
import com.briretix.requirement.Requirement;
import com.briretix.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuGui {

    private final BrireTixPlugin plugin;

    /**
     * The presence of a key here is what refresh and isViewing treat as the player having a menu
     * open.
     */
    private final Map<UUID, String> openMenus = new HashMap<>();
    /**
     * Holds the zero-based page of the rank list. openMenu only uses putIfAbsent, so this survives
     * opening other menus until close removes it.
     */
    private final Map<UUID, Integer> pages = new HashMap<>();
    private final Map<UUID, Inventory> openInventories = new HashMap<>();
    /**
     * Holds the rank shown by the confirmation menu; render reads it only while "confirmation" is
     * the open menu.
     */
    private final Map<UUID, Rank> pendingConfirmation = new HashMap<>();

    public MenuGui(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        openMenu(player, "rankups");
    }

    /**
     * An unknown id returns without touching any state. The stored id comes from menu.getId(),
     * which is the lowercased file name, so the literal comparisons in render and handleClick
     * match.
     */
    public void openMenu(Player player, String menuId) {
        Menu menu = plugin.getMenuManager().getMenu(menuId);
        if (menu == null) {
            return;
        }
        UUID uuid = player.getUniqueId();
        openMenus.put(uuid, menu.getId());
        pages.putIfAbsent(uuid, 0);
        render(player);
    }

    /**
     * The target is stored before opening so that render can find it. If no "confirmation" menu is
     * loaded, the target stays stored and nothing opens.
     */
    public void openConfirmation(Player player, Rank target) {
        pendingConfirmation.put(player.getUniqueId(), target);
        openMenu(player, "confirmation");
    }

    public void refresh(Player player) {
        if (openMenus.containsKey(player.getUniqueId())) {
            render(player);
        }
    }

    /**
     * Each call builds a fresh inventory. The order matters: static items go in first, then the
     * dynamic overlay (which may also clear hidden items), and fillEmpty runs last so filler lands
     * only in slots that are still empty.
     */
    public void render(Player player) {
        UUID uuid = player.getUniqueId();
        String menuId = openMenus.get(uuid);
        if (menuId == null) {
            return;
        }
        Menu menu = plugin.getMenuManager().getMenu(menuId);
        if (menu == null) {
            return;
        }

        Inventory inv = plugin.getMenuManager().buildInventory(player, menu);

        // Only these two menu ids get dynamic content; any other menu shows just its static and
        // filler items.
        if ("rankups".equals(menuId)) {
            renderRanksPage(player, menu, inv);
        } else if ("confirmation".equals(menuId)) {
            Rank target = pendingConfirmation.get(uuid);
            if (target != null) {
                renderConfirmation(player, menu, inv, target);
            }
        }

        plugin.getMenuManager().fillEmpty(inv, menu);

        openInventories.put(uuid, inv);
        player.openInventory(inv);
    }

    /**
     * If the player has no cached data, this returns before placing rank icons and before the
     * view-requirement pass, so no items are cleared.
     */
    private void renderRanksPage(Player player, Menu menu, Inventory inv) {
        UUID uuid = player.getUniqueId();
        PlayerData data = plugin.getPlayerCache().get(uuid);
        if (data == null) {
            return;
        }
        List<Rank> ranks = plugin.getRankManager().getRanks();
        List<Integer> autoSlots = menu.getAutoSlots();
        int perPage = autoSlots.size();
        // With 12 ranks and 5 auto slots, (12 - 1) / 5 = 2, giving pages 0 to 2, and page 2 shows
        // ranks 10 and 11. With no auto slots, maxPage is 0 and the loop below does nothing.
        int maxPage = perPage == 0 ? 0 : Math.max(0, (ranks.size() - 1) / perPage);
        // Clamping and writing back the page keeps a stored page in range if the rank list has
        // shrunk since it was set.
        int page = Math.min(pages.getOrDefault(uuid, 0), maxPage);
        pages.put(uuid, page);

        MenuItem autoItem = menu.getAutoItem();
        if (autoItem != null) {
            int start = page * perPage;
            for (int i = 0; i < perPage; i++) {
                int rankIndex = start + i;
                if (rankIndex >= ranks.size()) {
                    break;
                }
                Rank rank = ranks.get(rankIndex);
                inv.setItem(autoSlots.get(i), buildRankItem(player, autoItem, rank, data));
            }
        }

        // Items that fail their view requirement were already placed by buildInventory, so their
        // slots are emptied here; fillEmpty then covers them with filler.
        for (MenuItem item : menu.getItems()) {
            if (!plugin.getMenuManager().viewAllowed(player, item, page, maxPage)) {
                for (int slot : item.getSlots()) {
                    if (slot >= 0 && slot < inv.getSize()) {
                        inv.setItem(slot, null);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every fixed item with %rank% replaced in its name and lore, overwriting what
     * buildInventory placed. Auto and fill-all items are left alone.
     */
    private void renderConfirmation(Player player, Menu menu, Inventory inv, Rank target) {
        for (MenuItem item : menu.getItems()) {
            if (item.isFillAll() || item.isAuto()) {
                continue;
            }
            for (int slot : item.getSlots()) {
                List<String> lore = new ArrayList<>();
                for (String line : item.getLore()) {
                    if (line.contains("%rank%")) {
                        lore.add(line.replace("%rank%", MessageUtil.colorize(target.getName())));
                    } else {
                        lore.add(line);
                    }
                }
                String name = item.getDisplayName().replace("%rank%", MessageUtil.colorize(target.getName()));
                inv.setItem(slot, plugin.getMenuManager().buildItem(item, name, lore));
            }
        }
    }

    /**
     * The material falls back from the rank's own material, to the template's, to STONE.
     */
    private ItemStack buildRankItem(Player player, MenuItem template, Rank rank, PlayerData data) {
        Material material = Material.matchMaterial(rank.getMaterial());
        if (material == null) {
            material = Material.matchMaterial(template.getMaterial());
        }
        if (material == null) {
            material = Material.STONE;
        }
        ItemStack stack = new ItemStack(material);
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) {
            return stack;
        }

        int currentIndex = plugin.getRankManager().getRankIndex(data.getCurrentRank());
        int rankIndex = plugin.getRankManager().getRankIndex(rank.getId());
        String statusKey = statusLabel(rankIndex, currentIndex);
        int percent = plugin.getProgressUtil().progressPercent(player, rank, data);

        meta.setDisplayName(MessageUtil.format(template.getDisplayName(),
                Map.of("rank", MessageUtil.colorize(rank.getName()))));

        List<String> lore = new ArrayList<>();
        for (String line : template.getLore()) {
            // A line containing either requirements placeholder is replaced as a whole by the
            // generated requirement lines, so any other text on that line is dropped.
            if (line.contains("%next_rank_requirements%") || line.contains("%requirements%")) {
                lore.addAll(buildRequirementLines(player, rank, data));
            } else {
                lore.add(MessageUtil.format(line, Map.of(
                        "rank", MessageUtil.colorize(rank.getName()),
                        "status", MessageUtil.getRaw("status_" + statusKey),
                        "progress", percent + "%",
                        "progress_bar", plugin.getProgressUtil().progressBar(player, rank, data),
                        "player", player.getName())));
            }
        }
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Produces one colorized line per requirement, with a tick or cross and the progress text
     * coloured by whether it is met. If there are no requirements, it produces a single
     * placeholder line instead.
     */
    private List<String> buildRequirementLines(Player player, Rank rank, PlayerData data) {
        List<String> lines = new ArrayList<>();
        for (Requirement requirement : rank.getRequirements()) {
            boolean met = requirement.isMet(player, data);
            String progress = requirement.getProgressText(player, data);
            lines.add((met ? "&a&l✔ " : "&8&l✘ ") + "&7" + requirement.getDescription()
                    + ": " + (met ? "&a" : "&c") + progress);
        }
        if (lines.isEmpty()) {
            lines.add("&7&oNo requirements");
        }
        return lines.stream().map(MessageUtil::colorize).toList();
    }

    /**
     * With current index 3: index 3 gives "current", 4 gives "next", 0 to 2 give "completed", and
     * 5 or more give "locked".
     */
    private String statusLabel(int rankIndex, int currentIndex) {
        if (rankIndex == currentIndex) {
            return "current";
        }
        if (rankIndex == currentIndex + 1) {
            return "next";
        }
        if (rankIndex < currentIndex) {
            return "completed";
        }
        return "locked";
    }

    /**
     * Fixed items are checked first; getItemAt never returns auto or fill-all items, so auto slots
     * fall through to the rank lookup below.
     */
    public void handleClick(Player player, InventoryClickEvent event) {
        UUID uuid = player.getUniqueId();
        String menuId = openMenus.get(uuid);
        if (menuId == null) {
            return;
        }
        Menu menu = plugin.getMenuManager().getMenu(menuId);
        if (menu == null) {
            return;
        }
        int slot = event.getSlot();
        boolean right = event.isRightClick();

        MenuItem item = menu.getItemAt(slot);
        if (item != null) {
            // A hidden item's slot shows filler, but getItemAt still finds the item. Recomputing
            // page and maxPage exactly as render does blocks its actions.
            if ("rankups".equals(menuId)) {
                int perPage = menu.getAutoSlots().size();
                int maxPage = perPage == 0 ? 0 : Math.max(0,
                        (plugin.getRankManager().getRanks().size() - 1) / perPage);
                int page = Math.min(pages.getOrDefault(uuid, 0), maxPage);
                if (!plugin.getMenuManager().viewAllowed(player, item, page, maxPage)) {
                    return;
                }
            }
            List<String> actions = right ? item.getRightClick() : item.getLeftClick();
            for (String action : actions) {
                executeAction(player, menu, action, null);
            }
            return;
        }

        List<Integer> autoSlots = menu.getAutoSlots();
        if (autoSlots.contains(slot)) {
            MenuItem autoItem = menu.getAutoItem();
            if (autoItem == null) {
                return;
            }
            List<Rank> ranks = plugin.getRankManager().getRanks();
            int perPage = autoSlots.size();
            // On page 1 with 5 auto slots, the third auto slot (indexOf 2) maps to rank 1 * 5 + 2
            // = 7. The stored page is not clamped here; the bounds check below rejects indexes
            // past the list.
            int index = pages.getOrDefault(uuid, 0) * perPage + autoSlots.indexOf(slot);
            if (index < 0 || index >= ranks.size()) {
                return;
            }
            Rank clicked = ranks.get(index);
            List<String> actions = right ? autoItem.getRightClick() : autoItem.getLeftClick();
            for (String action : actions) {
                executeAction(player, menu, action, clicked);
            }
        }
    }

    /**
     * The match uses a trimmed, lowercased copy, but prefixed actions take their argument from the
     * original text, so case is kept. The substring offsets are the prefix lengths: 5 for "open:",
     * 8 for "console:", 7 for "player:". Unrecognised actions do nothing.
     */
    private void executeAction(Player player, Menu menu, String action, Rank contextRank) {
        if (action == null) {
            return;
        }
        String lower = action.trim().toLowerCase(Locale.ROOT);

        switch (lower) {
            case "close" -> player.closeInventory();
            case "previous_page" -> changePage(player, -1);
            case "next_page" -> changePage(player, 1);
            case "refresh" -> render(player);
            // Clicking a rank icon goes through the index checks in handleRankClick; a fixed item
            // instead closes the inventory and attempts the rank-up directly.
            case "rankup" -> {
                if (contextRank != null) {
                    handleRankClick(player, contextRank);
                } else {
                    player.closeInventory();
                    plugin.getRankupManager().rankUp(player);
                }
            }
            default -> {
                if (lower.startsWith("open:")) {
                    String target = action.trim().substring(5).trim();
                    player.closeInventory();
                    openMenu(player, target);
                } else if (lower.startsWith("console:")) {
                    String command = action.trim().substring(8).trim()
                            .replace("%player%", player.getName());
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                } else if (lower.startsWith("player:")) {
                    String command = action.trim().substring(7).trim()
                            .replace("%player%", player.getName());
                    player.performCommand(command);
                }
            }
        }
    }

    /**
     * Only the next rank (current + 1) starts a rank-up, through the confirmation menu unless
     * "rankup.confirmation" is false (it defaults to true). The current rank sends a message,
     * higher ranks send the requirements message, and completed ranks do nothing.
     */
    private void handleRankClick(Player player, Rank clicked) {
        PlayerData data = plugin.getPlayerCache().get(player.getUniqueId());
        if (data == null) {
            return;
        }
        int currentIndex = plugin.getRankManager().getRankIndex(data.getCurrentRank());
        int index = plugin.getRankManager().getRankIndex(clicked.getId());

        if (index == currentIndex) {
            player.sendMessage(MessageUtil.get("current_rank",
                    Map.of("rank", MessageUtil.colorize(clicked.getName()))));
        } else if (index == currentIndex + 1) {
            if (plugin.getConfigManager().getBoolean("rankup.confirmation", true)) {
                openConfirmation(player, clicked);
            } else {
                plugin.getRankupManager().rankUp(player);
            }
        } else if (index >= currentIndex) {
            player.sendMessage(MessageUtil.get("requirements_not_met",
                    Map.of("requirements", "Complete the previous rank")));
        }
    }

    /**
     * The page is clamped to 0..maxPage of the open menu, so with maxPage 2, next_page on page 2
     * stays on 2 and still re-renders.
     */
    private void changePage(Player player, int delta) {
        UUID uuid = player.getUniqueId();
        Menu menu = plugin.getMenuManager().getMenu(openMenus.get(uuid));
        if (menu == null) {
            return;
        }
        int perPage = menu.getAutoSlots().size();
        int maxPage = perPage == 0 ? 0 : Math.max(0,
                (plugin.getRankManager().getRanks().size() - 1) / perPage);
        int page = Math.max(0, Math.min(maxPage, pages.getOrDefault(uuid, 0) + delta));
        pages.put(uuid, page);
        render(player);
    }

    /**
     * Clears all per-player state, so the next openMenu starts again at page 0 with no pending
     * confirmation.
     */
    public void close(Player player) {
        UUID uuid = player.getUniqueId();
        openMenus.remove(uuid);
        pages.remove(uuid);
        openInventories.remove(uuid);
        pendingConfirmation.remove(uuid);
    }

    public boolean isViewing(Player player) {
        return openMenus.containsKey(player.getUniqueId());
    }

    public Inventory getOpenInventory(Player player) {
        return openInventories.get(player.getUniqueId());
    }
}
