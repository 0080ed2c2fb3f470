package com.briretix.util;

import com.briretix.BrireTixPlugin;

import org.bukkit.configuration.file.FileConfiguration;

/** Typed access to the plugin's config.yml. */
public class ConfigManager {

    private final BrireTixPlugin plugin;
    private FileConfiguration config;

    public ConfigManager(BrireTixPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    /** Takes the config as last (re)loaded by the plugin. */
    public void reload() {
        config = plugin.getConfig();
    }

    public int getInt(String path, int def) {
        return config.getInt(path, def);
    }

    public long getLong(String path, long def) {
        return config.getLong(path, def);
    }

    public boolean getBoolean(String path, boolean def) {
        return config.getBoolean(path, def);
    }

    public String getString(String path, String def) {
        return config.getString(path, def);
    }

    /** The value at the path, or "" when it is not set. */
    public String getString(String path) {
        return config.getString(path, "");
    }
}
