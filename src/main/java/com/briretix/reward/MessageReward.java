/*
 * Reward that sends its configured message only to the rewarded player, formatted by MessageUtil
 * with their name under the "player" key.
 */
package com.briretix.reward;

import com.briretix.util.MessageUtil;

import java.util.Map;

import org.bukkit.entity.Player;

public class MessageReward implements Reward {

    private final String message;

    public MessageReward(String message) {
        this.message = message;
    }

    @Override
    public String getType() {
        return "message";
    }

    @Override
    public void give(Player player) {
        player.sendMessage(MessageUtil.format(message, Map.of("player", player.getName())));
    }
}
