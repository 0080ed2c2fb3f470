/*
 * Bootstraps the plugin on enable. It copies bundled default files, constructs each manager with a
 * back-reference to the plugin, initializes the database, and loads rank and prestige definitions.
 * It then registers listeners and command executors, initializes the economy and placeholder
 * hooks, and starts two repeating tasks. Other classes reach the shared managers through the
 * getters or the static instance. reload repeats the loading and hook steps and restarts the
 * tasks, while onDisable cancels the tasks, unregisters the expansion and closes the database.
 */
package com.briretix;

import com.briretix.cache.PlayerCache;
import com.briretix.command.PrestigeCommand;
import com.briretix.command.RankupCommand;
import com.briretix.command.RankupsCommand;
import com.briretix.command.BrireTixCommand;
import com.briretix.database.DatabaseManager;
import com.briretix.gui.MenuGui;
import com.briretix.gui.menu.MenuManager;
import com.briretix.hook.EconomyHook;
import com.briretix.hook.PlaceholderApiHook;
import com.briretix.hook.BrireTixExpansion;
import com.briretix.listener.GuiListener;
import com.briretix.listener.PlayerListener;
import com.briretix.manager.PrestigeManager;
import com.briretix.manager.PromptManager;
import com.briretix.manager.RankManager;
import com.briretix.manager.RankupManager;
import com.briretix.task.AutorankupTask;
import com.briretix.task.RankupPromptTask;
import com.briretix.util.ConfigManager;
import com.briretix.util.MessageUtil;
import com.briretix.util.ProgressUtil;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class BrireTixPlugin extends JavaPlugin {

    /**
     * Assigned as the first step of onEnable, so getInstance returns null until the plugin has
     * started enabling.
     */
    private static BrireTixPlugin instance;
    private ConfigManager configManager;
    private DatabaseManager databaseManager;
    private RankManager rankManager;
    private PrestigeManager prestigeManager;
    private RankupManager rankupManager;
    private MenuManager menuManager;
    private MenuGui menuGui;
    private ProgressUtil progressUtil;
    private PromptManager promptManager;
    private EconomyHook economyHook;
    private PlayerCache playerCache;
    private BrireTixExpansion expansion;
    /**
     * These task handles are kept so the timers can be cancelled on reload and disable. promptTask
     * stays null when prompts are disabled at startup.
     */
    private BukkitTask autorankupTask;
    private BukkitTask promptTask;

    @Override
    public void onEnable() {
        instance = this;

        // Each default file is written only when absent; the false flag leaves existing copies
        // untouched, so edits made on the server survive restarts.
        saveDefaultConfig();
        saveResource("rankups.yml", false);
        saveResource("prestiges.yml", false);
        saveResource("menus/rankups.yml", false);
        saveResource("menus/confirmation.yml", false);
        saveResource("messages/en.yml", false);
        saveResource("messages/es.yml", false);
        saveResource("messages/fr.yml", false);
        saveResource("messages/de.yml", false);

        // Every manager is constructed before any of them loads its data, so constructors can
        // reference each other through the plugin's getters without touching loaded state.
        configManager = new ConfigManager(this);
        databaseManager = new DatabaseManager(this);
        rankManager = new RankManager(this);
        prestigeManager = new PrestigeManager(this);
        rankupManager = new RankupManager(this);
        menuManager = new MenuManager(this);
        menuManager.loadMenus();
        menuGui = new MenuGui(this);
        progressUtil = new ProgressUtil(this);
        promptManager = new PromptManager(this);
        economyHook = new EconomyHook();
        playerCache = new PlayerCache(this);

        // The database is initialized before ranks and prestiges are loaded and before listeners
        // and commands are registered.
        databaseManager.initialize();
        rankManager.load();
        prestigeManager.load();

        getServer().getPluginManager().registerEvents(new GuiListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

        getCommand("rankup").setExecutor(new RankupCommand(this));
        getCommand("rankups").setExecutor(new RankupsCommand(this));
        getCommand("prestige").setExecutor(new PrestigeCommand(this));
        // One instance serves as both executor and tab completer for /briretix.
        BrireTixCommand adminCommand = new BrireTixCommand(this);
        getCommand("briretix").setExecutor(adminCommand);
        getCommand("briretix").setTabCompleter(adminCommand);

        // Messages, hooks and tasks are set up last, once every manager they may call exists.
        MessageUtil.init(this);
        economyHook.init();
        PlaceholderApiHook.init();
        registerExpansion();
        startAutorankup();
        startPromptTask();

        printBanner();
        getLogger().info("BrireTix enabled successfully!");
    }

    /**
     * Logs a startup banner carrying the version from the plugin description and the server's
     * Bukkit version string.
     */
    private void printBanner() {
        String version = getDescription().getVersion();
        String mc = Bukkit.getBukkitVersion();
        getLogger().info("");
        getLogger().info("  Y   Y  K   K  RRRR   aaa   n   n  k   k  ssss ");
        getLogger().info("   Y Y   K  K   R   R a   a  nn  n  k  k   s    ");
        getLogger().info("    Y    KKK    RRRR  aaaaa  n n n  kkk   sss  ");
        getLogger().info("    Y    K  K   R  R  a   a  n  nn  k  k      s");
        getLogger().info("    Y    K   K  R   R a   a  n   n  k   k  ssss ");
        getLogger().info("");
        getLogger().info("You are using Latest Version");
        getLogger().info("");
        getLogger().info("   Version: " + version + " (MC: " + mc + ")");
        getLogger().info("   Build Version: v" + version);
        getLogger().info("   Created by: Acme Works");
        getLogger().info("");
    }

    @Override
    public void onDisable() {
        // Each resource is null-checked because a task may never have been scheduled, the
        // expansion only exists when PlaceholderAPI is present, and onEnable may have stopped
        // before assigning later fields.
        if (autorankupTask != null) autorankupTask.cancel();
        if (promptTask != null) promptTask.cancel();
        if (expansion != null) expansion.unregister();
        if (databaseManager != null) databaseManager.close();
        getLogger().info("BrireTix disabled.");
    }

    /**
     * Unregisters any earlier expansion before registering a new one, so a reload does not leave
     * two registered. Nothing new is registered when PlaceholderAPI is absent.
     */
    private void registerExpansion() {
        if (expansion != null) expansion.unregister();
        if (PlaceholderApiHook.isEnabled()) {
            expansion = new BrireTixExpansion(this);
            expansion.register();
        }
    }

    /**
     * The interval is read in seconds (default 30) and converted to ticks at 20 per second; the
     * long literal makes the product a long. With the default, both the first delay and the period
     * are 600 ticks. Any earlier timer is cancelled first so that repeated reloads do not stack
     * timers.
     */
    private void startAutorankup() {
        if (autorankupTask != null) autorankupTask.cancel();
        int interval = configManager.getInt("autorankup.interval", 30);
        autorankupTask = new AutorankupTask(this).runTaskTimer(this, interval * 20L, interval * 20L);
    }

    /**
     * The old task is cancelled before the setting is checked, so turning prompts off and
     * reloading stops them. The fixed 600-tick delay and period equal 30 seconds.
     */
    private void startPromptTask() {
        if (promptTask != null) promptTask.cancel();
        if (!promptManager.isEnabled()) return;
        promptTask = new RankupPromptTask(this).runTaskTimer(this, 600L, 600L);
    }

    public static BrireTixPlugin getInstance() { return instance; }
    public ConfigManager getConfigManager() { return configManager; }
    public DatabaseManager getDatabaseManager() { return databaseManager; }
    public RankManager getRankManager() { return rankManager; }
    public PrestigeManager getPrestigeManager() { return prestigeManager; }
    public RankupManager getRankupManager() { return rankupManager; }
    public MenuManager getMenuManager() { return menuManager; }
    public MenuGui getMenuGui() { return menuGui; }
    public ProgressUtil getProgressUtil() { return progressUtil; }
    public PromptManager getPromptManager() { return promptManager; }
    public EconomyHook getEconomyHook() { return economyHook; }
    public PlayerCache getPlayerCache() { return playerCache; }

    /**
     * Rereads config.yml from disk before ConfigManager reloads, then repeats the loading, hook
     * and task steps of onEnable. Listeners, command executors, the database connection and the
     * player cache are left as they are.
     */
    public void reload() {
        reloadConfig();
        configManager.reload();
        rankManager.load();
        prestigeManager.load();
        menuManager.loadMenus();
        MessageUtil.reload();
        economyHook.init();
        PlaceholderApiHook.init();
        registerExpansion();
        startAutorankup();
        startPromptTask();
        getLogger().info("Configuration reloaded!");
    }
}
