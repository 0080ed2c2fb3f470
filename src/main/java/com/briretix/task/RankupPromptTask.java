/*
 * Scheduled task that hands each run to the prompt manager's tick, so the schedule interval sets
 * how often prompts are processed.
 */
package com.briretix.task;

import com.briretix.BrireTixPlugin;

import org.bukkit.scheduler.BukkitRunnable;

public class RankupPromptTask extends BukkitRunnable {

    private final BrireTixPlugin plugin;

    public RankupPromptTask(BrireTixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getPromptManager().tick();
    }
}
