/*
 * Wraps one ItemStack given to the constructor and returns it unchanged.
 */
package com.renvadex.me;

import org.bukkit.inventory.ItemStack;

public class Stick {

    private ItemStack stick;

    public Stick(ItemStack stick) {
        this.stick = stick;
    }

    public ItemStack getStick() {
        return this.stick;
    }

}
