// Stand-in for the Bukkit API: what registers listeners and schedules tasks.
package org.bukkit.plugin;

public interface Plugin {
}
