// Stand-in for the Bukkit API: the sounds that config uses.
package org.bukkit;

public enum Sound {
    SHOOT_ARROW, HURT_FLESH, LEVEL_UP, SUCCESSFUL_HIT, ORB_PICKUP
}
