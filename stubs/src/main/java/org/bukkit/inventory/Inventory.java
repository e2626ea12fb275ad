// Stand-in for the Bukkit API: a player's 9 slots, one of them held.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Material;

public class Inventory {
    /**
     * Only 9 slots, where a Bukkit player inventory has many more.
     */
    private final ItemStack[] slots = new ItemStack[9];
    private int held;

    public Inventory() {
        Arrays.fill(slots, new ItemStack(Material.AIR));
    }

    public boolean contains(ItemStack item) {
        return Arrays.asList(slots).contains(item);
    }

    public ItemStack getItemInHand() {
        return slots[held];
    }

    public void setItemInHand(ItemStack item) {
        slots[held] = item;
    }

    public void setHeldItemSlot(int slot) {
        held = Objects.checkIndex(slot, slots.length);
    }
}
