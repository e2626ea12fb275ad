// Stand-in for the Bukkit API: runs delayed tasks as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(long due, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + delay, task));
        return ++lastId;
    }

    public void runTicks(long ticks) {
        // Ticks pass only here; a Bukkit server ticks on its own.
        for (long end = tick + ticks; tick < end;) {
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.due <= tick) {
                    tasks.remove(task);
                    task.runnable.run();
                }
            }
        }
    }
}
