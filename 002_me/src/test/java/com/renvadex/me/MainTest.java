package com.renvadex.me;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class MainTest {
    private static final String PREFIX = "§8[§cNoScope§8] ";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        out.reset();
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
        assertEquals("[alex] " + PREFIX + "§cYou do not have permission!\n", say("join alex", "alex click PHYSICAL"));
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
        say("join steve noscope.spawn", "steve /noscope", "steve slot 1");
        assertEquals(msg("steve", "§cYou already have the noscoper!"), say("steve /noscope"));
        assertEquals(msg("bob", "§cEmpty your hand first!"), say("join bob noscope.spawn", "bob hold STICK", "bob /noscope"));
        assertEquals(msg("alex", "§cYou do not have permission!"), say("join alex", "alex /noscope"));
        assertEquals(msg("console", "§cOnly players can use this command!"), say("console /noscope"));
    }

    @Test
    public void reloadReadsTheEditedConfigForTheNextCommand() throws Exception {
        assertEquals(msg("alex", "§cYou do not have permission!"), say("join alex noscope.spawn", "alex /noscope reload"));
        editConfig("STICK", "blaze_rod");
        editConfig("You received", "Here is");
        assertEquals(msg("op", "§aConfig reloaded!") + msg("op", "§aHere is the noscoper!"),
                say("join op noscope.spawn noscope.reload", "op /noscope reload", "op /noscope"));
        assertEquals(Material.BLAZE_ROD, server.players.get("op").getItemInHand().getType());
        assertTrue(server.plugin.getConfig().getBoolean("firework-trail") && server.plugin.getConfig().getBoolean("firework-flicker"));
    }
}
