// Stand-in for the Bukkit API (not the real one): only the members BrireTix calls.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, CommandSender {

    UUID getUniqueId();

    boolean isOnline();

    /** Grants the permission node until the player leaves. */
    void addAttachment(Plugin plugin, String permission, boolean value);

    int getLevel();

    void setLevel(int level);

    void setTotalExperience(int exp);

    /** Progress towards the next level, 0 to 1. */
    float getExp();

    void setExp(float exp);

    /** Adds experience points, levelling up as the game does. */
    void giveExp(int amount);

    PlayerInventory getInventory();

    World getWorld();

    Location getLocation();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Spigot spigot();

    /** Opens the inventory; one already open is closed first. */
    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    boolean performCommand(String commandLine);

    abstract class Spigot {

        public abstract void sendMessage(BaseComponent component);
    }
}
