// Stand-in: a plain console Minecraft server (not a real one). It loads the plugin named by the
// plugin.yml on its class path, lists Vault and PlaceholderAPI stand-ins beside it, and plays its
// players from console lines while its scheduler ticks 20 times a second on the main thread.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer implements Server {

    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final World world = new World();
    private final MemoryPermission vaultPermissions;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[Console] " + ChatColor.stripColor(message));
        }

        // Every node is granted to this console, even ones whose plugin.yml default is false,
        // which Bukkit's console lacks.
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private PluginDescriptionFile description;
    private JavaPlugin plugin;

    /** A server in the folder root; the plugin's data goes to root/plugins/&lt;name&gt;/. */
    public ConsoleServer(File root, boolean vault, boolean placeholderApi) {
        this.root = root;
        Bukkit.setServer(this);
        vaultPermissions = vault ? new MemoryPermission() : null;
        if (vault) {
            pluginManager.addPlugin(() -> "Vault");
            servicesManager.register(Economy.class, new MemoryEconomy());
            servicesManager.register(Permission.class, vaultPermissions);
        }
        if (placeholderApi) pluginManager.addPlugin(() -> "PlaceholderAPI");
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), true, true);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                System.out.println("Console closed: " + e);
            }
            lines.add("stop");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        // A line every ten ticks at most, as a person types: work that the plugin hands to other threads has time to end.
        for (long tick = 0, next = System.nanoTime();; tick++, next += 50_000_000L) {
            String line = tick % 10 == 0 ? lines.poll() : null;
            if (line != null && line.trim().equals("stop")) break;
            if (line != null && !line.isBlank()) {
                try {
                    server.handle(line);
                } catch (RuntimeException e) {
                    System.out.println("Could not run '" + line + "': " + e);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
        server.stop();
    }

    /** Loads the class that plugin.yml names, gives it its data folder and commands, and enables it. */
    public JavaPlugin start() throws ReflectiveOperationException {
        description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        // Only the command names are registered, so aliases listed in plugin.yml do not resolve
        // here, unlike Bukkit.
        description.getCommands().forEach((name, settings) ->
                commands.put(name.toLowerCase(), new PluginCommand(String.valueOf(settings.get("usage")))));
        pluginManager.addPlugin(plugin);
        // Unlike Bukkit, onLoad is not called before onEnable.
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    /** One tick of the scheduler. */
    public void tick() {
        scheduler.tick();
    }

    /**
     * Carries out one console line: join, quit, op, tab, click, close, xp, level, info,
     * "&lt;name&gt; /&lt;command&gt;" for a player, or a command for the console.
     */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "op" -> ops.add(words[1]);
            case "tab" -> System.out.println(words[1] + " tab: "
                    + tabComplete(player(words[1]), line.substring(line.indexOf('/') + 1)));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
            case "close" -> player(words[1]).closeInventory();
            case "xp" -> player(words[1]).giveExp(Integer.parseInt(words[2]));
            case "level" -> player(words[1]).setLevel(player(words[1]).getLevel() + Integer.parseInt(words[2]));
            case "info" -> System.out.println(info(player(words[1])));
            default -> {
                if (words.length > 1 && words[1].startsWith("/")) {
                    player(words[0]).performCommand(line.substring(line.indexOf('/') + 1).trim());
                } else {
                    dispatchCommand(console, line.trim());
                }
            }
        }
    }

    /** The online player of that name. */
    public ConsolePlayer player(String name) {
        ConsolePlayer player = players.get(name);
        if (player == null || !player.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void join(String name) {
        ConsolePlayer player = players.computeIfAbsent(name, n -> new ConsolePlayer(this, n));
        player.setOnline(true);
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(String name) {
        ConsolePlayer player = player(name);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        System.out.println(name + " left the game");
    }

    private void click(ConsolePlayer player, int rawSlot, boolean right) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalStateException(player.getName() + " has no inventory open");
        pluginManager.callEvent(new InventoryClickEvent(view, rawSlot, right));
    }

    private String info(ConsolePlayer player) {
        Economy economy = servicesManager.load(Economy.class);
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            if (player.getInventory().getItem(slot) != null) items.add(player.getInventory().getItem(slot));
        }
        return player.getName() + ": level " + player.getLevel() + ", total XP " + player.getTotalExperience()
                + ", balance " + (economy == null ? "(no economy)" : economy.getBalance(player)) + ", inventory " + items;
    }

    /** The completions that the command's tab completer offers for the partial line (without "/"). */
    public List<String> tabComplete(CommandSender sender, String partialLine) {
        String[] words = partialLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Bukkit falls back to online player names when a command has no tab completer; this gives
        // an empty list instead.
        if (command == null || command.getTabCompleter() == null || words.length < 2) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A node is held through the Vault stand-in, else by its default in plugin.yml (true, op, false), else when op. */
    boolean grants(ConsolePlayer player, String permission) {
        if (vaultPermissions != null && vaultPermissions.has(player.getUniqueId(), permission)) return true;
        Map<String, Object> settings = description.getPermissions().get(permission);
        boolean op = ops.contains(player.getName());
        // Only the exact strings true, false and "not op" are matched, so defaults that Bukkit
        // reads as not-op, such as notop or !op, count as op here.
        return switch (settings == null ? "op" : String.valueOf(settings.get("default"))) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    World getWorld() {
        return world;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public List<ConsolePlayer> getOnlinePlayers() {
        return players.values().stream().filter(ConsolePlayer::isOnline).toList();
    }

    @Override
    public ConsolePlayer getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Each online player receives the message; the console prints it once. */
    @Override
    public void broadcastMessage(String message) {
        for (ConsolePlayer player : getOnlinePlayers()) player.receive(message, false);
        System.out.println("[Broadcast] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // The command's permission setting in plugin.yml is not checked before the executor runs,
        // as Bukkit does.
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
