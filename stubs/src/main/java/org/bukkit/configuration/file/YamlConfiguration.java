// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from a YAML file by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        this(new LinkedHashMap<>());
    }

    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** Reads the file; a missing or broken file gives an empty configuration, as the error is printed. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            if (withTextKeys(new Yaml().load(reader)) instanceof Map<?, ?> map) {
                return new YamlConfiguration((Map<String, Object>) map);
            }
        } catch (IOException | YAMLException e) {
            // Prints even when the file is missing; Bukkit stays silent on a missing file.
            System.out.println("Cannot load " + file + ": " + e);
        }
        return new YamlConfiguration();
    }
}
