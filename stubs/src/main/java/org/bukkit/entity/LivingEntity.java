// Stand-in for the Bukkit API: a player or mob; health 0 or less is a death.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LivingEntity extends Entity {
    public LivingEntity(String name, Location location, String... permissions) {
        super(name, location, permissions);
    }

    public void setHealth(double health) {
        if (health <= 0) {
            Bukkit.getServer().out.println("death " + this);
        }
    }
}
