// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.entity;

/** Whoever can hold an inventory open; here only players. */
public interface HumanEntity {
}
