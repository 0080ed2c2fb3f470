// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.inventory;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the item's name and lore; changes show once given back to setItemMeta. */
    public ItemMeta getItemMeta() {
        ItemMeta copy = new ItemMeta();
        if (meta != null) {
            copy.setDisplayName(meta.getDisplayName());
            copy.setLore(meta.getLore());
        }
        return copy;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    /** TYPE xN "name" | lore | lore, colours removed. */
    @Override
    public String toString() {
        String text = type + " x" + amount;
        if (meta != null && meta.getDisplayName() != null) text += " \"" + meta.getDisplayName() + "\"";
        if (meta != null && meta.getLore() != null) text += " | " + String.join(" | ", meta.getLore());
        return ChatColor.stripColor(text);
    }
}
