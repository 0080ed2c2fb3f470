// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.inventory;

import java.util.HashMap;

/** A player's 36 slots; stacks hold up to 64. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** Tops up stacks of the same material first, then fills empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (boolean intoEmpty : new boolean[] { false, true }) {
                for (int slot = 0; slot < getSize() && left > 0; slot++) {
                    ItemStack here = getItem(slot);
                    if (intoEmpty && here == null) {
                        here = new ItemStack(items[i].getType(), 0);
                        setItem(slot, here);
                    }
                    if (here != null && here.getType() == items[i].getType()) {
                        int moved = Math.min(left, 64 - here.getAmount());
                        here.setAmount(here.getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
