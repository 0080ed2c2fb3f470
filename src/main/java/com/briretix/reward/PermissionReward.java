package com.briretix.reward;

import com.briretix.BrireTixPlugin;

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
        player.addAttachment(BrireTixPlugin.getInstance(), permission, true);
    }
}
