// Stand-in for the Bukkit API: the server's logger, plug-in manager and scheduler; prints to one stream.
package org.bukkit;

import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(PrintStream out) {
        this.out = out;
        // Each new Server replaces the static one; Bukkit.setServer throws
        // UnsupportedOperationException once a server is set.
        Bukkit.server = this;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                out.println("[" + r.getLevel() + "] " + r.getMessage() + (r.getThrown() == null ? "" : ": " + r.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
