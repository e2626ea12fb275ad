/*
 * Turns a configured item carrying a set lore line into a snowball launcher, and makes the
 * snowballs it fires either kill or only "hitmarker" what they hit. Every message, name, item and
 * sound comes from the plugin config. The /noscope command gives a player the item built by
 * getItem, but only into an empty hand. Right-clicking it with noscope.use spawns a snowball, and
 * the damage handler then rolls for the outcome. The reload subcommand rereads the config and
 * passes it through settingConfig.
 */
package com.renvadex.me;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public void onEnable() {
        Bukkit.getServer().getLogger().info("NoScope enabled!");
        // One instance serves as both plugin and listener, so this registration is what lets the
        // two @EventHandler methods receive events.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // Copies the bundled config.yml to the data folder only when none exists there, so edited
        // settings survive restarts.
        saveDefaultConfig();
    }

    public void onDisable() {
        Bukkit.getServer().getLogger().info("NoScope disabled!");
    }

    /**
     * Each player message is built as prefix() + text, so the prefix is recolored on every call
     * and follows reloads.
     */
    public String prefix() {
        return cc(getConfig().getString("prefix"));
    }

    /**
     * Shared across getItem calls and cleared each time, so a built item carries exactly one lore
     * line.
     */
    private ArrayList<String> lore = new ArrayList<String>();

    private ItemMeta isMeta;

    /**
     * Holds the most recently built item; both getItem and onCommand overwrite it.
     */
    private ItemStack is;

    /**
     * Builds a fresh stack of one from the config: the material named by noscoper-item, or a stick
     * when that key is absent, plus the colored name and the lore line that later identifies the
     * noscoper.
     */
    public ItemStack getItem() {
        if (getConfig().getString("noscoper-item") != null) {
            is = new ItemStack(Material.getMaterial(getConfig().getString("noscoper-item")));
        } else {
            is = new ItemStack(Material.STICK);
        }

        isMeta = is.getItemMeta();
        isMeta.setDisplayName(cc(getConfig().getString("noscoper-name")));
        lore.clear();
        // The list was just cleared, so this check finds nothing and the lore line is added once.
        if (!lore.contains(cc(getConfig().getString("lore")))) {
            lore.add(cc(getConfig().getString("lore")));
        }
        isMeta.setLore(lore);
        is.setItemMeta(isMeta);
        return is;
    }

    /**
     * Runs on every interaction, but acts only when the held item has the configured material and
     * also carries the configured lore line, so a plain item of the same material does nothing.
     * Only right-clicks, in air or on a block, shoot.
     */
    @EventHandler
    public void snowballEffect(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (p.hasPermission("noscope.use")) {
            if (p.getItemInHand().getType().equals(Material.getMaterial(getConfig().getString("noscoper-item")))) {
                if (p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasLore()) {
                    if (p.getItemInHand().getItemMeta().getLore().contains(cc(getConfig().getString("lore")))) {
                        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                            // on-right-click must name a Sound constant exactly, since
                            // Sound.valueOf throws for unknown names; volume 3, pitch 1.
                            p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("on-right-click")), 3F, 1F);

                            // Spawned at eye height and sent along the look direction at 1.5 times
                            // the unit vector; setting the shooter is what lets snowballHit trace
                            // the hit back to this player.
                            Snowball snowball = p.getWorld().spawn(p.getEyeLocation(), Snowball.class);
                            snowball.setVelocity(p.getLocation().getDirection().multiply(1.5));
                            snowball.setShooter(p);
                        }
                    }
                }
            }
        } else if (p.getItemInHand().getType().equals(Material.getMaterial(getConfig().getString("noscoper-item")))
                && p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasLore()
                && p.getItemInHand().getItemMeta().getLore().contains(cc(getConfig().getString("lore")))) {
            // Players lacking noscope.use get this message only when they use the noscoper.
            p.sendMessage(prefix() + cc(getConfig().getString("no-permission")));
        }
    }

    /**
     * The hit is not tied to the noscoper item: any snowball whose shooter is a player qualifies,
     * as long as the target is a living entity.
     */
    @EventHandler
    public void snowballHit(EntityDamageByEntityEvent e) {
        if (e.getEntity() instanceof LivingEntity && e.getDamager() instanceof Snowball
                && ((Snowball) e.getDamager()).getShooter() instanceof Player) {
            Snowball snowball = (Snowball) e.getDamager();
            LivingEntity ent = (LivingEntity) e.getEntity();
            double rand = Math.random();
            rand *= 10;
            // Math.random() is in [0, 1), so randomInt runs from 1 to 10; e.g. 0.47 becomes 4.7,
            // then 4, then 5, which is a kill.
            int randomInt = (int)rand+1;
            Player p = (Player) snowball.getShooter();

            // 3 out of 10 hits kill the target outright, the rest are hitmarkers
            if ((randomInt == 5) || (randomInt == 3) || (randomInt == 8)) {
                // Health is set to zero directly, so the event's own damage amount plays no part.
                ent.setHealth(0);

                if (ent instanceof Player) {
                    ent.sendMessage(prefix() + cc(getConfig().getString("getting-noscoped")));
                    ((Player) ent).playSound(ent.getLocation(), Sound.valueOf(getConfig().getString("player-dies")), 3F, 1F);
                }

                // The shooter gets this message and sound whether the target was a player or a
                // mob.
                p.sendMessage(prefix() + cc(getConfig().getString("noscoping-entity")));
                p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("noscoping-entity-sound")), 3F, 1F);
            } else {
                if (ent instanceof Player) {
                    ent.sendMessage(prefix() + cc(getConfig().getString("getting-hitmarkered")));
                    ((Player) ent).playSound(ent.getLocation(), Sound.valueOf(getConfig().getString("getting-hitmarkered-sound")), 3F, 1F);
                }

                // Already guaranteed by the check at the top of the method, so this block always
                // runs.
                if (snowball.getShooter() instanceof Player) {
                    p = (Player) snowball.getShooter();
                    snowball.setShooter(p);
                    p.sendMessage(prefix() + cc(getConfig().getString("getting-a-hitmarker")));
                    p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("getting-a-hitmarker-sound")), 3F, 1F);
                }
            }
        }
    }

    /**
     * Reads each listed key and writes it back into the in-memory config, changing only
     * noscoper-item, which is stored uppercased; nothing is saved to disk here.
     */
    public void settingConfig() {
        String gettingNoScoped = getConfig().getString("getting-noscoped");
        getConfig().set("getting-noscoped", gettingNoScoped);

        String noScopingEntity = getConfig().getString("noscoping-entity");
        getConfig().set("noscoping-entity", noScopingEntity);

        String gettingHitmarkered = getConfig().getString("getting-hitmarkered");
        getConfig().set("getting-hitmarkered", gettingHitmarkered);

        String gettingAHitmarker = getConfig().getString("getting-a-hitmarker");
        getConfig().set("getting-a-hitmarker", gettingAHitmarker);

        String noscoperName = getConfig().getString("noscoper-name");
        getConfig().set("noscoper-name", noscoperName);

        String noscoperReceive = getConfig().getString("noscoper-receive");
        getConfig().set("noscoper-receive", noscoperReceive);

        String noscoperAlreadyInInventory = getConfig().getString("noscoper-already-in-inventory");
        getConfig().set("noscoper-already-in-inventory", noscoperAlreadyInInventory);

        String noPermission = getConfig().getString("no-permission");
        getConfig().set("no-permission", noPermission);

        String consoleDeny = getConfig().getString("console-deny");
        getConfig().set("console-deny", consoleDeny);

        String prefix = getConfig().getString("prefix");
        getConfig().set("prefix", prefix);

        String lore = getConfig().getString("lore");
        getConfig().set("lore", lore);

        String itemSlotNotAir = getConfig().getString("item-slot-not-air");
        getConfig().set("item-slot-not-air", itemSlotNotAir);

        String noscoperItem = getConfig().getString("noscoper-item");
        // Material constant names are uppercase, so e.g. stick is stored as STICK.
        getConfig().set("noscoper-item", noscoperItem.toUpperCase());
    }

    /**
     * Turns '&' color codes into section-sign codes, e.g. "&cHi" becomes red "Hi".
     */
    public String cc(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text; console senders
     * only ever get console-deny.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("noscope")) {
                if (args.length == 0) {
                    if (sender.hasPermission("noscope.spawn")) {
                        Inventory i = p.getInventory();
                        is = getItem();
                        // Inventory.contains(ItemStack) needs an equal stack with the same amount,
                        // so this finds a single unchanged noscoper, not a stack of several.
                        if (i.contains(is) && is.getItemMeta().getLore().contains(cc(getConfig().getString("lore")))) {
                            p.sendMessage(prefix() + cc(getConfig().getString("noscoper-already-in-inventory")));
                        } else if (p.getItemInHand().getType().equals(Material.AIR)) {
                            p.setItemInHand(getItem());

                            p.sendMessage(prefix() + cc(getConfig().getString("noscoper-receive")));
                        } else {
                            p.sendMessage(prefix() + cc(getConfig().getString("item-slot-not-air")));
                        }
                    } else {
                        sender.sendMessage(prefix() + cc(getConfig().getString("no-permission")));
                    }
                    return true;
                }
                // Any other first argument falls through and ends silently with true.
                if (args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("noscope.reload")) {
                        reloadConfig();
                        // Runs after reloadConfig so the uppercasing applies to the freshly read
                        // values.
                        settingConfig();
                        sender.sendMessage(prefix() + cc(getConfig().getString("reload-command")));
                        return true;
                    } else {
                        sender.sendMessage(prefix() + cc(getConfig().getString("no-permission")));
                    }
                }
            }
        } else {
            sender.sendMessage(prefix() + cc(getConfig().getString("console-deny")));
        }
        return true;
    }
}
