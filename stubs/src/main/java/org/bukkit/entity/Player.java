// Stand-in for the Bukkit API: a player at 0,64,0 looking along z, with a 9-slot inventory.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    public Player(String name, World world, String... permissions) {
        super(name, new Location(world, 0, 64, 0, new Vector(0, 0, 1)), permissions);
    }

    public Location getEyeLocation() {
        Location l = getLocation();
        return new Location(l.getWorld(), l.x(), l.y() + 1.62, l.z(), l.getDirection());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /**
     * Only prints the sound, ignoring location, volume and pitch, where Bukkit plays it to the
     * player's client.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().out.println("[" + getName() + "] sound " + sound);
    }
}
