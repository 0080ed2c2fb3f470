// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the main thread as the server ticks; tasks may be added from any thread. */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    /** Runs the task on the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    /** Runs the task after delay ticks (at least one), then every period ticks when period is above 0. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (BukkitTask scheduled : tasks) {
            if (scheduled.isCancelled()) {
                tasks.remove(scheduled);
            } else if (scheduled.nextTick <= currentTick) {
                if (scheduled.period > 0) {
                    scheduled.nextTick += scheduled.period;
                } else {
                    tasks.remove(scheduled);
                }
                try {
                    scheduled.task.run();
                } catch (RuntimeException e) {
                    System.out.println("Task generated an exception: " + e);
                    e.printStackTrace(System.out);
                }
            }
        }
    }
}
