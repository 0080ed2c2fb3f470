package com.briretix.reward;

import com.briretix.BrireTixPlugin;

import org.bukkit.entity.Player;

/**
 * Grants a single permission node through the rankup manager, stored the same way rank permissions
 * are.
 */
public class PermissionReward implements Reward {

    private final String permission;

    public PermissionReward(String permission) {
        this.permission = permission;
    }

    @Override
    public String getType() {
        return "permission";
    }

    @Override
    public void give(Player player) {
        // Kept through Vault, as the rank's permission is; an attachment is lost on quit.
        BrireTixPlugin.getInstance().getRankupManager().grantPermission(player, permission);
    }
}
