// Stand-in for the Bukkit API: a place in a world, with the direction it faces.
package org.bukkit;

import org.bukkit.util.Vector;

public record Location(World world, double x, double y, double z, Vector direction) {
    public World getWorld() {
        return world;
    }

    public Vector getDirection() {
        return direction;
    }

    public String toString() {
        return x + "," + y + "," + z;
    }
}
