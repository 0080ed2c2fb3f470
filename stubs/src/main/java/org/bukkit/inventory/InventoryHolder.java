// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.inventory;

public interface InventoryHolder {
}
