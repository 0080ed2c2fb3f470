/*
 * Reward that broadcasts its configured message server-wide, after MessageUtil.format is given the
 * rewarded player's name under the "player" key.
 */
package com.briretix.reward;

import com.briretix.util.MessageUtil;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BroadcastReward implements Reward {

    private final String message;

    public BroadcastReward(String message) {
        this.message = message;
    }

    @Override
    public String getType() {
        return "broadcast";
    }

    @Override
    public void give(Player player) {
        Bukkit.broadcastMessage(MessageUtil.format(message, Map.of("player", player.getName())));
    }
}
