// Stand-in for the Bukkit API: the materials that config and tests use.
package org.bukkit;

public enum Material {
    AIR, STICK, BLAZE_ROD;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
