/*
 * Contract for a grantable reward: a type label and a give action.
 */
package com.briretix.reward;

import org.bukkit.entity.Player;

public interface Reward {

    String getType();

    void give(Player player);
}
