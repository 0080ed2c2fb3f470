package com.briretix.util;

import com.briretix.BrireTixPlugin;

import java.io.File;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;

/** Player-facing texts from messages/&lt;language&gt;.yml, with placeholders and colours. */
public final class MessageUtil {

    private static BrireTixPlugin plugin;
    private static YamlConfiguration messages = new YamlConfiguration();

    private MessageUtil() {}

    public static void init(BrireTixPlugin instance) {
        plugin = instance;
        reload();
    }

    /** Loads the file of the configured language, English when it is missing. */
    public static void reload() {
        File file = new File(plugin.getDataFolder(), "messages/" + plugin.getConfigManager().getString("language", "en") + ".yml");
        if (!file.exists()) {
            file = new File(plugin.getDataFolder(), "messages/en.yml");
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    /** The text as written in the file; a missing key shows as the key itself. */
    public static String getRaw(String key) {
        return messages.getString(key, key);
    }

    public static String get(String key) {
        return get(key, Map.of());
    }

    public static String get(String key, Map<String, String> placeholders) {
        return format(getRaw(key), placeholders);
    }

    /** Replaces each %name% with its value, then colours the result. */
    public static String format(String text, Map<String, String> placeholders) {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            text = text.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        return colorize(text);
    }

    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
