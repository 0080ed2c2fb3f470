package com.briretix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briretix.model.PlayerData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsolePlayer;
import standin.ConsoleServer;

/** Starts the stand-in server with the plugin in a temporary folder and drives it as its console does. */
abstract class ServerTestBase {

    /**
     * A new empty folder per test, so each start writes the defaults afresh.
     */
    @TempDir
    Path root;
    ConsoleServer server;
    BrireTixPlugin plugin;

    void start() throws Exception {
        start(true, true);
    }

    void start(boolean vault, boolean placeholderApi) throws Exception {
        server = new ConsoleServer(root.toFile(), vault, placeholderApi);
        plugin = (BrireTixPlugin) server.start();
    }

    @AfterEach
    void stop() {
        // Tests may stop mid-test. Setting null makes the after-each stop a no-op then.
        if (server != null) server.stop();
        server = null;
    }

    /** Replaces text in a file of the data folder, written from the bundled default when it is not there yet. */
    void edit(String file, String from, String to) throws IOException {
        Path path = root.resolve("plugins/BrireTix/" + file);
        String text;
        if (Files.exists(path)) {
            text = Files.readString(path);
        } else {
            // Before the first start, the file's text comes from the bundled resource, so edits
            // made before start() shape the first load.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // Fails if the text is not there, instead of writing the file unchanged.
        assertTrue(text.contains(from), from);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text.replace(from, to));
    }

    /** Joins and waits until the player's data is loaded and the join prompt has had its tick. */
    ConsolePlayer join(String name) {
        server.handle("join " + name);
        ConsolePlayer player = server.player(name);
        // Player data loads over ticks. The extra tick below lets the join prompt run.
        tickUntil(() -> plugin.getPlayerCache().get(player.getUniqueId()) != null);
        server.tick();
        return player;
    }

    ConsolePlayer joinOp(String name) {
        // Made op before joining, so permissions are in place at join.
        server.handle("op " + name);
        return join(name);
    }

    /** Carries out a console line; returns what the player received meanwhile, a line each. */
    String run(ConsolePlayer player, String line) {
        // Cleared first so the result holds only what this line caused.
        player.getReceived().clear();
        server.handle(line);
        return String.join("\n", player.getReceived());
    }

    void tickUntil(BooleanSupplier condition) {
        // Five seconds of wall time at most. The short sleep between ticks lets async work finish.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            server.tick();
        }
    }

    /** Sets the rank as an admin does and waits until the cache holds it. */
    void setRank(ConsolePlayer player, String rank) {
        server.handle("briretix admin set " + player.getName() + " " + rank);
        tickUntil(() -> rank.equals(plugin.getPlayerCache().get(player.getUniqueId()).getCurrentRank()));
    }

    PlayerData stored(ConsolePlayer player) {
        // Reads from the database, not the cache, and waits for the result.
        return plugin.getDatabaseManager().loadPlayerData(player.getUniqueId()).join();
    }

    Economy economy() {
        return Bukkit.getServicesManager().load(Economy.class);
    }

    /** The item in a slot of the inventory the player has open, as "TYPE xN "name" | lore". */
    String slot(ConsolePlayer player, int slot) {
        ItemStack item = player.getOpenInventory().getTopInventory().getItem(slot);
        return String.valueOf(item);
    }
}
