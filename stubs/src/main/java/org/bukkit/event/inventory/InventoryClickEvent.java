// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

/** A click on a slot of an open view: raw slots count the top inventory first, then the player's own. */
public class InventoryClickEvent extends InventoryEvent {

    private final int rawSlot;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean rightClick) {
        super(view);
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot within the clicked inventory. */
    public int getSlot() {
        int topSize = getView().getTopInventory().getSize();
        return rawSlot < topSize ? rawSlot : rawSlot - topSize;
    }

    public boolean isRightClick() {
        return rightClick;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
