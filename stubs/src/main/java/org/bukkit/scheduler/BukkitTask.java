// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.scheduler;

/** A task on the scheduler: run once, or every period ticks, until cancelled. */
public class BukkitTask {

    final Runnable task;
    final long period;
    volatile long nextTick;
    private volatile boolean cancelled;

    BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
