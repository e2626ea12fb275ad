package com.renvadex.me;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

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
}
