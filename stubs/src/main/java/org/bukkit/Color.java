// Stand-in for the Bukkit API: the firework colours the plug-in uses.
package org.bukkit;

public enum Color {
    BLUE, GREEN
}
