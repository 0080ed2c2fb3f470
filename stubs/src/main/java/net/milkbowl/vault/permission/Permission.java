// Stand-in for Vault (not the real one): only the members BrireTix calls.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {

    /** Grants the node to the player for good. */
    public abstract boolean playerAdd(Player player, String permission);
}
