// Stand-in for a Minecraft server: loads one plug-in jar as a server does, then lets typed lines act as players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    static final String USAGE = "usage: join NAME [PERMISSION ...] | NAME /COMMAND [ARGS] | console /COMMAND [ARGS]"
            + " | NAME hold MATERIAL | NAME slot N | NAME click ACTION | NAME hit TARGET | wait TICKS | stop";

    public final Server server;
    public final JavaPlugin plugin;
    public final Map<String, Player> players = new HashMap<>();
    private final World world = new World();
    private final CommandSender console = new CommandSender("console");
    private final Map<String, Snowball> lastFired = new HashMap<>();
    private int shown;

    /** Loads the plug-in from the jar, with its data folder in pluginsFolder, and enables it. */
    public StandInServer(File jar, File pluginsFolder, PrintStream out) throws Exception {
        server = new Server(out);
        plugin = JavaPlugin.load(jar, pluginsFolder);
        plugin.onEnable();
    }

    /** Arguments: the plug-in jar, and optionally the plugins folder (default plugins). */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File(args[0]), new File(args.length > 1 ? args[1] : "plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            s.handle(line);
        }
        s.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].equals("join")) {
                players.put(w[1], new Player(w[1], world, Arrays.copyOfRange(w, 2, w.length)));
            } else if (w[0].equals("wait") && w.length == 2) {
                server.getScheduler().runTicks(Long.parseLong(w[1]));
            } else if (w[1].startsWith("/")) {
                command(w[0].equals("console") ? console : Objects.requireNonNull(players.get(w[0])), w[1].substring(1),
                        Arrays.copyOfRange(w, 2, w.length));
            } else if (w.length == 3) {
                act(Objects.requireNonNull(players.get(w[0])), w[1], w[2]);
            } else {
                throw new IllegalArgumentException(line);
            }
        } catch (RuntimeException e) {
            server.out.println(USAGE);
        }
        showSpawns();
    }

    private void command(CommandSender sender, String label, String[] args) {
        // Only exact names under commands match; Bukkit also accepts the aliases listed in
        // plugin.yml.
        if (!((Map<?, ?>) plugin.getDescription().get("commands")).containsKey(label)) {
            server.out.println("Unknown command /" + label);
            return;
        }
        try {
            // The result is ignored; Bukkit sends the command's plugin.yml usage, if any, when
            // onCommand returns false.
            plugin.onCommand(sender, new Command(label), label, args);
        } catch (RuntimeException e) {
            // Only logs; a Bukkit server also tells the sender an internal error occurred.
            server.getLogger().log(Level.SEVERE, "Error in /" + label, e);
        }
    }

    private void act(Player player, String verb, String arg) {
        switch (verb) {
            case "hold" -> player.setItemInHand(new ItemStack(Objects.requireNonNull(Material.getMaterial(arg))));
            case "slot" -> player.getInventory().setHeldItemSlot(Integer.parseInt(arg));
            case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(arg)));
            case "hit" -> hit(player, arg);
            default -> throw new IllegalArgumentException(verb);
        }
    }

    /** The last snowball the shooter fired hits a player, or a mob of the given type spawned where the snowball is. */
    private void hit(Player shooter, String target) {
        Snowball snowball = lastFired.remove(shooter.getName());
        if (snowball == null) {
            server.out.println(shooter.getName() + " has no snowball in flight");
            return;
        }
        LivingEntity entity = players.get(target);
        if (entity == null) {
            entity = new LivingEntity(target, snowball.getLocation());
            world.entities.add(entity);
            showSpawns();
        }
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(snowball, entity));
    }

    private void showSpawns() {
        for (; shown < world.entities.size(); shown++) {
            Entity entity = world.entities.get(shown);
            server.out.println("spawn " + entity);
            if (entity instanceof Snowball s && s.getShooter() != null) {
                lastFired.put(s.getShooter().getName(), s);
            }
        }
    }
}
