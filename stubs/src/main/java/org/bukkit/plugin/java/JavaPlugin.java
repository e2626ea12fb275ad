// Stand-in for the Bukkit API: a plug-in's base class, and its loading from a jar (or classes folder) as a server does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private static URLClassLoader nextJar;
    private static Map<String, Object> nextDescription;
    private static File nextConfigFile;

    private final URLClassLoader jar = nextJar;
    private final Map<String, Object> description = nextDescription;
    private final File configFile = nextConfigFile;
    private FileConfiguration config;

    /** Reads plugin.yml from the jar and constructs its main class, with data folder pluginsFolder/NAME. */
    public static JavaPlugin load(File jarFile, File pluginsFolder) throws IOException, ReflectiveOperationException {
        nextJar = new URLClassLoader(new URL[] {jarFile.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        try (InputStream in = nextJar.findResource("plugin.yml").openStream()) {
            nextDescription = new Yaml().load(in);
        }
        nextConfigFile = new File(pluginsFolder, nextDescription.get("name") + "/config.yml");
        return (JavaPlugin) nextJar.loadClass((String) nextDescription.get("main")).getConstructor().newInstance();
    }

    public Map<String, Object> getDescription() {
        return description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads the data folder's config.yml, or the jar's while there is none. */
    public void reloadConfig() {
        // Uses either the data folder's file or the jar's, where Bukkit loads the file and sets
        // the jar's config.yml as its defaults, so in Bukkit keys missing from the file still come
        // from the jar.
        try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : jar.findResource("config.yml").openStream()) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + configFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try (InputStream in = jar.findResource("config.yml").openStream()) {
                configFile.getParentFile().mkdirs();
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + configFile, e);
            }
        }
    }
}
