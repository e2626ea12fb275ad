// Stand-in for the Bukkit API: an item; equal to another of the same material and meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Gives a new meta even for AIR, where Bukkit returns null.
        return meta == null ? new ItemMeta() : meta.copy();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.copy();
    }

    public boolean equals(Object o) {
        return o instanceof ItemStack i && type == i.type && Objects.equals(meta, i.meta);
    }

    public int hashCode() {
        return Objects.hash(type, meta);
    }
}
