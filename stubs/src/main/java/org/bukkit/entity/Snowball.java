// Stand-in for the Bukkit API: a thrown snowball with its velocity and shooter.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Snowball extends Entity {
    private Vector velocity = new Vector(0, 0, 0);
    private LivingEntity shooter;

    public Snowball(Location location) {
        super("SNOWBALL", location);
    }

    /**
     * Only stored and printed; Bukkit moves the snowball by its velocity.
     */
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public LivingEntity getShooter() {
        return shooter;
    }

    public void setShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }

    public String toString() {
        return super.toString() + " velocity " + velocity + " shooter " + (shooter == null ? null : shooter.getName());
    }
}
