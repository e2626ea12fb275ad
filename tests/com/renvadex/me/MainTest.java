/*
 * Drives the plug-in compiled into target/classes through StandInServer, feeding it text lines and
 * comparing everything the server prints. start gives each test a fresh server over a new
 * temporary plugins folder, so each test begins with a newly written config.yml and the enable
 * line already printed; say clears the shared buffer first and returns only what its own lines
 * produced. A test that edits config.yml must make the plug-in read it again, through /noscope
 * reload or a second start. Chance outcomes are checked by repeating shots until the wanted case
 * appears or by bounding a count.
 */
package com.renvadex.me;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Run by each part on its own plug-in; the firework tests only where its config has firework keys (002). */
public class MainTest {
    private static final String PREFIX = "§8[§cNoScope§8] ";
    /**
     * 65.62 is the player's y of 64 plus the 1.62 eye height from getEyeLocation; z=1.5 is the
     * facing direction (0,0,1) scaled by 1.5.
     */
    private static final String SNOWBALL = "SNOWBALL at 0.0,65.62,0.0 velocity Vector[x=0.0, y=0.0, z=1.5] shooter steve\n";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // A test that calls start again, as the last one does, would otherwise keep the first
        // server's enable line.
        out.reset();
        // target/classes serves as the jar: an existing directory's file URI ends in a slash,
        // which URLClassLoader reads as a folder of classes.
        server = new StandInServer(new File("target/classes"), plugins.getRoot(), new PrintStream(out, true, UTF_8));
    }

    /** Feeds the lines to the server and returns what it printed meanwhile. */
    private String say(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(UTF_8);
    }

    private static String msg(String name, String text) {
        return "[" + name + "] " + PREFIX + text + "\n";
    }

    private void editConfig(String regex, String replacement) throws IOException {
        Path config = plugins.getRoot().toPath().resolve("NoScope/config.yml");
        Files.writeString(config, Files.readString(config).replaceAll(regex, replacement));
    }

    @Test
    public void loadsThroughPluginYmlWritesConfigAndReceivesEvents() throws Exception {
        assertEquals("[INFO] NoScope enabled!\n", out.toString(UTF_8));
        assertEquals(Files.readString(Path.of("target/classes/config.yml")),
                Files.readString(plugins.getRoot().toPath().resolve("NoScope/config.yml")));
        // The last line answers alex's PHYSICAL click while holding the noscoper without
        // noscope.use, which shows the interact listener is registered and called.
        assertEquals(msg("alex", "§aYou received the noscoper!") + msg("alex", "§cYou do not have permission!"),
                say("join alex noscope.spawn", "alex /noscope", "alex click PHYSICAL"));
        out.reset();
        server.stop();
        assertEquals("[INFO] NoScope disabled!\n", out.toString(UTF_8));
    }

    @Test
    public void handsOutTheNoscoperIntoAnEmptyHand() {
        assertEquals(msg("steve", "§aYou received the noscoper!"), say("join steve noscope.spawn", "steve /noscope"));
        ItemStack held = server.players.get("steve").getItemInHand();
        assertEquals(Material.STICK, held.getType());
        assertEquals("§6Noscoper", held.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Right-click to noscope"), held.getItemMeta().getLore());
    }

    @Test
    public void refusesWhenAlreadyOwnedHandFullUnpermittedOrConsole() {
        // Switching to the empty slot 1 keeps the hand free, so the next refusal can only come
        // from the noscoper left in slot 0.
        say("join steve noscope.spawn", "steve /noscope", "steve slot 1");
        assertEquals(msg("steve", "§cYou already have the noscoper!"), say("steve /noscope"));
        assertEquals(msg("bob", "§cEmpty your hand first!"), say("join bob noscope.spawn", "bob hold STICK", "bob /noscope"));
        assertEquals(msg("alex", "§cYou do not have permission!"), say("join alex", "alex /noscope"));
        assertEquals(msg("console", "§cOnly players can use this command!"), say("console /noscope"));
    }

    @Test
    public void reloadReadsTheEditedConfigForTheNextCommand() throws Exception {
        assertEquals(msg("alex", "§cYou do not have permission!"), say("join alex noscope.spawn", "alex /noscope reload"));
        // The config is in memory now, so the edits below reach the plug-in only through a reload.
        editConfig("STICK", "blaze_rod");
        editConfig("You received", "Here is");
        assertEquals(msg("op", "§aConfig reloaded!") + msg("op", "§aHere is the noscoper!"),
                say("join op noscope.spawn noscope.reload", "op /noscope reload", "op /noscope"));
        // BLAZE_ROD from the lower-case blaze_rod written above: Material.getMaterial here matches
        // exact enum names only, so the name must be upper-cased before the lookup.
        assertEquals(Material.BLAZE_ROD, server.players.get("op").getItemInHand().getType());
    }

    @Test
    public void rightClickWithTheNoscoperFiresASnowball() {
        say("join steve noscope.spawn noscope.use", "steve /noscope");
        // The sound prints while the click is handled and the spawn line only afterwards, from
        // showSpawns.
        assertEquals("[steve] sound SHOOT_ARROW\nspawn " + SNOWBALL, say("steve click RIGHT_CLICK_BLOCK"));
        assertEquals("", say("steve click LEFT_CLICK_AIR", "steve slot 1", "steve hold STICK", "steve click RIGHT_CLICK_AIR"));
        assertEquals("", say("join alex", "alex click RIGHT_CLICK_AIR", "alex hold STICK", "alex click RIGHT_CLICK_AIR"));
    }

    @Test
    public void snowballHitsKillThreeInTenElseHitmarkOthersAreLeftAlone() {
        say("join steve noscope.spawn noscope.use", "join alex", "steve /noscope");
        String kill = "death alex at 0.0,64.0,0.0\n" + msg("alex", "§cYou got noscoped!") + "[alex] sound HURT_FLESH\n"
                + msg("steve", "§aNoscoped!") + "[steve] sound LEVEL_UP\n";
        String hitmarker = msg("alex", "§eYou got hitmarkered!") + "[alex] sound SUCCESSFUL_HIT\n"
                + msg("steve", "§eHitmarker!") + "[steve] sound ORB_PICKUP\n";
        int kills = 0;
        for (int i = 0; i < 200; i++) {
            String hit = say("steve click RIGHT_CLICK_AIR", "steve hit alex").replace("[steve] sound SHOOT_ARROW\nspawn " + SNOWBALL, "");
            assertTrue(hit, hit.equals(kill) || hit.equals(hitmarker));
            kills += hit.equals(kill) ? 1 : 0;
        }
        // At a kill chance of 0.3, 200 hits average 60 kills with a standard deviation near 6.5
        // (root of 200 × 0.3 × 0.7), so 30 to 90 allows over four deviations each way.
        assertTrue("kills: " + kills, kills >= 30 && kills <= 90);
        Player steve = server.players.get("steve"), alex = server.players.get("alex");
        out.reset();
        // A melee hit by steve and a shooterless snowball that was never spawned must both print
        // nothing.
        server.server.getPluginManager().callEvent(new EntityDamageByEntityEvent(steve, alex));
        server.server.getPluginManager().callEvent(new EntityDamageByEntityEvent(new Snowball(steve.getLocation()), alex));
        assertEquals("", out.toString(UTF_8));
    }

    @Test
    public void killingAMobLaunchesAFireworkDetonated20TicksLaterAlsoAfterReload() {
        assumeTrue(server.plugin.getConfig().contains("firework-type"));
        say("join steve noscope.spawn noscope.use noscope.reload", "steve /noscope reload", "steve /noscope");
        String hit;
        // ZOMBIE is no player, so each hit spawns a mob at the snowball; shots repeat until one
        // kills, and no hitmarker may launch a firework.
        while (!(hit = say("steve click RIGHT_CLICK_AIR", "steve hit ZOMBIE")).contains("death")) {
            assertFalse(hit, hit.contains("FIREWORK"));
        }
        String firework = "FIREWORK at 0.0,65.62,0.0 effects [FireworkEffect[type=BALL_LARGE, color=BLUE, fade=GREEN, trail=true, flicker=true]] power 1\n";
        assertTrue(hit, hit.endsWith("[steve] sound LEVEL_UP\nspawn " + firework));
        // The detonation is due 20 ticks after the kill, so tick 19 runs nothing and tick 20 runs
        // it.
        assertEquals("", say("wait 19"));
        assertEquals("detonate " + firework, say("wait 1"));
    }

    @Test
    public void unsetSoundsAreSkippedAndAnUnknownFireworkTypeIsReported() throws Exception {
        assumeTrue(server.plugin.getConfig().contains("firework-type"));
        // (?m) lets ^ match at each line start, so every whole line keyed on-right-click,
        // player-dies or ending in -sound is deleted.
        editConfig("(?m)^(on-right-click|player-dies|.*-sound): .*\n", "");
        editConfig("BALL_LARGE", "HUGE");
        start();
        StringBuilder all = new StringBuilder(say("join steve noscope.spawn noscope.use noscope.reload", "join alex",
                "steve /noscope reload", "steve /noscope"));
        // 50 hits per target at a kill chance near 0.3 make each expected line almost certain: no
        // zombie kill at all has chance 0.7^50, about 2 in 100 million.
        for (int i = 0; i < 100; i++) {
            all.append(say("steve click RIGHT_CLICK_AIR", "steve hit " + (i % 2 == 0 ? "alex" : "ZOMBIE")));
        }
        String log = all.toString();
        assertFalse(log, log.contains(" sound "));
        for (String seen : new String[] {"spawn " + SNOWBALL, "You got noscoped!", "You got hitmarkered!", msg("steve", "§aConfig reloaded!"),
                msg("steve", "§c§lYou have illegal arguments in your configuration files for the firework color!"),
                "spawn FIREWORK at 0.0,65.62,0.0 effects [] power 1\n"}) {
            assertTrue(seen, log.contains(seen));
        }
    }
}
