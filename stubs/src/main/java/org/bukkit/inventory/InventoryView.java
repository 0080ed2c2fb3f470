// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An inventory as one player has it open. */
public class InventoryView {

    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }
}
