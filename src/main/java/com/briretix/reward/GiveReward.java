/*
 * Reward that hands the player a copy of its stored item stack, drops whatever does not fit, then
 * tells them which item they got.
 */
package com.briretix.reward;

import com.briretix.util.MessageUtil;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveReward implements Reward {

    private final ItemStack item;

    public GiveReward(ItemStack item) {
        this.item = item;
    }

    @Override
    public String getType() {
        return "give";
    }

    @Override
    public void give(Player player) {
        // A clone is added so the inventory call cannot alter the stored stack that later grants
        // reuse; the returned map holds what did not fit.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(item.clone());
        // Overflow is dropped at the player's position rather than lost.
        for (ItemStack stack : leftover.values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), stack);
        }
        // The material name is made readable, e.g. DIAMOND_SWORD becomes "diamond sword".
        player.sendMessage(MessageUtil.get("reward_give",
                Map.of("item", item.getType().name().toLowerCase().replace("_", " "))));
    }
}
