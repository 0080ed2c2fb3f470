// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
