package com.briretix.listener;

import com.briretix.BrireTixPlugin;
import com.briretix.gui.MenuGui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Routes inventory interactions to the plugin's {@link MenuGui}.
 *
 * All click handling is gated by the menu's own {@link MenuGui#isViewing}
 * check — we never call event.setCancelled() outside of our own view.
 */
public class GuiListener implements Listener {

    /**
     * Taken once at construction, so the menu must exist before this listener is built, and a
     * later replacement is not seen.
     */
    private final MenuGui gui;

    public GuiListener(BrireTixPlugin plugin) {
        this.gui = plugin.getMenuGui();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // The click is cancelled before the slot check, so clicks in the player's own inventory
        // stay blocked while the menu is open.
        if (!gui.isViewing(player)) return;

        // The player is in our menu. Lock the action and handle the click.
        event.setCancelled(true);

        // Only handle clicks on our own slots —
        // not clicks on the player's own inventory within the menu's open state.
        if (event.getRawSlot() < 0 || event.getRawSlot() >= event.getView().getTopInventory().getSize()) return;

        // Raw slots below the top inventory's size belong to the menu. Negative ones are clicks
        // outside the window. With a 27-slot menu, slot 27 and above are the player's inventory.
        gui.handleClick(player, event);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        if (!gui.isViewing(player)) return;


        // Only close if the event closed our inventory
        if (gui.getOpenInventory(player) != event.getView().getTopInventory()) return;

        // Reference comparison. A close event for some other view, such as an old one being
        // replaced, leaves the tracked state alone.
        gui.close(player);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // PlayerListener also closes the menu on quit, so close() must tolerate a player who is
        // not viewing or is already closed.
        gui.close(event.getPlayer());
    }
}
