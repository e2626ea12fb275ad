// Stand-in for the Bukkit API: a firework rocket carrying its meta until it is detonated.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        super("FIREWORK", location);
    }

    public FireworkMeta getFireworkMeta() {
        return meta.copy();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta.copy();
    }

    public void detonate() {
        Bukkit.getServer().out.println("detonate " + this);
    }

    public String toString() {
        return super.toString() + " " + meta;
    }
}
