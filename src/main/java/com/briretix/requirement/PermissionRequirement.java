/*
 * Requires that the player has a permission node; the node is checked but never taken away.
 */
package com.briretix.requirement;

import com.briretix.model.PlayerData;

import org.bukkit.entity.Player;

public class PermissionRequirement implements Requirement {

    private final String permission;

    public PermissionRequirement(String permission) {
        this.permission = permission;
    }

    @Override
    public String getType() { return "permission"; }

    @Override
    public boolean isMet(Player player, PlayerData data) {
        return player.hasPermission(permission);
    }

    @Override
    public String getProgressText(Player player, PlayerData data) {
        // Progress is a plain Granted or Missing instead of a count.
        return player.hasPermission(permission) ? "Granted" : "Missing";
    }

    @Override
    public long charge(Player player, PlayerData data) {
        return 0; // permissions are never consumed
    }

    /**
     * The description is the bare node name.
     */
    @Override
    public String getDescription() { return permission; }
}
