package com.briretix.reward;

import com.briretix.BrireTixPlugin;
import com.briretix.hook.EconomyHook;

import org.bukkit.entity.Player;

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
        EconomyHook vault = BrireTixPlugin.getInstance().getEconomyHook();
        if (BrireTixPlugin.getInstance().getConfigManager().getBoolean("rankup.use_vault_permission", true) && vault.hasPermission()) {
            vault.addPermission(player, permission);
        } else {
            player.addAttachment(BrireTixPlugin.getInstance(), permission, true);
        }
    }
}
