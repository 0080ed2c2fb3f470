// Stand-in: a player of the stand-in console server (not a real Minecraft player). What reaches the
// player is printed with the player's name and kept, colours removed, for tests to read.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * Records each message, title, sound, button and opened inventory as a colourless text line, where
 * Bukkit would show them to a client.
 */
public class ConsolePlayer implements Player {

    private final ConsoleServer server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> attachments = ConcurrentHashMap.newKeySet();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean online;
    private int level;
    private float exp;
    private int totalExperience;
    private InventoryView openView;

    ConsolePlayer(ConsoleServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Every line that reached the player, in order, colours removed. */
    public List<String> getReceived() {
        return received;
    }

    void receive(String line, boolean print) {
        String plain = ChatColor.stripColor(line);
        received.add(plain);
        if (print) System.out.println("[" + name + "] " + plain);
    }

    /** Going offline drops the attachments and the open inventory, as leaving the game does. */
    void setOnline(boolean online) {
        this.online = online;
        if (!online) {
            attachments.clear();
            openView = null;
        }
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void sendMessage(String message) {
        receive(message, true);
    }

    /** Held through an attachment, the Vault stand-in, or else the node's default in plugin.yml. */
    @Override
    public boolean hasPermission(String permission) {
        return attachments.contains(permission) || server.grants(this, permission);
    }

    @Override
    public void addAttachment(Plugin plugin, String permission, boolean value) {
        // A false value only drops a node added here, so server.grants can still allow it; in
        // Bukkit, an attachment set to false denies the node.
        if (value) attachments.add(permission);
        else attachments.remove(permission);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    /** Every point given since the total was last set, spent levels included, as the game counts it. */
    public int getTotalExperience() {
        return totalExperience;
    }

    @Override
    public void setTotalExperience(int exp) {
        this.totalExperience = exp;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public void giveExp(int amount) {
        totalExperience += amount;
        exp += (float) amount / expToLevel();
        while (exp >= 1) {
            exp = (exp - 1) * expToLevel();
            level++;
            exp /= expToLevel();
        }
    }

    /** Points from this level to the next, by the game's formula. */
    private int expToLevel() {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public World getWorld() {
        return server.getWorld();
    }

    @Override
    public Location getLocation() {
        // Always the same fixed point, unlike a Bukkit player, whose location follows their
        // movement.
        return new Location(0, 64, 0);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade timings are ignored and nothing appears on screen; Bukkit shows the title to
        // the player.
        receive("title: " + title + " / " + subtitle, true);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location is ignored and no sound plays; the call is only recorded.
        receive("sound: " + sound + " " + volume + " " + pitch, true);
    }

    /** Clickable components: the text, then each button's command. */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                receive(component.toPlainText(), true);
                for (BaseComponent part : component.getExtra() == null ? List.<BaseComponent>of() : component.getExtra()) {
                    if (part.getClickEvent() != null) {
                        receive("  button " + part.toPlainText() + " runs " + part.getClickEvent().getValue(), true);
                    }
                }
            }
        };
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) server.getPluginManager().callEvent(new InventoryCloseEvent(openView));
        openView = new InventoryView(this, inventory);
        receive("inventory \"" + inventory.getTitle() + "\"", true);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) receive("  slot " + slot + ": " + inventory.getItem(slot), true);
        }
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        openView = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        receive("inventory closed", true);
    }

    @Override
    public boolean performCommand(String commandLine) {
        System.out.println(name + " issued server command: /" + commandLine);
        return server.dispatchCommand(this, commandLine);
    }
}
